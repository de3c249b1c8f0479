/*
 * Requests a device location and, on the first fix with non-zero latitude and longitude, stops
 * locating. It then uploads the coordinates, address fields and current user id, and
 * LocationUploadCallback logs the outcome.
 */
package app.request;

import app.util.AppConfig3;
import app.util.AppLog;

import com.jaltavel.baselibrary.bean.MapLocationReq;

import app.common.LocationManager2;
import com.amap.api.location.AMapLocation;

public class LocationReporter {
    private final LocationManager2 locationClient = new LocationManager2();

    public void stop() {
        locationClient.stopLocation();
    }

    public void start() {
        AppLog.logFlow("MyLocationManager_上传地理位置信息 startLocation");
        locationClient.requestLocation();
        locationClient.setOnLocationLoadListener(this::uploadLocation);
    }

    private void uploadLocation(AMapLocation loc) {
        double lat = loc.getLatitude();
        double lng = loc.getLongitude();
        long uid = AppConfig3.INSTANCE.getMUserId();
        String city = loc.getCity();
        String dist = loc.getDistrict();
        String addr = loc.getAddress();
        String code = loc.getAdCode();
        // A fix with either coordinate exactly 0 is ignored and locating is left running, so a
        // later fix can still be uploaded.
        if (lat == 0 || lng == 0) {
            return;
        }
        locationClient.stopLocation();//关闭定位
        ApiRequests.uploadLocation(new MapLocationReq(uid, lng, lat, city, dist, addr, code), new LocationUploadCallback(this));
    }
}
