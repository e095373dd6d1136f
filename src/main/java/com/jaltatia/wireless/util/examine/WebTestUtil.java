/*
 * Measures web reachability in up to three rounds, and each round both loads a fixed page and
 * pings the same address once. A background AsyncTask drives the rounds. Every 100 ms it checks
 * whether the two pause flags are clear, and it starts the next round only when they are. Each
 * round loads the page in a new WebView on the UI thread and runs one ping in parallel; their
 * callbacks append to mWebResult and mPingResult and clear their own flag. When all rounds are
 * done, 10 s pass since the latest round started, or stop() is called, the WebView is destroyed
 * and the listener gets one WebTestData per ping entry.
 */
package com.jaltatia.wireless.util.examine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.UiThreadUtil;
import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.entity.ping.PingSetting;
import com.jaltatia.base.util.ping.PingResultListener;
import com.jaltatia.base.util.ping.PingUtil;
import com.jaltatia.wireless.entity.examine.WebTestData;

import java.util.ArrayList;

public class WebTestUtil {

    /**
     * 测试网址
     */
    private static final String TEST_URL = "http://www.baidu.com";

    /**
     * Number of rounds per run, and also the result count a run needs to report success.
     */
    private static final int TEST_NUM = 3;

    private Context mContext;

    private WebView mWebView;

    private WebTestAsyncTask mTask = null;
    private WebTestListener mListener = null;

    /**
     * Set when a round starts and cleared when that round's ping finishes; volatile because the
     * ping callback writes it on another thread.
     */
    private volatile boolean mIsBaiduPause;
    /**
     * Set when a round starts and cleared by the UI-thread page-load callback.
     */
    private volatile boolean mIsWebPause;
    /**
     * 单次测试开始时间
     */
    private long mStartTime;
    /**
     * 任务是否停止
     */
    private volatile boolean mTaskStop;

    /**
     * 网页测试次数
     */
    private int mTestNum;

    /**
     * Page-load times in ms, one per finished round. A new list is made for each run, so callbacks
     * compare by identity and drop results that belong to an earlier run.
     */
    private ArrayList<Long> mWebResult;

    /**
     * Ping round-trip times, one per round, with null when the ping returned no result.
     */
    private ArrayList<Float> mPingResult;

    public interface WebTestListener {
        void onTestFinish(final ArrayList<WebTestData> data, final boolean success);
    }

    public WebTestUtil(Context context) {
        mContext = context;
    }

    public void setListener(WebTestListener listener) {
        this.mListener = listener;
    }

    /**
     * A task is created only when none is held; stop() clears the field, so the next start()
     * builds a new task.
     */
    public void start() {
        if (mTask == null) {
            mTask = new WebTestAsyncTask();
        }
        mTask.execute();
    }

    /**
     * Setting mTaskStop ends the loop at its next check, and cancel(true) also interrupts the
     * sleep. A cancelled run skips the listener callback.
     */
    public void stop() {
        if (mTask != null) {
            mTaskStop = true;
            mTask.cancel(true);
            mTask = null;
        }

    }

    /**
     * @function Ping 测试网址
     */
    private PingResultListener mBaiduListener = new PingResultListener() {
        @Override
        public void onResult(PingResult result) {

        }

        @Override
        public void onFinished(PingResult[] results) {
            // An empty result is stored as null so list index i still matches round i; the report
            // later marks that round's accessTime as -1.
            if (results.length <= 0) {
                mPingResult.add(null);
            } else {
                mPingResult.add(results[0].getRtt());
            }

            // Clears the ping half of the round so the loop can start the next one.
            mIsBaiduPause = false;
        }
    };

