/*
 * A view binding for the tccl_basic_nav layout. inflate builds the LinearLayout root and the
 * constructor looks up every view once by id. TitleBar searches the same root rather than navBar,
 * so its ids must be unique across the whole layout. The fields are marked NonNull, but
 * findViewById gives null for an absent id, so the layout must contain every id used here.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.jaltavel.baselibrary.widget.PlaceholderView;
import com.tcchangliao.yikuo.R;

/**
 * Views of the navigation shell of BaseNavActivity: title bar, divider, the container the page
 * content goes into and the placeholder over it.
 */
public final class NavBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View navBar;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final View navDivider;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final PlaceholderView placeholderView;

  /**
   * The views of the title bar inside navBar.
   */
  public static final class TitleBar {
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subTitleText;

    private TitleBar(@NonNull View root) {
      toolbar = root.findViewById(R.id.toolbar);
      backButton = root.findViewById(R.id.backButton);
      titleText = root.findViewById(R.id.titleText);
      subTitleText = root.findViewById(R.id.subTitleText);
    }
  }

  private NavBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    navBar = rootView.findViewById(R.id.navBar);
    // Passes the whole root, not navBar, so the title bar views are found anywhere in the layout.
    titleBar = new TitleBar(rootView);
    navDivider = rootView.findViewById(R.id.navDivider);
    contentContainer = rootView.findViewById(R.id.contentContainer);
    placeholderView = rootView.findViewById(R.id.placeholderView);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and attachToRoot false. The root's layout_ attributes therefore
    // produce no LayoutParams, and the caller must add getRoot() to a container itself.
    return new NavBinding((LinearLayout) inflater.inflate(R.layout.tccl_basic_nav, null, false));
  }
}
