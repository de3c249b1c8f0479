/*
 * Binds a list-item layout from R.layout.tccl_av_holder_item_voice_room_online, which has a
 * ConstraintLayout root and thirteen child views. These are role icons, an avatar with its
 * container, a cover image, name and value texts, invite and cancel RoundTextViews, a "more" icon,
 * a SexView and a tag LinearLayout. Several IDs, such as adminIv, avatarLayout,
 * contributionValueTv, hostIv, managerIv, sexView and tagLayout, also appear in
 * ContributionItemBinding. That is harmless, because each lookup searches only under the given
 * root. inflate builds the tree and calls bind, which fails on the first missing ID.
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

import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.fish.chat.widget.SexView;
import zyxd.ycm.av.R;

public final class OnlineUserItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adminIv;

  @NonNull
  public final FrameLayout avatarLayout;

  /**
   * Found by the ID avatarView; the contribution item uses avatarIv instead, so the two layouts
   * are not interchangeable here.
   */
  @NonNull
  public final ImageView avatarView;

  /**
   * cancelView and inviteView are RoundTextViews from cancelTv and inviteTv.
   */
  @NonNull
  public final RoundTextView cancelView;

  /**
   * Filled from contributionValueTv.
   */
  @NonNull
  public final TextView contributionValueView;

  @NonNull
  public final ImageView coverIv;

  /**
   * hostView and managerView come from hostIv and managerIv.
   */
  @NonNull
  public final ImageView hostView;

  @NonNull
  public final RoundTextView inviteView;

  @NonNull
  public final ImageView managerView;

  /**
   * Found by nicknameTv; the contribution item's name field uses userNameTv.
   */
  @NonNull
  public final TextView nicknameView;

  /**
   * Found by onlineMoreIv.
   */
  @NonNull
  public final ImageView onlineMoreView;

  @NonNull
  public final SexView sexView;

  @NonNull
  public final LinearLayout tagLayout;

  /**
   * Private: only bind constructs, after checking every child for null.
   */
  private OnlineUserItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adminIv,
      @NonNull FrameLayout avatarLayout, @NonNull ImageView avatarView,
      @NonNull RoundTextView cancelView, @NonNull TextView contributionValueView,
      @NonNull ImageView coverIv, @NonNull ImageView hostView, @NonNull RoundTextView inviteView,
      @NonNull ImageView managerView, @NonNull TextView nicknameView,
      @NonNull ImageView onlineMoreView, @NonNull SexView sexView,
      @NonNull LinearLayout tagLayout) {
    this.rootView = rootView;
    this.adminIv = adminIv;
    this.avatarLayout = avatarLayout;
    this.avatarView = avatarView;
    this.cancelView = cancelView;
    this.contributionValueView = contributionValueView;
    this.coverIv = coverIv;
    this.hostView = hostView;
    this.inviteView = inviteView;
    this.managerView = managerView;
    this.nicknameView = nicknameView;
    this.onlineMoreView = onlineMoreView;
    this.sexView = sexView;
    this.tagLayout = tagLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnlineUserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached; attachment follows only on request.
    View root = inflater.inflate(R.layout.tccl_av_holder_item_voice_room_online, parent, false);
    // A null parent with attachToParent true throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing ID throws with the view already inside parent.
    return bind(root);
  }

  @NonNull
  public static OnlineUserItemBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a break it names the missing view.
    int id;
    // Each null result breaks out of this block; the successful path returns from inside, so the
    // code after it is the failure path only.
    missingId: {
      // Lookups run alphabetically by field, from adminIv to tagLayout; the earliest missing ID in
      // that sequence is the one reported.
      id = R.id.adminIv;
      ImageView adminIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adminIv == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      FrameLayout avatarLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.avatarView;
      ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.cancelTv;
      RoundTextView cancelView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (cancelView == null) {
        break missingId;
      }

      id = R.id.contributionValueTv;
      TextView contributionValueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contributionValueView == null) {
        break missingId;
      }

      id = R.id.coverIv;
      ImageView coverIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverIv == null) {
        break missingId;
      }

      id = R.id.hostIv;
      ImageView hostView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hostView == null) {
        break missingId;
      }

      id = R.id.inviteTv;
      RoundTextView inviteView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (inviteView == null) {
        break missingId;
      }

      id = R.id.managerIv;
      ImageView managerView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (managerView == null) {
        break missingId;
      }

      id = R.id.nicknameTv;
      TextView nicknameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      id = R.id.onlineMoreIv;
      ImageView onlineMoreView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (onlineMoreView == null) {
        break missingId;
      }

      id = R.id.sexView;
      SexView sexView = (SexView) ViewBindings.findChildViewById(rootView, id);
      if (sexView == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      LinearLayout tagLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (tagLayout == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new OnlineUserItemBinding((ConstraintLayout) rootView, adminIv, avatarLayout,
          avatarView, cancelView, contributionValueView, coverIv, hostView, inviteView, managerView,
          nicknameView, onlineMoreView, sexView, tagLayout);
    }
    // Converts the missing ID into its package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
