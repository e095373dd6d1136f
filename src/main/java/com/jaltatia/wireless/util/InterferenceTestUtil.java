/*
 * Measures Wi‑Fi interference from one scan: start() registers the broadcast resolver, launches a
 * scan and arms a 10-second timeout, and the resolver's scan-results callback feeds
 * getInterferenceTestData. That method builds one InterferenceData for the band the connected
 * network is on, plus one per band (2.4G, 5GB1B2, 5GB4). setInterferenceData fills each of them.
 * It splits visible networks into self, same-frequency and other-frequency lists, then derives a
 * per-channel crowding score and a per-channel network count. Results go to the listener, then
 * stop() unregisters the receiver and cancels the timer. The listener is shared by the timer
 * thread and the receiver callbacks, and it is cleared once an outcome is reported.
 */
package com.jaltatia.wireless.util;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.jaltatia.base.constant.WifiSignalBand;
import com.jaltatia.base.constant.WifiUtilConstants;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.util.wifi.WifiUtilResolver;
import com.jaltatia.componentService.entity.InterferenceData;
import com.jaltatia.componentService.entity.InterferenceInfo;
import com.jaltatia.componentService.entity.InterferenceScanResult;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.InterferenceTestListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 干扰度测试
 */
public class InterferenceTestUtil {

    /**
     * Process-wide instance, null until initInstance runs; getInstance returns whatever
     * initInstance last created.
     */
    public static InterferenceTestUtil instance;
    private Context mContext;

    /**
     * Volatile because the timeout task runs on the Timer's own thread while the receiver
     * callbacks also read and clear it; nulling it is how a reported outcome suppresses later
     * callbacks.
     */
    private volatile InterferenceTestListener mListener = null;
    private Timer timer;

    /**
     * Timeout in milliseconds (10 s) after which, if no scan result has already stopped the test,
     * an error is reported.
     */
    private int INTERFERENCE_TEST_TIMEOUT = 10 * 1000;
    /**
     * Set only by stop() and never cleared, so the teardown in stop() runs at most once per
     * instance.
     */
    private boolean mHasStop;

    public static void initInstance(Context context) {
        instance = new InterferenceTestUtil();
        instance.mContext = context;
    }

    public static InterferenceTestUtil getInstance() {
        return instance;
    }

    public InterferenceTestUtil(){
        mHasStop = false;
    }

    public InterferenceTestUtil(Context context) {
        mContext = context;
        mHasStop = false;
    }

    public void setListener(InterferenceTestListener listener) {
        mListener = listener;
    }


    /**
     * Only three callbacks act: scan results trigger analysis, while a failed scan start or a
     * declined GPS prompt reports an error and clears the listener so nothing further is
     * delivered.
     */
    private WifiUtilResolver mWifiUtilResolver = new WifiUtilResolver() {
        @Override
        public void onWifiStateChanged(Boolean closed) {
        }

        @Override
        public void onConnectivity(WifiManager wifiManager, Intent intent) {
        }

        @Override
        public void onGetConnectionInfo(WifiInfo wifiInfo) {
        }

        @Override
        public void onWifiSupplicantStateChanged(int errorCode) {
        }

        @Override
        public void onRssiChanged(WifiInfo wifiInfo) {
        }

        @Override
        public void onWifiScanResultsAvailable(List<ScanResult> scanResults) {
            // Pairs the scan with the current connection so each network can be classified against
            // the connected BSSID and frequency.
            WifiInfo wifiInfo = WifiUtil.getWifiInfo();
            getInterferenceTestData(scanResults, wifiInfo);
        }

        @Override
        public void onStartScanFailed() {
            if(mListener != null){
                mListener.onTestError();
                mListener = null;
            }
        }

        @Override
        public void onGpsServiceConfirmed(Boolean confirmed) {
            if(!confirmed) {
                if (mListener != null) {
                    mListener.onTestError();
                    mListener = null;
                }
            }
        }
    };

