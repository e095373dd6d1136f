/*
 * Decides, when a newer version is known, whether to go straight to the download flow or first ask
 * the user. startUpdateByLevel skips the prompt if a download is running or paused, or if it is
 * complete and the APK file exists. Otherwise it builds the upgrade dialog and shows it based on
 * the upgrade level and a stored first-show flag. startDownload replaces the manager's progress
 * dialog, refreshes that dialog and the notification, then installs an existing APK, stops a
 * paused task or starts a new download. The APK path is built in the same way here, in
 * downloadApkExist and in the dialog's install button, so they all find the same file.
 */
package com.jaltatia.base.upgrade;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.upgrade.AppVersionInfo;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class UpgradeDownLoadUtil {

    /**
     * An upgrade level equal to this value marks a forced upgrade. This class, the broadcast
     * receiver and the progress dialog all compare against it with ==.
     */
    static int UpdateForceLevel = 2000;

    public static void startUpdateByLevel(final Activity activity, boolean isActivityVisible, UpgradeDownloadManager mUpgradeDownloadManager, AppVersionInfo appVersionInfo) {
        // 下载状态：0 暂停，1 下载中，3 完成
        if (mUpgradeDownloadManager.getDownloadStatus() == UpgradeDownloadManager.DOWNLOAD_STATUS_RUNNING
                || mUpgradeDownloadManager.getDownloadStatus() == UpgradeDownloadManager.DOWNLOAD_STATUS_PAUSE
                || (downloadApkExist(activity, appVersionInfo) &&
                mUpgradeDownloadManager.getDownloadStatus() == UpgradeDownloadManager.DOWNLOAD_STATUS_COMPLETE)
        ) {
            // A complete status alone is not enough. If the file for this version is missing, the
            // user is prompted again.
            startDownload(new WeakReference<>(activity), mUpgradeDownloadManager);
        } else {
            //检测到有新版本
            AlertDialog updateDialog = DialogUtil.initAppUpgradeDialog(activity, R.string.base_appNewVersion, appVersionInfo.getVersionLog(), appVersionInfo.getUpgradeLevel() == UpdateForceLevel);
            final WeakReference<Activity> contextWeakReference = new WeakReference<>(activity);
            if (contextWeakReference.get() != null) {
                if (appVersionInfo.getUpgradeLevel() == UpdateForceLevel) {
                    //强制升级、每次弹窗告知、不可取消
                    StorageUtil.setSPBoolean(SharePreferenceKeys.isFirstShowUpdateAppInfo, true);
                    // A forced prompt also sets the first-show flag. A later non-forced check then
                    // shows its prompt even when the activity is not visible, and clears the flag.
                    showAppUpdateDialog(contextWeakReference.get(), mUpgradeDownloadManager, updateDialog, true);
                } else if (isActivityVisible || StorageUtil.getSPBoolean(SharePreferenceKeys.isFirstShowUpdateAppInfo)) {
                    //普通升级、当前界面可见才展示
                    StorageUtil.setSPBoolean(SharePreferenceKeys.isFirstShowUpdateAppInfo, false);
                    // A non-forced prompt needs a visible activity or a set flag. Clearing the
                    // flag means an invisible activity is not prompted again next time.
                    showAppUpdateDialog(contextWeakReference.get(), mUpgradeDownloadManager, updateDialog, false);
                }
            }
        }
    }

    private static void startDownload(final WeakReference<Activity> activity,
                                      UpgradeDownloadManager mUpgradeDownloadManager) {
        if (activity.get() != null) {
            // Version info is read again from shared preferences, not taken from the caller, so
            // stored info must describe the same version.
            AppVersionInfo appVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
            if (appVersionInfo != null) {
                // For example, with app name "App" and version "1.2.0" the file is
                // Upgrader.getAppPath() followed by "App-1.2.0.apk".
                String downloadPath = Upgrader.getAppPath() + activity.get().getString(R.string.base_app_name) + "-" + appVersionInfo.getVersionName() + ".apk";
                File apkFile = new File(downloadPath);
                if (mUpgradeDownloadManager.getUpgradeDownloadDialog() != null) {
                    mUpgradeDownloadManager.setUpgradeDownloadDialog(null);
                }
                // The old dialog reference is dropped and a new dialog is made. It can be
                // dismissed only when the upgrade is not forced.
                mUpgradeDownloadManager.setUpgradeDownloadDialog(new UpgradeDownloadDialog(activity.get(),
                        appVersionInfo.getUpgradeLevel() != UpgradeDownLoadUtil.UpdateForceLevel));
                //初始化推送信息
                mUpgradeDownloadManager.getUpgradeDownloadDialog().showPushInfo(mUpgradeDownloadManager.getProgress(), appVersionInfo.getSize());
                // 更新通知栏
                Upgrader.getInstance().getUpgradeDownloadNotificationManager().showNotificationPushInfo(mUpgradeDownloadManager.getProgress());
                // The dialog and notification are refreshed with the manager's current progress
                // before this branch. An APK that already exists is installed without downloading.
                if (apkFile.exists()) {
                    //更新包已下载完
                    mUpgradeDownloadManager.installApk(downloadPath);
                } else {
                    // A paused task is passed to stopDownload with the stored task id. Any other
                    // status starts downloadApk with that id, the version's URL and the computed
                    // path.
                    if (mUpgradeDownloadManager.getDownloadStatus() == UpgradeDownloadManager.DOWNLOAD_STATUS_PAUSE) {
                        mUpgradeDownloadManager.stopDownload(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"));
                    } else {
                        //开始下载
                        mUpgradeDownloadManager.downloadApk(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"), appVersionInfo.getAppUrl(), downloadPath);
                    }
                }
            } else {
                // Without stored version info nothing is downloaded and only a toast is shown.
                ToastUtil.showShortToast(activity.get().getString(R.string.base_getAppVersionFailed));
            }
        }
    }

    private static void showAppUpdateDialog(Activity activity,
                                            UpgradeDownloadManager mUpgradeDownloadManager,
                                            final AlertDialog dialog, boolean isForceUpdate) {
        //提示更新弹窗
        AppVersionInfo appVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
        // The dialog is shown, styled and given its download action only when version info is
        // stored.
        if (appVersionInfo != null) {
            dialog.show();
            dialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1994FF"));
            if (!isForceUpdate) {
                dialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
            }
            dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener((View v) -> {
                dialog.dismiss();
                startDownload(new WeakReference<>(activity), mUpgradeDownloadManager);
            });
        }
        // The negative listener is attached whether or not version info was found. It dismisses
        // the dialog and unregisters the upgrade download listeners.
        dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
            dialog.dismiss();
            Upgrader.getInstance().unregisterUpgradeDownload();
        });
    }

    /**
     * Uses the same path scheme as startDownload, so the two agree on whether the APK for this
     * version exists.
     */
    private static boolean downloadApkExist(Context context, AppVersionInfo appVersionInfo) {
        String downloadPath = Upgrader.getAppPath() + context.getString(R.string.base_app_name) + "-" + appVersionInfo.getVersionName() + ".apk";
        File file = new File(downloadPath);
        return file.exists();
    }
}
