/*
 * Writes debug-only log lines through the imported Log class. When AppConfig4.debugMode is also
 * set, it appends a time-stamped LogBean to an in-memory list. Every public logging method first
 * calls ensureInit, which decides once, from CommonUtils.isDebugBuild on the current Application,
 * whether logging is enabled. Messages are dropped while logging is disabled or when they are null
 * or empty. Each LogBean holds a one-letter level and the clock time joined to the message by >.
 */
package app.util;

import android.app.Application;
import android.text.TextUtils;

import com.tencent.mars.xlog.Log;
import com.jaltavel.baselibrary.bean.LogBean;

import java.util.ArrayList;
import java.util.List;

public abstract class AppLog {

    /**
     * -1 means the enabled flag is not decided yet. It becomes 1 only once an Application is
     * available.
     */
    public static int initState = -1;
    public static boolean enabled;
    /**
     * This field and logList refer to one list object, so entries added here are seen through
     * either name. Assigning a new list to one field would not update the other.
     */
    public static List logBuffer = new ArrayList<>();

    /** The same buffer, under the name the log dialog reads. */
    public static List logList = logBuffer;

    public static void logDebug(String message) {
        ensureInit();

        if (enabled) {
            if (!TextUtils.isEmpty(message)) {
                Log.i("AppTag_", "" + message);

                if (AppConfig4.debugMode) {
                    logBuffer.add(new LogBean("d", TimeUtils.formatClock(System.currentTimeMillis()) + ">" + message));
                }
            }
        }
    }

    public static void i(String tag, String message) {
        logDebugTagged(tag, message);
    }

    public static void logDebug(String tag, String message) {
        logDebugTagged(tag, message);
    }

    /**
     * The tag goes only into the system log line; the buffered entry holds the bare message.
     */
    public static void logDebugTagged(String tag, String message) {
        ensureInit();

        if (enabled) {
            if (!TextUtils.isEmpty(message)) {
                Log.i("AppTag_", tag + "_" + message);

                if (AppConfig4.debugMode) {
                    logBuffer.add(new LogBean("d", TimeUtils.formatClock(System.currentTimeMillis()) + ">" + message));
                }
            }
        }
    }

    public static void logError(String message) {
        ensureInit();

        if (enabled) {
            if (!TextUtils.isEmpty(message)) {
                Log.e("AppTag_", "" + message);

                if (AppConfig4.debugMode) {
                    logBuffer.add(new LogBean("e", TimeUtils.formatClock(System.currentTimeMillis()) + ">" + message));
                }
            }
        }
    }

    public static void logErrorTagged(String tag, String message) {
        ensureInit();

        if (enabled) {
            if (!TextUtils.isEmpty(message)) {
                Log.e("AppTag_", tag + "_" + message);

                if (AppConfig4.debugMode) {
                    logBuffer.add(new LogBean("d", TimeUtils.formatClock(System.currentTimeMillis()) + ">" + message));
                }
            }
        }
    }

    /**
     * While ActivityStack.getApplication() returns null, the state stays -1 and enabled stays
     * false. Early messages are therefore discarded and the check repeats on the next call. After
     * that, the flag is fixed for the life of the process.
     */
    private static void ensureInit() {
        if (initState == -1) {
            Application app = ActivityStack.getApplication();
            if (app != null) {
                initState = 1;
                enabled = CommonUtils.isDebugBuild(app);
            }
        }
    }

    public static void logFlow(String message) {
        ensureInit();

        if (enabled) {
            if (!TextUtils.isEmpty(message)) {
                Log.e("AppTag_", "AppTag_流程：" + message);

                if (AppConfig4.debugMode) {
                    logBuffer.add(new LogBean("e", TimeUtils.formatClock(System.currentTimeMillis()) + ">" + message));
                }
            }
        }
    }

    public static void logInfo(String message) {
        ensureInit();

        if (enabled) {
            if (!TextUtils.isEmpty(message)) {
                Log.i("AppTag_Dev_", "" + message);

                if (AppConfig4.debugMode) {
                    logBuffer.add(new LogBean("i", TimeUtils.formatClock(System.currentTimeMillis()) + ">" + message));
                }
            }
        }
    }

    public static void logPrint(String message) {
        ensureInit();

        if (enabled) {
            if (!TextUtils.isEmpty(message)){
                Log.e("AppTag_", "print：" + message);

                if (AppConfig4.debugMode) {
                    logBuffer.add(new LogBean("e", TimeUtils.formatClock(System.currentTimeMillis()) + ">" + message));
                }
            }
        }
    }

    /**
     * Also forces the one-time initialization, so it returns false only while no Application is
     * available or the build is not a debug build.
     */
    public static boolean isEnabled() {
        ensureInit();

        return enabled;
    }

}
