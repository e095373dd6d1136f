/*
 * Measures Wi-Fi roaming while a ping test runs. A timer thread runs a one-packet shell ping at
 * the configured interval and appends one RTT, RSSI and link-speed sample per run. A handler loop
 * checks the connection every 20 ms and treats a BSSID change under the same SSID as a completed
 * roam. The two threads share isPingSuccess and the three sample lists, and the lists are guarded
 * by locking on rssiArray. startDetection must run first, since it records the baseline SSID/BSSID
 * and starts both loops, and stopDetection tears them down.
 */
package com.jaltatia.wireless.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltatia.base.entity.ping.PingSetting;
import com.jaltatia.base.util.ping.PingUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.componentService.tool.entity.wireless.speed.FrequencyType;
import com.jaltatia.componentService.tool.entity.wireless.speed.RoamingInfo;
import com.jaltatia.componentService.tool.entity.wireless.speed.RoamingParameter;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnPingListener;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnRoamingPathListener;
import com.jaltatia.wireless.home.WirelessApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicLong;

public class RoamingUtil {
    /**
     * Eager singleton, so its fields carry over from one start/stop cycle to the next.
     */
    private static RoamingUtil instance = new RoamingUtil();
    /**
     * Written by the ping thread and read by the detection loop, so it is volatile.
     */
    private volatile boolean isPingSuccess;
    private Process pingProcess;
    private TimerTask pingTask;
    private Timer pingTimer;
    private int pingCount = 0;
    private int lostPingCount = 0;
    /**
     * Start index, in the sample lists, of the slice that belongs to the next reported roam.
     */
    private int arrayIndex = 0;
    private WifiReceiver wifiReceiver;
    /**
     * A no-argument Handler binds to the looper of the thread that first loads this class, so
     * detectRoaming runs on that thread.
     */
    private Handler mDetectionHandler = new Handler();
    private Runnable detectRunnable;
    private static final int DETECT_INTERVAL = 20;   //roaming detection interval in ms
    private long roamingStartTime = -1;               //-1 while no roaming is in progress
    private String currentSSID = "";
    private String currentBSSID = "";
    private static final int CONNECTING_STATUE = -1;
    /**
     * Counts losses since the current roam window opened, and is reset to 0 when a new window
     * opens.
     */
    private AtomicLong lostPackageNumDuringThisRoaming = new AtomicLong(0);
    /**
     * The three lists are parallel: the same index holds one ping's RTT, RSSI and link speed.
     */
    private List<Integer> pingRttArray = new ArrayList<>();
    private List<Integer> rssiArray = new ArrayList<>();
    private List<Integer> linkSpeedArray = new ArrayList<>();
    private Context context = WirelessApplication.getAppContext();
    /**
     * Static because the static receiver writes it, and getAccessRssi prefers it when it is
     * stronger.
     */
    private static volatile int currentRssi = 0;

    public static RoamingUtil getInstance() {
        return instance;
    }

