/*
 * Looks up the platform dimension by name at run time and returns its pixel size, since it is not
 * available as a public constant.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.content.res.Resources;

public class ScreenUtil {

    /**
     * Height of the system navigation bar, 0 when the context is null or the system defines none.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no resource by that name.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
