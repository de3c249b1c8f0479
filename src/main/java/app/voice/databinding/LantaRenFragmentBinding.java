/*
 * Binds the layout R.layout.tccl_av_fragment_voice_room_online, which has a LinearLayout root
 * holding an IRecyclerView and a RoundTextView. There are two inflate forms: a one-argument one
 * that builds a detached view, and a three-argument one matching the other bindings. Both end in
 * bind, which finds the two children by ID in order and throws a NullPointerException naming the
 * first one missing.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.baselibrary.view.IRecyclerView;
import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

/**
 * 语音房在线用户fg
 */
public final class LantaRenFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the ID mIRecyclerView.
   */
  @NonNull
  public final IRecyclerView recyclerView;

  /**
   * Found by the ID micOptTv.
   */
  @NonNull
  public final RoundTextView micOptView;

  private LantaRenFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull IRecyclerView recyclerView, @NonNull RoundTextView micOptView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.micOptView = micOptView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): with no parent, the inflater ignores the root's
   * layout_ attributes, so the caller's container supplies the layout params.
   */
  @NonNull
  public static LantaRenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LantaRenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params here; attaching is a separate step.
    View root = inflater.inflate(R.layout.tccl_av_fragment_voice_room_online, parent, false);
    // Passing true with a null parent throws a NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LantaRenFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set; success returns inside the block.
    missingId: {
      // Checked before micOptTv, so it is the one reported when both are missing.
      id = R.id.mIRecyclerView;
      IRecyclerView recyclerView = (IRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.micOptTv;
      RoundTextView micOptView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (micOptView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new LantaRenFragmentBinding((LinearLayout) rootView, recyclerView, micOptView);
    }
    // Builds the message from the package:type/entry name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
