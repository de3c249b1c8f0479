/*
 * Wraps the inflated family voice room layout and hands out typed references to its twenty-one
 * required child views plus the root. Callers get an instance from inflate, which inflates the
 * layout resource and passes the result to bind, or they call bind directly on a view tree that
 * already exists. bind resolves every child by id in a fixed order and stops at the first one that
 * is missing, throwing with that id's resource name, so a returned binding never holds a null
 * field. The fields are final and set once at construction, so each new view tree needs a new
 * binding.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.youth.banner.Banner;
import com.jaltavel.baselibrary.widget.PlaceholderView;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.fish.chat.gift.GiftPanel;
import zyxd.fish.chat.widget.ChatBannerView;
import zyxd.fish.chat.widget.GiftDisplayView;
import zyxd.ycm.av.R;
import zyxd.ycm.av.view.LantaRenBottomView;
import zyxd.ycm.av.view.LantaRenHeadView;
import zyxd.ycm.av.view.LantaRenMessageView;
import zyxd.ycm.av.view.LantaRenMicPanel;

// 家族语音房ViewBinding
public final class FamilyLantaRenBinding implements ViewBinding {
  /**
   * The top-level ConstraintLayout of the room layout, returned by getRoot().
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View because bind does no cast on it; the same holds for messageBackgroundView
   * and stateBar, so code that needs a subclass must cast it itself.
   */
  @NonNull
  public final View KeyboardView;

  @NonNull
  public final ChatBannerView activityBanner;

  @NonNull
  public final LinearLayout bottomInputLayout;

  @NonNull
  public final LinearLayout bottomOptLayout;

  @NonNull
  public final LantaRenBottomView bottomView;

  /**
   * Found by id and cast to MotionLayout in bind; if the layout declares another view class under
   * this id, bind fails with a ClassCastException rather than the missing-view exception.
   */
  @NonNull
  public final MotionLayout containerLayout;

  @NonNull
  public final RoundTextView familyNameTv;

  @NonNull
  public final EditText inputEt;

  @NonNull
  public final GiftDisplayView mGiftDisplayView;

  @NonNull
  public final GiftPanel mGiftPanel;

  @NonNull
  public final PlaceholderView mPlaceholderView;

  @NonNull
  public final Banner mRankBanner;

  @NonNull
  public final View messageBackgroundView;

  @NonNull
  public final TextView messageSendTv;

  @NonNull
  public final LinearLayout noticeLayout;

  @NonNull
  public final RoundTextView noticeTv;

  @NonNull
  public final RecyclerView quickListView;

  @NonNull
  public final LantaRenHeadView roomHeadView;

  @NonNull
  public final LantaRenMessageView roomMessageView;

  @NonNull
  public final View stateBar;

  @NonNull
  public final LantaRenMicPanel lantaRenMicPanel;

  /**
   * Private, so instances only come from bind; it stores the references without checking them,
   * relying on bind having already rejected nulls.
   */
  private FamilyLantaRenBinding(@NonNull ConstraintLayout rootView, @NonNull View KeyboardView,
      @NonNull ChatBannerView activityBanner, @NonNull LinearLayout bottomInputLayout,
      @NonNull LinearLayout bottomOptLayout, @NonNull LantaRenBottomView bottomView,
      @NonNull MotionLayout containerLayout, @NonNull RoundTextView familyNameTv,
      @NonNull EditText inputEt, @NonNull GiftDisplayView mGiftDisplayView,
      @NonNull GiftPanel mGiftPanel, @NonNull PlaceholderView mPlaceholderView,
      @NonNull Banner mRankBanner, @NonNull View messageBackgroundView,
      @NonNull TextView messageSendTv, @NonNull LinearLayout noticeLayout,
      @NonNull RoundTextView noticeTv, @NonNull RecyclerView quickListView,
      @NonNull LantaRenHeadView roomHeadView, @NonNull LantaRenMessageView roomMessageView,
      @NonNull View stateBar, @NonNull LantaRenMicPanel lantaRenMicPanel) {
    this.rootView = rootView;
    this.KeyboardView = KeyboardView;
    this.activityBanner = activityBanner;
    this.bottomInputLayout = bottomInputLayout;
    this.bottomOptLayout = bottomOptLayout;
    this.bottomView = bottomView;
    this.containerLayout = containerLayout;
    this.familyNameTv = familyNameTv;
    this.inputEt = inputEt;
    this.mGiftDisplayView = mGiftDisplayView;
    this.mGiftPanel = mGiftPanel;
    this.mPlaceholderView = mPlaceholderView;
    this.mRankBanner = mRankBanner;
    this.messageBackgroundView = messageBackgroundView;
    this.messageSendTv = messageSendTv;
    this.noticeLayout = noticeLayout;
    this.noticeTv = noticeTv;
    this.quickListView = quickListView;
    this.roomHeadView = roomHeadView;
    this.roomMessageView = roomMessageView;
    this.stateBar = stateBar;
    this.lantaRenMicPanel = lantaRenMicPanel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same ConstraintLayout that bind cast from its argument, which is the view that
    // was inflated or passed in.
    return rootView;
  }

  /**
   * Creates an unattached view tree. The caller is responsible for adding getRoot() to a window or
   * container.
   */
  @NonNull
  public static FamilyLantaRenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the inflater applies none of the root's layout
    // params from the layout file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyLantaRenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent, when given, only lets it build layout params
    // for the root, and attaching is done separately below so binding works the same either way.
    View root = inflater.inflate(R.layout.tccl_av_activity_family_voice_room, parent, false);
    // With attachToParent true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child id throws only after the root has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static FamilyLantaRenBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it still names the view that was not
    // found, which is what the error message reports.
    int id;
    // Labeled block used as a single exit: each failed lookup breaks here, skipping the
    // constructor call and falling through to the throw below.
    missingId: {
      id = R.id.KeyboardView;
      // findChildViewById searches the root's descendants, not the root itself, so an id set on
      // the root view would not be found here.
      View KeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (KeyboardView == null) {
        break missingId;
      }

      id = R.id.activityBanner;
      // The cast runs before the null check: a view of the wrong class under this id throws
      // ClassCastException, while a missing one breaks out of the block.
      ChatBannerView activityBanner = (ChatBannerView) ViewBindings.findChildViewById(rootView, id);
      if (activityBanner == null) {
        break missingId;
      }

      id = R.id.bottomInputLayout;
      LinearLayout bottomInputLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomInputLayout == null) {
        break missingId;
      }

      id = R.id.bottomOptLayout;
      LinearLayout bottomOptLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomOptLayout == null) {
        break missingId;
      }

      id = R.id.bottomView;
      LantaRenBottomView bottomView = (LantaRenBottomView) ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = R.id.containerLayout;
      MotionLayout containerLayout = (MotionLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.familyNameTv;
      RoundTextView familyNameTv = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (familyNameTv == null) {
        break missingId;
      }

      id = R.id.inputEt;
      EditText inputEt = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.mGiftDisplayView;
      GiftDisplayView mGiftDisplayView = (GiftDisplayView) ViewBindings.findChildViewById(rootView, id);
      if (mGiftDisplayView == null) {
        break missingId;
      }

      id = R.id.mGiftPanel;
      GiftPanel mGiftPanel = (GiftPanel) ViewBindings.findChildViewById(rootView, id);
      if (mGiftPanel == null) {
        break missingId;
      }

      id = R.id.mPlaceholderView;
      PlaceholderView mPlaceholderView = (PlaceholderView) ViewBindings.findChildViewById(rootView, id);
      if (mPlaceholderView == null) {
        break missingId;
      }

      id = R.id.mRankBanner;
      Banner mRankBanner = (Banner) ViewBindings.findChildViewById(rootView, id);
      if (mRankBanner == null) {
        break missingId;
      }

      id = R.id.messageBackgroundView;
      View messageBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (messageBackgroundView == null) {
        break missingId;
      }

      id = R.id.messageSendTv;
      TextView messageSendTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageSendTv == null) {
        break missingId;
      }

      id = R.id.noticeLayout;
      LinearLayout noticeLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (noticeLayout == null) {
        break missingId;
      }

      id = R.id.noticeTv;
      RoundTextView noticeTv = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (noticeTv == null) {
        break missingId;
      }

      id = R.id.quickListView;
      RecyclerView quickListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (quickListView == null) {
        break missingId;
      }

      id = R.id.roomHeadView;
      LantaRenHeadView roomHeadView = (LantaRenHeadView) ViewBindings.findChildViewById(rootView, id);
      if (roomHeadView == null) {
        break missingId;
      }

      id = R.id.roomMessageView;
      LantaRenMessageView roomMessageView = (LantaRenMessageView) ViewBindings.findChildViewById(rootView, id);
      if (roomMessageView == null) {
        break missingId;
      }

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.lantaRenMicPanel;
      LantaRenMicPanel lantaRenMicPanel = (LantaRenMicPanel) ViewBindings.findChildViewById(rootView, id);
      if (lantaRenMicPanel == null) {
        break missingId;
      }

      // Reached only once all twenty-one lookups succeeded; the root cast throws
      // ClassCastException if the view passed to bind is not a ConstraintLayout.
      return new FamilyLantaRenBinding((ConstraintLayout) rootView, KeyboardView, activityBanner,
          bottomInputLayout, bottomOptLayout, bottomView, containerLayout, familyNameTv, inputEt,
          mGiftDisplayView, mGiftPanel, mPlaceholderView, mRankBanner, messageBackgroundView,
          messageSendTv, noticeLayout, noticeTv, quickListView, roomHeadView, roomMessageView,
          stateBar, lantaRenMicPanel);
    }
    // For example, if every view up to noticeLayout was found but noticeTv was not, id still
    // equals R.id.noticeTv and getResourceName turns it into that view's full resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported, even if several are absent; the
    // later ids are never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
