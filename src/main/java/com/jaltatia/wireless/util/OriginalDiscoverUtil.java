/*
 * Runs one device-discovery session at a time through ToolLibsJni on a background AsyncTask. It
 * polls the session until it reports completion, then passes the collected data to the listener
 * given to start(). stop() cancels the task and drops the listener. mTaskStop is shared between
 * the caller's thread and the worker: it ends the polling loop, and isFinish() reports it.
 */
package com.jaltatia.wireless.util;

import android.os.AsyncTask;

import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.toollibs.ToolLibsJni;
import com.jaltatia.toollibs.entity.OriginalDiscoverData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 设备发现.
 */
public class OriginalDiscoverUtil {

    private OriginalDiscoverAsyncTask mTask = null;
    private OriginalDiscoverListener mListener = null;

    private boolean mTaskStop = false;

    public void start(OriginalDiscoverListener listener) {
        // A second start while a task is still running is ignored.
        if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) return;

        mTaskStop = false;
        mListener = listener;
        mTask = new OriginalDiscoverAsyncTask();
        // Each start builds a new pool with no core threads and a SynchronousQueue, so the task
        // gets its own thread, released after 1 s idle.
        mTask.executeOnExecutor(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>()), new String[0]);
    }

    public void stop() {
        if (mTask != null) {
            mTaskStop = true;
            mTask.cancel(true);
            mTask = null;
        }
        mListener = null;
    }

    /**
     * True after stop() or a completed session; false while running and before the first start.
     */
    public boolean isFinish(){
        return mTaskStop;
    }

    public interface OriginalDiscoverListener {
        void onResult(List<OriginalDiscoverData> originalDiscoverData);
    }


    private class OriginalDiscoverAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean running = true;
            // The session handle is released by discoverStop after the loop, whichever way the
            // loop ends.
            long discoverHandle = ToolLibsJni.discoverStart(WifiUtil.getIP(), ToolLibsJni.DISCOVER_GET_DATA);
            while (running) {
                if (mTaskStop || isCancelled()) {
                    break;
                }

                // Any code other than 1 means not done yet; the loop polls again every 100 ms.
                int resultCode = ToolLibsJni.discoverExecute(discoverHandle);
                switch (resultCode) {

                    // 发现完成
                    case 1:
                        mTaskStop = true;
                        running = false;

                        ArrayList<OriginalDiscoverData> originalDiscoverDatas = ToolLibsJni.discoverGetData(discoverHandle);
                        if(mListener != null){
                            // onResult runs on the worker thread, not the UI thread.
                            mListener.onResult(originalDiscoverDatas);
                        }
                        break;

                    default:
                        break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // cancel(true) interrupts the sleep; the interrupt is only logged, and the
                    // next iteration's isCancelled() check ends the loop.
                    e.printStackTrace();
                }
            }
            ToolLibsJni.discoverStop(discoverHandle);
            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
