/*
 * Captures the pixels of an ArSceneView into a bitmap with PixelCopy. The copy runs on a temporary
 * handler thread that quits after the callback. takePhoto returns as soon as the request is
 * queued, so getBitmap may return the bitmap before its pixels are filled. Instances come from a
 * lazily created singleton, and the bitmap is static.
 */
package com.jaltatia.engineering.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.PixelCopy;

import com.google.ar.sceneform.ArSceneView;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.ToastUtil;

/**
 * 相机截图工具类
 */

public class ScreenShotUtil {

    public static final String TAG = ScreenShotUtil.class.getSimpleName();

    private static Bitmap mBitmap;
    private static ScreenShotUtil screenShotUtil;

    public static ScreenShotUtil getInstance() {

        if (screenShotUtil == null) {
            screenShotUtil = new ScreenShotUtil();
        }
        return screenShotUtil;
    }

    /**
     * 高级截图模式，适合7.0及以上系统
     */
    @TargetApi(Build.VERSION_CODES.N)
    public boolean takePhoto(ArSceneView mArSceneView) {
        // A new ARGB_8888 bitmap the size of the view replaces the previous one on each call.
        mBitmap = Bitmap.createBitmap(mArSceneView.getWidth(), mArSceneView.getHeight(), Bitmap.Config.ARGB_8888);
        final HandlerThread handlerThread = new HandlerThread("PixelCopier");
        handlerThread.start();
        try {
            // The callback runs on handlerThread's looper. A failed copy shows a toast, and the
            // thread always quits afterwards.
            PixelCopy.request(mArSceneView, mBitmap, (copyResult) -> {
                if (copyResult != PixelCopy.SUCCESS) {
                    ToastUtil.showShortToast("Failed to copyPixels: " + copyResult);
                }
                handlerThread.quitSafely();
            }, new Handler(handlerThread.getLooper()));
        } catch (Exception e) {
            TPLog.d(TAG, "take photo exception ", e);
            handlerThread.quitSafely();
            return false;
        }

        // true only means the request was accepted; a failed copy is reported by the toast, not by
        // this value.
        return true;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
