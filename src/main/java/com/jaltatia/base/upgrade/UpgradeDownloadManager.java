/*
 * Client side of the app upgrade download: it starts and binds a download service, sends download,
 * restart, stop and remove requests through the binder interface, and gets task events back
 * through an inner callback stub. Those callbacks update a cached progress value and a status
 * code, save the task id in private preferences, and drive an upgrade dialog and a notification.
 * Each callback reads the version info (size, version name, upgrade level) fresh from stored
 * preferences. When a task finishes, the client builds the APK path and launches the system
 * installer; on error it dismisses the dialog, clears the notification and unregisters the
 * upgrade. Request methods use the interface field, which is set only in onServiceConnected, so
 * initService and a completed connection must come first.
 */
package com.jaltatia.base.upgrade;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.core.content.FileProvider;

import com.jaltatia.base.IUpgradeDownloadClientInterface;
import com.jaltatia.base.IUpgradeDownloadServiceInterface;
import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.upgrade.AppVersionInfo;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.network.NetUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.downloadmanager.DownloadTask;

import java.io.File;

public class UpgradeDownloadManager {
    public static final String TAG = UpgradeDownloadManager.class.getSimpleName();

    /**
     * Values held in mDownloadStatus: RUNNING is set on task start, PAUSE on stopping or pause,
     * COMPLETE on finish, and CANCEL on error and at construction.
     */
    public static final int DOWNLOAD_STATUS_PAUSE = 0;
    public static final int DOWNLOAD_STATUS_RUNNING = 1;
    public static final int DOWNLOAD_STATUS_CANCEL = 2;
    public static final int DOWNLOAD_STATUS_COMPLETE = 3;

    private Context mContext;
    /**
     * Null until onServiceConnected runs; no method here checks it before use.
     */
    private IUpgradeDownloadServiceInterface mUpgradeDownloadServiceInterface;
    /**
     * Last progress from onTaskStart or onProgressUpdate; the stopping and pause callbacks carry
     * no progress and redisplay this cached value.
     */
    private int mProgress;
    private int mDownloadStatus;
    /**
     * Either set by a caller or created on the first onTaskStart when none exists; dismissDialog
     * sets it back to null.
     */
    private UpgradeDownloadDialog mUpgradeDownloadDialog;
    /**
     * Gets the no-network reason from downloadApk and restartDownloadApk and every error reason
     * from onTaskError; it is used without a null check on those paths.
     */
    private DownloadListener mDownloadListener;

    private SharedPreferences sp;
    /**
     * Preferences key under which onTaskStart saves the running task id.
     */
    public static final String DOWNLOAD_TASK_ID = "app_download_task_id";
    private String installFailErrorMsg = "未找到安装包，请到TP-LINK官网-下载中心或应用商店重新下载安装";
    private String getAppInfoFailErrorMsg = "获取APP版本信息失败";
    private String updateAppFailErrorMsg = "APP更新失败，请重试";

    /**
     * Stub handed to the service in onServiceConnected; the service calls its methods to report
     * task events.
     */
    private DownloadClientListener mListener = new DownloadClientListener();

    public interface DownloadListener {
        void setDownloadErrorView(long id, int reason);
    }

    public UpgradeDownloadManager(Context context) {
        mContext = context;
        mDownloadStatus = DOWNLOAD_STATUS_CANCEL;
    }


