/*
 * Binds the item layout R.layout.tccl_av_holder_item_voice_room_quick_msg, whose root is itself a
 * RoundTextView. bind does no child lookup: rootView and quickMsgView both refer to that one view
 * object. inflate creates the view, optionally adds it to parent, and wraps it.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import zyxd.ycm.av.R;

public final class QuickMsgItemBinding implements ViewBinding {
  @NonNull
  private final RoundTextView rootView;

  @NonNull
  public final RoundTextView quickMsgView;

  private QuickMsgItemBinding(@NonNull RoundTextView rootView,
      @NonNull RoundTextView quickMsgView) {
    this.rootView = rootView;
    this.quickMsgView = quickMsgView;
  }

  @Override
  @NonNull
  public RoundTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static QuickMsgItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for layout params only; attaching is done explicitly next.
    View root = inflater.inflate(R.layout.tccl_av_holder_item_voice_room_quick_msg, parent, false);
    // attachToParent true with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuickMsgItemBinding bind(@NonNull View rootView) {
    // Needed because no child lookup dereferences rootView: casting null succeeds, so without this
    // check a null would yield a binding whose fields are both null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the message view, so it is cast directly; a root of another type throws
    // ClassCastException here.
    RoundTextView quickMsgView = (RoundTextView) rootView;

    // The same object fills both fields, so changes through quickMsgView and getRoot() affect one
    // view.
    return new QuickMsgItemBinding((RoundTextView) rootView, quickMsgView);
  }
}
