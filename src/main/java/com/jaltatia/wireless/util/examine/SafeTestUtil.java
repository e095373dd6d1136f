/*
 * Builds a SafeData report from four checks: whether the current network is encrypted, whether it
 * is flagged as phishing, whether DNS looks hijacked, and whether the ARP table shows an attack.
 * DNS hijack is tested by an HTTPS request to a fixed host, and certificate or hostname
 * verification failures count as hijack. The ARP check scans local devices and looks for IPs that
 * share a MAC. The background task waits for the request by spinning on the volatile mDnsFinish,
 * then calls the listener unless it was cancelled.
 */
package com.jaltatia.wireless.util.examine;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.wireless.entity.examine.SafeData;
import com.jaltatia.wireless.util.scanDevice.PingDeviceUtil;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SafeTestUtil {
    public interface SafeTestListener {
        void onSafeTestFinish(SafeData data);
    }
    private SafeTestAsyncTask mTask = null;
    private SafeTestListener mListener = null;
    /**
     * Written by the OkHttp callback thread and read by the background wait loop.
     */
    private volatile boolean mDnsFinish;
    /**
     * The per-operation timeout for the HTTPS request; the wait loop allows twice this.
     */
    private static final long TIMEOUT = 5; // 5s

    public void setListener(SafeTestListener listener) {
        mListener = listener;
    }


    public void start() {
        if (null == mTask) {
            mTask = new SafeTestAsyncTask();
        }
        // A fresh pool per start, with no core threads, no thread limit and direct handoff, so the
        // task runs at once.
        mTask.executeOnExecutor(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 1L,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>()));
    }

    public void stop() {
        if (null != mTask) {
            mTask.cancel(true);
            // Destroys the device scanner; the running task then skips the ARP check and the
            // report once it sees cancellation.
            mTask.release();
            mTask = null;
        }
    }

    private class SafeTestAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private PingDeviceUtil mPingDeviceUtil = null;

        @Override
        protected void onPreExecute() {
            mPingDeviceUtil = new PingDeviceUtil();
        }

        // 主机名校验只接受www.baidu.com
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession sslSession) {
                if (TextUtils.equals(hostname, "www.baidu.com")) {
                    return true;
                }
                return false;
            }
        };

        @Override
        protected Boolean doInBackground(String... strings) {
            final SafeData data = new SafeData();
            mDnsFinish = false;
            // The network counts as encrypted if either security check reports it as not open.
            data.setEncrypted(WifiUtil.getSecurity(WifiUtil.getSsid(), WifiUtil.getBSSID()) != WifiUtil.SECURITY_NONE
                    || !WifiUtil.getSecurityString().equals("NONE"));
            data.setFishing(WifiUtil.isFishingWifi(WifiUtil.getSsid(), WifiUtil.getBSSID()));
            // The default is false, and only certificate or verification errors in onFailure set
            // it true.
            data.setDNSHijack(false);
            if (!isCancelled()) {
                OkHttpClient client = new OkHttpClient()
                        .newBuilder()
                        .retryOnConnectionFailure(false)
                        .writeTimeout(TIMEOUT, TimeUnit.SECONDS)
                        .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                        .hostnameVerifier(hostnameVerifier)
                        .build();

                Request request = new Request.Builder()
                        .url("https://www.baidu.com/")
                        .build();
                Call call = client.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A call cancelled by the timeout below or by release is ignored, so
                        // cancellation is not read as hijack.
                        if (call.isCanceled()) {
                            // 提前释放资源时
                            return;
                        }
                        // String.valueOf turns a null message into "null", so the checks below
                        // never see null.
                        String detailMessage = String.valueOf(e.getMessage());
                        // Other failures, such as timeouts or unreachable hosts, leave DNSHijack
                        // false.
                        if (detailMessage.contains("java.security.cert.CertPathValidatorException")
                                || detailMessage.contains("java.security.cert.CertificateException")
                                || detailMessage.contains("not verified") ||
                                detailMessage.contains("javax.net.ssl.SSLPeerUnverifiedException")) {
                            data.setDNSHijack(true);
                        }
                        mDnsFinish = true;

                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        response.close();
                        // Any response, whatever its status, means the certificate and hostname
                        // checks passed, so hijack stays false.
                        mDnsFinish = true;
                    }
                });
                long startTimeMs = System.currentTimeMillis();
                long endTimeMs = System.currentTimeMillis();
                // Spins without sleeping for up to TIMEOUT * 2 * 1000 = 10000 ms, or until the
                // request finishes or the task is cancelled.
                while (endTimeMs - startTimeMs < TIMEOUT * 2 * 1000 && !mDnsFinish && !isCancelled()) {
                    endTimeMs = System.currentTimeMillis();
                }
                if (!mDnsFinish) {
                    // 仍未结束，走到这里停止任务
                    call.cancel();
                }
            }
            // A local copy, because release on the main thread can null the field while this runs.
            PingDeviceUtil pingDeviceUtil = mPingDeviceUtil;
            if (!isCancelled() && null != pingDeviceUtil) {
                List<String> ips = pingDeviceUtil.scan(null);
                // An ARP attack is reported when at least one scanned IP shares its MAC with
                // another entry in the ARP table.
                data.setArpAttack(!ArpUtil.getSameMacItems(ips).isEmpty());
            }
            // When cancelled, the listener is not called and cleanup is left to stop.
            if (!isCancelled()) {
                if (null != mListener) {
                    mListener.onSafeTestFinish(data);
                }
                release();
            }
            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        private void release() {
            if (null != mPingDeviceUtil) {
                mPingDeviceUtil.destroy();
                mPingDeviceUtil = null;
            }
        }
    }
}
