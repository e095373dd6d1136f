/*
 * Bridges Wi-Fi control and state between the device and a React Native JavaScript layer. Calls
 * from JavaScript go to WifiUtil and are answered through promises. After registerWifi, system
 * callbacks reach wifiUtilResolver and are passed on as named events. Scan results are cached by
 * BSSID, and every method that takes a JSON BSSID looks it up in that cache, so a scan must have
 * been delivered first. A connect attempt records the pending access point and starts a timer; a
 * matching connection, an authentication error, the point missing from a later scan, or the
 * timeout each clear both.
 */
package com.jaltatia.wireless.rncore;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.util.wifi.WifiUtilResolver;
import com.jaltatia.wireless.R;
import com.jaltatia.wireless.entity.SimpleWifiMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class WifiModule extends ReactContextBaseJavaModule {

    /**
     * Delay in milliseconds before a pending connect attempt is abandoned: 30000 ms is 30 seconds.
     */
    private int SUPPLICATING_WIFI_TIMEOUT = 30000;
    /**
     * The access point a connect attempt is waiting on; null when no attempt is pending. The
     * resolver callbacks and the timeout task read and clear it.
     */
    private ScanResult mConnectingScanResult = null;
    /**
     * Timer for the pending attempt. It is replaced on each successful connect request. Each path
     * that ends the attempt cancels it and nulls it.
     */
    private Timer supplicatingTimeoutTimer;
    /**
     * Last Wi-Fi on/off state seen. registerWifi seeds it, and onWifiStateChanged compares against
     * it and updates it.
     */
    private Boolean mIsWifiEnabled = false;
    /**
     * Dialog currently shown by showJumpToWifiSettingDialog, or null. It is cleared on dismiss so
     * that only one dialog exists at a time.
     */
    private AlertDialog jumpToSettingDialog = null;

    /**
     * Receives the Wi-Fi callbacks that WifiUtil delivers after registerWifi. Most are forwarded
     * as events; some also end the pending connect attempt.
     */
    private WifiUtilResolver wifiUtilResolver = new WifiUtilResolver() {
        @Override
        public void onConnectivity(WifiManager wifiManager, Intent intent) {
            // The pending attempt counts as finished only when the network is available, is of
            // Wi-Fi type, and the connected BSSID equals the pending one. Any other connectivity
            // change leaves the attempt and its timer running.
            NetworkInfo netWorkInfo = com.jaltatia.base.util.wifi.WifiUtil.getNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isAvailable() && netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (mConnectingScanResult != null
                        && mConnectingScanResult.BSSID.equals(wifiManager.getConnectionInfo().getBSSID())) {
                    // Success ends the attempt and stops its timer, so the timeout event can no
                    // longer fire for it.
                    mConnectingScanResult = null;
                    if (supplicatingTimeoutTimer != null) {
                        supplicatingTimeoutTimer.cancel();
                        supplicatingTimeoutTimer = null;
                    }
                }
            }
            // Sent on every connectivity broadcast, whether or not it matched the pending attempt.
            EventEmitter.sendEvent("WifiConnectivityChangedEvent", getResString(R.string.base_emptyReturnData));
        }

        @Override
        public void onWifiStateChanged(Boolean isWifiEnabled) {
            // Emits only when the != check against the stored value passes, and stores the new
            // value first. Repeated broadcasts that pass no such check send nothing.
            if (isWifiEnabled != mIsWifiEnabled) {
                mIsWifiEnabled = isWifiEnabled;
                Map<String, Object> map = new HashMap<>();
                map.put("isWifiEnabled", isWifiEnabled);
                EventEmitter.sendEvent("WifiStateChangedEvent", map);
            }
        }

        @Override
        public void onWifiSupplicantStateChanged(int errorCode) {
            // Only an authentication error is acted on; other error codes are ignored. On an
            // authentication error the pending attempt ends with an error event.
            if (errorCode == WifiManager.ERROR_AUTHENTICATING) {
                EventEmitter.sendEvent("WifiSupplicantStateErrorEvent", getResString(R.string.base_emptyReturnData));
                mConnectingScanResult = null;
                if (supplicatingTimeoutTimer != null) {
                    supplicatingTimeoutTimer.cancel();
                    supplicatingTimeoutTimer = null;
                }
            }
        }

        @Override
        public void onWifiScanResultsAvailable(List<ScanResult> scanResults) {
            // Starts true when nothing is pending. Otherwise it starts false and becomes true only
            // if the pending BSSID appears in this batch. An empty batch during an attempt
            // therefore counts as the access point having vanished.
            boolean hasConnectingWifiResult = mConnectingScanResult == null;
            if (!scanResults.isEmpty()) {
                // The cache is rebuilt only from a non-empty batch. An empty batch keeps the
                // previous entries, and those are sent again below.
                scanResultMap.clear();
                for (ScanResult scanResult : scanResults) {
                    String bssid = scanResult.BSSID;
                    // Keeps one entry per BSSID. The first result is kept, and a later duplicate
                    // replaces it only if its SSID is non-blank. For example, "Home" followed by
                    // "" for the same BSSID keeps "Home", while "Home" followed by "Office" keeps
                    // "Office".
                    if (!scanResultMap.containsKey(bssid) || !TextUtils.isEmpty(scanResult.SSID.trim())) {
                        scanResultMap.put(bssid, scanResult);
                    }
                    if (mConnectingScanResult != null && bssid.equals(mConnectingScanResult.BSSID)) {
                        hasConnectingWifiResult = true;
                    }
                }
            }
            // The pending access point is absent from the scan, so the attempt is treated as
            // failed and cleared like the other terminal cases.
            if (!hasConnectingWifiResult) {
                //连接错误
                EventEmitter.sendEvent("WifiSupplicantConnectErrorEvent", getResString(R.string.base_emptyReturnData));
                mConnectingScanResult = null;
                if (supplicatingTimeoutTimer != null) {
                    supplicatingTimeoutTimer.cancel();
                    supplicatingTimeoutTimer = null;
                }
            }
            // The deduplicated list is sent after any error event, so JavaScript gets the error
            // before the refreshed list.
            EventEmitter.sendEvent("WifiScanResultsEvent", new ArrayList(scanResultMap.values()));
        }

        @Override
        public void onGpsServiceConfirmed(Boolean isConfirmed) {
            Map<String, Object> map = new HashMap<>();
            map.put("isConfirmed", isConfirmed);
            EventEmitter.sendEvent("WifiGpsServiceConfirmedEvent", map);
        }

        @Override
        public void onStartScanFailed() {
            EventEmitter.sendEvent("WifiStartScanFailedEvent", getResString(R.string.base_emptyReturnData));
        }

        @Override
        public void onGetConnectionInfo(WifiInfo wifiInfo) {
            EventEmitter.sendEvent("WifiConnectionInfoEvent", WifiUtil.getWifiData(wifiInfo));
        }

        @Override
        public void onRssiChanged(WifiInfo wifiInfo) {
            EventEmitter.sendEvent("WifiRssiChanged", WifiUtil.getWifiData(wifiInfo));
        }
    };

    /**
     * Latest scan results keyed by BSSID. These are the only access points that the connect,
     * remove and password-check methods will accept.
     */
    private HashMap<String, ScanResult> scanResultMap = new HashMap<>();

    public WifiModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void registerWifi() {
        // Seeds the stored state before registering, so the first state broadcast is compared with
        // the real current value, not the field's default.
        mIsWifiEnabled = com.jaltatia.base.util.wifi.WifiUtil.isWifiEnable();
        // Registration and unregistration both use whatever activity is on top of the stack at the
        // time of the call.
        com.jaltatia.base.util.wifi.WifiUtil.registerBroadcastReceiver(ActivityStackManager.getInstance().getTopActivity(), wifiUtilResolver);
    }

    @ReactMethod
    public void unregisterWifi() {
        com.jaltatia.base.util.wifi.WifiUtil.unregisterBroadcastReceiver(ActivityStackManager.getInstance().getTopActivity(), wifiUtilResolver);
    }

    @ReactMethod
    public void startScan() {
        com.jaltatia.base.util.wifi.WifiUtil.startWifiScanWithoutCheck();
    }

    @ReactMethod
    public void isWifiEnabled(Promise promise) {
        boolean isWifiEnable = com.jaltatia.base.util.wifi.WifiUtil.isWifiEnable();
        if (isWifiEnable) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_wifiIsDisabled));
        }
    }

    @ReactMethod
    public void setWifiEnabled(Promise promise) {
        boolean success = com.jaltatia.base.util.wifi.WifiUtil.setWifiEnabled(true);
        if (success) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_setWifiEnabledFailed));
        }
    }

    @ReactMethod
    public void setWifiDisabled(Promise promise) {
        boolean success = com.jaltatia.base.util.wifi.WifiUtil.setWifiEnabled(false);
        if (success) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_setWifiDisabledFailed));
        }
    }

    @ReactMethod
    public void disconnectWifi(Promise promise) {
        boolean success = com.jaltatia.base.util.wifi.WifiUtil.disconnectWifi();
        if (success) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_disconnectWifiFailed));
        }
    }

    @ReactMethod
    public void getDhcpInfo(Promise promise) {
        // Rejects without reading DHCP data when Wi-Fi is not available. Otherwise resolves with
        // the DHCP info serialized to a JSON string.
        boolean isWifiAvailable = com.jaltatia.base.util.wifi.WifiUtil.isWifiAvailable();
        if (!isWifiAvailable) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_wifiNotAvailable));
            return;
        }
        promise.resolve(JacksonUtil.bean2Json(com.jaltatia.base.util.wifi.WifiUtil.getDhcpInfo()));
    }

    @ReactMethod
    public void getWifiInfo() {
        // Returns nothing to JavaScript directly. Any info later given to the resolver's
        // onGetConnectionInfo is sent as WifiConnectionInfoEvent.
        com.jaltatia.base.util.wifi.WifiUtil.getConnectionInfo();
    }

    @ReactMethod
    public void connectWifi(String jsonString, Promise promise) {
        // Expects JSON that maps to SimpleWifiMessage, giving a BSSID and a password. Unparseable
        // input is rejected with the JSON error message.
        SimpleWifiMessage simpleWifiMessage = JacksonUtil.json2Bean(jsonString, SimpleWifiMessage.class);
        if (simpleWifiMessage == null) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.base_jsonError));
            return;
        }
        // The BSSID must be in the latest scan cache, so scan results must have arrived before
        // connecting.
        if (!scanResultMap.containsKey(simpleWifiMessage.getBssid())) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_noTargetWifiInfo));
            return;
        }
        ScanResult scanResult = scanResultMap.get(simpleWifiMessage.getBssid());
        // Another access point broadcasting the same SSID
        boolean hasSsidConfiguration = false;
        // Sets the flag if any other BSSID in the cache shares this SSID. For example, two entries
        // with SSID "Home" and different BSSIDs make it true. The flag is passed on to
        // WifiUtil.connectWifi.
        for (Map.Entry<String, ScanResult> stringScanResultEntry : scanResultMap.entrySet()) {
            ScanResult s = stringScanResultEntry.getValue();
            if (scanResult.SSID.equals(s.SSID) && !scanResult.BSSID.equals(s.BSSID)) {
                hasSsidConfiguration = true;
                break;
            }
        }
        boolean success = com.jaltatia.base.util.wifi.WifiUtil.connectWifi(scanResult, simpleWifiMessage.getPassword(), hasSsidConfiguration);
        if (success) {
            // Locks on the module, the same monitor the timeout task uses, so a new attempt and an
            // expiring one cannot interleave.
            synchronized (this) {
                // Cancels an earlier attempt's timer so its timeout cannot fire against this new
                // attempt.
                if (supplicatingTimeoutTimer != null) {
                    supplicatingTimeoutTimer.cancel();
                    supplicatingTimeoutTimer = null;
                }
                this.mConnectingScanResult = scanResult;
                // Resolves as soon as the request is accepted, not when connected. The outcome
                // reaches JavaScript later as a connectivity, error or timeout event.
                promise.resolve(getResString(R.string.base_emptyReturnData));
                final Timer timer = new Timer();
                supplicatingTimeoutTimer = timer;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (WifiModule.this) {
                            // Stops this one-shot Timer's thread whether or not the task goes on.
                            timer.cancel();
                            // A newer attempt or a success/failure callback has replaced or
                            // cleared this timer, so this expiry is stale and must do nothing.
                            if (supplicatingTimeoutTimer != timer) {
                                return;
                            }
                            EventEmitter.sendEvent("WifiSupplicantStateTimeoutEvent", getResString(R.string.base_emptyReturnData));
                            mConnectingScanResult = null;
                            // On timeout the module disconnects in addition to clearing the
                            // pending state and sending the timeout event.
                            com.jaltatia.base.util.wifi.WifiUtil.disconnectWifi();
                            supplicatingTimeoutTimer = null;
                        }
                    }
                }, SUPPLICATING_WIFI_TIMEOUT);
            }
        } else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_connectWifiFailed));
        }
    }

    @ReactMethod
    public void disconnectTargetWifi(String jsonString, Promise promise) {
        // Uses the same parse-and-lookup checks as connectWifi. It then asks WifiUtil to remove
        // the network of the cached scan result.
        SimpleWifiMessage simpleWifiMessage = JacksonUtil.json2Bean(jsonString, SimpleWifiMessage.class);
        if (simpleWifiMessage == null) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.base_jsonError));
            return;
        }
        if (!scanResultMap.containsKey(simpleWifiMessage.getBssid())) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_noTargetWifiInfo));
            return;
        }
        boolean success = com.jaltatia.base.util.wifi.WifiUtil.removeNetwork(scanResultMap.get(simpleWifiMessage.getBssid()));
        if (success) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_disconnectWifiFailed));
        }
    }

    @ReactMethod
    public void checkForInputPassword(String jsonString, Promise promise) {
        // Resolves when WifiUtil reports that a password is needed for this access point. Rejects
        // when none is needed, or when the JSON or BSSID lookup fails.
        SimpleWifiMessage simpleWifiMessage = JacksonUtil.json2Bean(jsonString, SimpleWifiMessage.class);
        if (simpleWifiMessage == null) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.base_jsonError));
            return;
        }
        if (!scanResultMap.containsKey(simpleWifiMessage.getBssid())) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_noTargetWifiInfo));
            return;
        }
        boolean needInputPassword = com.jaltatia.base.util.wifi.WifiUtil.checkForInputPassword(scanResultMap.get(simpleWifiMessage.getBssid()));
        if (needInputPassword) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_noNeedToInputPassword));
        }
    }

    @ReactMethod
    public void checkConfigurationRemovable(String jsonString, Promise promise) {
        // Resolves only when WifiUtil.removeConfiguration returns true for the cached scan result,
        // and rejects otherwise.
        SimpleWifiMessage simpleWifiMessage = JacksonUtil.json2Bean(jsonString, SimpleWifiMessage.class);
        if (simpleWifiMessage == null) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.base_jsonError));
            return;
        }
        if (!scanResultMap.containsKey(simpleWifiMessage.getBssid())) {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_noTargetWifiInfo));
            return;
        }
        boolean removable = com.jaltatia.base.util.wifi.WifiUtil.removeConfiguration(scanResultMap.get(simpleWifiMessage.getBssid()));
        if (removable) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_canNotRemoveConfiguration));
        }
    }

    @ReactMethod
    public void showJumpToWifiSettingDialog() {
        // Does nothing while a dialog is already showing. The dismiss listener below resets the
        // field, so the next call can show a new one.
        if (jumpToSettingDialog == null) {
            Context activity = ActivityStackManager.getInstance().getTopActivity();
            jumpToSettingDialog = DialogUtil.showConfirmDialog(activity, "",
                    getResString(R.string.wireless_forgetTargetWifi), false,
                    activity.getString(R.string.wireless_toSetting), null,
                    -1, -1,
                    (dialogInterface, i) -> {
                        // The confirm button opens the system Wi-Fi settings screen from the top
                        // activity and then closes the dialog.
                        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialogInterface.dismiss();
                    }, null,
                    dialogInterface -> jumpToSettingDialog = null);
        }
    }

    @ReactMethod
    public void checkGpsService(Promise promise) {
        // When location service is off, this asks WifiUtil to check for GPS service and rejects at
        // once. Any confirmation later reported to onGpsServiceConfirmed is sent as
        // WifiGpsServiceConfirmedEvent.
        boolean gpsEnabled = com.jaltatia.base.util.wifi.WifiUtil.checkLocationService();
        if (gpsEnabled) {
            promise.resolve(getResString(R.string.base_emptyReturnData));
        } else {
            com.jaltatia.base.util.wifi.WifiUtil.checkForGpsService();
            promise.reject(getResString(R.string.base_promiseFailedErrorCode), getResString(R.string.wireless_canNotRemoveConfiguration));
        }
    }

    @ReactMethod
    public void getConnectionInfo(Promise promise) {
        // Unlike getWifiInfo, this answers right away through the promise with the connection data
        // serialized to JSON.
        WifiInfo wifiInfo = com.jaltatia.base.util.wifi.WifiUtil.getWifiInfo();
        promise.resolve(JacksonUtil.bean2Json(com.jaltatia.base.util.wifi.WifiUtil.getWifiData(wifiInfo)));
    }

    @ReactMethod
    public void startScanWithoutCheck() {
        com.jaltatia.base.util.wifi.WifiUtil.startWifiScanWithoutCheck();
    }

    /**
     * Resolves resource strings through the React application context; promise codes, messages and
     * empty event payloads all come from here.
     */
    private String getResString(int resId) {
        return getReactApplicationContext().getString(resId);
    }

    @NonNull
    @Override
    public String getName() {
        // The name under which JavaScript finds this module among the native modules.
        return "WifiModule";
    }
}
