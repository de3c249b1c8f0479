/*
 * Binds a list-item layout with a ConstraintLayout root, inflated from
 * R.layout.tccl_av_holder_item_voice_room_contribution, that holds eleven child views: three role
 * icons, an avatar and its container, value, number and name texts, a SexView and two
 * LinearLayouts. inflate builds the view tree and then calls bind. bind resolves each child by ID
 * in a fixed order and throws a NullPointerException naming the first ID it cannot find. Callers
 * read the public final fields to fill in one row.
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

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.fish.chat.widget.SexView;
import zyxd.ycm.av.R;

public final class ContributionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView adminIv;

  @NonNull
  public final ImageView avatarIv;

  @NonNull
  public final FrameLayout avatarLayout;

  /**
   * Filled from the ID contributionValueTv; the field name and the ID differ.
   */
  @NonNull
  public final TextView contributionValueView;

  /**
   * hostView and managerView are ImageViews found by the IDs hostIv and managerIv.
   */
  @NonNull
  public final ImageView hostView;

  @NonNull
  public final ImageView managerView;

  /**
   * Found by the ID numberTv.
   */
  @NonNull
  public final TextView numberView;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final SexView sexView;

  @NonNull
  public final LinearLayout tagLayout;

  @NonNull
  public final TextView userNameView;

  /**
   * Private constructor: instances exist only through bind, so no field can be null once
   * construction succeeds.
   */
  private ContributionItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView adminIv,
      @NonNull ImageView avatarIv, @NonNull FrameLayout avatarLayout,
      @NonNull TextView contributionValueView, @NonNull ImageView hostView,
      @NonNull ImageView managerView, @NonNull TextView numberView,
      @NonNull LinearLayout rightLayout, @NonNull SexView sexView, @NonNull LinearLayout tagLayout,
      @NonNull TextView userNameView) {
    this.rootView = rootView;
    this.adminIv = adminIv;
    this.avatarIv = avatarIv;
    this.avatarLayout = avatarLayout;
    this.contributionValueView = contributionValueView;
    this.hostView = hostView;
    this.managerView = managerView;
    this.numberView = numberView;
    this.rightLayout = rightLayout;
    this.sexView = sexView;
    this.tagLayout = tagLayout;
    this.userNameView = userNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the view from the item layout and binds it; with attachToParent true, parent must be
   * non-null.
   */
  @NonNull
  public static ContributionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // that parent without adding the view; adding is done separately on the next lines.
    View root = inflater.inflate(R.layout.tccl_av_holder_item_voice_room_contribution, parent, false);
    // If attachToParent is true and parent is null, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the view has already been added to parent, so a layout missing a required ID
    // throws here while the detached-in-error view stays attached.
    return bind(root);
  }

  @NonNull
  public static ContributionItemBinding bind(@NonNull View rootView) {
    // Holds the ID under test, so that after a break it identifies which view was missing.
    int id;
    // The labeled block exits early on the first null lookup; normal completion returns from
    // inside, so only a missing view reaches the code after it.
    missingId: {
      // Lookups follow this order, from adminIv through userNameTv; when several IDs are absent,
      // the one earliest here is reported.
      id = R.id.adminIv;
      ImageView adminIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (adminIv == null) {
        break missingId;
      }

      id = R.id.avatarIv;
      ImageView avatarIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarIv == null) {
        break missingId;
      }

      id = R.id.avatarLayout;
      FrameLayout avatarLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (avatarLayout == null) {
        break missingId;
      }

      id = R.id.contributionValueTv;
      TextView contributionValueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contributionValueView == null) {
        break missingId;
      }

      id = R.id.hostIv;
      ImageView hostView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (hostView == null) {
        break missingId;
      }

      id = R.id.managerIv;
      ImageView managerView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (managerView == null) {
        break missingId;
      }

      id = R.id.numberTv;
      TextView numberView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (numberView == null) {
        break missingId;
      }

      id = R.id.rightLayout;
      LinearLayout rightLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      // Cast to the app's SexView type; a view with this ID but of another class throws
      // ClassCastException here.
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

      id = R.id.userNameTv;
      TextView userNameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (userNameView == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout fails with ClassCastException if the item layout's
      // root is changed to another type.
      return new ContributionItemBinding((ConstraintLayout) rootView, adminIv, avatarIv,
          avatarLayout, contributionValueView, hostView, managerView, numberView, rightLayout,
          sexView, tagLayout, userNameView);
    }
    // Resolves the numeric ID to its resource name, for example package:id/sexView, so the message
    // shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
