/*
 * Builds a banner from a ViewPager2 stacked above a horizontal, centered row for page indicator
 * views. initView assembles the hierarchy once in the constructor. The two getters hand the pager
 * and the row to callers, which supply the adapter and fill the row themselves.
 */
package zyxd.ycm.live.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

public class BannerView extends FrameLayout {
    private ViewPager2 viewPager;
    private LinearLayout circleContainer;

    /**
     * Only this two-argument constructor is declared, and it builds the children immediately.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LinearLayout parentLayout = new LinearLayout(context);
        parentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        parentLayout.setOrientation(LinearLayout.VERTICAL);

        viewPager = new ViewPager2(context);
        // The pager sits inside its own FrameLayout rather than directly in the vertical column.
        FrameLayout viewPagerContainer = new FrameLayout(context);
        viewPagerContainer.addView(viewPager);
        parentLayout.addView(viewPagerContainer);

        circleContainer = new LinearLayout(context);
        circleContainer.setOrientation(LinearLayout.HORIZONTAL);
        circleContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        // Match-parent width plus centered gravity keeps the indicators centered under the pager,
        // whatever their count.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        circleContainer.setLayoutParams(lp);
        parentLayout.addView(circleContainer);

        addView(parentLayout);
    }

    /**
     * Returns the same row added in initView. Views added to it appear below the pager.
     */
    public LinearLayout getCircleContainer() {
        return circleContainer;
    }

    public ViewPager2 getViewPager2() {
        return viewPager;
    }
}
