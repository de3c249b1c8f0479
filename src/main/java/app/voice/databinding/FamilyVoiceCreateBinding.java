/*
 * Wraps the family voice room creation layout, giving typed references to fourteen looked-up child
 * views, the root, and a second reference to the root under the name rootLayout. inflate inflates
 * the layout resource and passes the result to bind. bind checks each id in turn and throws with
 * the resource name of the first one it cannot find, so a returned instance has every field set.
 * Because rootLayout is taken from the argument rather than searched for, getRoot() and rootLayout
 * return the same object.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import com.jaltavel.baselibrary.widget.round.RoundTextView;
import com.jaltavel.baselibrary.widget.tab.XTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

// 家族语音房创建页ViewBinding
public final class FamilyVoiceCreateBinding implements ViewBinding {
  /**
   * The root view, kept private and handed out only through getRoot(), which returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backIv;

  @NonNull
  public final LinearLayout bottomParent;

  /**
   * A nested ConstraintLayout found by id, distinct from the root; it is cast in bind, so another
   * view class under this id throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout centerPreviewLayout;

  @NonNull
  public final ImageView createLivePreview;

  @NonNull
  public final RoundTextView createLivePreviewTv;

  @NonNull
  public final RoundTextView createRoom;

  @NonNull
  public final ImageView familyLiveChatIv;

  @NonNull
  public final FrameLayout liveAgreeCheckClick;

  @NonNull
  public final TextView liveAgreeTv;

  @NonNull
  public final ImageView liveCheckClickIv;

  @NonNull
  public final ViewPager mViewPager;

  @NonNull
  public final XTabLayout mXTabLayout;

  @NonNull
  public final ImageView notifyFamily;

  /**
   * Holds the same view as rootView; bind assigns it from its argument with no lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View stateBar;

  /**
   * Receives the root twice, once as rootView and once as rootLayout, and stores both without
   * checks, since bind has already ruled out nulls.
   */
  private FamilyVoiceCreateBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backIv,
      @NonNull LinearLayout bottomParent, @NonNull ConstraintLayout centerPreviewLayout,
      @NonNull ImageView createLivePreview, @NonNull RoundTextView createLivePreviewTv,
      @NonNull RoundTextView createRoom, @NonNull ImageView familyLiveChatIv,
      @NonNull FrameLayout liveAgreeCheckClick, @NonNull TextView liveAgreeTv,
      @NonNull ImageView liveCheckClickIv, @NonNull ViewPager mViewPager,
      @NonNull XTabLayout mXTabLayout, @NonNull ImageView notifyFamily,
      @NonNull ConstraintLayout rootLayout, @NonNull View stateBar) {
    this.rootView = rootView;
    this.backIv = backIv;
    this.bottomParent = bottomParent;
    this.centerPreviewLayout = centerPreviewLayout;
    this.createLivePreview = createLivePreview;
    this.createLivePreviewTv = createLivePreviewTv;
    this.createRoom = createRoom;
    this.familyLiveChatIv = familyLiveChatIv;
    this.liveAgreeCheckClick = liveAgreeCheckClick;
    this.liveAgreeTv = liveAgreeTv;
    this.liveCheckClickIv = liveCheckClickIv;
    this.mViewPager = mViewPager;
    this.mXTabLayout = mXTabLayout;
    this.notifyFamily = notifyFamily;
    this.rootLayout = rootLayout;
    this.stateBar = stateBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyVoiceCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout params from the layout file are not applied and
    // the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyVoiceCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only supplies layout params here, and the optional
    // addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.tccl_av_activity_family_voice_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any addView, so a missing view still throws after the root is already
    // in parent.
    return bind(root);
  }

  @NonNull
  public static FamilyVoiceCreateBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress so the message after the block can name whichever
    // view was absent.
    int id;
    // Each failed lookup breaks out of this block, skipping construction and reaching the throw.
    missingId: {
      id = R.id.backIv;
      ImageView backIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backIv == null) {
        break missingId;
      }

      id = R.id.bottomParent;
      LinearLayout bottomParent = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomParent == null) {
        break missingId;
      }

      id = R.id.centerPreviewLayout;
      ConstraintLayout centerPreviewLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (centerPreviewLayout == null) {
        break missingId;
      }

      id = R.id.createLivePreview;
      ImageView createLivePreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (createLivePreview == null) {
        break missingId;
      }

      id = R.id.createLivePreviewTv;
      RoundTextView createLivePreviewTv = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (createLivePreviewTv == null) {
        break missingId;
      }

      id = R.id.createRoom;
      RoundTextView createRoom = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (createRoom == null) {
        break missingId;
      }

      id = R.id.familyLiveChatIv;
      ImageView familyLiveChatIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (familyLiveChatIv == null) {
        break missingId;
      }

      id = R.id.liveAgreeCheckClick;
      FrameLayout liveAgreeCheckClick = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (liveAgreeCheckClick == null) {
        break missingId;
      }

      id = R.id.liveAgreeTv;
      TextView liveAgreeTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (liveAgreeTv == null) {
        break missingId;
      }

      id = R.id.liveCheckClickIv;
      ImageView liveCheckClickIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (liveCheckClickIv == null) {
        break missingId;
      }

      id = R.id.mViewPager;
      ViewPager mViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.mXTabLayout;
      XTabLayout mXTabLayout = (XTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (mXTabLayout == null) {
        break missingId;
      }

      id = R.id.notifyFamily;
      ImageView notifyFamily = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (notifyFamily == null) {
        break missingId;
      }

      // Not looked up, because findChildViewById only searches below the root; the root is cast
      // directly, and a root that is not a ConstraintLayout throws ClassCastException here, before
      // stateBar is checked.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      return new FamilyVoiceCreateBinding((ConstraintLayout) rootView, backIv, bottomParent,
          centerPreviewLayout, createLivePreview, createLivePreviewTv, createRoom, familyLiveChatIv,
          liveAgreeCheckClick, liveAgreeTv, liveCheckClickIv, mViewPager, mXTabLayout, notifyFamily,
          rootLayout, stateBar);
    }
    // For example, if stateBar is absent but all earlier views were found, id is still
    // R.id.stateBar and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; nothing after it is checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
