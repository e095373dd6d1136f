/*
 * Gets a single fresh position fix from the Tencent location SDK and turns its error code into
 * either the location or null before the caller's listener runs. It also computes the distance
 * between two coordinates with Android's Location.distanceBetween.
 */
package com.jaltatia.base.util;

import android.location.Location;
import android.os.Looper;

import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * 腾讯定位
 */
public class LocationUtil {
    private static final String TAG = LocationUtil.class.getSimpleName();

    public interface MyLocationListener {
        /**
         * 在主线程回调，定位失败时 location 为 null
         */
        void locate(TencentLocation location);
    }

    /**
     * 单次定位
     */
    public static void requestLocation(MyLocationListener listener) {
        // The SDK gets the application context, a default request and the main Looper; the Looper
        // is what puts the callback on the main thread.
        TencentLocationManager.getInstance(BaseApplication.getAppContext()).requestSingleFreshLocation(
                TencentLocationRequest.create(), new TencentLocationListener() {
                    @Override
                    public void onLocationChanged(TencentLocation location, int error, String reason) {
                        if (error != TencentLocation.ERROR_OK) {
                            TPLog.e(TAG, "location failed: " + error + " " + reason);
                        }
                        // Any error code other than ERROR_OK hands the caller null, so the
                        // listener sees a location only on success. Status updates are ignored.
                        listener.locate(error == TencentLocation.ERROR_OK ? location : null);
                    }

                    @Override
                    public void onStatusUpdate(String name, int status, String desc) {
                    }
                }, Looper.getMainLooper());
    }

    /**
     * 两点间的距离(千米)，任一坐标为 null 时返回 null
     */
    public static Double getDistance(Double lat1, Double lng1, Double lat2, Double lng2) {
        if (lat1 == null || lng1 == null || lat2 == null || lng2 == null) {
            return null;
        }
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        // distanceBetween writes metres into results[0] as a float, and dividing by 1000.0 gives
        // kilometres; for example, 1523.5 m becomes 1.5235.
        return results[0] / 1000.0;
    }
}
