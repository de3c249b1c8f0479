// Stand-in for Mars xlog (com.tencent.mars.xlog): its Log front end, writing to android.util.Log.
package com.tencent.mars.xlog;

public class Log {
    /**
     * Does nothing here, as do setConsoleLogOpen and appenderClose.
     */
    public static void setLogImp(Xlog imp) {
    }

    public static void setConsoleLogOpen(boolean open) {
    }

    public static void appenderClose() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
