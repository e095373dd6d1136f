package com.jaltatia.base;

import com.jaltatia.base.IUpgradeDownloadClientInterface;

// What UpgradeDownloadService offers through its binder: download tasks by id.
interface IUpgradeDownloadServiceInterface {
    long download(String url, String filePath);
    void setDownloadListener(IUpgradeDownloadClientInterface client);
    void restartDownload(long id);
    void stopDownload(long id);
    void removeTask(long id);
    boolean isDownloading(long id);
    boolean isPause(long id);
    boolean isError(long id);
    int getDownloadState(long id);
    int getProgress(long id);
}
