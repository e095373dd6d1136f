/*
 * Fetches the HTML title of each scanned device. For every IP other than the phone's own, the
 * background task submits one job to the shared util executor. The job reads the page on port 80
 * with a 2 s timeout and reports a non-empty title to the listener. Each job then increments
 * finishedHostCount under the shared protocol lock. The task polls every 200 ms until that count
 * equals the number of hosts, then sets the flag that isFinish() reads.
 */
package com.jaltatia.wireless.util.scanDevice;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.wireless.entity.scanDevice.DeviceListData;

import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class HttpTitleUtil {
    private final static String TAG = "HttpTitleUtil";

    private HttpTitleAsyncTask mTask = null;
    private HttpTitleListener mListener = null;

    /**
     * Filled by setData and never cleared, so calling setData again adds IPs on top of earlier
     * ones.
     */
    private ArrayList<String> mList = new ArrayList<>();

    private boolean mHttpTaskStop;

    private int finishedHostCount = 0;

    public interface HttpTitleListener {
        void onGetTitleSuccess(String ip ,String strTitle);
    }

    public void setListener(HttpTitleListener listener) {
        this.mListener = listener;
    }

    /**
     * Takes the device map's keys as IPs and skips the phone's own address.
     */
    public void setData(DeviceListData data) {
        Iterator iter = data.deviceList.keySet().iterator();

        while (iter.hasNext()) {
            String key = (String) iter.next();
            if(!key.equals(WifiUtil.getIP())) {
                mList.add(key);
            }
        }
    }

    public void start() {
        // Both values are reset before the task runs so the completion check starts from zero.
        finishedHostCount = 0;
        mHttpTaskStop = false;

            if (mTask == null || mTask.getStatus() == AsyncTask.Status.FINISHED) {
                mTask = new HttpTitleAsyncTask();
            }
            mTask.executeOnExecutor(ScanDeviceListUtil.mAsyncTaskExecutor);
    }

    public void stop() {
        if (mTask != null) {
            mTask.cancel(true);
            mTask = null;
        }

        mListener = null;
    }

    public boolean isFinish() {

        return mHttpTaskStop;

    }

    private class HttpTitleAsyncTask extends AsyncTask<String,Integer,Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {

            for(int i = 0; i < mList.size();i++) {
                final String ip = mList.get(i);
                final String url = "http://" + ip + ":80";

                ScanDeviceListUtil.mUtilExecutor.execute(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            // The second argument is the connect and read timeout in ms, so an
                            // unresponsive host gives up after about 2 s.
                            Document doc = Jsoup.parse(new URL(url), 2000);
                            String strTitle = doc.head().getElementsByTag("title").text();
                            // A local copy is used because stop() may null the listener while jobs
                            // are still running.
                            HttpTitleListener listener = mListener;
                            if (listener !=null && !TextUtils.isEmpty(strTitle)) {
                                listener.onGetTitleSuccess(ip,strTitle);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Jobs run concurrently on the executor, so the increment is done under
                        // the lock.
                        ScanDeviceListUtil.mProtocolLock.lock();
                        finishedHostCount++;
                        ScanDeviceListUtil.mProtocolLock.unlock();
                    }
                });
            }

            while(!mHttpTaskStop) {
                try {
                    // With 5 hosts, the task stops on the first poll after the fifth job finishes;
                    // with an empty list it stops on the first poll.
                    if (finishedHostCount == mList.size()) {
                        mHttpTaskStop = true;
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
