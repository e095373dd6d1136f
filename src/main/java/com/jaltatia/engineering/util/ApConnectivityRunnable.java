/*
 * Measures how long the device takes to rejoin its current Wi-Fi network over count
 * disconnect-and-reconnect rounds and reports the durations in milliseconds. execute() saves the
 * network's configuration, registers the resolver, drops the link and then blocks on a latch while
 * connectivity broadcasts and Timer tasks drive the rounds; each finished round counts the latch
 * down. A round runs from the moment the link is seen down until it is seen up again. The resolver
 * object is the one lock shared by the callbacks, the timer tasks and cancel(), and
 * completeHandler() ends the run once, notifying the listener and releasing the latch.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.util.wifi.WifiUtilResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class ApConnectivityRunnable extends BaseTask {
    private final static String TAG = ApConnectivityRunnable.class.getSimpleName();
    private Context context;
    /**
     * Number of rounds to run, which is also the starting latch count.
     */
    private int count;
    /**
     * Delay before each timer check, and the base of the value logged for a round whose disconnect
     * was not seen in time.
     */
    private long timeoutInMilli;
    private CountDownLatch countDownLatch;
    /**
     * Time in ms when the link was last seen down. It stays zero until the first drop, so a
     * reconnect broadcast before that is ignored.
     */
    private long mStartTime;
    /**
     * Configuration of the network joined when execute() starts, used to re-enable it after each
     * drop; when null, no reconnect is requested.
     */
    private WifiConfiguration mWifiConfig;
    private OnRunnableLifeCycleListener lifeCycleListener;
    /**
     * One entry per finished round, in order: either the measured reconnect time or timeoutInMilli
     * + 1.
     */
    private List<Long> connectApTimeArray = new ArrayList<>();
    /**
     * Last Wi-Fi connection state this runnable acted on. A broadcast matching it is ignored, so a
     * repeated broadcast cannot end a round twice.
     */
    private boolean preWifiStatue;
    /**
     * Only the most recently scheduled Timer is current; an older task compares itself against
     * this field and quits.
     */
    private Timer timer;
    /**
     * Both flags are read and written under the resolver lock, and isCompleted makes
     * completeHandler() take effect only once.
     */
    private boolean isCancel = false;
    private boolean isCompleted = false;

    public ApConnectivityRunnable(Context context, int count, long timeoutInMilli, @NonNull OnRunnableLifeCycleListener lifeCycleListener) {
        this.context = context;
        this.count = count;
        this.timeoutInMilli = timeoutInMilli;
        this.lifeCycleListener = lifeCycleListener;
    }

    public void execute() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onStart();
        }
        // Starts as connected so that the first disconnected broadcast counts as a change.
        preWifiStatue = true;
        // Read before disconnecting, while the SSID and BSSID still describe the joined network.
        mWifiConfig = WifiUtil.getConnectedConfiguration(WifiUtil.getSsid(), WifiUtil.getBSSID());
        countDownLatch = new CountDownLatch(count);
        // Registered before the disconnect so that the first drop broadcast is not missed.
        WifiUtil.registerBroadcastReceiver(context, resolver);
        WifiUtil.disconnectWifi();
        // Arms a check for a disconnect that never arrives.
        checkTimeOut(false);

        try {
            // Blocks the calling thread until every round is done, so this must not run on the
            // main thread. An interrupt is logged and kept on the thread, and the listener gets no
            // callback from here.
            countDownLatch.await();
        } catch (InterruptedException e) {
            TPLog.e(TAG, e.getMessage());
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Sets the flag and, once the test has started, calls completeHandler(false), which reports
     * the rounds finished so far.
     */
    public void cancel() {
        // Same monitor as the resolver's synchronized callbacks and the timer tasks, so a cancel
        // cannot interleave with a round change.
        synchronized (resolver) {
            isCancel = true;
            WifiUtil.unregisterBroadcastReceiver(context, resolver);
            if (countDownLatch != null) {
                completeHandler(false);
            }
        }
    }

    /**
     * Replaces any running timer with one that fires once after timeoutInMilli. true means a
     * reconnect is awaited; false means a disconnect is awaited.
     */
    private void checkTimeOut(final boolean currentWifiStatus) {
        if (timer != null) {
            timer.cancel();
        }
        final Timer currentTimer = new Timer();
        timer = currentTimer;

        TimerTask timerTask = currentWifiStatus ? new TimerTask() {
            @Override
            public void run() {
                synchronized (resolver) {
                    // A task that was replaced or outlived the test does nothing.
                    if (isCompleted || timer != currentTimer) {
                        return;
                    }
                    if (isCancel) {
                        completeHandler(false);
                        return;
                    }

                    // The link is still down after the wait, so the clock restarts and the network
                    // is re-enabled again; a slow reconnect is retried rather than logged.
                    if (!WifiUtil.isWifiConnectivity()) {
                        preWifiStatue = false;
                        mStartTime = System.currentTimeMillis();
                        if (mWifiConfig != null) {
                            WifiUtil.enableNetwork(mWifiConfig.networkId, true);
                        }
                        checkTimeOut(true);
                    }
                }
            }
        } : new TimerTask() {
            @Override
            public void run() {
                synchronized (resolver) {
                    // A task that was replaced or outlived the test does nothing.
                    if (isCompleted || timer != currentTimer) {
                        return;
                    }
                    if (isCancel) {
                        completeHandler(false);
                        return;
                    }

                    // The link is still up after the wait, so the drop was never seen. The round
                    // is logged as timeoutInMilli + 1 (10001 for a 10000 ms timeout) and the next
                    // round begins.
                    if (WifiUtil.isWifiConnectivity()) {
                        preWifiStatue = true;
                        connectApTimeArray.add(timeoutInMilli + 1);
                        updateCountDown();
                        // A new disconnect happens only while rounds remain; after the last round
                        // the results are reported.
                        if (countDownLatch != null && countDownLatch.getCount() > 0) {
                            WifiUtil.disconnectWifi();
                            checkTimeOut(false);
                        }else {
                            completeHandler(false);
                        }
                    }
                }
            }
        };

        timer.schedule(timerTask, timeoutInMilli);
    }

    /**
     * isError picks onError() over onResult(); either way the timer is stopped, the resolver
     * unregistered and the latch released so that execute() returns.
     */
    private void completeHandler(boolean isError) {
        if (isCompleted) {
            return;
        }
        isCompleted = true;
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        WifiUtil.unregisterBroadcastReceiver(context, resolver);
        if (lifeCycleListener != null) {
            if (isError) {
                lifeCycleListener.onError();
            } else {
                lifeCycleListener.onResult(connectApTimeArray);
            }
        }
        // countdown all thread
        while (countDownLatch != null && countDownLatch.getCount() > 0) {
            countDownLatch.countDown();
        }
    }

    /**
     * Guards against a call before execute() has created the latch.
     */
    private void updateCountDown() {
        if (countDownLatch != null)
            countDownLatch.countDown();
    }

    /**
     * Receives Wi-Fi broadcasts while registered, and only connectivity and Wi-Fi state changes
     * are handled. Its synchronized methods lock this same object, which matches the synchronized
     * (resolver) blocks.
     */
    private WifiUtilResolver resolver = new WifiUtilResolver() {
        @Override
        public void onWifiSupplicantStateChanged(int wifiState) {

        }

        @Override
        public synchronized void onConnectivity(WifiManager manager, Intent intent) {
            NetworkInfo wifiNetworkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (wifiNetworkInfo != null) {
                // Acts only on a change from preWifiStatue. The pending timer is cancelled first
                // because the event it was guarding has now happened.
                if (WifiUtil.isWifiConnectivity() != preWifiStatue) {
                    if (timer != null) {
                        timer.cancel();
                        timer.purge();
                    }
                    if (WifiUtil.isWifiConnectivity()) {
                        // A link that comes up before any drop was recorded has no start time to
                        // measure from.
                        if (mStartTime == 0) {
                            return;
                        }
                        preWifiStatue = true;
                        // For example, a drop seen at 1000 ms and the link back at 3500 ms logs
                        // 2500.
                        connectApTimeArray.add(System.currentTimeMillis() - mStartTime);
                        updateCountDown();
                        // A pending cancel stops the test here, after the current round has been
                        // counted.
                        if (countDownLatch != null && countDownLatch.getCount() > 0 && !isCancel) {
                            WifiUtil.disconnectWifi();
                            checkTimeOut(false);
                        } else {
                            completeHandler(false);
                        }
                    } else {
                        if (isCancel) {
                            completeHandler(false);
                            return;
                        }
                        preWifiStatue = false;
                        // The clock starts at the drop. The saved network is then re-enabled and a
                        // timeout is armed for the reconnect.
                        mStartTime = System.currentTimeMillis();
                        if (mWifiConfig != null) {
                            WifiUtil.enableNetwork(mWifiConfig.networkId, true);
                        }
                        checkTimeOut(true);
                    }
                }
            }
        }

        @Override
        public void onStartScanFailed() {

        }

        @Override
        public void onWifiScanResultsAvailable(List<ScanResult> scanResults) {

        }

        @Override
        public synchronized void onWifiStateChanged(Boolean isEnabled) {
            int wifi_state = WifiUtil.getWifiState();
            // Wi-Fi being turned off ends the whole test with onError() instead of a result.
            if (wifi_state == WifiManager.WIFI_STATE_DISABLING || wifi_state == WifiManager.WIFI_STATE_DISABLED) {
                TPLog.e(TAG, "AP CONNECTIVITY TEST FAILED");
                completeHandler(true);
            }
        }

        @Override
        public void onRssiChanged(WifiInfo info) {

        }

        @Override
        public void onGetConnectionInfo(WifiInfo wifiInfo) {

        }

        @Override
        public void onGpsServiceConfirmed(Boolean isOpen) {

        }
    };

    /**
     * onResult or onError is called at most once per run, on whichever thread ends it: the
     * broadcast, the timer or the caller of cancel().
     */
    public interface OnRunnableLifeCycleListener {
        void onStart();

        void onResult(List<Long> result);

        void onError();
    }
}
