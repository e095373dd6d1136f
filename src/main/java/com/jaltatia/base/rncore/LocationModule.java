/*
 * Gives JavaScript the device location: requestLocation passes LocationUtil a new listener that
 * holds the caller's promise, and the listener either resolves that promise with the address as
 * JSON or rejects it. agreeTencentLocationUserAgreePrivacy sets the location SDK's privacy-consent
 * flag, and JavaScript can call it before it requests a location.
 */
package com.jaltatia.base.rncore;

import android.content.Context;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationManager;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.LocationUtil;

import java.lang.ref.WeakReference;

public class LocationModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext mContext;

    public LocationModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    /**
     * 设置已经获得用户的合规授权
     */
    @ReactMethod
    public void agreeTencentLocationUserAgreePrivacy() {
        // The flag is only ever set to true here; nothing in this module clears it.
        TencentLocationManager.setUserAgreePrivacy(true);
    }


    @ReactMethod
    public void requestLocation(Promise promise) {
        // Each call builds its own listener, so requests that overlap each keep their own promise.
        LocationUtil.requestLocation(new LocationListener(mContext, promise));
    }

    @Override
    @NonNull
    public String getName() {
        return "LocationModule";
    }

    private static class LocationListener implements LocationUtil.MyLocationListener {

        /**
         * Weak, so a pending request does not keep the context alive; if the context has been
         * collected by the time locate runs, the promise is rejected instead.
         */
        private WeakReference<Context> target;
        private Promise mPromise;

        LocationListener(Context context, Promise promise) {
            target = new WeakReference<>(context);
            mPromise = promise;
        }

        @Override
        public void locate(TencentLocation location) {
            if (target != null && target.get() != null) {
                if (location != null) {
                    // Only getAddress() is serialized and sent back; the other fields of the
                    // location are left out.
                    mPromise.resolve(JacksonUtil.bean2Json(location.getAddress()));
                } else {
                    mPromise.reject("ERROR_CODE", "LOCATION IS EMPTY");
                }
            } else {
                // Uses the same code and message as a null location, so JavaScript cannot tell a
                // collected context from a missing location.
                mPromise.reject("ERROR_CODE", "LOCATION IS EMPTY");
            }
        }
    }
}
