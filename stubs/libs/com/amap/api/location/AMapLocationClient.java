// Stand-in for AMap location (com.amap.api.location): there is no location service here, so each start is
// answered with a failed location.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    public AMapLocationClient(Context context) {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Answers once per call and ignores the options. The real client keeps locating at its
     * interval unless it is set to locate once.
     */
    public void startLocation() {
        main.post(() -> {
            if (listener != null) listener.onLocationChanged(new AMapLocation(13, "no location service"));
        });
    }

    public void stopLocation() {
        main.removeCallbacksAndMessages(null);
    }
}
