/*
 * Handles the two broadcasts from the download notification. A click pauses or resumes the
 * download depending on its current status, and a dismissal cancels a non-forced download and
 * tears everything down. The stored task id, download status and version info are read once at the
 * top of each broadcast and used by both branches.
 */
package com.jaltatia.base.upgrade;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.upgrade.AppVersionInfo;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.network.NetUtil;
import com.jaltatia.base.util.storage.StorageUtil;

public class UpgradeDownloadBroadcastReceiver extends BroadcastReceiver {

    public static final String TYPE = "type";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        UpgradeDownloadManager mUpgradeDownloadManager = Upgrader.getInstance().getUpgradeDownloadManager();
        long downloadTaskId = mUpgradeDownloadManager.getStoredTaskId("app_download_task_id");
        int downloadStatus = mUpgradeDownloadManager.getDownloadStatus();
        AppVersionInfo appVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
        // A click only acts when the network is connected. Paused and cancelled downloads are
        // restarted under the same task id, and a running one is paused.
        if ("notification_clicked".equals(action)) {
            //通知栏点击 恢复/暂停
            // 下载状态：0 暂停，1 下载中，2 出错
            if (NetUtil.isNetConnected(context)){
                if (downloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_PAUSE) {
                    mUpgradeDownloadManager.restartDownloadApk(downloadTaskId);
                    ToastUtil.showShortToast(context.getString(R.string.base_continueDownload));
                } else if (downloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_RUNNING) {
                    // A forced upgrade can't be paused from the notification. Missing version info
                    // also blocks the pause.
                    if (appVersionInfo != null && appVersionInfo.getUpgradeLevel() !=
                            UpgradeDownLoadUtil.UpdateForceLevel) {
                        mUpgradeDownloadManager.stopDownload(downloadTaskId);
                        ToastUtil.showShortToast(context.getString(R.string.base_downloadPaused));
                    }

                } else if (downloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_CANCEL) {
                    mUpgradeDownloadManager.restartDownloadApk(downloadTaskId);
                    ToastUtil.showShortToast(context.getString(R.string.base_continueDownload));
                }
            }else {
                // Offline, the click changes nothing and only a toast is shown.
                ToastUtil.showShortToast(context.getString(R.string.base_networkLost));
            }

        }
        //通知栏 关闭的广播
        if ("notification_cancelled".equals(action)){
            // Dismissing the notification is ignored for forced upgrades and when version info is
            // missing. Otherwise the task is removed, progress reset to 0 and status set to
            // cancelled, then the notification is cleared and the listeners unregistered.
            if (appVersionInfo != null && appVersionInfo.getUpgradeLevel() != UpgradeDownLoadUtil.UpdateForceLevel) {
                //取消下载
                mUpgradeDownloadManager.removeTask(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"));
                mUpgradeDownloadManager.setProgress(0);
                mUpgradeDownloadManager.setDownloadStatus(UpgradeDownloadManager.DOWNLOAD_STATUS_CANCEL);
                // 清空通知栏
                Upgrader.getInstance().getUpgradeDownloadNotificationManager().clearNotification();
                //销毁需要的监听 下载进度、brocast 接收 notification 点击、取消
                Upgrader.getInstance().unregisterUpgradeDownload();
                ToastUtil.showShortToast(context.getString(R.string.base_downloadCanceled));
            }

        }
    }
}
