package com.jaltatia.componentService.tool.interfaces.wireless.speed;

/**
 * Progress of a speed test, in Mbit/s, and its end.
 */
public interface OnSpeedTestListener {

    void onCompletion();

    void onUploadProgress(float progress);

    void onDownloadProgress(float progress);

    void onError(String errorMsg);
}
