/*
 * Lets JavaScript open native screens by route path, open the system Wi-Fi settings and navigate
 * to /app/rnEntrance, while sendRouteEvent sends navigation events the other way through
 * EventEmitter. routeToUrl parses a JSON request and checks its url. It then packs params into a
 * Bundle as a JSON string and ties its promise to the router's navigation callback.
 */
package com.jaltatia.base.rncore;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.router.RouterUtil;

import java.util.Map;

public class RouterModule extends ReactContextBaseJavaModule {
    private static final String TAG = RouterModule.class.getSimpleName();
    /**
     * The event name that JavaScript listeners must subscribe to in order to receive
     * sendRouteEvent payloads.
     */
    private static final String EVENT_NAVIGATE = "NavigateEvent";


    public RouterModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * 跳转原生页面
     * @param data json格式
     *             {
     *               "params": {},
     *               "url": "",
     *             }
     *             params 附带的参数
     *             url 路径
     * @param promise
     */
    @ReactMethod
    public void routeToUrl(String data, final Promise promise) {
        // Unparseable JSON or a missing url key rejects with an empty code and an empty message,
        // as do the two checks below, so JavaScript gets no hint of which check failed.
        Map<String, Object> map = JacksonUtil.json2Map(data);
        if (null == map || map.get("url") == null) {
            promise.reject("", "");
            return;
        }
        // String.valueOf lets a url that is not a string, such as a number, through in its text
        // form.
        String url = String.valueOf(map.get("url"));
        if (url.isEmpty()) {
            promise.reject("", "");
            return;
        }
        // Needs at least two pieces after splitting on '/': "/app/home" gives ["", "app", "home"]
        // and passes, while "home" gives one piece and "/" gives none, and both of those are
        // rejected.
        String[] arr = url.split("/");
        if (arr.length < 2) {
            promise.reject("", "");
            return;
        }
        TPLog.i(TAG, url);
        Bundle params = new Bundle();
        // params is turned back into a JSON string under the key "params", so the target screen
        // has to read a String and parse it; a missing params entry hands null to bean2Json.
        params.putString("params", JacksonUtil.bean2Json(map.get("params")));
        // The promise resolves only on arrival and rejects on lost or interrupt. Found leaves
        // it unsettled.
        RouterUtil.startActivityWithCallback(getReactApplicationContext(), url, -1, params, new NavigationCallback() {

            @Override
            public void onFound(Postcard postcard) {

            }

            @Override
            public void onLost(Postcard postcard) {
                TPLog.e(TAG + " -- ARouter", "NavigationCallback -- onLost");
                promise.reject("", "");
            }

            @Override
            public void onArrival(Postcard postcard) {
                // Resolves with the text of an empty JSON object; no result from the target screen
                // is passed back.
                promise.resolve("{}");
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                TPLog.e(TAG + " -- ARouter", "NavigationCallback -- onInterrupt");
                promise.reject("", "");

            }
        });
    }

    @ReactMethod
    public void routeToSystemWifiSettings() {
        // Starts from whatever activity is on top of the stack; the standard Wi-Fi settings action
        // is tried first, and the explicit Settings component is tried only if no activity handles
        // that action.
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        try {
            activity.startActivity(wifiSettingsIntent);
        } catch (ActivityNotFoundException e) {
            TPLog.e(TAG, "Settings.ACTION_WIFI_SETTINGS Not Found");
            Intent intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.Settings$WifiSettingsActivity");
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                // When both attempts fail the method only logs, and since it takes no promise,
                // JavaScript is not told.
                TPLog.e(TAG, "Settings$WifiSettingsActivity Not Found");
            }
        }
    }

    @ReactMethod
    public void closeNativeActivities() {
        // Closes nothing itself; it only navigates to /app/rnEntrance with -1 as the second
        // argument.
        RouterUtil.startActivity("/app/rnEntrance", -1);
    }

    public static void sendRouteEvent(Object event) {
        // Static, so native code can notify JavaScript without a module instance; the event
        // reaches JavaScript only if EventEmitter already holds a context.
        EventEmitter.sendEvent(EVENT_NAVIGATE, event);
    }

    @Override
    @NonNull
    public String getName() {
        return "RouterModule";
    }
}
