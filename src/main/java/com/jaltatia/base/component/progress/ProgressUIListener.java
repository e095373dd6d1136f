/*
 * Turns progress callbacks from any thread into main-thread calls of onUIProgressChanged, adding a
 * speed in bytes per second measured from the first callback.
 */
package com.jaltatia.base.component.progress;

import android.os.Handler;
import android.os.Looper;

/**
 * 进度监听，回调在主线程：已传字节数、总字节数、进度(0~1)和速度(字节/秒)
 */
public abstract class ProgressUIListener implements ProgressCallback {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long startTime;

    @Override
    public void onProgressChanged(long read, long total, float progress) {
        long now = System.currentTimeMillis();
        // The first callback sets the start time, so speed is averaged over the time since that
        // call. Math.max(1, ...) keeps the divisor at least 1 ms: for example, 500 bytes at 0 ms
        // gives 500000.
        if (startTime == 0) {
            startTime = now;
        }
        // 未知总长时 read 为 -1，速度也记为 -1
        float speed = read < 0 ? -1f : read * 1000f / Math.max(1, now - startTime);
        mainHandler.post(() -> onUIProgressChanged(read, total, progress, speed));
    }

    public abstract void onUIProgressChanged(long numBytes, long totalBytes, float percent, float speed);
}
