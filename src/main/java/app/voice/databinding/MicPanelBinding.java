/*
 * Binds the panel layout R.layout.tccl_av_layout_voice_room_mic_panel, which has a FrameLayout
 * root holding one RecyclerView found by the ID userListView. inflate creates the tree, optionally
 * adds it to parent, then calls bind, which throws a NullPointerException if that ID is absent.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

public final class MicPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView userListView;

  private MicPanelBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView userListView) {
    this.rootView = rootView;
    this.userListView = userListView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent without attaching, so layout params come from parent.
    View root = inflater.inflate(R.layout.tccl_av_layout_voice_room_mic_panel, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MicPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so a missing view always reports userListView.
      id = R.id.userListView;
      RecyclerView userListView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (userListView == null) {
        break missingId;
      }

      // The root cast requires a FrameLayout; any other root throws ClassCastException.
      return new MicPanelBinding((FrameLayout) rootView, userListView);
    }
    // Reached only after the break above; it turns the ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
