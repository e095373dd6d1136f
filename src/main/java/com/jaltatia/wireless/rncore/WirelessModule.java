/*
 * Exposes Wi-Fi diagnostics to React Native JavaScript as promise-based methods: a safety check,
 * speed, ping, web, access-point connection and interference tests, plus network and Wi-Fi
 * details, device scans, a voice prompt and a camera-detect screen. Each test method stops any run
 * of the same kind, creates a fresh helper held in a field, registers a listener that settles the
 * promise with a JSON string from JacksonUtil.bean2Json, and starts the helper. The fields are the
 * only state shared between calls, and the stop methods null them so a later call begins clean.
 * Failures reject with codes and messages read from string resources.
 */
package com.jaltatia.wireless.rncore;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Build;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.componentService.entity.InterferenceData;
import com.jaltatia.componentService.entity.InterferenceInfo;
import com.jaltatia.componentService.entity.WiFiData;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.InterferenceTestListener;
import com.jaltatia.wireless.R;
import com.jaltatia.wireless.camera.CameraDetectActivity;
import com.jaltatia.wireless.entity.examine.ApTestData;
import com.jaltatia.wireless.entity.examine.NetworkData;
import com.jaltatia.wireless.util.InterferenceTestUtil;
import com.jaltatia.wireless.util.VoicePromptUtil;
import com.jaltatia.wireless.util.examine.ApTestUtil;
import com.jaltatia.wireless.util.examine.PingTestUtil;
import com.jaltatia.wireless.util.examine.SafeTestUtil;
import com.jaltatia.wireless.util.examine.SpeedTestUtil;
import com.jaltatia.wireless.util.examine.WebTestUtil;
import com.jaltatia.wireless.util.scanDevice.PingDeviceUtil;
import com.jaltatia.wireless.util.scanDevice.ScanDeviceListUtil;

import java.util.List;

public class WirelessModule extends ReactContextBaseJavaModule {

    /**
     * Kept to build helpers that need a context and to reach the current Activity.
     */
    private ReactApplicationContext mContext;

    /**
     * Each helper field holds at most one instance, because every start method first stops and
     * clears the previous one.
     */
    private SafeTestUtil mSafeTestUtil = null;
    private ApTestUtil mApTestUtil = null;
    private InterferenceTestUtil mInterferenceTestUtil = null;
    private WebTestUtil mWebTestUtil = null;
    private PingTestUtil mPingTestUtil = null;
    private SpeedTestUtil mSpeedTestUtil = null;
    private VoicePromptUtil mVoicePromptUtil = null;

    /**
     * Normal and suspicious scans use separate fields, so both kinds can run at the same time
     * without stopping each other.
     */
    private ScanDeviceListUtil mNormalDeviceUtil = null;
    private ScanDeviceListUtil mSuspiciousDeviceUtil = null;