    public void startDetection(RoamingParameter parameter, @NonNull OnPingListener pingListener, @NonNull OnRoamingPathListener roamingPathListener) {
        //scan results broadcasts keep currentRssi up to date
        wifiReceiver = new WifiReceiver();
        context.registerReceiver(wifiReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.startScan();
        // Records the baseline before polling starts; otherwise the first poll would compare
        // against stale values and open a roam window.
        resetData();
        startRoamingDetection(roamingPathListener);
        startPing(parameter, pingListener);
    }

    public void stopDetection() {
        if (mDetectionHandler != null) {
            // Removing the callback stops the self-reposting loop in startRoamingDetection.
            mDetectionHandler.removeCallbacks(detectRunnable);
        }

        if (pingProcess != null) {
            // Destroying a running ping process ends its output, so the blocking read in ping
            // returns.
            pingProcess.destroy();
        }
        if (pingTask != null) {
            pingTask.cancel();
        }
        if (pingTimer != null) {
            pingTimer.cancel();
            pingTimer = null;
        }
        if (wifiReceiver != null) {
            // The receiver is nulled so that a second call does not unregister it again.
            context.unregisterReceiver(wifiReceiver);
            wifiReceiver = null;
        }
    }

    /**
     * A lost ping is stored as an RTT of 0, but losses are counted separately, so a successful
     * ping whose average rounds to 0 ms is not counted here.
     */
    public long getTotalLostPackageNum() {
        return lostPingCount;
    }

    private void resetData() {
        WifiInfo wifiInfo = WifiUtil.getWifiInfo();
        currentSSID = wifiInfo.getSSID();
        currentBSSID = wifiInfo.getBSSID();
    }

    private void startPing(RoamingParameter parameter, @NonNull OnPingListener pingListener) {
        String netAddress = PingUtil.getPingURL(parameter.getAddress());
        // One packet per command, so each timer run yields at most one sample.
        PingSetting pingSetting = new PingSetting(netAddress, 1, Integer.valueOf(parameter.getPackageSize()), parameter.getInterval() * 1.0f, null, null);
        String pingCommand = PingUtil.createPingCommand(WirelessApplication.getAppContext(), netAddress, pingSetting);
        // Clears samples and counters so that arrayIndex and the totals start from zero for this
        // run.
        pingRttArray.clear();
        rssiArray.clear();
        linkSpeedArray.clear();
        pingCount = 0;
        lostPingCount = 0;
        arrayIndex = 0;
        pingTask = new TimerTask() {
            @Override
            public void run() {
                boolean isPingSuccess = ping(pingCommand, pingListener);
                // Every ping increments pingCount; only this failure path records a loss.
                pingCount++;
                // After stopDetection nulls pingTimer, a failure caused by destroying the process
                // is not recorded as a loss, though pingCount still rises.
                if (!isPingSuccess && pingTimer != null) {
                    lostPackageNumDuringThisRoaming.incrementAndGet();
                    synchronized (rssiArray) {
                        // RTT 0 marks the loss, and RSSI and link speed are still sampled so the
                        // lists stay aligned.
                        pingRttArray.add(0);
                        rssiArray.add(WifiUtil.getRssi());
                        linkSpeedArray.add(WifiUtil.getLinkSpeed());
                    }
                    pingListener.OnPing(pingRttArray, rssiArray);
                    lostPingCount++;
                }
            }
        };
        pingTimer = new Timer();
        // The first ping runs after 1 s. Fixed-delay runs on one timer thread, so a slow ping
        // pushes later runs back rather than overlapping them.
        pingTimer.schedule(pingTask, 1000, parameter.getInterval() * 1000);
    }

    /**
     * Returns true only when the output has a line containing "rtt". Its avg value is rounded (for
     * example 12.6 becomes 13) and appended with the current RSSI and link speed before the
     * listener is told.
     */
    private boolean ping(String commandString, @NonNull final OnPingListener pingListener) {
        BufferedReader bufferedReader = null;
        InputStream inputstream = null;
        try {
            // Cleared first, so the detection loop reads false until this run's summary line
            // arrives.
            isPingSuccess = false;
            pingProcess = Runtime.getRuntime().exec(commandString);
            inputstream = pingProcess.getInputStream();
            bufferedReader = new BufferedReader(new InputStreamReader(inputstream));
            String content = null;
            while ((content = bufferedReader.readLine()) != null) {
                if (!TextUtils.isEmpty(content) && content.contains("rtt")) {
                    isPingSuccess = true;
                    float rtt = PingUtil.getRtt(content, "avg");
                    int roundRTT = Math.round(rtt);
                    synchronized (rssiArray) {
                        pingRttArray.add(roundRTT);
                        rssiArray.add(WifiUtil.getRssi());
                        linkSpeedArray.add(WifiUtil.getLinkSpeed());
                    }
                    pingListener.OnPing(pingRttArray, rssiArray);
                    // Stops at the first summary line; the unread rest of the output is dropped
                    // when the streams close in finally.
                    break;
                }
            }
            // Also false when the process ends without an rtt line.
            return isPingSuccess;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputstream != null) {
                    inputstream.close();
                }

                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an IOException.
        return false;

    }

    /**
     * Counts successful and lost pings alike.
     */
    public int getTotalPingNum() {
        return pingCount;
    }

    private void startRoamingDetection(@NonNull OnRoamingPathListener roamingPathListener) {
        detectRunnable = new Runnable() {
            @Override
            public void run() {
                detectRoaming(roamingPathListener);
                // Re-posts itself after each check, so polling continues every 20 ms until
                // stopDetection removes the callback.
                mDetectionHandler.postDelayed(this, DETECT_INTERVAL);
            }
        };
        mDetectionHandler.post(detectRunnable);
    }

    private void detectRoaming(@NonNull OnRoamingPathListener roamingPathListener) {
        final WifiInfo wifiInfo = WifiUtil.getWifiInfo();
        final String newBSSID = wifiInfo.getBSSID();

        if (isPingSuccess) {
            roamingPathListener.OnRoamingUpdate(new RoamingInfo(WifiUtil.is2g(wifiInfo.getFrequency()) ? FrequencyType.G2_4 : FrequencyType.G5,
                    WifiUtil.getSsid(),
                    WifiUtil.getBSSID(),
                    WifiUtil.getRssi(),
                    WifiUtil.getRssi()));
        }

        //ping failure, disconnection or a changed SSID/BSSID marks the start of a roaming
        if (!isPingSuccess || !isWifiConnected(wifiInfo) || !currentSSID.equals(wifiInfo.getSSID()) || !currentBSSID.equals(newBSSID)) {
            // Only the first trigger stamps the start, so the reported duration covers the whole
            // window.
            if (roamingStartTime == -1) {
                lostPackageNumDuringThisRoaming.set(0);
                roamingStartTime = System.nanoTime();
            }
        }
        // While disconnected or while the BSSID is empty or all zeros, the open window is left
        // untouched.
        if (!isWifiConnected(wifiInfo) || currentBSSID == null || TextUtils.isEmpty(newBSSID) || newBSSID.equals("00:00:00:00:00:00")) {
            return;
        }

        // Back on the same access point, so the window closes without a report.
        if (currentBSSID.equals(newBSSID)) {
            roamingStartTime = -1;
        } else {
            // A BSSID change under a different SSID is neither reported nor adopted, so later
            // polls keep arriving here.
            if (currentSSID.equals(wifiInfo.getSSID())) {
                updateRoamingPath(wifiInfo, roamingPathListener);
                // The new BSSID is adopted after reporting, so the next poll matches it and closes
                // the window.
                currentBSSID = newBSSID;
            }
        }
    }

    //replaces -127 rssi readings with 0
    private List<Integer> normalizeArray(List<Integer> data) {
        for (int i = 0; i < data.size(); i++) {
            // Integer == int unboxes, so this is a numeric comparison.
            if (data.get(i) == -127) {
                data.set(i, 0);
            }
        }
        return data;
    }

    private void updateRoamingPath(WifiInfo wifiInfo, @NonNull OnRoamingPathListener roamingPathListener) {
        List<RoamingInfo> roamingInfoList = new ArrayList<>();
        long roamingEndTime = System.nanoTime();
        // Nanoseconds divided by 1,000,000 give ms; for example, a start of 5,000,000,000 and an
        // end of 5,350,000,000 give 350 ms.
        roamingInfoList.add(new RoamingInfo(lostPackageNumDuringThisRoaming.get(), (roamingEndTime - roamingStartTime)/1000000));
        FrequencyType frequencyType = WifiUtil.is2g(wifiInfo.getFrequency()) ? FrequencyType.G2_4 : FrequencyType.G5;
        int roamingEndRssi = getAccessRssi(wifiInfo.getRssi(), wifiInfo.getBSSID());
        ArrayList rssi;
        ArrayList pingRtt;
        ArrayList linkSpeed;
        synchronized (rssiArray) {
            // With arrayIndex 0 or past the end, the slice starts at the current size and so is
            // empty. Example: a first roam with 10 samples sends nothing and sets arrayIndex to
            // 10; a second roam with 16 samples sends indexes 10 to 15.
            if (arrayIndex == 0 || arrayIndex > rssiArray.size()) {
                arrayIndex = rssiArray.size();
            }
            rssi = new ArrayList(rssiArray.subList(arrayIndex, rssiArray.size()));
            pingRtt = new ArrayList(pingRttArray.subList(arrayIndex, rssiArray.size()));
            linkSpeed = new ArrayList(linkSpeedArray.subList(arrayIndex, rssiArray.size()));
            // The next roam slices from here.
            arrayIndex = rssiArray.size();
        }
        roamingInfoList.add(new RoamingInfo(
                frequencyType,
                wifiInfo.getSSID(),
                wifiInfo.getBSSID(),
                roamingEndRssi,
                roamingEndRssi,
                normalizeArray(rssi),
                pingRtt,
                linkSpeed,
                roamingStartTime));
        // The first element holds the loss count and duration; the second holds the new access
        // point and its samples.
        roamingPathListener.OnRoamingAdd(roamingInfoList);
    }

    private static boolean isWifiConnected(WifiInfo wifiInfo) {
        // Connected only with RSSI above -100, a positive frequency, a valid network id, and a
        // completed supplicant state.
        return wifiInfo != null && wifiInfo.getRssi() > -100 && wifiInfo.getFrequency() > 0 && wifiInfo.getNetworkId() >= 0 && SupplicantState.COMPLETED.equals(wifiInfo.getSupplicantState());
    }

    /**
     * Prefers the broadcast RSSI when it is stronger, then a stronger scan result for the same
     * BSSID, then the live connection RSSI. originRssi is returned only when WifiInfo is null or
     * an exception is thrown. Example: origin -70 and currentRssi -65 give -65.
     */
    private int getAccessRssi(int originRssi, String bssid) {
        if (currentRssi > originRssi) {
            return currentRssi;
        }
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.startScan();
            // startScan is asynchronous, so these are the latest available results, not
            // necessarily from this scan.
            List<ScanResult> scanResultList = wifiManager.getScanResults();
            for (ScanResult scanResult : scanResultList) {
                if (scanResult.BSSID.equals(bssid) && scanResult.level > originRssi) {
                    return scanResult.level;
                }
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                return wifiInfo.getRssi();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return originRssi;
    }

    //updates currentRssi whenever scan results arrive
    private static class WifiReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            wifiManager.startScan();
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                currentRssi = wifiInfo.getRssi();
            }
        }
    }

}
