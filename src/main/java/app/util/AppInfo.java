/*
 * Caches the app's package details and screen width in static fields, and adds helpers for
 * formatting dates and describing the device. The getters for version code, label, package name
 * and version name share one loadAppInfo call, which fills all four fields at once, so whichever
 * getter runs first does the lookup. Until a load succeeds, each getter returns its unset value
 * (-1 or null) and retries on every call. getScreenWidth and getScreenHeight query the display
 * each time, while getCachedScreenWidth reads the size once and reuses it.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AppInfo {

    /**
     * -1 marks the version code as not yet loaded. A skipped or failed load leaves it at -1, so
     * the next call tries again.
     */
    private static long versionCode = -1;
    private static String versionName, packageName, appLabel;
    private static int screenWidth, screenHeight;

    public static long getVersionCode(Context context) {
        if (versionCode == -1) {
            loadAppInfo(context);
        }
        return versionCode;
    }

    public static String getAppName(Context context) {
        return getAppLabel(context);
    }

    public static String getAppLabel(Context context) {
        if (TextUtils.isEmpty(appLabel)) {
            loadAppInfo(context);
        }
        return appLabel;
    }

    public static String getPackageName(Context context) {
        if (TextUtils.isEmpty(packageName)) {
            loadAppInfo(context);
        }
        return packageName;
    }

    public static String getVersionName(Context context) {
        if (TextUtils.isEmpty(versionName)) {
            loadAppInfo(context);
        }
        return versionName;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no formatter is shared between threads. The
     * date is rendered in the default time zone; for example, 0 gives 1970-01-01 when that zone is
     * UTC.
     */
    public static String formatDay(long time) {
        Date date = new Date(time);
        
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        
        return sdf.format(date);
    }

    /**
     * format is a SimpleDateFormat pattern. An invalid pattern makes the constructor throw
     * IllegalArgumentException.
     */
    public static String formatDate(long time, String format) {
        Date date = new Date(time);

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());

        return sdf.format(date);
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Joins brand, model and OS release with underscores; for example, brand X, model Y and
     * release 13 give X_Y_13.
     */
    public static String getDeviceModel() {
        return Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
    }

    /**
     * A null context returns the fixed 1080 without caching it, so a later call with a real
     * context still loads the size. A width of 0 means not loaded, and a failed load leaves it at
     * 0 for the next call to retry.
     */
    public static int getCachedScreenWidth(Context context) {
        if (context == null) {
            // 默认宽度
            return 1080;
        }

        if (screenWidth == 0) {
            loadScreenSize(context);
        }
        return screenWidth;
    }

    private static void loadAppInfo(Context context) {
        if (context == null) {
            return;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            packageName = info.packageName;
            appLabel = CommonUtils.getStringById(info.applicationInfo.labelRes);
            // API 28 added getLongVersionCode, which also carries the major version code in its
            // upper 32 bits. Older releases expose only the int versionCode field.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = info.getLongVersionCode();
            } else {
                versionCode = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void loadScreenSize(Context context) {
        // Any exception here, such as one from a null window manager, is caught and leaves
        // screenWidth at 0.
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