    /**
     * The service is both started and bound, so it keeps running apart from the binding until
     * deInitService stops it. On API 26+ startForegroundService is required, and the service's
     * onStartCommand calls startForeground on those versions.
     */
    public void initService() {
        Intent intent = new Intent(mContext, UpgradeDownloadService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
        mContext.bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Detaches the callback before unbinding and stopping the service. If setDownloadListener
     * throws RemoteException, unbind and stop are skipped because all three calls share the try
     * block.
     */
    public void deInitService() {
        try {
            mUpgradeDownloadServiceInterface.setDownloadListener(null);
            mListener = null;
            mContext.unbindService(conn);
            mContext.stopService(new Intent(mContext, UpgradeDownloadService.class));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the binder into the service interface and registers mListener, so task events start
     * to flow only after this runs. On disconnect nothing happens, and the interface field keeps
     * its old value.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mUpgradeDownloadServiceInterface = IUpgradeDownloadServiceInterface.Stub.asInterface(iBinder);
            try {
                mUpgradeDownloadServiceInterface.setDownloadListener(mListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    public void setDownloadListener(DownloadListener listener) {
        mDownloadListener = listener;
    }

    /**
     * Switches the dialog to its install view before any check runs. The early returns for a
     * missing file or missing version info come before the try block, so the finally step is
     * skipped on those paths.
     */
    public void installApk(String path) {
        if (mUpgradeDownloadDialog != null) {
            mUpgradeDownloadDialog.showToInstallView();
        }
        if (!FileUtil.isExist(path)) {
            ToastUtil.showShortToast(installFailErrorMsg);
            return;
        }
        AppVersionInfo mAppVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
        if (mAppVersionInfo == null) {
            ToastUtil.showShortToast(updateAppFailErrorMsg);
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkUri = FileProvider.getUriForFile(mContext, "com.jaltatia.tool.fileprovider", new File(path));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            }
            mContext.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showShortToast(installFailErrorMsg);
        } finally {
            // Runs whether startActivity succeeded or threw. At any level except forced, the
            // upgrade download is unregistered; at forced level it stays registered.
            if (mAppVersionInfo.getUpgradeLevel() != UpgradeDownLoadUtil.UpdateForceLevel) {
                Upgrader.getInstance().unregisterUpgradeDownload();
            }
        }
    }

    /**
     * Offline, the caller's id is reported with ERROR_NO_NET and the service is never called. The
     * id the service returns is discarded; onTaskStart later stores the real task id.
     */
    public void downloadApk(long id, String url, String filePath) {
        try {
            if (NetUtil.isNetConnected(mContext)) {
                mUpgradeDownloadServiceInterface.download(url, filePath);
            } else {
                mDownloadListener.setDownloadErrorView(id, DownloadTask.ERROR_NO_NET);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is dismissed only if the service call did not throw; any exception is caught and
     * printed.
     */
    public void removeTask(long id) {
        try {
            mUpgradeDownloadServiceInterface.removeTask(id);
            dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same network check as downloadApk, but resumes an existing task id instead of creating a
     * task.
     */
    public void restartDownloadApk(long id) {
        try {

            if (NetUtil.isNetConnected(mContext)) {
                mUpgradeDownloadServiceInterface.restartDownload(id);
            } else {
                mDownloadListener.setDownloadErrorView(id, DownloadTask.ERROR_NO_NET);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike download and restart, it makes no network check.
     */
    public void stopDownload(long id) {
        try {
            mUpgradeDownloadServiceInterface.stopDownload(id);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes to a private preferences file named by TAG; apply() persists asynchronously.
     */
    public void storageTaskId(String key, long id) {
        sp = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, id);
        editor.apply();
    }

    /**
     * Returns -1 when no id has been stored under the key.
     */
    public long getStoredTaskId(String key) {
        sp = mContext.getSharedPreferences(TAG, Context.MODE_PRIVATE);
        return sp.getLong(key, -1);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
    }

    public void setDownloadStatus(int status) {
        mDownloadStatus = status;
    }

    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    public UpgradeDownloadDialog getUpgradeDownloadDialog() {
        return mUpgradeDownloadDialog;
    }

    public void setUpgradeDownloadDialog(UpgradeDownloadDialog upgradeDownloadDialog) {
        mUpgradeDownloadDialog = upgradeDownloadDialog;
    }

    public class DownloadClientListener extends IUpgradeDownloadClientInterface.Stub {

        /**
         * Caches progress, saves the task id and marks the status running. With no dialog, it
         * builds one on the top activity; if version info or an activity is missing, it shows a
         * toast and returns before the notification step. It then shows progress against the
         * package size in the dialog and the notification.
         */
        @Override
        public void onTaskStart(long taskId, int progress) throws RemoteException {
            mProgress = progress;
            storageTaskId(DOWNLOAD_TASK_ID, taskId);
            mDownloadStatus = DOWNLOAD_STATUS_RUNNING;
            AppVersionInfo mAppVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
            if (mUpgradeDownloadDialog == null) {
                if (mAppVersionInfo != null) {
                    Activity mActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (mActivity != null) {
                        // True for every level except forced; it is passed to the dialog
                        // constructor.
                        boolean diss = mAppVersionInfo.getUpgradeLevel() != UpgradeDownLoadUtil.UpdateForceLevel;
                        mUpgradeDownloadDialog = new UpgradeDownloadDialog(mActivity, diss);
                    } else {
                        ToastUtil.showShortToast(updateAppFailErrorMsg);
                        return;
                    }
                } else {
                    ToastUtil.showShortToast(getAppInfoFailErrorMsg);
                    return;
                }
            }
            if (mAppVersionInfo != null) {
                mUpgradeDownloadDialog.showPushInfo(mProgress, mAppVersionInfo.getSize());
            } else {
                ToastUtil.showShortToast(getAppInfoFailErrorMsg);
            }
            UpgradeDownLoadNotificationManager manager = Upgrader.getInstance().getUpgradeDownloadNotificationManager();
            // The fallback manager is used only here and is not stored, so later calls to
            // setNotificationDoanloadProgress still find no manager.
            if (manager == null) {
                manager = new UpgradeDownLoadNotificationManager(ActivityStackManager.getInstance().getTopActivity());
            }
            manager.showNotificationPushInfo(progress);
        }


        /**
         * Unlike onTaskPause, this refreshes the dialog whenever one exists, even when it is not
         * showing.
         */
        @Override
        public void onTaskStopping(long taskId) throws RemoteException {
            mDownloadStatus = DOWNLOAD_STATUS_PAUSE;
            if (mUpgradeDownloadDialog != null) {
                AppVersionInfo mAppVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
                if (mAppVersionInfo != null) {
                    mUpgradeDownloadDialog.showPushInfo(mProgress, mAppVersionInfo.getSize());
                } else {
                    ToastUtil.showShortToast(getAppInfoFailErrorMsg);
                }
            }
            setNotificationDoanloadProgress(mProgress);
        }

        @Override
        public void onTaskPause(long taskId) throws RemoteException {
            mDownloadStatus = DOWNLOAD_STATUS_PAUSE;
            setNotificationDoanloadProgress(mProgress);
            setDialogDownloadProgress(mProgress);
        }

        /**
         * Path = app directory + app name + "-" + version name + ".apk". For example, version
         * 2.1.0 gives "<dir><name>-2.1.0.apk". It must equal the file the download wrote, or
         * installApk shows the install-failure toast.
         */
        @Override
        public void onTaskFinish(long taskId) throws RemoteException {
            mDownloadStatus = DOWNLOAD_STATUS_COMPLETE;
            AppVersionInfo mAppVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
            if (mAppVersionInfo != null) {
                String installPath = Upgrader.getAppPath() + mContext.getString(R.string.base_app_name) + "-" + mAppVersionInfo.getVersionName() + ".apk";
                installApk(installPath);
            }
        }

        /**
         * Always reports the reason to mDownloadListener. Only when version info exists does it
         * dismiss the dialog, clear the notification and unregister the upgrade; at forced level
         * it also finishes the top activity.
         */
        @Override
        public void onTaskError(long taskId, int reason) throws RemoteException {
            mDownloadStatus = DOWNLOAD_STATUS_CANCEL;
            mDownloadListener.setDownloadErrorView(taskId, reason);
            AppVersionInfo mAppVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
            if (mAppVersionInfo != null) {
                dismissDialog();
                UpgradeDownLoadNotificationManager notificationManager = Upgrader.getInstance().getUpgradeDownloadNotificationManager();
                if (notificationManager != null) {
                    notificationManager.clearNotification();
                }
                Upgrader.getInstance().unregisterUpgradeDownload();
                if (mAppVersionInfo.getUpgradeLevel() == UpgradeDownLoadUtil.UpdateForceLevel) {
                    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (topActivity != null) {
                        topActivity.finish();
                    }
                }
            }
        }

        @Override
        public void onProgressUpdate(long taskId, int progress) throws RemoteException {
            mProgress = progress;
            setNotificationDoanloadProgress(progress);
            setDialogDownloadProgress(progress);
        }
    }

    /**
     * Does nothing when Upgrader holds no notification manager.
     */
    private void setNotificationDoanloadProgress(int progress) {
        UpgradeDownLoadNotificationManager manager = Upgrader.getInstance().getUpgradeDownloadNotificationManager();
        if (manager != null) {
            manager.showNotificationPushInfo(progress);
        }
    }

    /**
     * Updates only a dialog that is currently showing.
     */
    private void setDialogDownloadProgress(int progress) {
        if (mUpgradeDownloadDialog != null && mUpgradeDownloadDialog.isDialogShowing()) {
            AppVersionInfo mAppVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
            if (mAppVersionInfo != null) {
                mUpgradeDownloadDialog.showPushInfo(progress, mAppVersionInfo.getSize());
            } else {
                ToastUtil.showShortToast(getAppInfoFailErrorMsg);
            }
        }
    }

    private void dismissDialog() {
        if (mUpgradeDownloadDialog != null && mUpgradeDownloadDialog.isDialogShowing()) {
            mUpgradeDownloadDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next onTaskStart builds a new one.
        mUpgradeDownloadDialog = null;
    }
}
