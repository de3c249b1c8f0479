/*
 * Binds the layout R.layout.tccl_av_layout_voice_room_message, which has a FrameLayout root
 * holding a RecyclerView and a RoundTextView. inflate creates the tree, optionally adds it to
 * parent, and calls bind. bind finds the two children by ID in order and throws a
 * NullPointerException naming the first one missing.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class RoomMessageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found by the ID mRecyclerView and typed as a plain RecyclerView, unlike the IRecyclerView from
   * mIRecyclerView in LantaRenFragmentBinding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * A RoundTextView whose ID, toLastView, matches the field name.
   */
  @NonNull
  public final RoundTextView toLastView;

  private RoomMessageBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull RoundTextView toLastView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.toLastView = toLastView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params without receiving the view; attachment is a separate step.
    View root = inflater.inflate(R.layout.tccl_av_layout_voice_room_message, parent, false);
    // With attachToParent true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before toLastView, so when both are missing only mRecyclerView is reported.
      id = R.id.mRecyclerView;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toLastView;
      RoundTextView toLastView = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (toLastView == null) {
        break missingId;
      }

      // The root cast to FrameLayout throws ClassCastException if the layout's root type differs.
      return new RoomMessageBinding((FrameLayout) rootView, recyclerView, toLastView);
    }
    // Reached only through a break; the resource name of the missing ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
