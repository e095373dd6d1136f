/*
 * Pings the Wi-Fi gateway and a fixed public web host in parallel through PingUtil, and averages
 * the successful round-trip times of each. Listener callbacks store each average and set a
 * volatile finish flag. The background task spins until both flags are set, then reports
 * PingTestData once. stop cancels the task, stops both pings and marks both flags finished.
 */
package com.jaltatia.wireless.util.examine;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.entity.ping.PingSetting;
import com.jaltatia.base.util.ping.PingResultListener;
import com.jaltatia.base.util.ping.PingUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.wireless.entity.examine.PingTestData;

import java.util.concurrent.Executors;

public class PingTestUtil {

    private PingTestAsyncTask mTask = null;
    private PingTestListener mListener;

    public interface PingTestListener {
        void onPingTestFinish(PingTestData data);
    }

    public void setListener(PingTestListener listener) {
        mListener = listener;
    }

    public void start() {
        if (null == mTask) {
            mTask = new PingTestAsyncTask();
        }
        // Each start uses a new cached pool, so the task runs at once instead of waiting behind
        // other AsyncTasks. start must not repeat before stop, because a task executes only once.
        mTask.executeOnExecutor(Executors.newCachedThreadPool());
    }

    public void stop() {
        if (null != mTask) {
            mTask.cancel(true);
            // Once cancelled, the loop exits through isCancelled without reporting to the
            // listener.
            mTask.stop();
            mTask = null;
        }
    }

    private class PingTestAsyncTask extends AsyncTask<String, Integer, Boolean> {

        private String mGateWay;
        private float mGateWayTime;
        /**
         * Volatile because the ping callbacks write these flags while the background loop reads
         * them.
         */
        private volatile boolean isGateWayFinish;
        private float mBaiduTime;
        private volatile boolean isBaiduFinish;
        private PingResultListener mGateWayListener = new PingResultListener() {
            @Override
            public void onResult(PingResult pingResult) {

            }

            @Override
            public void onFinished(PingResult[] pingResults) {
                mGateWayTime = getTime(pingResults);
                isGateWayFinish = true;
            }
        };
        private PingResultListener mBaiduListener = new PingResultListener() {
            @Override
            public void onResult(PingResult pingResult) {

            }

            @Override
            public void onFinished(PingResult[] pingResults) {
                mBaiduTime = getTime(pingResults);
                isBaiduFinish = true;
            }
        };

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mBaiduTime = 0;
            mGateWayTime = 0;
            isBaiduFinish = false;
            isGateWayFinish = false;
            // Read on the main thread; an empty gateway means the gateway ping is skipped.
            mGateWay = WifiUtil.getGateWay();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            if (!TextUtils.isEmpty(mGateWay)) {
                PingUtil.startPing(new PingSetting(WifiUtil.getGateWay(), 4), mGateWayListener);
            } else {
                // Without a gateway it counts as finished, so only the host ping is awaited and
                // mGateWayTime stays 0.
                isGateWayFinish = true;
            }
            PingUtil.startPing(new PingSetting("www.baidu.com", 4), mBaiduListener);
            // Busy-waits without sleeping until both pings finish or the task is cancelled.
            while (!isCancelled()) {
                if (isBaiduFinish && isGateWayFinish && !isCancelled()) {
                    if (null != mListener) {
                        mListener.onPingTestFinish(new PingTestData(mBaiduTime, mGateWay, mGateWayTime));
                    }
                    break;
                }
            }
            return true;
        }

        /**
         * Averages RTT over successful replies only; for example 10, failed, 20, 30 gives 20. If
         * none succeed, the result is -1.
         */
        private float getTime(PingResult[] pingResults) {
            float time = 0;
            int num = 0;
            for (int i = 0; i < pingResults.length; i++) {
                if (pingResults[i].getSuccess()) {
                    time += pingResults[i].getRtt();
                    num++;
                }
            }
            if (num > 0) {
                time = time / num;
            } else {
                // ping失败
                time = -1;
            }
            return time;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        private void stop() {
            PingUtil.stopPing(mBaiduListener);
            PingUtil.stopPing(mGateWayListener);
            isBaiduFinish = true;
            isGateWayFinish = true;
        }
    }
}
