/*
 * Binds the bottom bar layout from R.layout.tccl_av_layout_family_room_voice_bottom, which has a
 * LinearLayout root. It holds a gift container, an input text, a "more" group (dot text, icon,
 * container) and a mic group (close icon, container, manage text). inflate builds the tree and
 * calls bind. bind looks up the eight children by ID in order and throws a NullPointerException
 * naming the first missing ID.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.baselibrary.widget.round.RoundFrameLayout;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class FamilyRoomBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the ID flSendGift, so searching the layout for sendGiftLayout will not find it.
   */
  @NonNull
  public final RoundFrameLayout sendGiftLayout;

  /**
   * Filled from the ID inputTv.
   */
  @NonNull
  public final RoundTextView inputView;

  /**
   * A RoundTextView, unlike its sibling moreFunIcon, which is a plain ImageView found by
   * moreFunIv.
   */
  @NonNull
  public final RoundTextView moreFunDot;

  @NonNull
  public final ImageView moreFunIcon;

  @NonNull
  public final FrameLayout moreFunLayout;

  /**
   * Found by optMicCloseIv; optMicManageView below comes from optMicManageTv.
   */
  @NonNull
  public final ImageView optMicCloseIcon;

  @NonNull
  public final FrameLayout optMicLayout;

  @NonNull
  public final RoundTextView optMicManageView;

  /**
   * Private: construction goes only through bind, which passes views it has already checked for
   * null.
   */
  private FamilyRoomBottomBinding(@NonNull LinearLayout rootView,
      @NonNull RoundFrameLayout sendGiftLayout, @NonNull RoundTextView inputView,
      @NonNull RoundTextView moreFunDot, @NonNull ImageView moreFunIcon,
      @NonNull FrameLayout moreFunLayout, @NonNull ImageView optMicCloseIcon,
      @NonNull FrameLayout optMicLayout, @NonNull RoundTextView optMicManageView) {
    this.rootView = rootView;
    this.sendGiftLayout = sendGiftLayout;
    this.inputView = inputView;
    this.moreFunDot = moreFunDot;
    this.moreFunIcon = moreFunIcon;
    this.moreFunLayout = moreFunLayout;
    this.optMicCloseIcon = optMicCloseIcon;
    this.optMicLayout = optMicLayout;
    this.optMicManageView = optMicManageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRoomBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without being attached, so its layout params come from
    // parent; attaching, if requested, happens next.
    View root = inflater.inflate(R.layout.tccl_av_layout_family_room_voice_bottom, parent, false);
    // A true attachToParent with a null parent fails in addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The view is bound after it may already have been added to parent, so a missing ID throws
    // with the view still in the hierarchy.
    return bind(root);
  }

  @NonNull
  public static FamilyRoomBottomBinding bind(@NonNull View rootView) {
    // Keeps the ID currently being looked up, for the error message after a break.
    int id;
    // Any failed lookup leaves this block; full success returns inside it, so the lines after the
    // block handle only the missing-view case.
    missingId: {
      // Checked first; lookups then continue in alphabetical order of ID, ending with
      // optMicManageTv.
      id = R.id.flSendGift;
      RoundFrameLayout sendGiftLayout = (RoundFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (sendGiftLayout == null) {
        break missingId;
      }

      id = R.id.inputTv;
      RoundTextView inputView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.moreFunDot;
      RoundTextView moreFunDot = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (moreFunDot == null) {
        break missingId;
      }

      id = R.id.moreFunIv;
      ImageView moreFunIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (moreFunIcon == null) {
        break missingId;
      }

      id = R.id.moreFunLayout;
      FrameLayout moreFunLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (moreFunLayout == null) {
        break missingId;
      }

      id = R.id.optMicCloseIv;
      ImageView optMicCloseIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (optMicCloseIcon == null) {
        break missingId;
      }

      id = R.id.optMicLayout;
      FrameLayout optMicLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (optMicLayout == null) {
        break missingId;
      }

      id = R.id.optMicManageTv;
      RoundTextView optMicManageView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (optMicManageView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FamilyRoomBottomBinding((LinearLayout) rootView, sendGiftLayout, inputView,
          moreFunDot, moreFunIcon, moreFunLayout, optMicCloseIcon, optMicLayout, optMicManageView);
    }
    // The exception names the first missing ID in lookup order, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
