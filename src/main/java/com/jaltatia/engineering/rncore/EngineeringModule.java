/*
 * Exposes engineering features to React Native JavaScript under the module name EngineeringModule.
 * These cover starting a data sync service, querying and installing ARCore, and driving the
 * network speed test on the AR check screen. The speed-test methods act only when
 * getCurrentARCheckActivity finds a live ARCheckActivity on top of the ActivityStackManager stack;
 * otherwise they do nothing or reject their promise. Save failures are rejected with an error code
 * whose message is looked up in ErrorCodes.
 */
package com.jaltatia.engineering.rncore;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.constant.ErrorCodes;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.compatibility.ComparatorService;
import com.jaltatia.engineering.nativecore.arCheck.ARCheckActivity;
import com.jaltatia.engineering.util.ArAvailabilityUtil;
import com.jaltatia.engineering.util.MarketUtil;

import java.util.Map;

public class EngineeringModule extends ReactContextBaseJavaModule {
    private static final String NET_SPEED_TEST_RESULT = "netSpeedTestResult";
    private static final String CURRENT_POINT = "curPoint";

    /**
     * Error code passed to promise.reject; its message comes from ErrorCodes.rnErrorCodeHashMap.
     */
    private static final String SAVE_FAIL = "-01014";
    private final ReactApplicationContext mContext;

    public EngineeringModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @ReactMethod
    public void syncServerAndLocalData(String syncType) {
        Activity currentActivity = mContext.getCurrentActivity();
        // Without a current activity the sync request is dropped, with nothing reported back to
        // JavaScript.
        if (currentActivity != null) {
            Intent serviceIntent = new Intent(currentActivity, ComparatorService.class);
            serviceIntent.putExtra("syncType", syncType);
            currentActivity.startService(serviceIntent);
        }
    }

    @ReactMethod
    public void checkArCoreStatus(Promise promise) {
        // The status is passed through String.valueOf, so JavaScript always receives a string.
        promise.resolve(String.valueOf(ArAvailabilityUtil.checkSupportedDeviceStatus(mContext)));
    }

    @ReactMethod
    public void getArCoreVersionCode(Promise promise) {
       String versionName = ArAvailabilityUtil.getVersionName(mContext);

        // The version name is serialized by JacksonUtil before resolving.
        promise.resolve(JacksonUtil.bean2Json(versionName));
    }

    @ReactMethod
    public void goToMarketForArCore() {
        MarketUtil.getTools().startMarket(getReactApplicationContext(), "com.google.ar.core");
    }

    @ReactMethod
    public void removeSpeedTestFragment() {
        ARCheckActivity arCheckActivity = getCurrentARCheckActivity();
        if (arCheckActivity == null) {
            return;
        }

        // Fragment removal and the stop display touch views, so they are posted to the UI queue
        // thread instead of running on the bridge thread that invoked this method.
        mContext.runOnUiQueueThread(() -> {
            String tag = BaseApplication.getAppContext().getString(R.string.engineering_tag_net_speed_test);
            arCheckActivity.removeFragment(tag);
            arCheckActivity.displayStopTest();
        });
    }

    @ReactMethod
    public void setSpeedTestStartPoint() {
        ARCheckActivity arCheckActivity = getCurrentARCheckActivity();
        if (arCheckActivity == null) {
            return;
        }
        arCheckActivity.setSpeedTestStartPoint();
    }

    @ReactMethod
    public void testWhileWalkSaveNetSpeedTestResult(String point, Promise promise) {
        // Rejects with the same SAVE_FAIL code in three cases: an empty or null point string, no
        // live ARCheckActivity, or a null map from json2Map.
        if (TextUtils.isEmpty(point)) {
            promise.reject(SAVE_FAIL, ErrorCodes.rnErrorCodeHashMap.get(SAVE_FAIL));
            return;
        }
        ARCheckActivity arCheckActivity = getCurrentARCheckActivity();
        Map<String, String> pointMap = GsonUtil.json2Map(point);
        if (arCheckActivity == null || pointMap == null) {
            promise.reject(SAVE_FAIL, ErrorCodes.rnErrorCodeHashMap.get(SAVE_FAIL));
            return;
        }
        // Only the netSpeedTestResult entry of the parsed map is passed on. For example,
        // {"netSpeedTestResult":"42"} passes "42", while a missing key passes null.
        boolean success = arCheckActivity.saveSpeedTestStartPoint(pointMap.get(NET_SPEED_TEST_RESULT));
        if (success) {
            promise.resolve("");
        } else {
            // A failed save rejects with an empty code and message, unlike the SAVE_FAIL
            // rejections above.
            promise.reject("", "");
        }
    }

    @Nullable
    private static ARCheckActivity getCurrentARCheckActivity() {
        Activity currentActivityImpl = ActivityStackManager.getInstance().getTopActivity();
        if (!(currentActivityImpl instanceof ARCheckActivity)) {
            return null;
        }
        ARCheckActivity arCheckActivity = (ARCheckActivity) currentActivityImpl;
        // An ARCheckActivity on top that is finishing or destroyed is treated as absent, so
        // callers never act on it.
        if (arCheckActivity.isFinishing() || arCheckActivity.isDestroyed()) {
            return null;
        }
        return arCheckActivity;
    }

    @NonNull
    @Override
    public String getName() {
        return "EngineeringModule";
    }
}
