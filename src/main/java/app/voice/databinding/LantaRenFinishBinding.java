/*
 * Wraps the voice room finish page layout: the root LinearLayout, two plain child views, and two
 * included sub-layouts that are wrapped in their own binding classes. bind finds each child by id.
 * For the included ones it hands the found view to ContributionDialogBinding.bind or
 * OtherRoomBinding.bind, so those nested bindings are built while this one is being built, and in
 * lookup order.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

// 语音房-结束页ViewBinding
public final class LantaRenFinishBinding implements ViewBinding {
  /**
   * Root LinearLayout, returned as is by getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView finishIv;

  /**
   * A nested binding rather than a view; the included layout's views are reached through this
   * object's own fields.
   */
  @NonNull
  public final ContributionDialogBinding finishLayout1;

  @NonNull
  public final OtherRoomBinding finishLayout2;

  @NonNull
  public final View stateBar;

  private LantaRenFinishBinding(@NonNull LinearLayout rootView, @NonNull ImageView finishIv,
      @NonNull ContributionDialogBinding finishLayout1,
      @NonNull OtherRoomBinding finishLayout2, @NonNull View stateBar) {
    this.rootView = rootView;
    this.finishIv = finishIv;
    this.finishLayout1 = finishLayout1;
    this.finishLayout2 = finishLayout2;
    this.stateBar = stateBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LantaRenFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the caller attaches getRoot() and the root's layout params from the
    // file are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LantaRenFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; if attachToParent is true, parent must be non-null for the addView call
    // below.
    View root = inflater.inflate(R.layout.tccl_av_activity_voice_room_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LantaRenFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.finishIv;
      ImageView finishIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (finishIv == null) {
        break missingId;
      }

      id = R.id.finishLayout1;
      // Only the included layout's root is looked up here; its children are resolved by the nested
      // bind on the following line.
      View finishLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (finishLayout1 == null) {
        break missingId;
      }
      // The nested bind is called only after the included root was found, and finishLayout2 and
      // stateBar are not checked until it returns.
      ContributionDialogBinding binding_finishLayout1 = ContributionDialogBinding.bind(finishLayout1);

      id = R.id.finishLayout2;
      View finishLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (finishLayout2 == null) {
        break missingId;
      }
      OtherRoomBinding binding_finishLayout2 = OtherRoomBinding.bind(finishLayout2);

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if bind was given a view that is not a
      // LinearLayout.
      return new LantaRenFinishBinding((LinearLayout) rootView, finishIv,
          binding_finishLayout1, binding_finishLayout2, stateBar);
    }
    // The message names only the first absent id, in the order finishIv, finishLayout1,
    // finishLayout2, stateBar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
