/*
 * Runs a ping test as a task that blocks the caller until it is done or cancelled. execute() fires
 * onStart, starts one ping batch of four and waits on a latch sized to count. Each finished batch,
 * seen in PingListener.onFinished, counts the latch down and starts the next batch, until the last
 * batch hands the collected results to the lifecycle listener. cancel() sets a flag and stops
 * pinging, and finishAfterCancel delivers the partial list and drains the latch so execute()
 * returns. pingResArray and isCancel are shared between the task thread and the ping callbacks.
 */
package com.jaltatia.engineering.util;

import androidx.annotation.NonNull;

import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.entity.ping.PingSetting;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.ping.PingResultListener;
import com.jaltatia.base.util.ping.PingUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 测试ping 网络状态 任务
 *
 */

public class PingRunnable extends BaseTask {
    private final static String TAG = PingRunnable.class.getSimpleName();

    private String url;
    private int count;
    private float intervalSecond;
    private PingListener pingListener;
    /**
     * Filled by every onResult callback across all batches, and cleared at the start of each
     * execute().
     */
    private List<PingResult> pingResArray = new ArrayList<>();
    private volatile boolean isCancel = false;

    private OnRunnableLifeCycleListener lifeCycleListener;

    public interface OnRunnableLifeCycleListener {
        void onStart();

        void onResult(List<PingResult> resultList);
    }

    public PingRunnable(String url, int count, float intervalSecond, @NonNull OnRunnableLifeCycleListener lifeCycleListener) {
        this.url = url;
        this.count = count;
        this.intervalSecond = intervalSecond;
        this.lifeCycleListener = lifeCycleListener;
    }

    @Override
    public void execute() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onStart();
        }
        pingResArray.clear();
        // The latch counts batches, not single pings: count=3 means three batches of four, so up
        // to twelve pings, before execute() returns.
        final CountDownLatch countDownLatch = new CountDownLatch(count);
        // The batch size of four is fixed here and again in onFinished; only the interval comes
        // from the caller.
        PingSetting setting = new PingSetting(url, 4, intervalSecond);
        // Each batch gets an id taken from the current time in milliseconds.
        setting.setId(String.valueOf(System.currentTimeMillis()));
        pingListener = new PingListener(countDownLatch);

        PingUtil.startPing(setting, pingListener);

        try {
            // Blocks until onFinished or finishAfterCancel brings the latch to zero; an interrupt
            // is only logged and execution falls through to stopPing.
            countDownLatch.await();
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
        }
        PingUtil.stopPing(pingListener);
    }

    @Override
    public void cancel() {
        // The flag is set before stopping, so callbacks that still arrive take the cancel path
        // instead of starting another batch.
        isCancel = true;
        PingUtil.stopPing(pingListener);
        if (pingListener != null) {
            // pingListener is null when cancel() runs before execute(), and then there is no latch
            // to drain.
            pingListener.finishAfterCancel();
        }
    }

    private class PingListener implements PingResultListener {

        private CountDownLatch countDownLatch;

        PingListener(CountDownLatch countDownLatch) {
            this.countDownLatch = countDownLatch;
        }

        @Override
        public void onResult(PingResult dataResult) {
            // Results are stored even after a cancel, so the partial list passed on includes the
            // last one.
            pingResArray.add(dataResult);
            if (isCancel) {
                finishAfterCancel();
            }
        }

        /**
         * Synchronized with onFinished on the listener. The getCount() > 0 test lets only the
         * first call deliver, because later calls find the latch already drained.
         */
        private synchronized void finishAfterCancel() {
            if (null != countDownLatch && countDownLatch.getCount() > 0) {
                if (lifeCycleListener != null) {
                    lifeCycleListener.onResult(pingResArray);
                }
                // After a cancel the result list is delivered once, and the latch is drained
                // so execute() can return.
                while (countDownLatch.getCount() > 0) {
                    countDownLatch.countDown();
                }
            }
        }

        @Override
        public synchronized void onFinished(PingResult[] results) {
            // After a cancel this does nothing, so delivery and latch release are left to
            // finishAfterCancel.
            if (null != countDownLatch && !isCancel) {
                countDownLatch.countDown();
                //目前ping插件, 默认一次只ping 4次, 所以需要多次ping
                if (countDownLatch.getCount() > 0) {
                    PingSetting setting = new PingSetting(url, 4, intervalSecond);
                    setting.setId(String.valueOf(System.currentTimeMillis()));
                    PingUtil.startPing(setting, pingListener);
                } else {
                    if (lifeCycleListener != null) {
                        lifeCycleListener.onResult(pingResArray);
                    }
                }
            }
        }
    }
}
