/*
 * Measures how long the device takes to rejoin the Wi-Fi network it was on when the object was
 * built, over several disconnect and reconnect cycles. The constructor captures the current SSID
 * and its configuration. start registers a receiver for connectivity and Wi-Fi state broadcasts,
 * then runs a background task that makes the first disconnect. From then on the receiver drives
 * each cycle, timing every reconnect, while the task polls the shared volatile mTaskStop flag.
 * When the flag is set, the task reports the collected durations to the listener and calls stop,
 * which unregisters the receiver.
 */
package com.jaltatia.wireless.util.examine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.wifi.WifiUtil;

import java.util.ArrayList;

public class ApTestUtil {
    /**
     * results holds one elapsed time in milliseconds per completed cycle; success is true only
     * when it holds TEST_NUM entries.
     */
    public interface ApTestListener {
        void onTestFinish(ArrayList<Long> results, boolean success);
    }
    private static final String TAG = ApTestUtil.class.getSimpleName();
    /**
     * Number of disconnect and reconnect cycles the test tries to time.
     */
    private static final int TEST_NUM = 3;

    private Context mContext;
    private ApTestListener mListener = null;
    private ApTestAsyncTask mTask = null;
    private ArrayList<Long> mTestResult;
    /**
     * If this is null the receiver ignores connectivity events and the task reports failure at
     * once.
     */
    private WifiConfiguration mConfig;
    private String mSsid;

    private boolean mHasStop;
    /**
     * Volatile because the receiver and the task both write it, while the task's background loop
     * reads it.
     */
    private volatile boolean mTaskStop;
    /**
     * Kept as a Long so that null means no disconnect has been seen yet; connect events arriving
     * before the first disconnect are ignored.
     */
    private Long mStartTime;
    /**
     * Cycles still to run; it starts at TEST_NUM and counts down once per timed reconnect.
     */
    private int mTestNum;

    /**
     * On the main thread this carries the cycle forward: a disconnect starts the clock and
     * re-enables the saved network, and a reconnect stops the clock.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (null == mConfig) {
                    return;
                }
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (!networkInfo.isConnected()) {
                    // 断开连接成功,记录断开连接的时间戳
                    TPLog.d(TAG, "### ap test disconnect " + networkInfo.toString());
                    mStartTime = System.currentTimeMillis();
                    // If the saved network cannot be re-enabled, no reconnect will follow, so the
                    // test ends early.
                    if (!WifiUtil.enableNetwork(mConfig.networkId, true)) {
                        mTaskStop = true;
                    }
                } else {
                    if (null != mStartTime) {
                        // 连接连接成功，记录从断开连接到连接成功的时长
                        TPLog.d(TAG, "### ap test connect " + networkInfo.toString() + " " + mSsid + " " + WifiUtil.getSsid());
                        // Rejoining a different SSID ends the test with fewer than TEST_NUM
                        // samples, so it is reported as a failure.
                        if (WifiUtil.getSsid().equals(mSsid)) {
                            long timeMs = System.currentTimeMillis();
                            // For example, a disconnect seen at 1000 ms and a reconnect at 3500 ms
                            // adds 2500.
                            mTestResult.add(timeMs - mStartTime);
                            mTestNum --;
                            // With TEST_NUM 3 the count goes 3, 2, 1, 0; the first two reconnects
                            // trigger another disconnect, and the third ends the test.
                            if (mTestNum > 0) {
                                if (!WifiUtil.disconnectWifi()) {
                                    mTaskStop = true;
                                }
                            } else {
                                mTaskStop = true;
                            }
                        } else {
                            mTaskStop = true;
                        }
                    }
                }
            } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                // The state is read from WifiUtil, not from the intent extras; a disabled or
                // disabling radio ends the test.
                int state = WifiUtil.getWifiState();
                if (state == WifiManager.WIFI_STATE_DISABLED || state == WifiManager.WIFI_STATE_DISABLING) {
                    // 如果wifi被关闭,则停止测试
                    mTaskStop = true;
                }
            }
        }
    };

    /**
     * Must be built while connected, because the SSID and configuration are read once here and
     * every later cycle uses them.
     */
    public ApTestUtil(Context context){
        mContext = context;
        mSsid = WifiUtil.getSsid();
        mConfig = WifiUtil.getConnectedConfiguration(mSsid, WifiUtil.getBSSID());
        mHasStop = false;
    }

    public void setListener(ApTestListener listener) {
        mListener = listener;
    }

    /**
     * An AsyncTask instance can execute only once, and only stop clears mTask, so stop must run
     * before start is called again.
     */
    public void start() {
        synchronized (this) {
            mHasStop = false;
        }
        registerBroadcastReceiver();
        if (null == mTask) {
            mTask = new ApTestAsyncTask();
        }
        mTask.execute();
    }

    /**
     * mHasStop makes this run once per start, so the receiver is unregistered only once. The background task
     * also calls this when it finishes.
     */
    public synchronized void stop() {
        if (!mHasStop) {
            unRegisterBroadcastReceiver();
            if (null != mTask) {
                // Setting the flag ends the polling loop even if the interrupt from cancel is
                // missed.
                mTaskStop = true;
                mTask.cancel(true);
                mTask = null;
            }
            mHasStop = true;
        }
    }

    /**
     * Connectivity changes time each cycle, and Wi-Fi state changes end the test when the radio
     * goes off.
     */
    private void registerBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mReceiver, filter);
    }

    private void unRegisterBroadcastReceiver() {
        mContext.unregisterReceiver(mReceiver);
    }

    private class ApTestAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the receiver starts from an empty
            // list and a full cycle count.
            mTestResult = new ArrayList<>();
            mTaskStop = false;
            mTestNum = TEST_NUM;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            if (null != mConfig){
                // This first disconnect starts the receiver's cycle; if it fails, failure is
                // reported at once with an empty list.
                if (WifiUtil.disconnectWifi()) {
                    long startTime = System.currentTimeMillis();
                    // Polls every 100 ms. The 10 s limit is counted from the first disconnect and
                    // covers all cycles together.
                    while (!mTaskStop) {
                        try {
                            Thread.sleep(100);
                            long timeMs = System.currentTimeMillis();
                            if (timeMs - startTime >= 10 * 1000) {
                                // 测试超时，则停止该任务
                                mTaskStop = true;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // An interrupt, as from cancel(true), also ends the loop.
                            mTaskStop = true;
                        }
                    }
                    if (null != mListener) {
                        // The listener is called on the background thread, not the main thread.
                        mListener.onTestFinish(mTestResult, mTestResult.size() == TEST_NUM);
                    }
                    // stop is synchronized and guarded by mHasStop, so this call and a caller's
                    // stop unregister the receiver only once.
                    stop();
                } else {
                    if (null != mListener) {
                        mListener.onTestFinish(mTestResult, false);
                    }
                    stop();
                }
            } else {
                if (null != mListener) {
                    mListener.onTestFinish(mTestResult, false);
                }
                stop();
            }
            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
