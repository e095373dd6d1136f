/*
 * Measures co-channel and adjacent-channel interference around the current Wi-Fi connection from a
 * single scan. execute registers the resolver, asks for the connection info and blocks on a
 * one-count latch. onGetConnectionInfo stores that info and starts a scan.
 * onWifiScanResultsAvailable sorts the results against the stored info, reports counts and average
 * RSSI to the listener, then releases the latch. cancel sets the shared isCancel flag, unregisters
 * the receiver and releases the latch, which lets execute return.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.util.wifi.WifiUtilResolver;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Counts nearby access points on the connected frequency (same-frequency) or on another frequency
 * of the same band (neighbor-frequency), and reports each group's count and average RSSI. execute
 * blocks until a scan result has been handled, a callback observes cancellation, or cancel is called.
 */
public class InterferenceRunnable extends BaseTask {
    private static final String TAG = "InterferenceRunnable";
    /**
     * Thresholds in dBm: a result counts only when its level is at or above the threshold for its
     * group.
     */
    private int sameFrequencyInterferenceMinRssi, neighborFrequencyInterferenceMinRssi;
    /**
     * These are fields rather than locals of the scan handler, so execute must reset them before
     * each run or counts would carry over.
     */
    private int sameFrequencyInterferenceNum, neighborFrequencyInterferenceNum;
    private OnRunnableLifeCycleListener lifeCycleListener;
    /**
     * Written by cancel and read inside the resolver callbacks, so a cancelled run unblocks at
     * whichever callback arrives next.
     */
    private boolean isCancel = false;
    /**
     * A new latch is created on each execute; countDown checks for null, so calling cancel before
     * execute only sets the flag.
     */
    private CountDownLatch countDownLatch;
    private Context context;
    /**
     * Set by onGetConnectionInfo. The scan handler takes its frequency and BSSID as the reference
     * for every result.
     */
    private WifiInfo mConnectWifiInfo;

    public InterferenceRunnable(Context context, int sameFrequencyInterferenceMinRssi, int neighborFrequencyInterferenceMinRssi, @NonNull OnRunnableLifeCycleListener lifeCycleListener) {
        this.context = context;
        this.sameFrequencyInterferenceMinRssi = sameFrequencyInterferenceMinRssi;
        this.neighborFrequencyInterferenceMinRssi = neighborFrequencyInterferenceMinRssi;
        this.lifeCycleListener = lifeCycleListener;
    }

