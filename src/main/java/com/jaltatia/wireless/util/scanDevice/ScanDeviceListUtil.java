/*
 * Runs a local-network device scan on a background AsyncTask and merges the results of a ping
 * sweep, a discovery helper, combined NBNS and HTTP-title lookups, SSDP and mDNS into one shared
 * DeviceListData. That list is pushed to listeners through EventEmitter as progress snapshots and
 * then as a final result. start() builds the task and takes a Wi-Fi multicast lock. doInBackground
 * runs the probes in two phases and always ends by calling stop(). stop() tears down every helper,
 * both static executors and the multicast lock. The helper callbacks change mScanList only while
 * holding mLock, because they may run on threads other than the task's.
 */
package com.jaltatia.wireless.util.scanDevice;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.toollibs.entity.DiscoverData;
import com.jaltatia.wireless.entity.scanDevice.DeviceData;
import com.jaltatia.wireless.entity.scanDevice.DeviceListData;
import com.jaltatia.wireless.util.examine.ArpUtil;
import com.jaltatia.wireless.util.ssdp.SSDPUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ScanDeviceListUtil {

    private static final String TAG = ScanDeviceListUtil.class.getSimpleName();
    /**
     * Null means no lock is held; set only by acquireMulticastLock and cleared only by
     * releaseMulticastLock.
     */
    private WifiManager.MulticastLock mMulticastLock = null;
    private ScanDeviceAsyncTask mTask = null;
    private Context mContext;
    /**
     * Serialises access to mScanList, its progress value and the send throttle between helper
     * callbacks and the polling loops in doInBackground.
     */
    private Lock mLock = new ReentrantLock();
    private DeviceListData mScanList = new DeviceListData();
    private WifiManager mWifiManager;
    public static Lock mProtocolLock = new ReentrantLock();
    /**
     * Passed to the ping scanner and compared with PingDeviceUtil.SCAN_DEVICE_TYPE_ONLINE to
     * choose which event name every snapshot is sent under.
     */
    private int mType;  // 0: device; otherwise: suspicious camera

    public ScanDeviceListUtil(Context context) {
        mContext = context;
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // No core threads, an unbounded maximum and a SynchronousQueue, so each submitted task
        // gets its own thread. DiscardPolicy silently drops a submission instead of throwing,
        // which in practice happens only once the pool has been shut down.
        mAsyncTaskExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                5, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), new ThreadPoolExecutor.DiscardPolicy());
        // Lets idle threads exit after the 5 second keep-alive, so an idle pool holds no threads.
        mAsyncTaskExecutor.allowCoreThreadTimeOut(true);
        // Fixed at 32 threads with room for 256 queued runnables. Anything submitted beyond that
        // is dropped without an error by DiscardPolicy.
        mUtilExecutor = new ThreadPoolExecutor(SCAN_DEVICE_CORE_POOL_SIZE, SCAN_DEVICE_THREAD_MAX_SIZE, 5,TimeUnit.SECONDS
                , new LinkedBlockingQueue<Runnable>(256), new ThreadPoolExecutor.DiscardPolicy());
        mUtilExecutor.allowCoreThreadTimeOut(true);
    }

    public void setDeviceType(int type){
        mType = type;
    }

    /**
     * An AsyncTask can run only once. A second start() without a stop() in between reuses the same
     * task, and executeOnExecutor then throws IllegalStateException.
     */
    public void start() {
        if (mTask == null) {
            mTask = new ScanDeviceAsyncTask();
        }
        // The lock is taken here because the SSDP and mDNS helpers are told not to take their own,
        // and without it Wi-Fi may filter the multicast replies they wait for.
        acquireMulticastLock();
        mTask.executeOnExecutor(mAsyncTaskExecutor);
    }

    /**
     * stop() is called both by the owner and from the task's own finally block. The class-level
     * monitor lets only one caller release and cancel the task, and the second caller finds mTask
     * null and only releases the multicast lock again, which is a no-op.
     */
    public void stop() {
        if (mTask != null) {
            synchronized (ScanDeviceListUtil.class) {
                if (mTask != null) {
                    mTask.release();
                    mTask.cancel(true);
                    mTask = null;
                }
            }
        }
        releaseMulticastLock();
    }

    private void acquireMulticastLock() {
        if (mMulticastLock == null) {
            mMulticastLock = mWifiManager.createMulticastLock("multicast.test");
            // Not reference-counted, so the single release() in releaseMulticastLock frees it
            // however many times it was acquired.
            mMulticastLock.setReferenceCounted(false);
            mMulticastLock.acquire();
        }
    }

    private void releaseMulticastLock() {
        if (mMulticastLock != null) {
            mMulticastLock.release();
            mMulticastLock = null;
        }
    }

    private class ScanDeviceAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private MdnsUtil mMdnsUtil = null;
        private PingDeviceUtil mPingDeviceUtil = null;
        private SSDPUtil mSSDPUtil = null;
        private NbnsUtil mNbnsUtil = null;
        private HttpTitleUtil mHttpTitleUtil = null;
        private DiscoverUtil mDiscoverUtil = null;
        private NbnsAndHttpHUtil mNbnsAndHttpHUtil = null;

        /**
         * AsyncTask runs this on the thread that called executeOnExecutor, before doInBackground
         * starts, so a fresh set of helpers exists for each task.
         */
        @Override
        protected void onPreExecute() {
            mMdnsUtil = new MdnsUtil(mContext);
            mPingDeviceUtil = new PingDeviceUtil();
            mSSDPUtil = new SSDPUtil(mContext);
            mNbnsUtil = new NbnsUtil();
            mHttpTitleUtil = new HttpTitleUtil();
            mDiscoverUtil = new DiscoverUtil();
            mNbnsAndHttpHUtil = new NbnsAndHttpHUtil();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                allStart = System.currentTimeMillis();
                // Seeds the list with this phone's own IP and MAC before any probe runs, so the
                // phone is the first entry.
                mScanList.add(WifiUtil.getIP(), new DeviceData(WifiUtil.getIP(),
                        WifiUtil.getMacAddress(), "", true, DeviceData.TYPE_PHONE,false), DeviceData.DATA_FROM_PING);
                mScanList.progress = 0;
                // mTime starts at 0, so this first call always passes the throttle and emits a
                // snapshot with progress 5.
                sendScanDeviceData();

                startPing();
                startDiscover();
                startNbnsAndHttp();
                // Phase one. This loop waits only for the NBNS/HTTP and discovery helpers and does
                // not wait on the ping sweep, and each pass re-takes mLock so helper callbacks can
                // interleave.
                while (!mNbnsAndHttpHUtil.isFinish() || !mDiscoverUtil.isFinish()) {
                    mLock.lock();
                    sendScanDeviceData();
                    mLock.unlock();
                }

                startSsdp();
                startMdns();
                long time = System.currentTimeMillis();
                // Phase two lets SSDP and mDNS collect answers for 5000 ms, and the loop ends
                // early if the task is cancelled.
                while ( System.currentTimeMillis() - time <= 5000 && !isCancelled()) {
                    mLock.lock();
                    sendScanDeviceData();
                    mLock.unlock();
                }
                // The final event goes out only when the task was not cancelled. It bypasses the
                // throttle and is the only place progress reaches 100.
                if (!isCancelled()) {
                    mScanList.progress = 100;
                    EventEmitter.sendEvent(mType == PingDeviceUtil.SCAN_DEVICE_TYPE_ONLINE ? "GetDeviceListEvent" : "GetSuspiciousDeviceListEvent", mScanList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success, on an exception and on cancellation alike. Through release() it
                // also shuts down the executor that is running this very thread.
                stop();
            }
            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        private void startPing() {
            mPingDeviceUtil.setScanType(mType);
            mPingDeviceUtil.scan(new PingDeviceUtil.DiscoverListener() {
                @Override
                public void onDeviceDiscover(String ip, boolean found, boolean isSuspiciousCamera) {
                    // A callback arrives for each probed IP. Only a responding host is added, with
                    // its MAC taken from the ARP table, but every callback still gives the
                    // throttled progress sender a chance to fire.
                    DeviceData deviceData = new DeviceData(ip, "", "", false, DeviceData.TYPE_UNKNOWN, false);
                    mLock.lock();
                    if (found) {
                        deviceData.mac = ArpUtil.getArpTable().get(ip);
                        deviceData.isSuspiciousCamera = isSuspiciousCamera;
                        mScanList.add(ip, deviceData, DeviceData.DATA_FROM_PING);
                    }
                    sendScanDeviceData();
                    mLock.unlock();
                }
            });
        }

        private void startNbns() {
            if (isCancelled()) {
                return;
            }
            mLock.lock();
            mNbnsUtil.setData(mScanList);
            mLock.unlock();
            mNbnsUtil.setListener(new NbnsUtil.NbnsListener() {
                @Override
                public void onGetNameSuccess(String ip, String name) {
                    mLock.lock();
                    mScanList.add(ip, new DeviceData(ip, "", name, false, DeviceData.TYPE_UNKNOWN, false), DeviceData.DATA_FROM_NBNS);
                    mLock.unlock();
                }
            });
            mNbnsUtil.start();
            while (!mNbnsUtil.isFinish()) {
                mLock.lock();
                sendScanDeviceData();
                mLock.unlock();
            }
        }

        private void startHttp() {
            if (isCancelled()) {
                return;
            }
            mLock.lock();
            mHttpTitleUtil.setData(mScanList);
            mLock.unlock();
            mHttpTitleUtil.setListener(new HttpTitleUtil.HttpTitleListener() {
                @Override
                public void onGetTitleSuccess(String ip, String title) {
                    mLock.lock();
                    mScanList.add(ip, new DeviceData(ip, "", title, false, DeviceData.TYPE_UNKNOWN, false), DeviceData.DATA_FROM_HTTP);
                    TPLog.d(TAG, "#### http " + ip + " " + title);
                    mLock.unlock();
                }
            });
            mHttpTitleUtil.start();
            while (!mHttpTitleUtil.isFinish()) {
                mLock.lock();
                sendScanDeviceData();
                mLock.unlock();
            }
        }

        /**
         * Hands the helper the current list under the lock and returns at once. The two callbacks
         * add titles and names tagged with their source, and doInBackground polls isFinish() to
         * learn when it is done.
         */
        private void startNbnsAndHttp() {
            if (isCancelled()) {
                return;
            }
            mLock.lock();
            mNbnsAndHttpHUtil.setData(mScanList);
            mLock.unlock();
            mNbnsAndHttpHUtil.setListener(new NbnsAndHttpHUtil.HttpTitleListener() {
                @Override
                public void onGetTitleSuccess(String ip, String title) {
                    mLock.lock();
                    mScanList.add(ip, new DeviceData(ip, "", title, false, DeviceData.TYPE_UNKNOWN, false), DeviceData.DATA_FROM_HTTP);
                    mLock.unlock();
                }
            }, new NbnsAndHttpHUtil.NbnsListener() {
                @Override
                public void onGetNameSuccess(String ip, String name) {
                    mLock.lock();
                    mScanList.add(ip, new DeviceData(ip, "", name, false, DeviceData.TYPE_UNKNOWN, false), DeviceData.DATA_FROM_NBNS);
                    mLock.unlock();
                }
            });
            mNbnsAndHttpHUtil.start();
        }

        private void startDiscover() {
            if (isCancelled()) {
                return;
            }
            mDiscoverUtil.setListener(new DiscoverUtil.DiscoverListener() {
                @Override
                public void onDiscoverFinish(ArrayList<DiscoverData> list) {
                    mLock.lock();
                    for (int i = 0; i < list.size(); i++) {
                        DiscoverData data = list.get(i);
                        // Entries without an IP are skipped because the IP is the key the list
                        // merges entries by.
                        if (TextUtils.isEmpty(data.getIP())) {
                            continue;
                        }
                        mScanList.addDiscoverData(data.getIP(), data, DeviceData.DATA_FROM_DISC);
                    }
                    mLock.unlock();
                }
            });
            mDiscoverUtil.start();
        }

        private void startSsdp() {
            if (isCancelled()) {
                return;
            }
            // The outer class already holds the multicast lock from start(), so the helper must
            // not manage its own.
            mSSDPUtil.setNeedMulticastLock(false);
            mSSDPUtil.setListener(new SSDPUtil.SsdpListener() {
                @Override
                public void onDeviceDiscover(String ip, String name, String deviceType, String model) {
                    mLock.lock();
                    mScanList.addSsdpData(ip, name, deviceType, model, DeviceData.DATA_FROM_SSDP);
                    mLock.unlock();
                }
            });
            mSSDPUtil.start();
        }

        private void startMdns() {
            if (isCancelled()) {
                return;
            }
            // The same reason applies as for SSDP: the multicast lock was taken in start() and is
            // released by stop().
            mMdnsUtil.setNeedMulticastLock(false);
            mMdnsUtil.setListener(new MdnsUtil.MdnsListener() {
                @Override
                public void onDeviceDiscover(String ip, String deviceName) {
                    mLock.lock();
                    mScanList.addMdnsData(ip, deviceName, DeviceData.DATA_FROM_MDNS);
                    mLock.unlock();
                }
            });
            mMdnsUtil.start();
        }

        /**
         * Stops each helper and nulls it, so a repeated call is harmless. The executors are
         * static, so shutting them down and nulling them here affects every instance of this
         * class, not just this one.
         */
        private void release() {
            if (mPingDeviceUtil != null) {
                mPingDeviceUtil.destroy();
                mPingDeviceUtil = null;
            }
            if (mMdnsUtil != null) {
                mMdnsUtil.stop();
                mMdnsUtil = null;
            }
            if (mSSDPUtil != null) {
                mSSDPUtil.stop();
                mSSDPUtil = null;
            }
            if (mNbnsAndHttpHUtil != null) {
                mNbnsAndHttpHUtil.stop();
                mNbnsAndHttpHUtil = null;
            }
            if (mDiscoverUtil != null) {
                mDiscoverUtil.stop();
                mDiscoverUtil = null;
            }
            if (mUtilExecutor != null) {
                // shutdownNow interrupts running workers and returns the queued runnables that
                // never started.
                List<Runnable> list = mUtilExecutor.shutdownNow();
                for (int i=0; i<list.size(); i++) {
                    mUtilExecutor.remove(list.get(i));
                }
                mUtilExecutor = null;
            }
            if (mAsyncTaskExecutor != null) {
                List<Runnable> list = mAsyncTaskExecutor.shutdownNow();
                for (int i=0; i<list.size(); i++) {
                    mAsyncTaskExecutor.remove(list.get(i));
                }
                mAsyncTaskExecutor = null;
            }
        }
    }

    private static final int SCAN_DEVICE_CORE_POOL_SIZE = 32;
    private static final int SCAN_DEVICE_THREAD_MAX_SIZE = 32;
    public static ThreadPoolExecutor mAsyncTaskExecutor = null;
    public static ThreadPoolExecutor mUtilExecutor = null;

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public long allStart = 0, allEnd = 0;

    private long mTime;
    /**
     * Throttles snapshots to at most one every 3000 ms and adds 5 to progress each time one is
     * sent, capping it at 95 until the final event. For example, progress 90 becomes 95, and a
     * later step to 100 is pulled back to 95. Starting from 5, it reaches 95 after 18 more sends,
     * about 54 seconds.
     */
    private void sendScanDeviceData() {
        if (System.currentTimeMillis()-mTime-3000 >= 0){
            mScanList.progress = mScanList.progress + 5;
            if (mScanList.progress >= 100){
                mScanList.progress = 95;
            }
            mTime = System.currentTimeMillis();
            EventEmitter.sendEvent(mType == PingDeviceUtil.SCAN_DEVICE_TYPE_ONLINE ? "GetDeviceListEvent" : "GetSuspiciousDeviceListEvent", mScanList);
        }
    }

    private boolean isExecutorTerminated() {
        return mUtilExecutor.isTerminated();
    }
}
