/*
 * Logs IM messages at error level under tag IMLogInfo_; null becomes "null".
 */
package app.chat.helper;

import com.tencent.mars.xlog.Log;

public abstract class ImLogger {
    public static void logInfo(String message) {
        Log.e("IMLogInfo_", message + "");
    }
}
