package com.jaltatia.wireless;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

/**
 * Robolectric's WifiManager, on a phone that lets the app drop the current connection (Android
 * refuses disconnect() to ordinary apps that target Android 10 or later) and whose scan takes
 * {@value #SCAN_TIME_MS} ms before its results are announced. While {@link #rejoinMs} is set, it
 * announces the drop and, that many ms after enableNetwork, the join again.
 */
@Implements(WifiManager.class)
public class DeviceWifiManager extends ShadowWifiManager {

    public static final long SCAN_TIME_MS = 1000;
    public static Long rejoinMs;

    @Implementation
    @Override
    protected boolean startScan() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> RuntimeEnvironment.getApplication()
                .sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)), SCAN_TIME_MS);
        return true;
    }

    @Implementation
    protected boolean disconnect() {
        if (rejoinMs != null) {
            announce(NetworkInfo.State.DISCONNECTED, 0);
        }
        return true;
    }

    @Implementation
    @Override
    protected boolean enableNetwork(int netId, boolean attemptConnect) {
        if (rejoinMs != null) {
            announce(NetworkInfo.State.CONNECTED, rejoinMs);
        }
        return super.enableNetwork(netId, attemptConnect);
    }

    private static void announce(NetworkInfo.State state, long afterMs) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        new Thread(() -> {
            try {
                Thread.sleep(afterMs);
            } catch (InterruptedException ignored) {
            }
            new Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info)));
        }).start();
    }
}
