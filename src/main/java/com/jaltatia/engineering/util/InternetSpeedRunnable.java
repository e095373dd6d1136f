/*
 * Runs count internet speed tests against serverUrl one after another and hands each run's upload
 * and download result to the listener. Each run clears the sample lists, starts a test with a new
 * one-count latch and waits. Progress callbacks collect positive samples. onCompletion records the
 * last valid sample for each direction, and onError records null; both release the latch. cancel
 * sets a volatile flag checked before each run and asks the service to stop. The loop then reports
 * whatever it has gathered.
 */
package com.jaltatia.engineering.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.componentService.ServiceFactory;
import com.jaltatia.componentService.service.IWirelessService;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class InternetSpeedRunnable extends BaseTask {
    private static final String TAG = "InternetSpeedRunnable";
    private Context context;
    private IWirelessService wirelessService;
    private int count;
    private String serverUrl;
    private OnRunnableLifeCycleListener lifeCycleListener;
    /**
     * Samples of the run in progress only; they are cleared before each test.
     */
    private List<Float> uploadSpeeds = new ArrayList<>();
    private List<Float> downloadSpeeds = new ArrayList<>();
    /**
     * One entry per finished run, with null for a failed run. These same list instances are passed
     * to onResult.
     */
    private List<Float> avgUploadSpeeds = new ArrayList<>();
    private List<Float> avgDownloadSpeeds = new ArrayList<>();
    private volatile boolean isCancel = false;

    public InternetSpeedRunnable(Context context, int count, String serverUrl, @NonNull OnRunnableLifeCycleListener lifeCycleListener) {
        this.context = context;
        this.count = count;
        this.serverUrl = serverUrl;
        this.lifeCycleListener = lifeCycleListener;
        wirelessService = ServiceFactory.getInstance().getWirelessService();
    }

    public interface OnRunnableLifeCycleListener {
        void onStart();

        void onResult(List<Float> uploadSpeed, List<Float> downloadSpeed);
    }

    @Override
    public void execute() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onStart();
        }

        // Cleared so that a repeated execute reports only its own runs.
        avgUploadSpeeds.clear();
        avgDownloadSpeeds.clear();

        for (int i = 0; i < count; i++) {
            if (isCancel) {
                if (lifeCycleListener != null) {
                    // A cancel reports the partial results for the runs finished so far, then
                    // stops.
                    lifeCycleListener.onResult(avgUploadSpeeds, avgDownloadSpeeds);
                }
                return;
            }
            uploadSpeeds.clear();
            downloadSpeeds.clear();
            CountDownLatch countDownLatch = new CountDownLatch(1);
            doSpeedTest(countDownLatch);
            try {
                countDownLatch.await();
            } catch (InterruptedException e) {
                TPLog.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                // Marking the task cancelled makes the next loop check report and return instead
                // of starting another test.
                cancel();
            }
        }

        if (lifeCycleListener != null) {
            lifeCycleListener.onResult(avgUploadSpeeds, avgDownloadSpeeds);
        }
    }

    @Override
    public void cancel() {
        isCancel = true;
        wirelessService.stopSelectServerAndSpeedTest();
    }

    private void doSpeedTest(CountDownLatch countDownLatch) {
        wirelessService.executeSpeedTestAndGetResult(context, serverUrl, 5000, 20, new OnSpeedTestListener() {
            @Override
            public void onCompletion() {
                // The last positive sample is used, not an average: samples [10, 30, 25] record
                // 25.
                avgUploadSpeeds.add(getLastValidSpeed(uploadSpeeds));
                avgDownloadSpeeds.add(getLastValidSpeed(downloadSpeeds));
                countDownLatch.countDown();
            }

            @Override
            public void onUploadProgress(float value) {
                if (value > 0) {
                    uploadSpeeds.add(value);
                }
            }

            @Override
            public void onDownloadProgress(float value) {
                if (value > 0) {
                    downloadSpeeds.add(value);
                }
            }

            @Override
            public void onError(String s) {
                // A null keeps each index aligned with its run number, so listeners can tell
                // failed runs from zero speeds.
                avgUploadSpeeds.add(null);
                avgDownloadSpeeds.add(null);
                countDownLatch.countDown();
            }
        });
    }

    private float getLastValidSpeed(List<Float> list) {
        // Walks backwards and returns 0 when no sample is positive, e.g. when the test finished
        // with no progress reported.
        for (int i = list.size() - 1; i >= 0; i--) {
            Float speed = list.get(i);
            if (speed != null && speed > 0) {
                return speed;
            }
        }
        return 0;
    }
}
