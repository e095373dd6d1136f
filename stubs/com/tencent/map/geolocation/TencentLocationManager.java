/*
 * Stand-in for the Tencent location SDK's TencentLocationManager (not served). It hands on to Android's
 * LocationManager: the last known position of the network or GPS provider, else one fresh update, and
 * the address from android.location.Geocoder. As with the SDK, nothing is located before the user has
 * agreed to the privacy terms (setUserAgreePrivacy).
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

public final class TencentLocationManager {
    public static final int ERROR_NO_PRIVACY = 1;
    public static final int ERROR_NO_PROVIDER = 2;
    public static final int ERROR_NO_PERMISSION = 3;

    private static volatile boolean userAgreePrivacy;
    private static TencentLocationManager instance;
    private Context context;

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new TencentLocationManager(context);
        } else {
            // the Application of the caller: one on a device, a new one for each test on the JVM
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public static void setUserAgreePrivacy(boolean agree) {
        userAgreePrivacy = agree;
    }

    /**
     * Returns 0 when a location is on its way, else the error that the listener is also given.
     */
    public int requestSingleFreshLocation(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        Handler handler = new Handler(looper);
        if (!userAgreePrivacy) {
            return fail(handler, listener, ERROR_NO_PRIVACY, "user has not agreed to the privacy terms");
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        for (String name : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
            if (manager != null && manager.isProviderEnabled(name)) {
                provider = name;
                break;
            }
        }
        if (provider == null) {
            return fail(handler, listener, ERROR_NO_PROVIDER, "no location provider enabled");
        }
        try {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                deliver(handler, listener, last);
            } else {
                manager.requestSingleUpdate(provider, new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        deliver(handler, listener, location);
                    }

                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }
                }, looper);
            }
            return TencentLocation.ERROR_OK;
        } catch (SecurityException e) {
            return fail(handler, listener, ERROR_NO_PERMISSION, e.getMessage());
        }
    }

    private static int fail(Handler handler, TencentLocationListener listener, int error, String reason) {
        handler.post(() -> listener.onLocationChanged(null, error, reason));
        return error;
    }

    /** The address is looked up off the listener's thread, then the listener is told on it. */
    private void deliver(Handler handler, TencentLocationListener listener, Location location) {
        new Thread(() -> {
            String address = lookUpAddress(location);
            TencentLocation result = new TencentLocation() {
                @Override
                public double getLatitude() {
                    return location.getLatitude();
                }

                @Override
                public double getLongitude() {
                    return location.getLongitude();
                }

                @Override
                public String getAddress() {
                    return address;
                }
            };
            handler.post(() -> listener.onLocationChanged(result, TencentLocation.ERROR_OK, "OK"));
        }).start();
    }

    private String lookUpAddress(Location location) {
        try {
            if (Geocoder.isPresent()) {
                List<Address> list = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (list != null && !list.isEmpty() && list.get(0).getMaxAddressLineIndex() >= 0) {
                    return list.get(0).getAddressLine(0);
                }
            }
        } catch (Exception ignored) {
            // no address: the position alone is given
        }
        return "";
    }
}
