/*
 * Installs Xlog as the log implementation and opens it with a cache directory and a log directory
 * under the app's internal files directory. It then switches console output on or off as
 * CommonUtils.isConsoleLogOpen decides.
 */
package app.util;

import android.content.Context;

import com.tencent.mars.xlog.Xlog;

public abstract class LogSetup {
    public static void initXlog(Context context) {
        String absolutePath = context.getFilesDir().getAbsolutePath();

        String logDir = absolutePath + "/zyxd/log";

        String cacheDir = absolutePath + "/xlog";

        com.tencent.mars.xlog.Log.setLogImp(new Xlog());
        Xlog.open(true, 2, 0, cacheDir, logDir, "zyxd", "4663a5e7073807bbb90a447e3d59d642140f3fdc33f42078ba72462b8c2227b0");
        com.tencent.mars.xlog.Log.setConsoleLogOpen(CommonUtils.isConsoleLogOpen(AppContextHolder.Companion.getContextRef()));

    }
}