    /**
     * 启动测试
     */
    public void start(){
        // Registration happens on both branches; on the else branch, stop() unregisters it again
        // immediately.
        WifiUtil.registerBroadcastReceiver(mContext, mWifiUtilResolver);

        if(PermissionUtil.checkLocationPermission() && WifiUtil.checkLocationService()){
            WifiUtil.startWifiScanWithoutCheck();
            // The timer reports an error and stops if no scan result arrives in time;
            // getInterferenceTestData cancels it through stop() when results come first.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (mListener != null) {
                        mListener.onTestError();
                    }
                    // stop() unregisters the receiver and clears the listener, so a late scan
                    // result reports nothing.
                    stop();
                }
            },INTERFERENCE_TEST_TIMEOUT);
        } else {
            if(mListener != null){
                mListener.onTestError();
            }
            stop();
        }
    }

    public void stop() {
        // Makes repeated calls from the timeout, the result path and the caller harmless after the
        // first.
        if (!mHasStop) {
            mListener = null;
            mHasStop = true;
            WifiUtil.unregisterBroadcastReceiver(mContext, mWifiUtilResolver);
            // cancel timer
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }


    /**
     * Fills interferenceData for one band, counting a network only if its level is in [-100, 0]
     * dBm and its frequency maps to wifiSignalBand. Example: connected at 2437 MHz, the 2.4G pass
     * puts another BSSID at 2437 into identicalFrequencies and one at 2412 into
     * adjacentFrequencies. In a 5G pass no frequency equals 2437, so every network there lands in
     * adjacentFrequencies.
     */
    private void setInterferenceData(WifiSignalBand wifiSignalBand, InterferenceData interferenceData, List<ScanResult> scanResultList, WifiInfo localWifiInfo){
        List<InterferenceScanResult> identicalFrequencies = new ArrayList<>();
        List<InterferenceScanResult> adjacentFrequencies = new ArrayList<>();
        if (scanResultList != null && !scanResultList.isEmpty()) {
            // 排除信号过弱的网络
            for(ScanResult scanResult : scanResultList){
                if(scanResult.level >= -100 && scanResult.level <= 0){
                    if(wifiSignalBand == WifiUtil.getWifiSignalBand(scanResult.frequency)){
                        int channel = WifiUtil.getChannel(scanResult.frequency);
                        int channelWidth = 0;
                        // scanResult.channelWidth exists only from API 23; older devices record
                        // width 0.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            channelWidth = WifiUtil.getBandWidth(scanResult.channelWidth);

                        }
                        // The BSSID match is tested first, so the connected AP is never counted as
                        // its own same-frequency interferer.
                        if(localWifiInfo.getBSSID() != null && localWifiInfo.getBSSID().equals(scanResult.BSSID)){
                            // 本网络信息
                            interferenceData.setSelfScanResult(scanResult);
                            interferenceData.setSelfInterferenceScanResult(new InterferenceScanResult(scanResult, channel, channelWidth));
                        } else if(localWifiInfo.getFrequency() == scanResult.frequency){
                            // 同频网络
                            identicalFrequencies.add(new InterferenceScanResult(scanResult, channel, channelWidth));
                        } else {
                            // 邻频网络
                            adjacentFrequencies.add(new InterferenceScanResult(scanResult, channel, channelWidth));
                        }
                    }
                }
            }
        }

        interferenceData.setIdenticalFrequencies(identicalFrequencies);
        interferenceData.setIdenticalFrequencyCount(identicalFrequencies.size());
        interferenceData.setAdjacentFrequencies(adjacentFrequencies);
        interferenceData.setAdjacentFrequencyCount(adjacentFrequencies.size());
        // Must run before setChannelSignalCount, which takes its channel keys from the dirty-level
        // map set here.
        setChannelDirtyLevel(interferenceData, wifiSignalBand);     // 获取信道干扰图
        setChannelSignalCount(interferenceData, wifiSignalBand);    // 获取各频段网络数据
    }


    /**
     * Appends exactly three entries in fixed order (2.4G, 5GB1B2, 5GB4), each analysed into its
     * own fresh InterferenceData so no band's lists or scores mix with another's.
     */
    private void setInterferenceInfo(List<InterferenceInfo> list, List<ScanResult> scanResultList, WifiInfo localWifiInfo){
        InterferenceData interferenceData2G = new InterferenceData();
        setInterferenceData(WifiSignalBand.band2G, interferenceData2G, scanResultList, localWifiInfo);
        list.add(new InterferenceInfo("2.4G", interferenceData2G));

        InterferenceData interferenceData5GB1B2 = new InterferenceData();
        setInterferenceData(WifiSignalBand.band5GB1B2, interferenceData5GB1B2, scanResultList, localWifiInfo);
        list.add(new InterferenceInfo("5GB1B2", interferenceData5GB1B2));

        InterferenceData interferenceData5GB4 = new InterferenceData();
        setInterferenceData(WifiSignalBand.band5GB4, interferenceData5GB4, scanResultList, localWifiInfo);
        list.add(new InterferenceInfo("5GB4", interferenceData5GB4));

    }

    /**
     * 分析干扰源数据
     */
    private void getInterferenceTestData(List<ScanResult> scanResultList, WifiInfo localWifiInfo) {
        // With either input missing, the test reports an error and clears the listener; stop() is
        // not called on this path.
        if (scanResultList == null || localWifiInfo == null) {
            if (mListener != null) {
                mListener.onTestError();
                mListener = null;
                return;
            }
        } else {
            // Built for the band derived from the connected frequency, separately from the three
            // per-band entries built next.
            InterferenceData interferenceData = new InterferenceData();
            interferenceData.setSelfWifiInfo(WifiUtil.getWifiData(localWifiInfo));
            setInterferenceData(WifiUtil.getWifiSignalBand(localWifiInfo.getFrequency()), interferenceData, scanResultList, localWifiInfo);

            List<InterferenceInfo> list = new ArrayList<>();
            setInterferenceInfo(list, scanResultList, localWifiInfo);

            // The listener is re-read before each callback because stop() on the timer thread can
            // clear it in between.
            if (mListener != null) {
                mListener.onTestFinish(interferenceData);
            }
            if (mListener != null) {
                mListener.onInterferenceInfo(list);
            }
            // Unregisters the receiver so further scan broadcasts don't repeat the analysis, and
            // cancels the pending timeout.
            stop();
        }
    }


    /**
     * 获取频段内的信道列表
     */
    private List<Integer> initChannelList(WifiSignalBand wifiSignalBand) {
        // Collects channel numbers whose map key falls in the band's range; order doesn't matter
        // because setChannelDirtyLevel sorts the list. Any other band yields an empty list.
        List<Integer> channels = new ArrayList<>();
        switch (wifiSignalBand){
            case band2G:
                for(Map.Entry<Integer, Integer> entry : WifiUtilConstants.MAP_2G.entrySet()){
                    if(entry.getKey() >= 2400 && entry.getKey() <= 2500){
                        channels.add(entry.getValue());
                    }
                }
                break;
            case band5GB1B2:
                for(Map.Entry<Integer, Integer> entry : WifiUtilConstants.MAP_5G.entrySet()){
                    if(entry.getKey() >= 5175 && entry.getKey() <= 5400){
                        channels.add(entry.getValue());
                    }
                }
                break;
            case band5GB4:
                for(Map.Entry<Integer, Integer> entry : WifiUtilConstants.MAP_5G.entrySet()){
                    if(entry.getKey() >= 5740 && entry.getKey() <= 5900){
                        channels.add(entry.getValue());
                    }
                }
                break;
            default:
                break;
        }
        return channels;
    }

    /**
     * Number of sorted-list positions above a network's channel that receive spill-over score. If
     * the primary frequency is below centerFreq0 it is 8 (2.4G) or 2 (other bands), otherwise 4 or
     * 1. Before API 23 it returns 0, which disables upward spreading.
     */
    private int getAboveBound(ScanResult scanResult) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean is2g = WifiUtil.is2g(scanResult.frequency);
            if (scanResult.frequency < scanResult.centerFreq0) {
                return is2g ? 8 : 2;
            } else if (scanResult.frequency > scanResult.centerFreq0) {
                return is2g ? 4 : 1;
            } else {
                return is2g ? 4 : 1;
            }
        }
        return 0;
    }

    //获取通道s以下建议尽量不使用的通道数
    private int getBelowBound(ScanResult scanResult) {
        // Mirror of getAboveBound: a primary below centerFreq0 gives 4 (2.4G) or 1, above it 8 or
        // 2, equal 4 or 1, and 0 before API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean is2g = WifiUtil.is2g(scanResult.frequency);
            if (scanResult.frequency < scanResult.centerFreq0) {
                return is2g ? 4 : 1;
            } else if (scanResult.frequency > scanResult.centerFreq0) {
                return is2g ? 8 : 2;
            } else {
                return is2g ? 4 : 1;
            }
        }
        return 0;
    }

    /**
     * 计算信道拥挤指数
     */
    public void setChannelDirtyLevel(InterferenceData interferenceData, WifiSignalBand wifiSignalBand){
        // Computes only once per InterferenceData and only when both lists are set; with no
        // channels for the band the map stays null.
        if(interferenceData.getChannelDirtyLevel() == null && interferenceData.getIdenticalFrequencies() != null && interferenceData.getAdjacentFrequencies() != null){
            List<Integer> channels = initChannelList(wifiSignalBand);
            if(channels.isEmpty()){
                return;
            }
            // Sorting makes list positions follow channel order, which the neighbour spreading and
            // gap checks below depend on.
            Collections.sort(channels);
            // DIRTY_DEFAULT is the average per-channel score after normalisation; SAME_PRIORITY is
            // both the largest channel-number gap still treated as contiguous and the per-step
            // weight.
            int DIRTY_DEFAULT = 50;
            int SAME_PRIORITY = 4;
            int level_1 = 90;
            int level_2 = 80;
            int level_3 = 70;

            Integer[] channelScoreList = new Integer[channels.size()];
            for (int i = 0; i < channelScoreList.length; i++) {
                channelScoreList[i] = 0;
            }


            // 遍历 同频干扰 邻频干扰
            List<InterferenceScanResult> interferenceScanResultList = new ArrayList<>();
            // Only the same- and other-frequency lists are merged, so the connected network never
            // raises any channel's crowding.
            for(InterferenceScanResult scanResult : interferenceData.getIdenticalFrequencies()){
                interferenceScanResultList.add(scanResult);
            }
            for(InterferenceScanResult scanResult : interferenceData.getAdjacentFrequencies()){
                interferenceScanResultList.add(scanResult);
            }


            for(InterferenceScanResult interferenceScanResult : interferenceScanResultList){
                Integer channel = interferenceScanResult.getChannel();
                // Networks whose channel is null or not in this band's list are skipped.
                if(channel != null && channels.contains(channel)){

                    int index = channels.indexOf(channel);

                    Integer score;
                    // Stronger networks weigh more: -45 dBm scores 90, -65 scores 80, -85 scores
                    // 70.
                    if (interferenceScanResult.getRssi() >= -50) {
                        score = level_1;
                    } else if (interferenceScanResult.getRssi() <= -80) {
                        score = level_3;
                    } else {
                        score = level_2;
                    }
                    channelScoreList[index] = channelScoreList[index] + score;



                    // Neighbours above get (9 - distance) * 4, i.e. 32, 28, 24… for positions 1,
                    // 2, 3 away, stopping at the list end or at a channel gap over 4. Example with
                    // a list 1..13: an AP on channel 6 with bound 8 adds 32, 28, 24, 20, 16, 12, 8
                    // to channels 7..13, cut short by the list end.
                    for (int i = index + 1; i <= index + getAboveBound(interferenceScanResult.getScanResult()); i++) {
                        if (i < channels.size()) {
                            if (channels.get(i) - channels.get(i - 1) <= SAME_PRIORITY) {
                                int count = 9 - i + index;
                                channelScoreList[i] = channelScoreList[i] + count * SAME_PRIORITY;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }


                    // Same spreading downward; the gap is checked between position i and the one
                    // above it, so a jump such as 64 to 100 ends the walk.
                    for (int i = index - 1; i >= index - getBelowBound(interferenceScanResult.getScanResult()); i--) {
                        if (i >= 0) {
                            if (channels.get(i + 1) - channels.get(i) <= SAME_PRIORITY) {
                                int count = 9 - index + i;
                                channelScoreList[i] = channelScoreList[i] + count * SAME_PRIORITY;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }


            float channelCount = channels.size();
            // Scores are rescaled to sum to about channelCount * 50. Example: 13 channels give
            // 650; raw scores 30 and 10 (total 40) become round(487.5) = 488 and round(162.5) =
            // 163, all others 0.
            float scoreDefault = channelCount * DIRTY_DEFAULT;
            Integer scoreAmount = 0;
            for (Integer score : channelScoreList) {
                scoreAmount = scoreAmount + score;
            }
            // 避免除数为0的异常
            if(scoreAmount == 0){
                // With no interferers every raw score is 0, so every channel maps to 0.
                scoreAmount = 1;
            }
            for (int i = 0; i < channelScoreList.length; i++) {
                channelScoreList[i] = Math.round((channelScoreList[i] / (float) scoreAmount) * scoreDefault);
            }

            // Keys are channel numbers and values are the normalised crowding scores.
            Map<Integer, Integer> mapChannelDirtyLevel = new HashMap<>();
            for(int i=0; i<channels.size(); i++){
                mapChannelDirtyLevel.put(channels.get(i), channelScoreList[i]);
            }
            interferenceData.setChannelDirtyLevel(mapChannelDirtyLevel);

        }
    }


    /**
     * 获取各信道网络数量
     */
    public void setChannelSignalCount(InterferenceData interferenceData, WifiSignalBand wifiSignalBand) {
        // Unlike the crowding score, this count includes the connected network itself.
        List<InterferenceScanResult> interferenceScanResults = new ArrayList<>();
        interferenceScanResults.addAll(interferenceData.getIdenticalFrequencies());
        interferenceScanResults.addAll(interferenceData.getAdjacentFrequencies());
        if(interferenceData.getSelfInterferenceScanResult() != null){
            interferenceScanResults.add(interferenceData.getSelfInterferenceScanResult());
        }

        // Relies on setChannelDirtyLevel having run, since the channel keys come from its map;
        // each band channel starts at 0, so empty channels still appear.
        Set<Integer> channelSet = interferenceData.getChannelDirtyLevel().keySet();
        Map<Integer, Integer> channelSignalCount = new HashMap<>();
        for (Integer channel : channelSet) {
            channelSignalCount.put(channel, 0);
        }

        for(InterferenceScanResult interferenceScanResult : interferenceScanResults){
            Integer channel = interferenceScanResult.getChannel();
            // Networks on channels outside the band's list are not counted.
            if(channelSignalCount.containsKey(channel)){
                channelSignalCount.put(channel, channelSignalCount.get(channel) + 1);
            }
        }
        interferenceData.setChannelSignalCount(channelSignalCount);
    }

}