    private WifiUtilResolver resolver = new WifiUtilResolver() {
        @Override
        public void onConnectivity(WifiManager wifiManager, Intent intent) {
        }

        @Override
        public void onGpsServiceConfirmed(Boolean enabled) {
        }

        @Override
        public void onWifiStateChanged(Boolean enabled) {
        }

        @Override
        public void onRssiChanged(WifiInfo wifiInfo) {
        }

        @Override
        public void onStartScanFailed() {
        }

        @Override
        public void onWifiScanResultsAvailable(List<ScanResult> scanResults) {
            // A cancelled run still releases the latch, so execute stops waiting without
            // reporting.
            if (isCancel){
                countDown();
                return;
            }

            // Without connection info or results nothing can be compared, so connection info is
            // requested again. That leads back through onGetConnectionInfo to a new scan, and the
            // latch stays held meanwhile.
            if (mConnectWifiInfo == null || scanResults == null){
                WifiUtil.getConnectionInfo();
                return;
            }

            int mConnectFreq = mConnectWifiInfo.getFrequency();
            int sameFreqRssiSum = 0;
            int neighborFreqRssiSum = 0;

            for (ScanResult scanResult : scanResults) {
                if (isCancel){
                    break;
                }

                // Levels outside -100..0 dBm are dropped and are not counted in either group.
                if (scanResult.level < -100 || scanResult.level > 0){
                    continue;
                }

                // The connected access point itself is not interference.
                if (scanResult.BSSID.equals(mConnectWifiInfo.getBSSID())){
                    continue;
                }

                int rssi = scanResult.level;
                int freq = scanResult.frequency;
                // Same-frequency needs an exact match. Example: connected at 2437 MHz with a
                // threshold of -70; a result at 2437 MHz and -60 dBm counts, and one at -75 dBm
                // does not.
                if (freq == mConnectFreq && rssi >= sameFrequencyInterferenceMinRssi) {
                    sameFreqRssiSum += rssi;
                    sameFrequencyInterferenceNum++;
                }

                // Neighbor-frequency needs the same band as returned by getWifiSignalBand and a
                // different frequency. Because of freq != mConnectFreq, no result lands in both
                // groups.
                if (WifiUtil.getWifiSignalBand(freq) == WifiUtil.getWifiSignalBand(mConnectFreq)
                        && freq != mConnectFreq && rssi >= neighborFrequencyInterferenceMinRssi) {
                    neighborFreqRssiSum += rssi;
                    neighborFrequencyInterferenceNum++;
                }
            }

            // Averages use integer division, which truncates toward zero: sums of -130 and -131
            // over 2 both give "-65". An empty group reports "--" rather than dividing by zero.
            lifeCycleListener.onResult(
                    sameFrequencyInterferenceNum,
                    neighborFrequencyInterferenceNum,
                    sameFrequencyInterferenceNum == 0 ? "--" : String.valueOf(sameFreqRssiSum / sameFrequencyInterferenceNum),
                    neighborFrequencyInterferenceNum == 0 ? "--" : String.valueOf(neighborFreqRssiSum / neighborFrequencyInterferenceNum));
            // The latch is released only after the result has been delivered, so execute returns
            // after onResult.
            countDown();
        }

        @Override
        public void onGetConnectionInfo(WifiInfo wifiInfo) {
            // The info is stored before the cancel check, so a retry from the scan handler finds
            // it already set.
            mConnectWifiInfo = wifiInfo;
            if (isCancel){
                countDown();
                return;
            }
            // Results arrive through onWifiScanResultsAvailable on the resolver.
            WifiUtil.startWifiScanWithoutCheck();
        }

        @Override
        public void onWifiSupplicantStateChanged(int supplicantState) {
        }
    };

    public interface OnRunnableLifeCycleListener {
        void onStart();

        void onResult(int sameFrequencyInterferenceNum, int neighborFrequencyInterferenceNum, String sameFrequencyInterferenceRssi, String neighborFrequencyInterferenceRssi);
    }

    @Override
    public void execute() {
        lifeCycleListener.onStart();
        // Counters are reset before the receiver is registered, so no callback sees counts from
        // the previous run.
        sameFrequencyInterferenceNum = 0;
        neighborFrequencyInterferenceNum = 0;
        WifiUtil.registerBroadcastReceiver(context, resolver);
        // The latch must exist before getConnectionInfo, so that a fast callback's countDown
        // reaches this latch and not a null or old one.
        countDownLatch = new CountDownLatch(1);
        WifiUtil.getConnectionInfo();
        try {
            // This latch is released only by countDown calls made from the resolver callbacks or cancel.
            countDownLatch.await();
        } catch (InterruptedException e) {
            TPLog.e(TAG, e.getMessage());
            // Restores the interrupt status that await cleared, then falls through to unregister.
            Thread.currentThread().interrupt();
        }
        // Runs after every kind of release: a delivered result, a cancelled callback, cancel or an
        // interrupt.
        WifiUtil.unregisterBroadcastReceiver(context, resolver);
    }

    @Override
    public void cancel() {
        isCancel = true;
        // Unregistering here stops further callbacks before the latch is released.
        WifiUtil.unregisterBroadcastReceiver(context, resolver);
        countDown();
    }

    private void countDown(){
        if (countDownLatch != null){
            countDownLatch.countDown();
        }
    }
}
