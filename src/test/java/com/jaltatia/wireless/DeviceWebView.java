package com.jaltatia.wireless;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * The phone's browser engine: Robolectric's WebView loads nothing; this one fetches the page (in
 * this JVM, so the stand-ins' hosts file applies) and then tells the chrome client the load is
 * complete (progress 100) on the main looper, as WebView also does after an error page.
 */
@Implements(WebView.class)
public class DeviceWebView extends ShadowWebView {

    @RealObject
    private WebView webView;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        new Thread(() -> {
            try (InputStream page = new URL(url).openStream()) {
                page.readAllBytes();
            } catch (IOException e) {
                System.out.println("WebView: " + url + ": " + e);
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                WebChromeClient client = getWebChromeClient();
                if (client != null) {
                    client.onProgressChanged(webView, 100);
                }
            });
        }).start();
    }
}
