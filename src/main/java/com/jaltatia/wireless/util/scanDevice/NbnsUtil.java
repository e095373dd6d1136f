/*
 * Looks up NetBIOS names for the IP addresses gathered by setData, leaving out the device's own
 * IP. start runs an AsyncTask on a shared executor, and that task submits one lookup per address
 * to a second shared executor. Each lookup reports the first name it finds to the listener, then
 * bumps a counter under a shared lock. The task polls every 200 ms until the counter equals the
 * list size, and isFinish exposes the resulting flag. stop cancels the task and drops the
 * listener.
 */
package com.jaltatia.wireless.util.scanDevice;

import android.os.AsyncTask;

import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.wireless.entity.scanDevice.DeviceListData;

import java.net.UnknownHostException;
import java.util.ArrayList;

import jcifs.NameServiceClient;
import jcifs.NetbiosAddress;
import jcifs.context.SingletonContext;
import jcifs.netbios.NameServiceClientImpl;

public class NbnsUtil {

    private static final String TAG = "NbnsUtil";

    private NbnsAsyncTask mTask = null;
    private NbnsListener mListener = null;
    private ArrayList<String> mList = new ArrayList<>();


    /**
     * Incremented by each lookup worker under ScanDeviceListUtil.mProtocolLock and read without
     * that lock by the polling loop.
     */
    private int finishedLookupCount = 0;
    private boolean mNbnsTaskStop;

    private static final int SCAN_DEVICE_CORE_POOL_SIZE = 32;
    private static final int SCAN_DEVICE_THREAD_MAX_SIZE = 32;

    public interface NbnsListener {
        void onGetNameSuccess(String ip,String name);
    }

    public void setListener(NbnsListener listener) {
        mListener = listener;
    }

    public void start() {
        // A new task is built only when none exists or the previous one has finished.
        if (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED) {
            mTask = new NbnsAsyncTask();
        }
        finishedLookupCount = 0;
        mNbnsTaskStop = false;
        mTask.executeOnExecutor(ScanDeviceListUtil.mAsyncTaskExecutor);
    }

    public void stop() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }
        mListener = null;
    }

    public void setData(DeviceListData data) {
        // mList is not cleared here, so addresses from earlier calls stay in the list.
        for (String ip : data.deviceList.keySet()) {
            if (ip.equals(WifiUtil.getIP())) {
                continue;
            }
            mList.add(ip);
        }
    }

    private class NbnsAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            final NameServiceClient nameServiceClient = new NameServiceClientImpl(SingletonContext.getInstance());
            for (int i = 0; i < mList.size(); i++) {
                final String ip = mList.get(i);
                ScanDeviceListUtil.mUtilExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            NetbiosAddress[] netbiosAddresses = nameServiceClient.getNbtAllByAddress(ip);
                            // The listener is read once into a local, so a concurrent stop() that
                            // clears mListener cannot cause a call on null between the check and
                            // the call.
                            NbnsListener listener = mListener;
                            if (netbiosAddresses.length > 0 && listener != null) {
                                listener.onGetNameSuccess(ip, netbiosAddresses[0].firstCalledName());
                            }
                        } catch (UnknownHostException e) {
                            e.printStackTrace();
                        }
                        // The count rises even when the lookup threw, so the wait can still end:
                        // with 3 addresses and one unknown host, the count still reaches 3.
                        ScanDeviceListUtil.mProtocolLock.lock();
                        finishedLookupCount++;
                        ScanDeviceListUtil.mProtocolLock.unlock();
                    }
                });
            }

            // With an empty list, 0 already equals the size, so the loop ends after its first 200
            // ms sleep.
            while (!mNbnsTaskStop) {
                try {
                    if (finishedLookupCount == mList.size()) {
                        mNbnsTaskStop = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    /**
     * Becomes true once every lookup has been counted, and start resets it to false.
     */
    public boolean isFinish(){
        return mNbnsTaskStop;
    }
}
