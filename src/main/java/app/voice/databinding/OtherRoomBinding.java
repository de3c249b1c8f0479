/*
 * Wraps an already created view with a LinearLayout root that holds one RoundTextView with the ID
 * otherRoomTv. There is no inflate, so the caller supplies the view to bind. bind throws a
 * NullPointerException naming otherRoomTv if the child is absent.
 */
package app.voice.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class OtherRoomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundTextView otherRoomView;

  private OtherRoomBinding(@NonNull LinearLayout rootView, @NonNull RoundTextView otherRoomView) {
    this.rootView = rootView;
    this.otherRoomView = otherRoomView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so any failure reports otherRoomTv.
      id = R.id.otherRoomTv;
      RoundTextView otherRoomView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (otherRoomView == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a LinearLayout.
      return new OtherRoomBinding((LinearLayout) rootView, otherRoomView);
    }
    // Turns the ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
