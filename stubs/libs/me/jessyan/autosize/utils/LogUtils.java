// Stand-in for AndroidAutoSize 1.1.x (me.jessyan.autosize): its debug log, to android.util.Log.
package me.jessyan.autosize.utils;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void d(String message) {
        // This always logs, while AndroidAutoSize logs only when its debug flag is on.
        Log.d("AndroidAutoSize", message);
    }
}
