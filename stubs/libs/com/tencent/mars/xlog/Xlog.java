// Stand-in for Mars xlog (com.tencent.mars.xlog): the native file appender; here the log goes to android.util.Log.
package com.tencent.mars.xlog;

public class Xlog {
    public static void open(boolean isLoadLib, int level, int mode, String cacheDir, String logDir,
                            String namePrefix, String pubKey) {
    }
}
