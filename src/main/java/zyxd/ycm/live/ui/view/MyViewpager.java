/*
 * Behaves exactly as ViewPager does; the two constructors only forward to ViewPager's, and the
 * second is the one layout inflation calls with XML attributes.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** ViewPager used by the dynamic details page. */
public class MyViewpager extends ViewPager {
    public MyViewpager(Context context) {
        super(context);
    }

    public MyViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
