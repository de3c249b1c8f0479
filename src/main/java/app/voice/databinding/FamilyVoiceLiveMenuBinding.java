/*
 * Wraps the voice room menu dialog layout, exposing the root RelativeLayout and six required
 * children, two of which are separate RecyclerViews. inflate inflates the layout resource and
 * passes the tree to bind. bind resolves the children by id in a fixed order and throws with the
 * resource name of the first missing one, so a returned binding never has a null field.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltavel.baselibrary.widget.round.RoundLinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

// 家族语音房-菜单弹窗ViewBinding
public final class FamilyVoiceLiveMenuBinding implements ViewBinding {
  /**
   * The root of the menu dialog layout, a RelativeLayout, returned by getRoot().
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RoundLinearLayout contentLayout;

  /**
   * Typed as plain View because bind does not cast it.
   */
  @NonNull
  public final View emptyView;

  /**
   * mPlayRecyclerView and mToolsRecyclerView are bound from different ids; bind does nothing to
   * either beyond finding it.
   */
  @NonNull
  public final RecyclerView mPlayRecyclerView;

  @NonNull
  public final RecyclerView mToolsRecyclerView;

  @NonNull
  public final TextView playTitleTv;

  @NonNull
  public final TextView toolTitleTv;

  /**
   * Stores the references only; bind has already rejected nulls before calling it.
   */
  private FamilyVoiceLiveMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RoundLinearLayout contentLayout, @NonNull View emptyView,
      @NonNull RecyclerView mPlayRecyclerView, @NonNull RecyclerView mToolsRecyclerView,
      @NonNull TextView playTitleTv, @NonNull TextView toolTitleTv) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.mPlayRecyclerView = mPlayRecyclerView;
    this.mToolsRecyclerView = mToolsRecyclerView;
    this.playTitleTv = playTitleTv;
    this.toolTitleTv = toolTitleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyVoiceLiveMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater drops the layout params declared on the root in the layout
    // file.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyVoiceLiveMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attaching is done below and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.tccl_av_dialog_family_voice_live_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyVoiceLiveMenuBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id that failed, for the error message.
    int id;
    // Every failed lookup breaks out here and skips the constructor.
    missingId: {
      id = R.id.contentLayout;
      RoundLinearLayout contentLayout = (RoundLinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.mPlayRecyclerView;
      RecyclerView mPlayRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mPlayRecyclerView == null) {
        break missingId;
      }

      id = R.id.mToolsRecyclerView;
      RecyclerView mToolsRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (mToolsRecyclerView == null) {
        break missingId;
      }

      id = R.id.playTitleTv;
      TextView playTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (playTitleTv == null) {
        break missingId;
      }

      id = R.id.toolTitleTv;
      TextView toolTitleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (toolTitleTv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a RelativeLayout.
      return new FamilyVoiceLiveMenuBinding((RelativeLayout) rootView, contentLayout, emptyView,
          mPlayRecyclerView, mToolsRecyclerView, playTitleTv, toolTitleTv);
    }
    // For example, if the lookups succeed through mToolsRecyclerView but playTitleTv is absent,
    // the message names playTitleTv's resource and toolTitleTv is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
