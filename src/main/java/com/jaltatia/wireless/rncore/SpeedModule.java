/*
 * Bridges internet and LAN speed tests to React Native JavaScript. The server lookups (best server
 * and server list) run on a new thread and settle the promise from a callback, while the delay
 * probe runs on the calling thread. The start calls check their parameters, hand a listener to
 * InternetSpeedUtil or LanSpeedUtil, and resolve at once. Progress, completion and errors then
 * reach JavaScript as SpeedResult objects on InternetSpeedEvent or LanSpeedEvent. The stop calls
 * take no promise and report nothing back.
 */
package com.jaltatia.wireless.rncore;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.componentService.tool.entity.wireless.speed.LanSpeedParams;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;
import com.jaltatia.wireless.entity.speed.SpeedResult;
import com.jaltatia.wireless.entity.speed.SpeedTestServer;
import com.jaltatia.wireless.entity.speed.SpeedTestStatue;
import com.jaltatia.wireless.util.speed.InternetSpeedUtil;
import com.jaltatia.wireless.util.speed.LanSpeedUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

/**
 * 网速测试模块
 */
public class SpeedModule extends ReactContextBaseJavaModule {

    static final String TAG = "SpeedModule";
    /**
     * Key in the getSpeedTestServers JSON map whose boolean value is passed on to
     * InternetSpeedUtil.getSpeedTestServers.
     */
    private static final String REPARSE_SERVER = "reParseServers";

