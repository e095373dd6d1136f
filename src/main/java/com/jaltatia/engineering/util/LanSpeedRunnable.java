/*
 * Runs count LAN speed tests over TCP against url one after another and reports each run's average
 * upload and download speed. Each run clears the sample lists, starts a test with a new one-count
 * latch and waits. Progress callbacks collect positive samples. onCompletion records their
 * averages, and onError records null; both release the latch. A 1.5 second pause follows each run.
 * cancel sets a volatile flag checked before each run and stops the service's test. The listener
 * gets onResult once, with the runs finished so far.
 */
package com.jaltatia.engineering.util;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.componentService.ServiceFactory;
import com.jaltatia.componentService.service.IWirelessService;
import com.jaltatia.componentService.tool.constant.Protocol;
import com.jaltatia.componentService.tool.entity.wireless.speed.LanSpeedParams;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LanSpeedRunnable extends BaseTask {
    private static final String TAG = "LanSpeedRunnable";
    private IWirelessService wirelessService;
    private String url;
    private int count;
    private OnRunnableLifeCycleListener lifeCycleListener;
    private List<Float> uploadSpeeds = new ArrayList<>();
    private List<Float> downloadSpeeds = new ArrayList<>();
    /**
     * One entry per finished run, with null for a failed run. These same list instances are handed
     * to onResult.
     */
    private List<Float> avgUploadSpeeds = new ArrayList<>();
    private List<Float> avgDownloadSpeeds = new ArrayList<>();
    private volatile boolean isCancel = false;

    public interface OnRunnableLifeCycleListener {
        void onStart();

        void onResult(List<Float> uploadSpeed, List<Float> downloadSpeed);
    }

    public LanSpeedRunnable(String url, int count, @NonNull OnRunnableLifeCycleListener lifeCycleListener) {
        this.url = url;
        this.count = count;
        this.lifeCycleListener = lifeCycleListener;
        wirelessService = ServiceFactory.getInstance().getWirelessService();
    }

    @Override
    public void execute() {
        lifeCycleListener.onStart();

        // Cleared so that a repeated execute reports only its own runs.
        avgUploadSpeeds.clear();
        avgDownloadSpeeds.clear();

        for (int i = 0; i < count; i++) {
            if (isCancel) {
                // Partial results for the runs finished before the cancel are still delivered.
                lifeCycleListener.onResult(avgUploadSpeeds, avgDownloadSpeeds);
                return;
            }
            uploadSpeeds.clear();
            downloadSpeeds.clear();

            CountDownLatch countDownLatch = new CountDownLatch(1);
            doSpeedTest(countDownLatch);
            try {
                countDownLatch.await();
                // The pause follows every finished run, including the last, so the final result
                // arrives at least 1.5 seconds after the last test ends.
                Thread.sleep(1500);
            } catch (InterruptedException e) {
                TPLog.e(TAG, e.getMessage());
                Thread.currentThread().interrupt();
                // An interrupt during either the wait or the pause marks the task cancelled, so
                // the next loop check reports and returns.
                cancel();
            }
        }
        lifeCycleListener.onResult(avgUploadSpeeds, avgDownloadSpeeds);
    }

    @Override
    public void cancel() {
        isCancel = true;
        wirelessService.stopSpeedTest();
    }

    private void doSpeedTest(CountDownLatch countDownLatch) {
        LanSpeedParams lanSpeedParams = new LanSpeedParams(url, 10, Protocol.TCP, 10);
        wirelessService.startSpeedTest(lanSpeedParams, new OnSpeedTestListener() {
            @Override
            public void onCompletion() {
                // Unlike the internet test, which keeps the last sample, this records the mean of
                // all positive samples.
                avgUploadSpeeds.add(getAvgSpeed(uploadSpeeds));
                avgDownloadSpeeds.add(getAvgSpeed(downloadSpeeds));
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
                // A null keeps each index aligned with its run number, so a failed run is not
                // confused with a zero speed.
                avgUploadSpeeds.add(null);
                avgDownloadSpeeds.add(null);
                countDownLatch.countDown();
            }
        });
    }

    private static float getAvgSpeed(List<Float> speedList) {
        float avg = 0;
        float size = 0;
        for (Float speed : speedList) {
            if (speed != null && speed > 0) {
                avg += speed;
                size++;
            }
        }
        // Example: samples [10, 20, 30] give 20. A list with no positive sample gives 0 instead of
        // dividing by zero.
        return size == 0 ? 0 : avg / size;
    }
}
