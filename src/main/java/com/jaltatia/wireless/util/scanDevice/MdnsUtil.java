/*
 * Finds devices on the local network by browsing a fixed list of mDNS service types in repeated
 * windows of about 2 s. Each window opens a MulticastDNSService and starts discovery. The
 * discovery callback records each new address with its host name in mDNSDeviceList and reports it
 * at once. The window then waits, closes the service and starts again, until stop() sets the flag
 * or an exception ends the loop. After the loop, every recorded address is reported again. When
 * setNeedMulticastLock(true) is set, start() acquires a Wi-Fi multicast lock, and stop() releases
 * it along with the service.
 */
package com.jaltatia.wireless.util.scanDevice;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashMap;

import net.posick.mDNS.Browse;
import net.posick.mDNS.DNSSDListener;
import net.posick.mDNS.MulticastDNSService;
import net.posick.mDNS.ServiceInstance;

import org.xbill.DNS.Message;

public class MdnsUtil {
    private static String TAG = "MdnsUtil";

    private MdnsAsyncTask mTask = null;

    // mDNS Service
    private MulticastDNSService mService = null;

    private MdnsListener mListener;

    /**
     * Ends the discovery loop. It is reset only when start() creates a new task, and set by stop()
     * or by an exception.
     */
    private boolean mMdnsTaskStop;
    // mDNS device
    private HashMap<String, String> mDNSDeviceList = new HashMap<String, String>();
    // mDNS service type
    private String[] mServiceTypes = {
            "_airdrop._tcp",
            "_apple-mobdev2._tcp",
            "_CGI._tcp",
            "_hearing._tcp",
            "_http._tcp",
            "_psia._tcp",
            "_device-info._tcp",
            "_rdlink._tcp",
            "_services._dns-sd._udp",
            "_service_name._rxdnssd._tcp"};

    // mDNS need MulticastLock
    private WifiManager mWifiManager;
    /**
     * Held only while discovery runs with mNeedLock set; stop() releases it.
     */
    private WifiManager.MulticastLock mLock = null;
    private boolean mNeedLock;

    public interface MdnsListener {
        void onDeviceDiscover(String ip, String name);
    }

    public MdnsUtil(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void setListener(MdnsListener listener) {
        this.mListener = listener;
    }

    /**
     * Takes effect only if it is called before start(), because the lock is acquired there.
     */
    public void setNeedMulticastLock(boolean isNeed) {
        mNeedLock = isNeed;
    }

    /**
     * mMdnsTaskStop is reset only together with creating a new task, and stop() clears mTask, so a
     * start() after stop() begins with the flag cleared.
     */
    public void start() {
        if (mTask == null) {
            mMdnsTaskStop = false;
            mTask = new MdnsAsyncTask();
        }

        acquireMulticastLock();

        mTask.executeOnExecutor(ScanDeviceListUtil.mAsyncTaskExecutor);
    }

    public void stop() {
        if (mTask != null) {
            mMdnsTaskStop = true;
            mTask.cancel(true);
            mTask = null;
        }

        mListener = null;

        releaseService();
        releaseMulticastLock();
    }

    private void acquireMulticastLock() {
        if (mLock == null && mNeedLock) {
            mLock = mWifiManager.createMulticastLock("multicast.test");
            // Not reference-counted, so a single release() frees the lock however many times
            // acquire() ran.
            mLock.setReferenceCounted(false);
            mLock.acquire();
        }
    }

    private void releaseMulticastLock() {
        if (mLock != null) {
            mLock.release();
            mLock = null;
        }
    }

    /**
     * Returns the same map that the discovery callbacks write into.
     */
    public HashMap<String, String> getDeviceList() {
        return mDNSDeviceList;
    }

    private void releaseService() {
        try {
            if (mService != null) {
                // Closing the service ends a discovery window that is still open.
                mService.close();// 关闭上次申请的资源
                mService = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private class MdnsAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so each run starts with an empty device
            // map.
            mDNSDeviceList.clear();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            while (!mMdnsTaskStop) {
                try {
                    if (mService == null) {
                        mService = new MulticastDNSService();
                    }
                    mService.startServiceDiscovery(new Browse(mServiceTypes),
                            new DNSSDListener() {

                                @Override
                                public void handleException(Object id, Exception exception) {
                                    exception.printStackTrace();
                                }

                                @Override
                                public void receiveMessage(Object id, Message message) {
                                }

                                @Override
                                public void serviceDiscovered(Object id, ServiceInstance instance) {

                                    // Strips the mDNS suffix from the name, turning
                                    // "printer.local." into "printer".
                                    String hostname = instance.getHost().toString().replace(".local.", "");
                                    if (instance.getAddresses() == null) {
                                        return;
                                    }

                                    InetAddress[] hostAddresses = instance.getAddresses();

                                    // Addresses that are already in the map are skipped, so during
                                    // discovery each address is reported only once, even across
                                    // windows.
                                    for (int i = hostAddresses.length - 1; i >= 0; i--) {
                                        if (!mDNSDeviceList.containsKey(hostAddresses[i].getHostAddress())) {
                                            mDNSDeviceList.put(hostAddresses[i].getHostAddress(), hostname);
                                            MdnsListener listener = mListener;
                                            if (listener != null) {
                                                listener.onDeviceDiscover(hostAddresses[i].getHostAddress(), hostname);
                                            }
                                        }
                                    }

                                }

                                @Override
                                public void serviceRemoved(Object id, ServiceInstance instance) {
                                }
                            });

                    // Wait 2000ms for find Mdns devices
                    long waitStart = System.currentTimeMillis();
                    // A busy-wait of about 2 s that ends early if the task is cancelled.
                    while ((System.currentTimeMillis() - waitStart) <= 2000) {
                        if (isCancelled()) {
                            break;
                        }
                    }

                    // The service is closed after each window, so the next iteration creates a
                    // fresh one.
                    mService.close();// 关闭申请的资源
                    mService = null;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including failing to open the service, ends the loop.
                    mMdnsTaskStop = true;
                }

            }

            // Reports every recorded address a second time after the loop. This happens only if a
            // listener is still set, and stop() clears it.
            for (String ip : mDNSDeviceList.keySet()) {
                MdnsListener listener = mListener;
                if (listener != null) {
                    listener.onDeviceDiscover(ip, mDNSDeviceList.get(ip));
                }
            }

            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
}