    /**
     * @function 访问测试网址并记录耗时
     */
    private void getWebConnTime() {
        // Set on the calling thread before the UI work is posted, so the elapsed time and the 10 s
        // timeout include the time spent creating the WebView.
        mStartTime = System.currentTimeMillis();
        // Captures this run's list so the page callback can tell whether the run it belongs to is
        // still current.
        final ArrayList<Long> webResult = mWebResult;

        // 设置WebView属性
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView = new WebView(mContext);
                WebSettings webSettings = mWebView.getSettings();
                webSettings.setJavaScriptEnabled(false);

                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Redirects load in the same WebView, so progress for the round keeps
                        // being reported to this view's chrome client.
                        view.loadUrl(url);
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        view.loadUrl(request.getUrl().toString());
                        return true;
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        super.onReceivedSslError(view, handler, error);
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        super.onReceivedHttpError(view, request, errorResponse);
                    }
                });

                mWebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);

                        // Progress of 100 counts as the page being loaded. The chrome client is
                        // removed first, so a later 100 event cannot record the same round twice.
                        // For example, a load started at 1000 ms that reaches 100 at 1450 ms
                        // records 450.
                        if (newProgress >= 100) {
                            mWebView.setWebChromeClient(null);
                            long webTime = System.currentTimeMillis() - mStartTime;

                            if (webResult == mWebResult) {
                                mWebResult.add(webTime);
                            }

                            // Each round creates and destroys its own WebView.
                            mWebView.destroy();
                            mWebView = null;
                            if (webResult == mWebResult) {
                                mIsWebPause = false;
                            }
                        }
                    }
                });

                mWebView.loadUrl(TEST_URL);
            }
        });

    }

    private class WebTestAsyncTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(String... params) {

            // doInBackground runs only after an earlier run's doInBackground has returned, so each
            // run starts with empty results and a full round count.
            mWebResult = new ArrayList<>();
            mPingResult = new ArrayList<>();
            // Resets the stop flag, the round budget and both pause flags for this run.
            mTaskStop = false;
            mTestNum = TEST_NUM;
            mIsWebPause = false;
            mIsBaiduPause = false;

            while (!mTaskStop) {

                if (!mIsWebPause && !mIsBaiduPause) {

                    // mTestNum reaches 0 only after all three rounds have started, and this branch
                    // runs only after both flags are clear. The last round's results are therefore
                    // already recorded when the loop breaks.
                    if (mTestNum == 0) {
                        mTaskStop = true;
                        break;
                    } else {
                        // Both flags are set before the round starts, so the loop waits for both
                        // callbacks before it starts another round.
                        mIsWebPause = true;
                        mIsBaiduPause = true;
                        mTestNum--;

                        getWebConnTime();

                        PingSetting webSetting = new PingSetting(TEST_URL, 1);

                        final ArrayList<Float> pingResult = mPingResult;
                        PingUtil.startPing(webSetting, new PingResultListener() {
                            @Override
                            public void onResult(PingResult result) {
                                mBaiduListener.onResult(result);
                            }

                            @Override
                            public void onFinished(PingResult[] results) {
                                // Results that belong to an earlier run are dropped.
                                if (pingResult == mPingResult) {
                                    mBaiduListener.onFinished(results);
                                }
                            }
                        });

                    }

                }

                // 超时跳出
                if (System.currentTimeMillis() - mStartTime >= 10 * 1000) {
                    mTaskStop = true;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // An interrupt, for example from cancel(true), ends the loop.
                    mTaskStop = true;
                }
            }

            // Destroys a WebView left by an unfinished round; this has to run on the UI thread,
            // where the WebView was created.
            UiThreadUtil.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null) {
                        mWebView.destroy();
                        mWebView = null;
                    }
                }
            });


            // A cancelled run, or one with no listener, returns without a report.
            if (isCancelled() || mListener == null) {
                return true;
            }

            ArrayList<WebTestData> list = new ArrayList<>();

            // The ping list sets how many entries are reported.
            for (int i = 0; i < mPingResult.size(); i++) {

                WebTestData data = new WebTestData();

                // accessTime is kept only when a page time exists at this index and the ping
                // succeeded. For example, pings [12.5, null] with page times [300] give entries
                // with accessTime 300 and -1.
                if (mWebResult.size() >= i + 1 && mPingResult.get(i) != null) {
                    data.accessTime = mWebResult.get(i);
                } else {
                    data.accessTime = -1L;
                }

                // Ping RTT
                if (mPingResult.get(i) != null) {
                    // longValue drops the fraction, so an RTT of 12.9 becomes 12. A failed ping
                    // leaves responseTime at its default.
                    data.responseTime = mPingResult.get(i).longValue();
                }

                list.add(data);
            }

            // Success means that every one of the TEST_NUM rounds produced a ping entry. The
            // listener is called on the background thread.
            boolean success = list.size() == TEST_NUM ? true : false;
            mListener.onTestFinish(list, success);

            return true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }
    }
}
