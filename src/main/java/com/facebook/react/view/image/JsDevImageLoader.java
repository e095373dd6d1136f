/*
 * Downloads an image from a URL on the calling thread and wraps it as a drawable for the app's
 * resources; any failure yields an empty drawable instead.
 */
package com.facebook.react.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class JsDevImageLoader {

    public static Drawable loadIcon(String url) {
        try {
            StrictMode.ThreadPolicy originalStrictModePolicy = StrictMode.getThreadPolicy();
            // The thread policy is swapped for one that permits network access so the blocking
            // read does not trip StrictMode, and the finally block restores the caller's policy
            // even when loading throws.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .permitNetwork()
                    .build());
            Drawable icon;
            try {
                icon = tryLoadIcon(url);
            } finally {
                StrictMode.setThreadPolicy(originalStrictModePolicy);
            }
            return icon;
        } catch (Exception e) {
            // Any exception, such as a malformed URL or an I/O error, returns an empty
            // BitmapDrawable rather than null.
            return new BitmapDrawable();
        }
    }

    @NonNull
    private static Drawable tryLoadIcon(String url) throws IOException {
        // Try-with-resources closes the stream once decoding has finished or failed.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bit = BitmapFactory.decodeStream(in);
            return new BitmapDrawable(BaseApplication.getAppContext().getResources(), bit);
        }
    }
}
