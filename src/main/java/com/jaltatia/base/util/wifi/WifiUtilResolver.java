/*
 * Callback contract for Wi-Fi events: radio on/off, supplicant error codes, connection info,
 * connectivity broadcasts with their Intent, signal strength changes, scan results or scan start
 * failure, plus whether GPS service is available.
 */
package com.jaltatia.base.util.wifi;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.List;

public interface WifiUtilResolver {
    void onWifiStateChanged(Boolean enabled);

    void onWifiSupplicantStateChanged(int errorCode);

    void onGetConnectionInfo(WifiInfo wifiInfo);

    void onConnectivity(WifiManager wifiManager, Intent intent);

    void onRssiChanged(WifiInfo wifiInfo);

    void onWifiScanResultsAvailable(List<ScanResult> scanResults);

    void onStartScanFailed();

    void onGpsServiceConfirmed(Boolean available);
}
