/*
 * Singleton that reads the device's last known location without requesting new updates. get()
 * checks the application context, the location permissions, the location service and whether the
 * GPS provider is on, then takes the most accurate cached fix across all enabled providers.
 * Coordinates come back as {longitude, latitude}. Each successful read is stored in the fields, so
 * a later failed call returns the last good pair, or {0, 0} if there has never been one.
 */
package zyxd.ycm.live.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

import app.util.AppContextHolder;
import app.util.AppLog;

import androidx.core.content.ContextCompat;

// 获取定位信息
public class MyLocationManager {

    /**
     * Shared instance, created on first getInstance call.
     */
    private static MyLocationManager ourInstance;
    private final String TAG = "MyLocationManager_";
    /**
     * Last successfully read coordinates, starting at 0 and overwritten only when a location is
     * actually found.
     */
    private double latitude = 0;
    private double longitude = 0;

    private MyLocationManager() {
    }

    public static MyLocationManager getInstance() {
        if (ourInstance == null) {
            synchronized (MyLocationManager.class) {
                ourInstance = new MyLocationManager();
            }
        }
        return ourInstance;
    }

    /**
     * Goes through the cached fix of every enabled provider and keeps the one with the smallest
     * accuracy radius, skipping providers that have none. For example, a 20 m gps fix beats a 50 m
     * network fix. The result is null when no provider has a cached fix.
     */
    private Location getLastKnownLocation(LocationManager locationManager) {
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location == null) {
                continue;
            }
            if (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
            }
        }
        return bestLocation;
    }

    public double[] get() {
        // The array is built from the stored fields before any check runs, so every early return
        // below gives the previous pair, not fresh data.
        double[] location_ = {longitude, latitude};
        Context application = AppContextHolder.Companion.getApplication();
        if (application == null) {
            AppLog.logPrint(TAG + "application == null");
            return location_;
        }
        // Coarse permission, with or without fine, must be granted, or nothing is read.
        if (ContextCompat.checkSelfPermission(application, android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(application, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AppLog.logPrint(TAG + "NO PERMISSION 1");
            return location_;
        }
        // Reached when fine is granted; coarse must still be granted, so fine permission alone
        // returns the old pair here.
        if (ContextCompat.checkSelfPermission(application, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLog.logPrint(TAG + "NO PERMISSION 2");
            return location_;
        }
        try {
            LocationManager manager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                AppLog.logPrint(TAG + "manager == null");
                return location_;
            }
            // Although any enabled provider may supply the fix, a disabled GPS provider stops the
            // read here.
            if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                AppLog.logPrint(TAG + "NO PROVIDER");
                return location_;
            }
            // 最后的位置
            Location location = getLastKnownLocation(manager);
            if (location == null) {
                AppLog.logPrint(TAG + "location == null");
                return location_;
            }
            latitude = location.getLatitude();// 获取纬度
            longitude = location.getLongitude();// 获取经度
            AppLog.logPrint(TAG + longitude + "_" + latitude);
            location_ = new double[]{longitude, latitude};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location_;
    }

    /**
     * Counts denied permissions and returns true when at least one of fine or coarse is granted.
     * Example: fine granted and coarse denied gives code 1 and returns true, yet get() still
     * returns early at its coarse check.
     */
    public boolean hasPermission() {
        int code = 0;
        if (ContextCompat.checkSelfPermission(AppContextHolder.Companion.getContext(),
                android.Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            AppLog.logFlow(TAG + "NO PERMISSION 1");
            code++;
        }
        if (ContextCompat.checkSelfPermission(AppContextHolder.Companion.getContext(),
                android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AppLog.logFlow(TAG + "NO PERMISSION 2");
            code++;
        }
        return code != 2;
    }
}
