/*
 * Measures how long a URL takes to load in a WebView, repeating the load a set number of times and
 * handing the list of per-attempt times to a listener. execute runs on the caller's thread: for
 * each attempt it creates a one-count latch, posts loadWebView to the UI thread and blocks until
 * the latch is counted down. WebViewClient callbacks on the UI thread and a Timer thread both feed
 * recordResult, which keeps only the first value per latch. onFinishedHandler destroys the
 * WebView, stops the timer and releases the waiting loop, both after each attempt and on cancel.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.UiThreadUtil;
import com.jaltatia.base.home.TPLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;

public class WebConnectivityRunnable extends BaseTask {
    private static final String TAG = WebConnectivityRunnable.class.getSimpleName();
    private Context context;
    private String testUrl;
    /**
     * Number of load attempts that execute makes unless cancelled.
     */
    private int count;
    private long timeoutInMilli;

    /**
     * Each entry is one attempt: elapsed milliseconds, 0 for a failed main-frame load, or
     * timeoutInMilli + 1 when the timer fired first.
     */
    private List<Long> webLoadingTimeArray = new ArrayList<>();
    /**
     * Replaced for every attempt, so it only ever refers to the attempt in progress.
     */
    private CountDownLatch countDownLatch;
    private WebView mWebView;
    /**
     * Set by the error callbacks and reset for each new WebView, so onPageFinished can tell a
     * failed load from a finished one.
     */
    private boolean mLoadFail;
    private long mStartTime;
    private Timer timer;
    private OnRunnableLifeCycleListener lifeCycleListener;
    /**
     * Read from the UI thread and the timer thread as well as the thread running execute.
     */
    private boolean isCancel = false;

    public WebConnectivityRunnable(Context context, String url, int count, long timeoutInMilli, @NonNull OnRunnableLifeCycleListener listener) {
        this.context = context;
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        this.testUrl = url;
        this.count = count;
        this.timeoutInMilli = timeoutInMilli;
        lifeCycleListener = listener;
    }

    @Override
    public void execute() {
        if (lifeCycleListener != null) {
            lifeCycleListener.onStart();
        }
        // Clearing lets the same instance run again without mixing in earlier results.
        webLoadingTimeArray.clear();
        for (int i = 0; i < count; i++) {
            // A cancel from another thread has already released the current latch; this check
            // keeps the next attempt from starting.
            if (isCancel) {
                break;
            }

            // loadWebView captures this latch, so late callbacks from an earlier attempt reach a
            // spent latch and recordResult ignores them.
            countDownLatch = new CountDownLatch(1);
            loadWebView();
            try {
                // If interrupted, the run is cancelled and the loop stops without recording this
                // attempt.
                countDownLatch.await();
            } catch (InterruptedException e) {
                TPLog.e(TAG, e.getMessage());
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
                cancel();
                break;
            }
        }

        // Called after a cancel too, with only the values recorded so far, which may be an empty
        // list.
        if (lifeCycleListener != null) {
            lifeCycleListener.onResult(webLoadingTimeArray);
        }
    }


    @Override
    public void cancel() {
        // The flag is set before releasing the latch so the loop stops and pending timer tasks and
        // page starts record nothing.
        isCancel = true;
        onFinishedHandler();
    }

    private void loadWebView() {
        final CountDownLatch latch = countDownLatch;
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh WebView per attempt; the previous one was destroyed by
                // onFinishedHandler.
                mWebView = new WebView(context);
                mLoadFail = false;
                mWebView.getSettings().setJavaScriptEnabled(false);
                mWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                        if (isCancel) return;

                        // Redirects load in this WebView and raise onPageStarted again, so the
                        // timeout restarts from the latest page start, while the elapsed time
                        // still counts from mStartTime.
                        if (timer != null) {
                            timer.cancel();
                        }
                        timer = new Timer();
                        TimerTask timerTask = new TimerTask() {
                            @Override
                            public void run() {
                                if (!isCancel) {
                                    // A timeout is stored one millisecond past the limit, e.g.
                                    // 5001 for a 5000 ms timeout.
                                    recordResult(latch, timeoutInMilli + 1);
                                }
                            }
                        };
                        timer.schedule(timerTask, timeoutInMilli);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        if (mLoadFail) {
                            recordResult(latch, 0L);
                        } else {
                            recordResult(latch, System.currentTimeMillis() - mStartTime);
                        }
                        // recordResult stops the timeout timer and releases the waiting execute
                        // loop.
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Redirects stay in this WebView so they count toward the same
                        // measurement.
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
                        mLoadFail = true;
                        super.onReceivedError(view, errorCode, description, failingUrl);
                    }

                    @Override
                    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                        // Only main-frame errors mark the attempt as failed; failing subresources
                        // still let the load count as timed.
                        if (request.isForMainFrame()) {
                            mLoadFail = true;
                        }
                        super.onReceivedError(view, request, error);
                    }

                    @Override
                    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                        mLoadFail = true;
                        super.onReceivedSslError(view, handler, error);
                    }

                    @Override
                    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                        if (request.isForMainFrame()) {
                            mLoadFail = true;
                        }
                        super.onReceivedHttpError(view, request, errorResponse);
                    }
                });
                // The clock starts just before loadUrl on the UI thread.
                mStartTime = System.currentTimeMillis();
                mWebView.loadUrl(testUrl);
            }
        });
    }

    private void recordResult(CountDownLatch latch, long value) {
        // Locking serializes the UI-thread and timer-thread callers; the first to arrive counts
        // the latch down through onFinishedHandler, and later callers see a count of 0 and return,
        // so each attempt adds at most one value.
        synchronized (webLoadingTimeArray) {
            if (latch == null || latch.getCount() == 0) {
                return;
            }
            webLoadingTimeArray.add(value);
            onFinishedHandler();
        }
    }

    private void onFinishedHandler() {
        // The WebView is destroyed on the UI thread, while the timer and latch are handled at once
        // on the calling thread.
        UiThreadUtil.runOnUiThread(() -> {
            if (mWebView != null) {
                mWebView.destroy();
                mWebView = null;
            }
        });
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        if (countDownLatch != null) {
            // Releases the await in execute; counting down a spent latch has no effect.
            countDownLatch.countDown();
        }
    }

    /**
     * onStart comes before the first attempt and onResult once after the loop ends.
     */
    public interface OnRunnableLifeCycleListener {
        void onStart();

        void onResult(List<Long> webLoadingTimes);
    }

}