    public WirelessModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.mContext = reactContext;
    }

    @NonNull
    @Override
    public String getName() {
        // JavaScript looks the module up by this exact string, so renaming it breaks the JS side.
        return "WirelessModule";
    }

    @ReactMethod
    public void getSafeTestData(Promise promise) {
        // Stopping first keeps only one safety test alive; the earlier run's promise is left as it
        // was.
        stopGetSafeTestData();
        mSafeTestUtil = new SafeTestUtil();
        mSafeTestUtil.setListener(data -> {
            promise.resolve(JacksonUtil.bean2Json(data));
        });
        mSafeTestUtil.start();
    }

    private void stopGetSafeTestData() {
        if (mSafeTestUtil != null) {
            mSafeTestUtil.stop();
            mSafeTestUtil = null;
        }
    }

    @ReactMethod
    public void getRssi(Promise promise) {
        // Resolves with the current RSSI directly, with no helper or listener.
        promise.resolve(WifiUtil.getRssi());
    }


    @ReactMethod
    public void getSpeedTestData(Promise promise) {
        stopGetSpeedTestData();
        mSpeedTestUtil = new SpeedTestUtil(mContext);
        mSpeedTestUtil.setListener((data, isSucceed) -> {
            if (!isSucceed) {
                // A failed speed test rejects with a generic failure code and a
                // speed-test-specific message; success resolves with the data serialised to JSON.
                promise.reject(getResString(R.string.wireless_promiseFailedErrorCode), getResString(R.string.wireless_speed_test_error));
            } else {
                promise.resolve(JacksonUtil.bean2Json(data));
            }
        });
        mSpeedTestUtil.start();
    }

    private void stopGetSpeedTestData() {
        if (mSpeedTestUtil != null) {
            mSpeedTestUtil.stop();
            mSpeedTestUtil = null;
        }
    }

    @ReactMethod
    public void getPingTestData(Promise promise) {
        stopGetPingTestData();
        mPingTestUtil = new PingTestUtil();
        mPingTestUtil.start();
        mPingTestUtil.setListener(data -> {
            promise.resolve(JacksonUtil.bean2Json(data));
        });
    }

    private void stopGetPingTestData() {
        if (mPingTestUtil != null) {
            mPingTestUtil.stop();
            mPingTestUtil = null;
        }
    }


    @ReactMethod
    public void getInterferenceTestData(Promise promise) {
        // Frequency data is not available below API 23 (Android M), so the call rejects up front
        // instead of starting a helper.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            promise.reject(getResString(R.string.wireless_promiseFailedErrorCode), getResString(R.string.wireless_withoutFrequencyInfo));
            return;
        }
        if (!WifiUtil.isWifiAvailable()) {
            promise.reject(getResString(R.string.wireless_promiseFailedErrorCode), getResString(R.string.wireless_wifiNotAvailable));
            return;
        }
        // getInterferenceInfo shares mInterferenceTestUtil, so starting either interference call
        // stops whatever the other had running.
        stopGetInterferenceTestData();
        mInterferenceTestUtil = new InterferenceTestUtil(mContext);
        mInterferenceTestUtil.setListener(new InterferenceTestListener() {
            @Override
            public void onTestFinish(InterferenceData data) {
                promise.resolve(JacksonUtil.bean2Json(data));
            }

            @Override
            public void onTestError() {
                promise.reject(getResString(R.string.wireless_promiseFailedErrorCode), getResString(R.string.wireless_interferenceTestError));
            }

            // The per-channel info callback is ignored here; only the final result or an error
            // settles this promise.
            @Override
            public void onInterferenceInfo(List<InterferenceInfo> interferenceInfo) {

            }
        });
        mInterferenceTestUtil.start();
    }

    @ReactMethod
    public void getInterferenceInfo(Promise promise) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            promise.reject(getResString(R.string.wireless_promiseFailedErrorCode), getResString(R.string.wireless_withoutFrequencyInfo));
            return;
        }
        // Unlike getInterferenceTestData this path does not check Wi-Fi availability; an
        // unavailable network surfaces only through onTestError.
        stopGetInterferenceTestData();
        mInterferenceTestUtil = new InterferenceTestUtil(mContext);
        mInterferenceTestUtil.setListener(new InterferenceTestListener() {
            @Override
            public void onTestFinish(InterferenceData data) {

            }

            @Override
            public void onTestError() {
                promise.reject(getResString(R.string.wireless_promiseFailedErrorCode), getResString(R.string.wireless_interferenceTestError));
            }

            @Override
            public void onInterferenceInfo(List<InterferenceInfo> interferenceInfo) {
                // Resolves with the interference list as soon as the helper reports it; the final
                // onTestFinish is ignored.
                promise.resolve(JacksonUtil.bean2Json(interferenceInfo));
            }
        });
        mInterferenceTestUtil.start();
    }

    @ReactMethod
    public void stopInterferenceTest() {
        if (mInterferenceTestUtil != null) {
            mInterferenceTestUtil.stop();
            mInterferenceTestUtil = null;
        }
    }

    private void stopGetInterferenceTestData() {
        if (mInterferenceTestUtil != null) {
            mInterferenceTestUtil.stop();
            mInterferenceTestUtil = null;
        }
    }


    @ReactMethod
    public void getWebTestData(Promise promise) {
        stopGetWebTestData();
        mWebTestUtil = new WebTestUtil(mContext);
        mWebTestUtil.start();
        mWebTestUtil.setListener((list, success) -> {
            // The success flag picks between resolving with the list as JSON and rejecting with
            // the web-test error message.
            if (success) {
                promise.resolve(JacksonUtil.bean2Json(list));
            } else {
                promise.reject(getResString(R.string.wireless_promiseFailedErrorCode), getResString(R.string.wireless_web_test_error));
            }
        });
    }

    private void stopGetWebTestData() {
        if (mWebTestUtil != null) {
            mWebTestUtil.stop();
            mWebTestUtil = null;
        }
    }


    /**
     * @param promise js -> native ，java层的方法，不是 @ReactMethod 的，返回值直接 return ；
     *                java层的方法是 @ReactMethod 的，返回值要用 promise.resolve ；
     *                java层的方法，抛出异常，promise.reject；
     */
    @ReactMethod
    public void getApTestData(Promise promise) {
        stopGetApTestData();
        mApTestUtil = new ApTestUtil(mContext);
        // The helper reports a list of connection times and whether the connection worked; a
        // failed connection rejects at once.
        mApTestUtil.setListener((list, connectResult) -> {
            if (!connectResult) {
                promise.reject(getResString(R.string.wireless_promiseFailedErrorCode), getResString(R.string.wireless_ap_test_error));
                return;
            }
            // Times are summed in a long and then averaged; for example [120, 80, 100] sums to 300
            // and gives 300 / 3 = 100.
            long connectTime = 0;
            for (int i = 0; i < list.size(); i++) {
                connectTime += list.get(i);
            }
            ApTestData apTestData = new ApTestData();
            // connectResult can only be true here, since the false case returned above.
            apTestData.connectResult = connectResult;
            // An empty list yields 0 instead of dividing by zero; the average is truncated to int.
            apTestData.connectTime = list.size() == 0 ? 0 : (int) (connectTime / list.size());
            promise.resolve(JacksonUtil.bean2Json(apTestData));
        });
        mApTestUtil.start();
    }

    private void stopGetApTestData() {
        if (mApTestUtil != null) {
            mApTestUtil.stop();
            mApTestUtil = null;
        }
    }

    @ReactMethod
    public void getNetworkData(Promise promise) {
        // The third and last constructor arguments are passed as empty strings, and operator is
        // set empty as well.
        NetworkData networkData = new NetworkData(WifiUtil.getIP(), WifiUtil.getMacAddress(), "", WifiUtil.getLinkSpeed(),
                WifiUtil.getGateWay(), WifiUtil.getDns(), "");
        networkData.encryption = WifiUtil.getSecurityString();
        networkData.operator = "";
        promise.resolve(JacksonUtil.bean2Json(networkData));
    }


    @ReactMethod
    public void stopWifiTest(Promise promise) {
        stopGetSafeTestData();
        stopGetApTestData();
        stopGetInterferenceTestData();
        stopGetWebTestData();
        stopGetPingTestData();
        stopGetSpeedTestData();
        promise.resolve(true);
    }


    @ReactMethod
    public void scanDevice(Promise promise) {

        // Restarting a normal scan discards the previous scanner.
        if (mNormalDeviceUtil != null) {
            mNormalDeviceUtil.stop();
            mNormalDeviceUtil = null;
        }
        mNormalDeviceUtil = new ScanDeviceListUtil(mContext);
        mNormalDeviceUtil.setDeviceType(PingDeviceUtil.SCAN_DEVICE_TYPE_ONLINE);
        mNormalDeviceUtil.start();

        // Resolves as soon as the scan starts; found devices are not delivered through this
        // promise.
        promise.resolve(true);
    }

    @ReactMethod
    public void stopScanDevice(Promise promise) {
        if (mNormalDeviceUtil != null) {
            mNormalDeviceUtil.stop();
            mNormalDeviceUtil = null;
        }
        promise.resolve(true);
    }

    @ReactMethod
    public void scanSuspiciousDevice(Promise promise) {
        if (mSuspiciousDeviceUtil != null) {
            mSuspiciousDeviceUtil.stop();
            mSuspiciousDeviceUtil = null;
        }
        // Same flow as scanDevice, but with the suspicious device type and a separate field.
        mSuspiciousDeviceUtil = new ScanDeviceListUtil(mContext);
        mSuspiciousDeviceUtil.setDeviceType(PingDeviceUtil.SCAN_DEVICE_TYPE_SUSPICIOUS);
        mSuspiciousDeviceUtil.start();

        promise.resolve(true);
    }

    @ReactMethod
    public void stopScanSuspiciousDevice(Promise promise) {
        if (mSuspiciousDeviceUtil != null) {
            mSuspiciousDeviceUtil.stop();
            mSuspiciousDeviceUtil = null;
        }
        // Resolves true whether or not a scan was running.
        promise.resolve(true);
    }


    @ReactMethod
    public void getWiFiData(Promise promise) {
        if (!WifiUtil.isWifiAvailable()) {
            // Rejects with the empty-return code rather than the failure code used by the test
            // methods.
            promise.reject(getResString(R.string.wireless_emptyReturnData), getResString(R.string.wireless_wifiNotAvailable));
            return;
        }
        // The same WifiInfo frequency drives both the channel number and the band label, so the
        // two always describe one reading.
        WifiInfo info = WifiUtil.getWifiInfo();
        WiFiData wiFiData = new WiFiData(WifiUtil.getSsid(),
                WifiUtil.getBSSID(),
                WifiUtil.getRssi(),
                WifiUtil.getIP(),
                WifiUtil.getChannel(info.getFrequency()),
                WifiUtil.getLinkSpeed(),
                WifiUtil.getGateWay(),
                WifiUtil.getDns(),
                WifiUtil.is2g(info.getFrequency()) ? "2.4G" : "5G"
        );

        promise.resolve(JacksonUtil.bean2Json(wiFiData));
    }

    /**
     * Looks up a string resource; used both for error codes and for error messages passed to
     * reject.
     */
    private String getResString(int id) {
        return getReactApplicationContext().getString(id);
    }

    @ReactMethod
    public void startVoicePrompt(Promise promise) {
        // Only one voice prompt session may exist; a second start rejects until stopVoicePrompt
        // clears the field.
        if (mVoicePromptUtil != null) {
            promise.reject(getResString(R.string.wireless_emptyReturnData), getResString(R.string.wireless_VoicepromptResourceError));
            return;
        }
        mVoicePromptUtil = new VoicePromptUtil();
        VoicePromptUtil.VoicePromptStatus loadStatus = mVoicePromptUtil.startVoicePrompt(new VoicePromptUtil.VoicePromptListener() {

            @Override
            public void didLoaded(VoicePromptUtil.VoicePromptStatus status) {
                // Called after loading; only PLAY_SUCCESS resolves, and any other status rejects
                // with the status value as the message.
                if (status == VoicePromptUtil.VoicePromptStatus.PLAY_SUCCESS) {
                    promise.resolve(status.getValue());
                } else {
                    promise.reject(getResString(R.string.wireless_emptyReturnData), status.getValue());
                }
            }
        },mContext);
        // The synchronous load status is checked as well, so a load that does not return
        // LOAD_SUCCESS rejects right away with that status value.
        if (loadStatus != VoicePromptUtil.VoicePromptStatus.LOAD_SUCCESS) {
            promise.reject(getResString(R.string.wireless_emptyReturnData), loadStatus.getValue());
        }

    }

    @ReactMethod
    public void setVoiceByRssi(String rssi) {
            if(rssi != null){
                    if(mVoicePromptUtil != null){
                        mVoicePromptUtil.signalRssi = JacksonUtil.json2Bean(rssi,Integer.class);
                    }
            }
    }

    /**
     * Stops and clears the session so startVoicePrompt can be called again; does nothing if none
     * is active.
     */
    @ReactMethod
    public void stopVoicePrompt(){

        if(mVoicePromptUtil != null ){
            mVoicePromptUtil.stopVoicePrompt();
            mVoicePromptUtil = null;
        }
    }


    @ReactMethod
    public void gotoInfraredCameraDetectPage() {
        // Uses the current Activity both as the intent's context and to launch it; if there is no
        // current Activity, nothing is started.
        Intent intent = new Intent(mContext.getCurrentActivity(), CameraDetectActivity.class);
        Activity currentActivity = mContext.getCurrentActivity();
        if (currentActivity != null) {
            currentActivity.startActivity(intent);
        }
    }
}
