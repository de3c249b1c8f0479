/*
 * Holds typed references to a dialog view whose root is a LinearLayout, containing one
 * IRecyclerView and four TextViews. The class has no inflate method, so the caller must create the
 * view tree first and hand its root to bind. bind finds each child by resource ID, in a fixed
 * order, and passes them to the private constructor. All fields are final, so a binding keeps
 * pointing at the views found when bind ran.
 */
package app.voice.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jaltavel.baselibrary.view.IRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class ContributionDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IRecyclerView contributionListView;

  @NonNull
  public final TextView durationView;

  @NonNull
  public final TextView giftAmountView;

  @NonNull
  public final TextView messageCountView;

  @NonNull
  public final TextView totalUserCountView;

  /**
   * Private, so bind is the only way to get an instance, and every field it stores has already
   * passed bind's null check.
   */
  private ContributionDialogBinding(@NonNull LinearLayout rootView,
      @NonNull IRecyclerView contributionListView, @NonNull TextView durationView,
      @NonNull TextView giftAmountView, @NonNull TextView messageCountView,
      @NonNull TextView totalUserCountView) {
    this.rootView = rootView;
    this.contributionListView = contributionListView;
    this.durationView = durationView;
    this.giftAmountView = giftAmountView;
    this.messageCountView = messageCountView;
    this.totalUserCountView = totalUserCountView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContributionDialogBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so it survives a break: after any failed lookup it still
    // holds the ID that was not found.
    int id;
    // Each failed lookup breaks out of this block, and success returns from inside it, so the code
    // after the block runs only when a view is missing.
    missingId: {
      // IDs are checked in this order, and the first absent one ends the search; if both
      // durationTv and totalUserCountTv were missing, only durationTv would be reported.
      id = R.id.contributionListView;
      IRecyclerView contributionListView = (IRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (contributionListView == null) {
        break missingId;
      }

      // The field names do not match the IDs: durationView comes from durationTv, and
      // giftAmountView, messageCountView and totalUserCountView come from their matching Tv IDs.
      id = R.id.durationTv;
      TextView durationView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.giftAmountTv;
      TextView giftAmountView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (giftAmountView == null) {
        break missingId;
      }

      id = R.id.messageCountTv;
      TextView messageCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageCountView == null) {
        break missingId;
      }

      id = R.id.totalUserCountTv;
      TextView totalUserCountView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalUserCountView == null) {
        break missingId;
      }

      // Casting rootView to LinearLayout throws ClassCastException if the bound view has a
      // different root type, even when every child was found.
      return new ContributionDialogBinding((LinearLayout) rootView, contributionListView,
          durationView, giftAmountView, messageCountView, totalUserCountView);
    }
    // getResourceName gives the package:type/entry form of the missing ID, so the exception
    // message names the layout element that is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
