/*
 * Adds nothing to ScrollView: each of the three constructors passes its arguments straight to the
 * matching ScrollView constructor, so the view can be inflated from XML with or without a style
 * attribute.
 */
package zyxd.ycm.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** ScrollView used as the login page's background scroller. */
public class MyScrollView extends ScrollView {
    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
