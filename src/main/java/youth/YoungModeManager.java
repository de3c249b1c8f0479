/*
 * A static-only helper that cannot be instantiated; startYoungMode closes pages and release does
 * nothing.
 */
package youth;

import android.app.Activity;

import com.blankj.utilcode.util.ActivityUtils;

import zyxd.ycm.live.page.YoungModeClosePage;

/**
 * Youth mode: while its key is set the app stays on the youth mode page until the key is entered
 * again (see AppUtil.checkYoungModel).
 */
public final class YoungModeManager {
    private YoungModeManager() {
    }

    /** Runs once the key is saved and the youth mode page is starting: every page behind it closes. */
    public static void startYoungMode() {
        for (Activity activity : ActivityUtils.getActivityList()) {
            // Only YoungModeClosePage instances survive; the calling page is finished too unless
            // it is one.
            if (!(activity instanceof YoungModeClosePage)) {
                activity.finish();
            }
        }
    }

    /** Nothing is held between pages, so there is nothing to free at exit. */
    public static void release() {
    }
}
