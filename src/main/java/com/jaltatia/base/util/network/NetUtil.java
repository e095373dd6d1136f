/*
 * Reads the active network from ConnectivityManager and reduces it to the three NetStatue values.
 * isNetConnected is just that status compared with None.
 */
package com.jaltatia.base.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

    public static boolean isNetConnected(Context context) {
        return getNetStatue(context) != NetBroadcastReceiver.NetStatue.None;
    }

    public static NetBroadcastReceiver.NetStatue getNetStatue(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager, no active network, or a network that is not yet connected all count
        // as None.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetBroadcastReceiver.NetStatue.None;
        }
        // Every connected type other than Wi-Fi, Ethernet and VPN included, reports Mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI
                ? NetBroadcastReceiver.NetStatue.Wifi : NetBroadcastReceiver.NetStatue.Mobile;
    }
}
