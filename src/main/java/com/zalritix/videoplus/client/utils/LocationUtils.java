/*
 * Returns the device's last known location, preferring the GPS provider and falling back to the
 * network provider, without requesting a new fix.
 */
package com.zalritix.videoplus.client.utils;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

/**
 * 定位.
 *
 */
public class LocationUtils {
    /**
     * tag.
     */
    private static final String TAG = LocationUtils.class.getSimpleName();

    /**
     * 定位服务的坐标.
     *
     * @param context  context
     * @return location
     */
    public static Location getLocation2(Context context) {
        Location location = null;
        if (null == context) {
            Log.d(TAG, "getLocation() is null");
        } else {
            // Both coarse and fine location permissions are checked; if the check fails, null is
            // returned without asking either provider.
            boolean check = PermissionUtils2.hasPermissions(context,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            if (check) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // A provider with no cached fix returns null; if both are null, the method returns
                // null.
                if (location == null) {
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
        }
        return location;
    }

}
