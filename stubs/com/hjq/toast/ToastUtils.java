/*
 * Stand-in for hjq's ToastUtils (not served): one android.widget.Toast for the app, shown on the main
 * thread with the text given.
 */
package com.hjq.toast;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static Toast sToast;
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    @SuppressLint("ShowToast")
    public static void init(Application application) {
        sToast = Toast.makeText(application, "", Toast.LENGTH_SHORT);
    }

    public static Toast getToast() {
        if (sToast == null) {
            throw new IllegalStateException("ToastUtils has not been initialized");
        }
        return sToast;
    }

    public static void show(CharSequence text) {
        if (text == null || text.length() == 0) {
            return;
        }
        Toast toast = getToast();
        Runnable show = () -> {
            toast.setText(text);
            toast.show();
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            sHandler.post(show);
        }
    }
}
