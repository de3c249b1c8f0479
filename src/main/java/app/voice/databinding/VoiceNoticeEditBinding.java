/*
 * Wraps the notice editing layout: a root LinearLayout and six required children found by id.
 * inflate inflates the layout resource and hands it to bind. bind checks the six ids in field
 * order and throws with the resource name of the first one not found, so every field of a returned
 * binding is set.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavel.baselibrary.widget.round.RoundTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

// 语音房-编辑公告ViewBinding
public final class VoiceNoticeEditBinding implements ViewBinding {
  /**
   * The root of the notice editor layout, a LinearLayout, exposed through getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countTv;

  /**
   * Found by id and cast to EditText; a view of another class under this id makes bind throw
   * ClassCastException.
   */
  @NonNull
  public final EditText inputEt;

  @NonNull
  public final RoundTextView saveTv;

  /**
   * Typed as plain View since bind does not cast it.
   */
  @NonNull
  public final View stateBar;

  @NonNull
  public final ImageView topViewBackImg;

  @NonNull
  public final TextView topViewTitle;

  /**
   * Called only from bind, after all six lookups succeeded.
   */
  private VoiceNoticeEditBinding(@NonNull LinearLayout rootView, @NonNull TextView countTv,
      @NonNull EditText inputEt, @NonNull RoundTextView saveTv, @NonNull View stateBar,
      @NonNull ImageView topViewBackImg, @NonNull TextView topViewTitle) {
    this.rootView = rootView;
    this.countTv = countTv;
    this.inputEt = inputEt;
    this.saveTv = saveTv;
    this.stateBar = stateBar;
    this.topViewBackImg = topViewBackImg;
    this.topViewTitle = topViewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceNoticeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params in the layout file are not applied, and the
    // caller attaches getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceNoticeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; if attachToParent is true, parent must be non-null for the
    // addView below.
    View root = inflater.inflate(R.layout.tccl_av_activity_voice_notice_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a missing child throws after the root was already
    // attached.
    return bind(root);
  }

  @NonNull
  public static VoiceNoticeEditBinding bind(@NonNull View rootView) {
    // After a break this still holds the id that failed.
    int id;
    // Any failed lookup breaks out here, skipping the constructor.
    missingId: {
      id = R.id.countTv;
      TextView countTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (countTv == null) {
        break missingId;
      }

      id = R.id.inputEt;
      EditText inputEt = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (inputEt == null) {
        break missingId;
      }

      id = R.id.saveTv;
      RoundTextView saveTv = (RoundTextView) ViewBindings.findChildViewById(rootView, id);
      if (saveTv == null) {
        break missingId;
      }

      id = R.id.stateBar;
      View stateBar = ViewBindings.findChildViewById(rootView, id);
      if (stateBar == null) {
        break missingId;
      }

      id = R.id.topViewBackImg;
      ImageView topViewBackImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (topViewBackImg == null) {
        break missingId;
      }

      id = R.id.topViewTitle;
      TextView topViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topViewTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a LinearLayout.
      return new VoiceNoticeEditBinding((LinearLayout) rootView, countTv, inputEt, saveTv, stateBar,
          topViewBackImg, topViewTitle);
    }
    // For example, if countTv, inputEt and saveTv are found but stateBar is not, id is
    // R.id.stateBar and the last two ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
