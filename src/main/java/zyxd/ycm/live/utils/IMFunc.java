/*
 * Each public check passes a fixed list of lowercase names to isBrand, which matches any of them
 * against the device's brand or manufacturer string.
 */
package zyxd.ycm.live.utils;

import android.os.Build;

/**
 * Phone brand checks that pick the vendor push channel.
 */
public class IMFunc {

    private static boolean isBrand(String... names) {
        for (String name : names) {
            // Case is ignored and either field may match; equalsIgnoreCase returns false rather
            // than throwing when a Build value is null.
            if (name.equalsIgnoreCase(Build.BRAND) || name.equalsIgnoreCase(Build.MANUFACTURER)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isBrandXiaoMi() {
        return isBrand("xiaomi", "redmi");
    }

    public static boolean isBrandHuawei() {
        return isBrand("huawei");
    }

    public static boolean isBrandHonor() {
        return isBrand("honor");
    }

    public static boolean isBrandOppo() {
        return isBrand("oppo", "realme", "oneplus");
    }

    public static boolean isBrandVivo() {
        return isBrand("vivo");
    }
}
