/*
 * Tells whether the device is an OPPO or vivo handset for push selection. Each test checks
 * Build.BRAND first, then Build.MANUFACTURER, with a case-insensitive substring match.
 */
package app.push;

import android.os.Build;
import android.text.TextUtils;

import app.util.AppLog;

/*
    @describe:对应推送使用[品牌]工具类
*/

public abstract class PushBrandChecker {

    /**
     * Both values are read once, when the class loads, and reused on every call.
     */
    private static final String brand = Build.BRAND;
    private static final String manufacturer = Build.MANUFACTURER;

    //是否是OPPO
    public static boolean isOppo() {
        // Each call logs both raw values before matching.
        AppLog.logFlow("PushOffLineAgent_brand:" + brand + "_" + manufacturer);
        // The substring test matches any brand containing oppo in any case, such as OPPO; a null
        // or empty brand falls through to the manufacturer check.
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("oppo")) {
            return true;
        }
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("oppo");
    }

    public static boolean isVivo() {
        AppLog.logFlow("PushOffLineAgent_brand:" + brand + "_" + manufacturer);
        if (!TextUtils.isEmpty(brand) && brand.toLowerCase().contains("vivo")) {
            return true;
        }
        return !TextUtils.isEmpty(manufacturer) && manufacturer.toLowerCase().contains("vivo");
    }
}
