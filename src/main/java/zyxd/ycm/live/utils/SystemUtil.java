/*
 * Both lookups read the context's display metrics on every call and cache nothing, so each result
 * matches the resources at that moment.
 */
package zyxd.ycm.live.utils;

import android.content.Context;

/**
 * Screen size in pixels from the context's display metrics.
 */
public class SystemUtil {

    public static int getWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeightPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
