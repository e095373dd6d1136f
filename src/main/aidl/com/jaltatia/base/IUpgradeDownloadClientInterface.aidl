package com.jaltatia.base;

// What UpgradeDownloadService tells its client (UpgradeDownloadManager) about a download task.
interface IUpgradeDownloadClientInterface {
    void onTaskStart(long taskId, int progress);
    void onTaskStopping(long taskId);
    void onTaskPause(long taskId);
    void onTaskFinish(long taskId);
    void onTaskError(long taskId, int reason);
    void onProgressUpdate(long taskId, int progress);
}
