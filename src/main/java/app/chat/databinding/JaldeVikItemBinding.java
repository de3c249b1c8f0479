/*
 * Binds the views of one seat layout. inflate builds the layout without attaching it, adds it to
 * the parent on request, then calls bind. bind finds each required child by id and throws if any
 * is missing. The order of the id array matches the order of the casts, so adding or moving a view
 * means changing both.
 */
package app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jaltavel.baselibrary.widget.AvatarView;
import com.jaltavel.baselibrary.widget.round.RoundTextView;
import com.opensource.svgaplayer.SVGAImageView;

import app.familyroom.SeatWaveView;
import zyxd.fish.chat.R;

/**
 * The views of one mic seat of the floating live panel.
 */
public final class JaldeVikItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SeatWaveView waveView;

  @NonNull
  public final AvatarView avatarIv;

  @NonNull
  public final ImageView avatarFrameView;

  @NonNull
  public final SVGAImageView avatarEffectView;

  @NonNull
  public final ImageView muteIv;

  @NonNull
  public final RoundTextView seatLabelView;

  @NonNull
  public final TextView seatNameView;

  private JaldeVikItemBinding(@NonNull ConstraintLayout rootView, @NonNull SeatWaveView waveView,
      @NonNull AvatarView avatarIv, @NonNull ImageView avatarFrameView,
      @NonNull SVGAImageView avatarEffectView, @NonNull ImageView muteIv,
      @NonNull RoundTextView seatLabelView, @NonNull TextView seatNameView) {
    this.rootView = rootView;
    this.waveView = waveView;
    this.avatarIv = avatarIv;
    this.avatarFrameView = avatarFrameView;
    this.avatarEffectView = avatarEffectView;
    this.muteIv = muteIv;
    this.seatLabelView = seatLabelView;
    this.seatNameView = seatNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JaldeVikItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the root take its layout params from it, while false holds back the
    // attach until after inflation.
    View root = inflater.inflate(R.layout.tccl_chat_holder_item_float_live_seat, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JaldeVikItemBinding bind(@NonNull View rootView) {
    // Index i here is index i in the casts below; for example, index 4 is muteIv, cast to
    // ImageView.
    int[] ids = {R.id.waveView, R.id.avatarIv, R.id.avatarFrameView, R.id.avatarEffectView,
        R.id.muteIv, R.id.seatLabelView, R.id.seatNameView};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        // The message names the missing view by its resource name, not by its raw int id.
        throw new NullPointerException(
            "Missing required view with ID: ".concat(rootView.getResources().getResourceName(ids[i])));
      }
    }
    // A view of another type in the layout fails here with ClassCastException.
    return new JaldeVikItemBinding((ConstraintLayout) rootView, (SeatWaveView) views[0],
        (AvatarView) views[1], (ImageView) views[2], (SVGAImageView) views[3],
        (ImageView) views[4], (RoundTextView) views[5], (TextView) views[6]);
  }
}
