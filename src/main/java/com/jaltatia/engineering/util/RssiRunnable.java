/*
 * Samples the Wi-Fi RSSI count times, intervalMilli apart, on the thread that calls execute().
 * onStart fires first, then onResult fires once with the list, either after the last sample or at
 * the first loop pass that sees a cancel. cancel() only sets a volatile flag, so a cancel during a
 * sleep takes effect at the next iteration.
 */
package com.jaltatia.engineering.util;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.wifi.WifiUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试wifi Rssi 任务
 *
 */

public class RssiRunnable extends BaseTask {
    private final static String TAG = RssiRunnable.class.getSimpleName();

    private int count;
    private int intervalMilli;
    private List<Integer> rssiArray = new ArrayList<>();
    private OnRunnableLifeCycleListener lifeCycleListener;
    private volatile boolean isCancel = false;

    public interface OnRunnableLifeCycleListener {
        void onStart();

        void onResult(List<Integer> rssiList);
    }

    public RssiRunnable(int count, int intervalMilli, @NonNull OnRunnableLifeCycleListener lifeCycleListener) {
        this.count = count;
        this.intervalMilli = intervalMilli;
        this.lifeCycleListener = lifeCycleListener;
    }

    @Override
    public void execute() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onStart();
        }
        rssiArray.clear();
        // With count 0 the loop never runs and onResult is never called.
        for (int i = 0; i < count; i++) {
            // Delivers the samples taken so far.
            if (isCancel) {
                if (lifeCycleListener != null) {
                    lifeCycleListener.onResult(rssiArray);
                }
                break;
            }

            int wifiRssi = WifiUtil.getRssi();
            rssiArray.add(wifiRssi);

            // There is no sleep after the last sample: count=3 gives three samples and two sleeps.
            if (i != count - 1) {
                try {
                    Thread.sleep(intervalMilli);
                } catch (Exception e) {
                    // An interrupted sleep is logged and sampling goes on.
                    TPLog.i(TAG, e.getMessage());
                }
            } else {
                if (lifeCycleListener != null) {
                    lifeCycleListener.onResult(rssiArray);
                }
                break;
            }
        }
    }

    @Override
    public void cancel() {
        // A cancel after the last sample changes nothing, because the loop has already exited.
        isCancel = true;
    }
}
