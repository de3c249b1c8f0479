// Stand-in for AMap location (com.amap.api.location): how a location answer was obtained (nothing was used here).
package com.amap.api.location;

public class AMapLocationQualityReport {
    public boolean isWifiAble() {
        return false;
    }

    public int getGPSSatellites() {
        return 0;
    }

    public String getNetworkType() {
        return "";
    }

    public long getNetUseTime() {
        return 0;
    }
}
