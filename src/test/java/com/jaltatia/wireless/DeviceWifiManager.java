package com.jaltatia.wireless;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Robolectric's WifiManager, on a phone that lets the app drop the current connection (Android
 * refuses disconnect() to ordinary apps that target Android 10 or later) and whose scan takes
 * {@value #SCAN_TIME_MS} ms before its results are announced.
 */
@Implements(WifiManager.class)
public class DeviceWifiManager extends ShadowWifiManager {

    public static final long SCAN_TIME_MS = 1000;

    @Implementation
    @Override
    protected boolean startScan() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> RuntimeEnvironment.getApplication()
                .sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)), SCAN_TIME_MS);
        return true;
    }

    @Implementation
    protected boolean disconnect() {
        return true;
    }
}
