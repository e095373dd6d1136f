/*
 * Looks up both the NetBIOS name and the HTML title of each scanned device. For every IP other
 * than the phone's own, one job on the shared util executor first asks NetBIOS for the names at
 * that address and reports the first one. The same job then fetches the port-80 page with a 2 s
 * timeout and reports a non-empty title. Finally it increments finishedHostCount under the shared
 * protocol lock. The task polls every 200 ms until the count equals the host count, then sets the
 * flag that isFinish() reads.
 */
package com.jaltatia.wireless.util.scanDevice;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.wireless.entity.scanDevice.DeviceListData;

import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;

import jcifs.NameServiceClient;
import jcifs.NetbiosAddress;
import jcifs.context.SingletonContext;
import jcifs.netbios.NameServiceClientImpl;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class NbnsAndHttpHUtil {
    private final static String TAG = NbnsUtil.class.getSimpleName();

    private NbnsAndHttpTAsyncTask mTask = null;
    private NbnsListener mNbnsListener = null;
    private HttpTitleListener mHttpListener = null;


    /**
     * Filled by setData and never cleared, so each call adds to the IPs already there.
     */
    private ArrayList<String> mList = new ArrayList<>();

    private boolean mNTTaskStop;

    private int finishedHostCount = 0;

    public interface HttpTitleListener {
        void onGetTitleSuccess(String ip ,String strTitle);
    }

    public interface NbnsListener {
        void onGetNameSuccess(String ip, String name);
    }

    /**
     * Sets both callbacks together; stop() clears both.
     */
    public void setListener(HttpTitleListener httpListener, NbnsListener nbnsListener) {
        this.mNbnsListener = nbnsListener;
        this.mHttpListener = httpListener;
    }

    public void start() {
        mNTTaskStop = false;
        // Both values are reset before the task runs so the completion check starts from zero.
        finishedHostCount = 0;

        if (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED) {
            mTask = new NbnsAndHttpTAsyncTask();
        }
        mTask.executeOnExecutor(ScanDeviceListUtil.mAsyncTaskExecutor);
    }

    public void stop() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }

        mHttpListener = null;
        mNbnsListener = null;
    }

    public void setData(DeviceListData data) {
        Iterator iter = data.deviceList.keySet().iterator();

        while (iter.hasNext()) {
            String key = (String) iter.next();
            if(!key.equals(WifiUtil.getIP())) {
                mList.add(key);
            }
        }
    }

    public boolean isFinish() {

        return mNTTaskStop;

    }

    private class NbnsAndHttpTAsyncTask extends AsyncTask<String,Integer,Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            // A single NetBIOS client is shared by all the host jobs.
            final NameServiceClient nameServiceClient = new NameServiceClientImpl(SingletonContext.getInstance());
            for(int i = 0; i < mList.size();i++) {
                final String ip = mList.get(i);
                final String url =  "http://" + ip + ":80";

                ScanDeviceListUtil.mUtilExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            NetbiosAddress[] nbtAddrs = nameServiceClient.getNbtAllByAddress(ip);
                            // Local copies of the listeners are used because stop() may null the
                            // fields while jobs are running.
                            NbnsListener nbnsListener = mNbnsListener;
                            if (nbtAddrs.length>0 && nbnsListener!=null) {
                                // Only the first name returned for the address is reported.
                                nbnsListener.onGetNameSuccess(ip, nbtAddrs[0].firstCalledName());
                            }
                        } catch (UnknownHostException e) {
                            // A failed name lookup is logged, and the title fetch below still runs
                            // for this host.
                            TPLog.e(TAG, e.getMessage());
                        }

                        try {
                            // The 2000 ms timeout bounds both the connect and the read.
                            Document doc = Jsoup.parse(new URL(url), 2000);
                            String strTitle = doc.head().getElementsByTag("title").text();
                            HttpTitleListener httpListener = mHttpListener;
                            if (httpListener !=null && !TextUtils.isEmpty(strTitle)) {
                                httpListener.onGetTitleSuccess(ip,strTitle);
                            }
                        } catch (Exception e) {
                            TPLog.e(TAG, e.getMessage());
                        }

                        // Several jobs finish concurrently, so the increment is done under the
                        // shared lock.
                        ScanDeviceListUtil.mProtocolLock.lock();
                        finishedHostCount++;
                        ScanDeviceListUtil.mProtocolLock.unlock();
                    }
                });
            }

            while(!mNTTaskStop) {
                try {
                    // With 4 hosts the loop ends on the first poll after the fourth job finishes;
                    // with an empty list it ends on the first poll.
                    if (finishedHostCount == mList.size()) {
                        mNTTaskStop = true;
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
}
