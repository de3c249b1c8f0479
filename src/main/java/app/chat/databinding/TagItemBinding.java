/*
 * Binds the icon-tag item by finding its text view and throwing when that view is missing.
 */
package app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import zyxd.fish.chat.R;

/**
 * One icon tag: a frame holding the tag's icon (tagListIv) and its text.
 */
public final class TagItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tagTextView;

  private TagItemBinding(@NonNull FrameLayout rootView, @NonNull TextView tagTextView) {
    this.rootView = rootView;
    this.tagTextView = tagTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TagItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated with no parent, so the root's layout params from XML are dropped; the container it
    // is added to supplies its own.
    View root = inflater.inflate(R.layout.tccl_chat_holder_item_icon_tag, null, false);
    // Only the text view is looked up; the icon view is not held by this binding.
    TextView tagTextView = ViewBindings.findChildViewById(root, R.id.tagListTv);
    if (tagTextView == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.tagListTv)));
    }
    return new TagItemBinding((FrameLayout) root, tagTextView);
  }
}
