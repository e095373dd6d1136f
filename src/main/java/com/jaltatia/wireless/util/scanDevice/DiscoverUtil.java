/*
 * Runs one native device-discovery pass on the shared scan executor. The task opens a native
 * session for the phone's IP and calls discoverExecute every 100 ms until it returns 1. It then
 * gives the device list to the listener once, closes the session and sets the stop flag that
 * isFinish() reports. stop() also sets that flag, cancels the task and clears the listener.
 */
package com.jaltatia.wireless.util.scanDevice;

import android.os.AsyncTask;

import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.toollibs.ToolLibsJni;
import com.jaltatia.toollibs.entity.DiscoverData;

import java.util.ArrayList;

public class DiscoverUtil {
    private static final String TAG = "DiscoverUtil";

    private DiscoverAsyncTask mTask = null;
    private DiscoverListener mListener = null;

    private boolean mTaskStop = false;

    public interface DiscoverListener {
        void onDiscoverFinish(ArrayList<DiscoverData> arrayList);
    }

    public void setListener(DiscoverListener listener) {
        this.mListener = listener;
    }

    public void start() {
        // An AsyncTask can run only once, so a new one is made when none is held or the last one
        // has finished.
        if (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED) {
            mTask = new DiscoverAsyncTask();
        }
        mTaskStop = false;
        mTask.executeOnExecutor(ScanDeviceListUtil.mAsyncTaskExecutor);
    }

    public void stop() {
        if (mTask != null) {
            mTaskStop = true;
            mTask.cancel(true);
            mTask = null;
        }
        // Clearing the listener stops a pass that is still running from delivering its result.
        mListener = null;
    }

    public boolean isFinish() {

        return mTaskStop;

    }

    private class DiscoverAsyncTask extends AsyncTask<String, Integer, Boolean> {
        /**
         * This task's native session handle; 0 means no session is open.
         */
        private long mPointer = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            // The handle returned here must be passed to every later native call and released by
            // discoverStop.
            mPointer = ToolLibsJni.discoverStart(WifiUtil.getIP(), ToolLibsJni.DISCOVER_GET_DEVICE);

            while (!mTaskStop && !isCancelled()) {

                int result_code = ToolLibsJni.discoverExecute(mPointer);

                // Only a return value of 1 delivers the device list and ends the loop; any other
                // value keeps polling.
                if (result_code == 1) {

                    ArrayList<DiscoverData> deviceList = ToolLibsJni.discoverGetDevice(mPointer);

                    // A local copy is used because stop() may null the field on another thread
                    // between the check and the call.
                    DiscoverListener listener = mListener;
                    if (listener != null) {
                        listener.onDiscoverFinish(deviceList);
                    }

                    mTaskStop = true;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // Reached on every exit from the loop, whether through delivery, stop() or cancel, so
            // the native session is always closed.
            ToolLibsJni.discoverStop(mPointer);
            mPointer = 0;
            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
