/*
 * Exposes a roaming test to React Native JavaScript: one call checks the JSON parameters and
 * starts detection through RoamingUtil, another stops it and returns the lost-packet total, and a
 * third reads the current ping count. Results go back as events, not promise values. Each ping
 * result is sent as PingEvent, newly found roaming entries as RoamingAddEvent, and a change to one
 * entry as RoamingUpdateEvent. The stop and count calls read the counters held by the object that
 * RoamingUtil.getInstance() returns.
 */
package com.jaltatia.wireless.rncore;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.componentService.tool.entity.wireless.speed.RoamingInfo;
import com.jaltatia.componentService.tool.entity.wireless.speed.RoamingParameter;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnRoamingPathListener;
import com.jaltatia.wireless.entity.roaming.PingData;
import com.jaltatia.wireless.util.RoamingUtil;

import java.util.List;

/**
 * 漫游测试
 */
public class RoamingModule extends ReactContextBaseJavaModule {
    private ReactApplicationContext mContext;

    public RoamingModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }
    @NonNull
    @Override
    public String getName() {
        return "RoamingModule";
    }

    @ReactMethod
    public void startRoamingTest(String params, Promise promise) {
        RoamingParameter roamingParameter = JacksonUtil.json2Bean(params, RoamingParameter.class);
        // Rejects with PARAMS ERROR before anything starts when the JSON gives a null object, an
        // empty address, an empty package size, or an interval of zero or less; for example,
        // interval 0 fails here and interval 1 passes.
        if (roamingParameter == null
                || TextUtils.isEmpty(roamingParameter.getAddress())
                || TextUtils.isEmpty(roamingParameter.getPackageSize())
                || roamingParameter.getInterval() <= 0) {
            promise.reject("ERROR_CODE", "PARAMS ERROR");
            return;
        }
        RoamingUtil.getInstance().startDetection(roamingParameter,
                (data, pingStats) -> {
                    PingData pingData = new PingData(data, pingStats);
                    EventEmitter.sendEvent("PingEvent", pingData);
                }, new OnRoamingPathListener() {
                    @Override
                    public void OnRoamingAdd(List<RoamingInfo> roamingRoadList) {
                        EventEmitter.sendEvent("RoamingAddEvent", roamingRoadList);
                    }

                    @Override
                    public void OnRoamingUpdate(RoamingInfo recordRestultBean) {
                        EventEmitter.sendEvent("RoamingUpdateEvent", recordRestultBean);
                    }
                });
        // Resolves as soon as detection is launched, not when it ends, so later results reach
        // JavaScript only through the three events above.
        promise.resolve(JacksonUtil.bean2Json("START SUCCESS!"));
    }

    @ReactMethod
    public void stopRoamingTest(Promise promise) {
        // Detection is stopped before the lost-packet total is read, and the total is returned as
        // JSON text rather than as a number.
        RoamingUtil.getInstance().stopDetection();
        // 获取丢包总数
        long totalLostPackageNum = RoamingUtil.getInstance().getTotalLostPackageNum();
        promise.resolve(JacksonUtil.bean2Json(totalLostPackageNum));
    }

    @ReactMethod
    public void getRealTimeTotalPingNum(Promise promise) {
        int totalPingNum = RoamingUtil.getInstance().getTotalPingNum();
        promise.resolve(JacksonUtil.bean2Json(totalPingNum));
    }

}
