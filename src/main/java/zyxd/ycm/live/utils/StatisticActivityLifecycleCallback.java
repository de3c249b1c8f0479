/*
 * Tracks how many activities sit between onActivityStarted and onActivityStopped, and mirrors
 * whether that count is zero in a static flag that other code can read. The flag starts true, so
 * the app counts as in background until the first activity starts. The remaining lifecycle
 * callbacks are required by the interface and do nothing.
 */
package zyxd.ycm.live.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts started activities; inBackground is true while none of the app's activities is started.
 * The Application registers it.
 */
public class StatisticActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    public static boolean inBackground = true;
    private int startedCount = 0;

    @Override
    public void onActivityStarted(Activity activity) {
        // A starts (count 1), B starts (2), A stops (1): still in foreground; B stops (0): in
        // background.
        startedCount++;
        inBackground = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // The count is reset to 0 at or below zero, so a stop without a matching start cannot
        // leave it negative.
        if (startedCount <= 0) {
            startedCount = 0;
            inBackground = true;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
