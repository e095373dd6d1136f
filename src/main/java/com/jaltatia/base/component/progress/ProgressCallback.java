package com.jaltatia.base.component.progress;

/**
 * Send to ProgressInputStream as the callback for listening.
 */
interface ProgressCallback {
    /**
     *
     * @param read Receive bytes count downloaded.
     * @param total ProgressInputStream set from outside.
     * @param progress Current download progress.
     */
    void onProgressChanged(long read, long total, float progress);
}
