/*
 * Wraps the online users dialog layout: a root LinearLayout with a ViewPager, a top view and an
 * XTabLayout. inflate inflates the layout resource and calls bind, which looks up the three
 * children by id in that order and throws with the resource name of the first missing one.
 */
package app.voice.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.jaltavel.baselibrary.widget.tab.XTabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import zyxd.ycm.av.R;

// 语音房-在线用户ViewBinding
public final class LantaRenOnlineBinding implements ViewBinding {
  /**
   * The root of the online-users dialog, a LinearLayout, returned by getRoot().
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager mViewPager;

  /**
   * Plain View because bind does not cast it.
   */
  @NonNull
  public final View topLayout;

  @NonNull
  public final XTabLayout xTabLayout;

  /**
   * Stores the three children found by bind; none of them can be null here.
   */
  private LantaRenOnlineBinding(@NonNull LinearLayout rootView, @NonNull ViewPager mViewPager,
      @NonNull View topLayout, @NonNull XTabLayout xTabLayout) {
    this.rootView = rootView;
    this.mViewPager = mViewPager;
    this.topLayout = topLayout;
    this.xTabLayout = xTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LantaRenOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LantaRenOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below; with attachToParent true, a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.tccl_av_dialog_voice_room_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LantaRenOnlineBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up so the message after the block names the missing view.
    int id;
    // Each failed lookup breaks out here, skipping the constructor.
    missingId: {
      id = R.id.mViewPager;
      ViewPager mViewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (mViewPager == null) {
        break missingId;
      }

      id = R.id.topLayout;
      View topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      id = R.id.xTabLayout;
      XTabLayout xTabLayout = (XTabLayout) ViewBindings.findChildViewById(rootView, id);
      if (xTabLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException when bind is given a view that is not a
      // LinearLayout.
      return new LantaRenOnlineBinding((LinearLayout) rootView, mViewPager, topLayout, xTabLayout);
    }
    // For example, with mViewPager present but topLayout absent, id is R.id.topLayout and
    // xTabLayout is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
