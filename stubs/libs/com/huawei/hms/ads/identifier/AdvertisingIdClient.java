// Stand-in for Huawei HMS ads identifier (com.huawei.hms.ads.identifier): no HMS Core here, so there is no
// advertising id and tracking counts as limited.
package com.huawei.hms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    public static Info getAdvertisingIdInfo(Context context) {
        return new Info();
    }

    public static final class Info {
        public String getId() {
            return "";
        }

        public boolean isLimitAdTrackingEnabled() {
            return true;
        }
    }
}
