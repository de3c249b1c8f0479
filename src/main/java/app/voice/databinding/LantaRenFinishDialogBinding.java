/*
 * Wraps the close-room dialog layout, holding the root LinearLayout and four required children.
 * inflate inflates the layout resource and passes the tree to bind. bind looks each child up by
 * id, stops at the first that is missing and throws with that id's resource name, so an instance
 * exists only when all four were found.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.baselibrary.widget.round.RoundLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

// 语音房-关闭房间弹窗ViewBinding
public final class LantaRenFinishDialogBinding implements ViewBinding {
  /**
   * The root of the close-room dialog layout, a LinearLayout, returned by getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * closeRoomLayout and finishRoomLayout are both LinearLayouts under different ids; bind casts
   * each, so a view of another class under either id throws ClassCastException.
   */
  @NonNull
  public final LinearLayout closeRoomLayout;

  @NonNull
  public final LinearLayout finishRoomLayout;

  @NonNull
  public final RoundLinearLayout roomCloseLayout;

  /**
   * Typed as plain View because bind does no cast on it.
   */
  @NonNull
  public final View stateBar;

  /**
   * Reached only from bind, after every lookup succeeded, so no argument is null.
   */
  private LantaRenFinishDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout closeRoomLayout, @NonNull LinearLayout finishRoomLayout,
      @NonNull RoundLinearLayout roomCloseLayout, @NonNull View stateBar) {
    this.rootView = rootView;
    this.closeRoomLayout = closeRoomLayout;
    this.finishRoomLayout = finishRoomLayout;
    this.roomCloseLayout = roomCloseLayout;
    this.stateBar = stateBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LantaRenFinishDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LantaRenFinishDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true, the addView below needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.tccl_av_dialog_voice_room_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LantaRenFinishDialogBinding bind(@NonNull View rootView) {
    // Still holds the failing id after a break, for the error message.
    int id;
    // Any failed lookup breaks out here, skipping construction.
    missingId: {
      id = R.id.closeRoomLayout;
      LinearLayout closeRoomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (closeRoomLayout == null) {
        break missingId;
      }

      id = R.id.finishRoomLayout;
      LinearLayout finishRoomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (finishRoomLayout == null) {
        break missingId;
      }

      id = R.id.roomCloseLayout;
      RoundLinearLayout roomCloseLayout = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (roomCloseLayout == null) {
        break missingId;
      }

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new LantaRenFinishDialogBinding((LinearLayout) rootView, closeRoomLayout,
          finishRoomLayout, roomCloseLayout, stateBar);
    }
    // For example, if roomCloseLayout is absent, the first two lookups succeed, id equals
    // R.id.roomCloseLayout, and stateBar is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
