/*
 * Binds the head layout from R.layout.tccl_av_layout_family_room_voice_head, which has a
 * LinearLayout root. It resolves fifteen children: a close icon, follow and online-count
 * RoundTextViews, room ID and name texts with their info container, and three numbered slots, each
 * with a FrameLayout, an avatar ImageView and a RoundTextView. inflate creates the tree and calls
 * bind. bind walks the IDs in a fixed order and stops with a NullPointerException at the first one
 * missing.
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

import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

/**
 * 顶部
 */
public final class FamilyRoomHeadBinding implements ViewBinding {
  /**
   * Root of the head layout; returned by getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the ID finishIv.
   */
  @NonNull
  public final ImageView finishIcon;

  /**
   * followView and onlineUserCountView are RoundTextViews from followTv and onlineUserCountTv.
   */
  @NonNull
  public final RoundTextView followView;

  @NonNull
  public final RoundTextView onlineUserCountView;

  /**
   * roomIdView and roomNameView come from roomIdTv and roomNameTv; roomInfoLayout keeps its ID
   * name.
   */
  @NonNull
  public final TextView roomIdView;

  @NonNull
  public final LinearLayout roomInfoLayout;

  @NonNull
  public final TextView roomNameView;

  /**
   * Slot fields follow one pattern for n from 1 to 3: topNAvatarView from topNAvatarIv, and
   * topNConsumeView, a RoundTextView, from topNConsumeTv.
   */
  @NonNull
  public final ImageView top1AvatarView;

  @NonNull
  public final RoundTextView top1ConsumeView;

  @NonNull
  public final ImageView top2AvatarView;

  @NonNull
  public final RoundTextView top2ConsumeView;

  @NonNull
  public final ImageView top3AvatarView;

  @NonNull
  public final RoundTextView top3ConsumeView;

  /**
   * topLayout1 to topLayout3 are the FrameLayout containers of the three slots; their IDs match
   * the field names.
   */
  @NonNull
  public final FrameLayout topLayout1;

  @NonNull
  public final FrameLayout topLayout2;

  @NonNull
  public final FrameLayout topLayout3;

  /**
   * Private; bind is its only caller, and it passes fifteen views it has already found, all
   * non-null.
   */
  private FamilyRoomHeadBinding(@NonNull LinearLayout rootView, @NonNull ImageView finishIcon,
      @NonNull RoundTextView followView, @NonNull RoundTextView onlineUserCountView,
      @NonNull TextView roomIdView, @NonNull LinearLayout roomInfoLayout,
      @NonNull TextView roomNameView, @NonNull ImageView top1AvatarView,
      @NonNull RoundTextView top1ConsumeView, @NonNull ImageView top2AvatarView,
      @NonNull RoundTextView top2ConsumeView, @NonNull ImageView top3AvatarView,
      @NonNull RoundTextView top3ConsumeView, @NonNull FrameLayout topLayout1,
      @NonNull FrameLayout topLayout2, @NonNull FrameLayout topLayout3) {
    this.rootView = rootView;
    this.finishIcon = finishIcon;
    this.followView = followView;
    this.onlineUserCountView = onlineUserCountView;
    this.roomIdView = roomIdView;
    this.roomInfoLayout = roomInfoLayout;
    this.roomNameView = roomNameView;
    this.top1AvatarView = top1AvatarView;
    this.top1ConsumeView = top1ConsumeView;
    this.top2AvatarView = top2AvatarView;
    this.top2ConsumeView = top2ConsumeView;
    this.top3AvatarView = top3AvatarView;
    this.top3ConsumeView = top3ConsumeView;
    this.topLayout1 = topLayout1;
    this.topLayout2 = topLayout2;
    this.topLayout3 = topLayout3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRoomHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached, so the root receives layout params suited to that
    // parent.
    View root = inflater.inflate(R.layout.tccl_av_layout_family_room_voice_head, parent, false);
    // Requesting attachment with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment, so a failure here leaves the new view already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static FamilyRoomHeadBinding bind(@NonNull View rootView) {
    // Tracks the ID of the current lookup so the failure path can name it.
    int id;
    // Every null lookup breaks here; success returns from inside, so falling out of the block
    // means some view was not found.
    missingId: {
      // Order of checks: finishIv, followTv, onlineUserCountTv, roomIdTv, roomInfoLayout,
      // roomNameTv, the three avatar and consume pairs, then topLayout1 to topLayout3; the first
      // miss in this order is the one reported.
      id = R.id.finishIv;
      ImageView finishIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (finishIcon == null) {
        break missingId;
      }

      id = R.id.followTv;
      RoundTextView followView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (followView == null) {
        break missingId;
      }

      id = R.id.onlineUserCountTv;
      RoundTextView onlineUserCountView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (onlineUserCountView == null) {
        break missingId;
      }

      id = R.id.roomIdTv;
      TextView roomIdView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (roomIdView == null) {
        break missingId;
      }

      id = R.id.roomInfoLayout;
      LinearLayout roomInfoLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (roomInfoLayout == null) {
        break missingId;
      }

      id = R.id.roomNameTv;
      TextView roomNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (roomNameView == null) {
        break missingId;
      }

      // Slots are checked as avatar then consume for slot 1, then 2, then 3; the containers come
      // last.
      id = R.id.top1AvatarIv;
      ImageView top1AvatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (top1AvatarView == null) {
        break missingId;
      }

      id = R.id.top1ConsumeTv;
      RoundTextView top1ConsumeView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (top1ConsumeView == null) {
        break missingId;
      }

      id = R.id.top2AvatarIv;
      ImageView top2AvatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (top2AvatarView == null) {
        break missingId;
      }

      id = R.id.top2ConsumeTv;
      RoundTextView top2ConsumeView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (top2ConsumeView == null) {
        break missingId;
      }

      id = R.id.top3AvatarIv;
      ImageView top3AvatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (top3AvatarView == null) {
        break missingId;
      }

      id = R.id.top3ConsumeTv;
      RoundTextView top3ConsumeView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (top3ConsumeView == null) {
        break missingId;
      }

      // The containers are checked after all six avatar and consume views, so a layout missing
      // both topLayout1 and top3ConsumeTv reports top3ConsumeTv.
      id = R.id.topLayout1;
      FrameLayout topLayout1 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout1 == null) {
        break missingId;
      }

      id = R.id.topLayout2;
      FrameLayout topLayout2 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout2 == null) {
        break missingId;
      }

      id = R.id.topLayout3;
      FrameLayout topLayout3 = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (topLayout3 == null) {
        break missingId;
      }

      // The root cast to LinearLayout throws ClassCastException if the head layout's root type
      // changes.
      return new FamilyRoomHeadBinding((LinearLayout) rootView, finishIcon, followView,
          onlineUserCountView, roomIdView, roomInfoLayout, roomNameView, top1AvatarView,
          top1ConsumeView, top2AvatarView, top2ConsumeView, top3AvatarView, top3ConsumeView,
          topLayout1, topLayout2, topLayout3);
    }
    // getResourceName gives the package:type/entry name of the missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
