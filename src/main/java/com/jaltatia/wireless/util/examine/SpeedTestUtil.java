/*
 * Runs an internet speed test through InternetSpeedUtil and collects every positive upload and
 * download progress value it reports. The background task polls the volatile mTaskStop flag every
 * second until the test completes, fails or passes 40 s. It then reports to the listener the
 * average of the last five samples for each direction, together with the success flag. stop clears
 * the listener, cancels the task and stops the speed test.
 */
package com.jaltatia.wireless.util.examine;

import android.content.Context;
import android.os.AsyncTask;

import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;
import com.jaltatia.wireless.entity.examine.SpeedData;
import com.jaltatia.wireless.util.speed.InternetSpeedUtil;

import java.util.ArrayList;
import java.util.concurrent.Executors;

public class SpeedTestUtil {
    public interface SpeedTestListener {
        void onSpeedTestFinish(SpeedData data, boolean isSuccess);
    }
    private Context mContext;
    /**
     * Set by the test callbacks, by the timeout and by stop, and read by the polling loop.
     */
    private volatile boolean mTaskStop;
    private boolean mIsSuccess;
    private SpeedTestAsyncTask mTask = null;
    private SpeedTestListener mListener = null;

    /**
     * Shared between the progress callbacks and the final report, so every access synchronizes on
     * the list itself.
     */
    private ArrayList<Float> mUpSpeed = new ArrayList<>();
    private ArrayList<Float> mDownSpeed = new ArrayList<>();

    public SpeedTestUtil(Context context){
        mContext = context;
    }
    public void setListener(SpeedTestListener listener) {
        mListener = listener;
    }


    public void start() {
        if (null == mTask) {
            mTask = new SpeedTestAsyncTask();
        }
        mTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void stop() {
        // Clearing the listener first means the finally block finds none, and a run ended by stop
        // reports nothing.
        mListener = null;
        if (null != mTask) {
            mTaskStop = true;
            mTask.cancel(true);
            mTask = null;
        }
        // Called even when no task exists, so an earlier test is still stopped.
        InternetSpeedUtil.stopSelectServerAndSpeedTest();
    }

    private class SpeedTestAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mTaskStop = false;
            mIsSuccess = false;
            mUpSpeed.clear();
            mDownSpeed.clear();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            try {
                InternetSpeedUtil.executeSpeedTestAndGetResult("", 5000, 20, new OnSpeedTestListener() {
                    @Override
                    public void onCompletion() {
                        mIsSuccess = true;
                        mTaskStop = true;
                    }

                    @Override
                    public void onUploadProgress(float progress) {
                        // Zero or negative progress values are dropped so they do not pull the
                        // averages down.
                        if (progress > 0) {
                            synchronized (mUpSpeed) { mUpSpeed.add(progress); }
                        }
                    }

                    @Override
                    public void onDownloadProgress(float progress) {
                        if (progress > 0) {
                            synchronized (mDownSpeed) { mDownSpeed.add(progress); }
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        mIsSuccess = false;
                        mTaskStop = true;
                    }
                });

                // Polls once a second; after 40 s the run ends and counts as failed.
                long startTime = System.currentTimeMillis();
                while (!mTaskStop) {
                    Thread.sleep(1000);
                    long timeMs = System.currentTimeMillis();
                    if (timeMs - startTime >= 40 * 1000) {
                        // 测试超时，结束测试
                        mIsSuccess = false;
                        mTaskStop = true;
                    }
                }
            } catch (Exception e) {
                // An interrupt from cancel(true) lands here; the finally block still runs.
                e.printStackTrace();
            } finally {
                // Runs after completion, error, timeout or exception, so the listener gets a
                // result in every case unless stop cleared it.
                if (null != mListener) {
                    SpeedData data = new SpeedData();
                    synchronized (mDownSpeed) { data.downSpeed = getSpeed(mDownSpeed); }
                    synchronized (mUpSpeed) { data.upSpeed = getSpeed(mUpSpeed); }
                    mListener.onSpeedTestFinish(data, mIsSuccess);
                }
                InternetSpeedUtil.stopSelectServerAndSpeedTest();
            }
            return true;
        }

        /**
         * Averages up to the five newest samples. For example, 1 to 7 gives (7+6+5+4+3)/5 = 5, and
         * an empty list gives 0.
         */
        private float getSpeed(ArrayList<Float> speed) {
            float result = 0;
            int num = 0;
            if (speed.size() == 0) {
                return 0;
            }
            for (int i = speed.size() - 1; i >= 0; i--) {
                result += speed.get(i);
                num++;
                if (num >= 5) {
                    break;
                }
            }
            if (num != 0) {
                result = result / num;
            } else {
                result = 0;
            }
            return result;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