    public SpeedModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "SpeedModule";
    }

    @ReactMethod
    public void getBestServer(String params, Promise promise) {
        String targetUrl = JacksonUtil.json2Bean(params, String.class);
        // The lookup runs on its own thread, and its callback either resolves the promise with the
        // server as JSON or rejects it when the server is null.
        new Thread(() -> InternetSpeedUtil.getBestSpeedTestServer(targetUrl, 5000, server -> {
            if (server != null) {
                promise.resolve(JacksonUtil.bean2Json(server));
            } else {
                promise.reject("ERROR_CODE", "GET BEST SERVER FAILED");
            }
        })).start();
    }

    @ReactMethod
    public void getSpeedTestServers(String params, Promise promise) {
        Map<String, Object> map = JacksonUtil.json2Map(params);
        // True only when the map is non-null, holds the key, and that value is true; a null map or
        // a missing key gives false, and a value that is not a Boolean makes the cast throw.
        boolean reParseServers = map != null && map.get(REPARSE_SERVER) != null && (boolean) map.get(REPARSE_SERVER);
        new Thread(() -> {
            Set<SpeedTestServer> speedTestServers = InternetSpeedUtil.getSpeedTestServers(reParseServers);
            InternetSpeedUtil.getSpeedTestServersSortByDistance(speedTestServers, new InternetSpeedUtil.OnRequestServerListener() {
                @Override
                public void onSuccess(Set<SpeedTestServer> servers) {
                    promise.resolve(JacksonUtil.bean2Json(servers));
                }

                @Override
                public void onFail(Exception e) {
                    TPLog.e(TAG, e.getMessage());
                    // If sorting by distance fails, the unsorted set fetched before sorting is
                    // still returned, and the call is rejected only when that set is empty.
                    if (!speedTestServers.isEmpty()) {
                        promise.resolve(JacksonUtil.bean2Json(speedTestServers));
                    } else {
                        promise.reject("ERROR_CODE", "GET SERVERS FAILED");
                    }
                }
            });
        }).start();
    }

    @ReactMethod
    public void getSpeedTestServerDelay(String params, Promise promise) {
        String targetUrl = JacksonUtil.json2Bean(params, String.class);
        if (TextUtils.isEmpty(targetUrl)) {
            promise.reject("ERROR", "ServerUrl is invalid");
            return;
        }
        try {
            URL url = new URL(targetUrl);
            Long delay = InternetSpeedUtil.getSpeedTestServerDelay(url.getHost(), url.getPort(), 5000, 3);
            promise.resolve(JacksonUtil.bean2Json(delay));
        } catch (MalformedURLException e) {
            TPLog.e(TAG, e.getMessage());
            promise.reject("ERROR", "ServerUrl is invalid");
        }
    }

    @ReactMethod
    public void startInternetSpeedTest(String params, Promise promise) {
        String targetUrl = JacksonUtil.json2Bean(params, String.class);
        if (TextUtils.isEmpty(targetUrl)) {
            promise.reject("ERROR", "ServerUrl is invalid");
            return;
        }
        // Each listener callback becomes one SpeedResult on InternetSpeedEvent: UPLOAD and
        // DOWNLOAD pass their progress through, COMPLETION and ERROR send 0, and only ERROR
        // carries a message.
        InternetSpeedUtil.startSpeedTest(targetUrl, 30, new OnSpeedTestListener() {
            @Override
            public void onCompletion() {
                SpeedResult result = new SpeedResult(SpeedTestStatue.COMPLETION, 0f, null);
                EventEmitter.sendEvent("InternetSpeedEvent", result);
            }

            @Override
            public void onUploadProgress(float progress) {
                SpeedResult result = new SpeedResult(SpeedTestStatue.UPLOAD, progress, null);
                EventEmitter.sendEvent("InternetSpeedEvent", result);
            }

            @Override
            public void onDownloadProgress(float progress) {
                SpeedResult result = new SpeedResult(SpeedTestStatue.DOWNLOAD, progress, null);
                EventEmitter.sendEvent("InternetSpeedEvent", result);
            }

            @Override
            public void onError(String errorMsg) {
                SpeedResult result = new SpeedResult(SpeedTestStatue.ERROR, 0f, errorMsg);
                EventEmitter.sendEvent("InternetSpeedEvent", result);
            }
        });
        // Resolving here only confirms the launch, so failures during the test reach JavaScript
        // only as ERROR events.
        promise.resolve(JacksonUtil.bean2Json("START SUCCESS!"));
    }

    /**
     * Fire-and-forget: with no Promise argument, JavaScript gets no confirmation that the internet
     * test stopped.
     */
    @ReactMethod
    public void stopSpeedTest() {
        InternetSpeedUtil.stopSpeedTest();
    }

    @ReactMethod
    public void startLanSpeedTest(String params, Promise promise) {
        LanSpeedParams speedParams = JacksonUtil.json2Bean(params, LanSpeedParams.class);
        // Checks every field the LAN test needs: a parsed object, a non-empty server address, a
        // protocol with a non-empty value, and a positive duration and thread count; for example,
        // threadNum 0 is rejected before LanSpeedUtil is called.
        if (speedParams == null
                || TextUtils.isEmpty(speedParams.getServerAddress())
                || speedParams.getProtocol() == null
                || TextUtils.isEmpty(speedParams.getProtocol().getValue())
                || speedParams.getDuration() <= 0
                || speedParams.getThreadNum() <= 0) {
            promise.reject("ERROR_CODE", "PARAMS ERROR");
            return;
        }
        // Uses the same event mapping as the internet test, but on LanSpeedEvent, so JavaScript
        // can tell the results of the two tests apart.
        LanSpeedUtil.startSpeedTest(speedParams, new OnSpeedTestListener() {
            @Override
            public void onCompletion() {
                SpeedResult result = new SpeedResult(SpeedTestStatue.COMPLETION, 0f, null);
                EventEmitter.sendEvent("LanSpeedEvent", result);
            }

            @Override
            public void onUploadProgress(float progress) {
                SpeedResult result = new SpeedResult(SpeedTestStatue.UPLOAD, progress, null);
                EventEmitter.sendEvent("LanSpeedEvent", result);
            }

            @Override
            public void onDownloadProgress(float progress) {
                SpeedResult result = new SpeedResult(SpeedTestStatue.DOWNLOAD, progress, null);
                EventEmitter.sendEvent("LanSpeedEvent", result);
            }

            @Override
            public void onError(String errorMsg) {
                SpeedResult result = new SpeedResult(SpeedTestStatue.ERROR, 0f, errorMsg);
                EventEmitter.sendEvent("LanSpeedEvent", result);
            }
        });
        promise.resolve(JacksonUtil.bean2Json("START SUCCESS!"));
    }

    /**
     * Like stopSpeedTest, but stops only the LAN test, and it also returns nothing to JavaScript.
     */
    @ReactMethod
    public void stopLanSpeedTest() {
        LanSpeedUtil.stopSpeedTest();
    }
}
