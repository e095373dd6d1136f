/*
 * Bridges the system connectivity broadcast to a NetEvent callback. The static helpers register
 * the receiver for that single action and unregister it, and unregistering tolerates a receiver
 * that was never registered.
 */
package com.jaltatia.base.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 网络变化广播：每次连接变化时把当前网络状态告诉 NetEvent
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    public enum NetStatue {
        None, Wifi, Mobile
    }

    public interface NetEvent {
        void onNetStatue(NetStatue netStatue);
    }

    private final NetEvent netEvent;

    public NetBroadcastReceiver(NetEvent netEvent) {
        this.netEvent = netEvent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and a null callback are ignored. The status is read fresh from NetUtil
        // rather than from the intent's extras.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && netEvent != null) {
            netEvent.onNetStatue(NetUtil.getNetStatue(context));
        }
    }

    public static void registerReceiver(Context context, NetBroadcastReceiver receiver) {
        // Registered at runtime on the given context, so it must be paired with unregisterReceiver
        // on that same context.
        context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException. That
     * exception is swallowed, so this can safely be called more than once.
     */
    public static void unregisterReceiver(Context context, NetBroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }
}
