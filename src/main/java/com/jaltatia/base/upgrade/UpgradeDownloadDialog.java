/*
 * Shows an in-app dialog with the download's progress, size and status, plus pause/resume, cancel
 * and install buttons. The constructor flag says whether the upgrade may be dismissed. When it is
 * false, onCreate hides cancel and pause and blocks outside taps, and onBackPressed ignores the
 * back key. showPushInfo shows the dialog and, on the top activity's UI thread, refreshes the
 * views and caches the manager's status in mDownloadStatus, which the button listeners then use.
 * Cancel stops a running download and opens a confirm dialog. Confirming removes the task, clears
 * the notification and closes this dialog through the manager.
 */
package com.jaltatia.base.upgrade;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.upgrade.AppVersionInfo;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.network.NetUtil;
import com.jaltatia.base.util.storage.StorageUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * app 内更新对话框
 */
class UpgradeDownloadDialog extends AlertDialog {

    /**
     * A weak reference so the dialog does not keep the activity alive. It is set to null in
     * setOnDismissListener.
     */
    private WeakReference<Activity> mContext;
    /**
     * True for non-forced upgrades. It controls the cancel and pause buttons, outside-touch and
     * back-key dismissal, and closing the dialog on completion.
     */
    private boolean mDismissOnTouchOutside;
    /**
     * Holds the cancel-confirm dialog while one exists, so showDownloadTipDialog never opens a
     * second.
     */
    private AlertDialog dialogUpdateCancel;
    private Button btnCancel;
    private Button btnPause;
    private Button btnInstall;
    private TextView mDownloadProgressTv;
    private TextView mDownloadStatusTitleTv;
    private ProgressBar pbDownload;
    // 下载状态：0 暂停，1 下载中，2 出错，3 完成
    private int mDownloadStatus;

    UpgradeDownloadDialog(Activity context, boolean dismissOnTouchOutside) {
        super(context, R.style.base_UpgradeDownloadDialog);
        mContext = new WeakReference<>(context);
        mDismissOnTouchOutside = dismissOnTouchOutside;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_dialog_upgrade_download);
        btnCancel = findViewById(R.id.btn_download_cancel);
        btnPause = findViewById(R.id.btn_download_pause);
        btnInstall = findViewById(R.id.btn_install);
        pbDownload = findViewById(R.id.pb_app_download);
        mDownloadProgressTv = findViewById(R.id.tv_download_progress);
        mDownloadStatusTitleTv = findViewById(R.id.tv_download_status);
        // The listeners use the views found above, so this must run after the findViewById calls.
        setOnClickListener();
        //设置对话框样式
        if (!mDismissOnTouchOutside){
            btnCancel.setVisibility(View.GONE);
            btnPause.setVisibility(View.GONE);
            setCanceledOnTouchOutside(false);
        }else {
            btnCancel.setVisibility(View.VISIBLE);
            btnPause.setVisibility(View.VISIBLE);
            setCanceledOnTouchOutside(true);
        }
        // The install button stays hidden until showToInstallView.
        btnInstall.setVisibility(View.GONE);
        // Starts as running, so the pause button stops the download until the first refresh caches
        // the real status.
        mDownloadStatus = UpgradeDownloadManager.DOWNLOAD_STATUS_RUNNING;
    }

    /**
     * 更新下载显示的 ui 内容
     *
     * @param progress  下载的进度
     * @param apkSize   文件的size
     */
    void showPushInfo(final int progress, final long apkSize) {
        // The first show() runs onCreate, which finds the views the runnable below writes to.
        if (mContext.get() != null && !mContext.get().isFinishing()) {
            show();
        }
        ActivityStackManager.getInstance().getTopActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pbDownload.setProgress(progress);
                // Locale.ENGLISH keeps a dot as the decimal separator. For example, progress 50
                // with apkSize 10485760 gives 0.5 × 10 = "5.0M / 10.0M".
                String title = String.format(Locale.ENGLISH,"%.1f", progress / 100f * apkSize / (1024f * 1024f)) + "M / " + String.format(Locale.ENGLISH,"%.1f", apkSize / (1024f * 1024f)) + "M";
                mDownloadProgressTv.setText(title);
                mDownloadStatus = Upgrader.getInstance().getUpgradeDownloadManager().getDownloadStatus();
                // A progress of 100 counts as complete whatever the manager reports.
                if (progress == 100) {
                    mDownloadStatus = UpgradeDownloadManager.DOWNLOAD_STATUS_COMPLETE;
                }
                // When paused, the pause button offers to continue in blue.
                if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_PAUSE) {
                    btnPause.setText(R.string.base_goon);
                    btnPause.setTextColor(BaseApplication.getAppContext().getResources().getColorStateList(R.color.base_upgrade_color_blue));
                    mDownloadStatusTitleTv.setText(R.string.base_paused);
                } else if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_RUNNING) {
                    // When running, any open cancel-confirm dialog is closed, for example after a
                    // resume from the notification.
                    if (dialogUpdateCancel != null) {
                        dialogUpdateCancel.dismiss();
                    }
                    mDownloadStatusTitleTv.setText(R.string.base_downloading);
                    btnPause.setText(R.string.base_pause);
                    btnPause.setTextColor(BaseApplication.getAppContext().getResources().getColorStateList(R.color.base_upgrade_color_black_100));
                } else if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_COMPLETE) {
                    //下载完成 隐藏对话框
                    mDownloadStatusTitleTv.setText(R.string.base_downloaded);
                    // Only a non-forced dialog closes itself on completion and clears the
                    // manager's reference. A forced one stays open so the install button stays
                    // reachable.
                    if (mDismissOnTouchOutside){
                        UpgradeDownloadManager manager = Upgrader.getInstance().getUpgradeDownloadManager();
                        if (manager.getUpgradeDownloadDialog() != null &&
                                manager.getUpgradeDownloadDialog().isDialogShowing()){
                            manager.getUpgradeDownloadDialog().dismiss();
                            manager.setUpgradeDownloadDialog(null);
                        }
                    }
                } else if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_CANCEL) {

                }
            }
        });
    }

    boolean isDialogShowing(){
        return isShowing();
    }
    /**
     * Forced upgrades show only the install button, others show cancel and pause.
     * showPushInfo(100) then marks the download complete, which closes a non-forced dialog held by
     * the manager.
     */
    void showToInstallView() {
        //显示安装按钮 取消下载等
        AppVersionInfo appVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
        if (appVersionInfo != null) {
            if (appVersionInfo.getUpgradeLevel() == UpgradeDownLoadUtil.UpdateForceLevel) {
                btnInstall.setVisibility(View.VISIBLE);
                btnCancel.setVisibility(View.GONE);
                btnPause.setVisibility(View.GONE);
            } else {
                btnInstall.setVisibility(View.GONE);
                btnCancel.setVisibility(View.VISIBLE);
                btnPause.setVisibility(View.VISIBLE);
            }
            showPushInfo(100, appVersionInfo.getSize());
        }
    }

    public void setOnClickListener() {
        btnCancel.setOnClickListener(v -> {
            //取消下载
            UpgradeDownloadManager mUpgradeDownloadManager = Upgrader.getInstance().getUpgradeDownloadManager();
            // A running download is stopped first, so it is paused while the confirm dialog asks.
            if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_RUNNING) {
                mUpgradeDownloadManager.stopDownload(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"));
            }
            showDownloadTipDialog();
        });
        btnPause.setOnClickListener(v -> {
            UpgradeDownloadManager mUpgradeDownloadManager = Upgrader.getInstance().getUpgradeDownloadManager();
            // Toggles using the status cached by the last showPushInfo refresh, not a fresh read.
            if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_PAUSE) {
                mUpgradeDownloadManager.restartDownloadApk(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"));
            } else if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_RUNNING) {
                mUpgradeDownloadManager.stopDownload(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"));
            }
        });
        btnInstall.setOnClickListener(v -> {
            //安装更新
            UpgradeDownloadManager mUpgradeDownloadManager = Upgrader.getInstance().getUpgradeDownloadManager();
            AppVersionInfo appVersionInfo = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
            if (appVersionInfo != null) {
                // The same path scheme used to save the download, so this installs that file.
                String downloadPath = Upgrader.getAppPath() + BaseApplication.getAppContext().getString(R.string.base_app_name) + "-" + appVersionInfo.getVersionName() + ".apk";
                mUpgradeDownloadManager.installApk(downloadPath);
            }
        });
        pbDownload.setOnClickListener(v -> {
            UpgradeDownloadManager mUpgradeDownloadManager = Upgrader.getInstance().getUpgradeDownloadManager();
            // Taps on the progress bar only act on a forced dialog. They restart a cancelled
            // download if the network is connected.
            if (!mDismissOnTouchOutside && mContext.get() != null) {
                //手动触发检车网络 从而开始重新下载
                if (NetUtil.isNetConnected(mContext.get())) {
                    if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_CANCEL) {
                        mUpgradeDownloadManager.restartDownloadApk(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"));
                        ToastUtil.showShortToast(mContext.get().getString(R.string.base_continueDownload));
                    }
                } else {
                    ToastUtil.showShortToast(mContext.get().getString(R.string.base_networkLost));
                }
            }
        });
    }

    private void showDownloadTipDialog() {
        Context context = mContext.get();
        // Only one confirm dialog can exist, because the field is cleared only by its dismiss
        // listener.
        if (context != null && dialogUpdateCancel == null) {
            dialogUpdateCancel = DialogUtil.showConfirmDialog(context, null, context.getString(R.string.base_cancelDownloadAsk),
                    true, null,
                    null, -1, -1,
                    (dialog, which) -> {
                    // Confirming tears down as the notification's cancel broadcast does, and also
                    // dismisses this dialog and clears the manager's reference to it.
                    dialog.dismiss();
                    UpgradeDownloadManager mUpgradeDownloadManager = Upgrader.getInstance().getUpgradeDownloadManager();
                    mUpgradeDownloadManager.removeTask(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"));
                    mUpgradeDownloadManager.setProgress(0);
                    mUpgradeDownloadManager.setDownloadStatus(UpgradeDownloadManager.DOWNLOAD_STATUS_CANCEL);
                    // cancel notification
                    Upgrader.getInstance().getUpgradeDownloadNotificationManager().clearNotification();
                    //销毁需要的监听 下载进度、brocast 接收 notification 点击、取消
                    Upgrader.getInstance().unregisterUpgradeDownload();
                    if (mUpgradeDownloadManager.getUpgradeDownloadDialog() != null &&
                            mUpgradeDownloadManager.getUpgradeDownloadDialog().isDialogShowing()) {
                        mUpgradeDownloadManager.getUpgradeDownloadDialog().dismiss();
                        mUpgradeDownloadManager.setUpgradeDownloadDialog(null);
                    }
                }, (dialog, which) -> {
                    // Declining resumes the download only if the cached status is paused, as it
                    // may be after the cancel button stopped it.
                    if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_PAUSE) {
                        //继续下载
                        UpgradeDownloadManager mUpgradeDownloadManager = Upgrader.getInstance().getUpgradeDownloadManager();
                        mUpgradeDownloadManager.restartDownloadApk(mUpgradeDownloadManager.getStoredTaskId("app_download_task_id"));
                    }
                }, dialog -> {
                    // Resetting the field lets the next cancel tap open a new confirm dialog.
                    dialogUpdateCancel = null;
                });
        }
    }

    @Override
    public void setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        // This runs when a listener is set, not when the dialog is dismissed. From then on the
        // activity reference and view fields are null.
        super.setOnDismissListener(listener);
        mContext = null;
        btnCancel = null;
        btnPause = null;
        btnInstall = null;
        mDownloadProgressTv = null;
        mDownloadStatusTitleTv = null;
        pbDownload = null;
        if (dialogUpdateCancel != null && dialogUpdateCancel.isShowing()) {
            dialogUpdateCancel.dismiss();
        }
        dialogUpdateCancel = null;
    }

    @Override
    public void onBackPressed() {
        // For a forced upgrade the back key is ignored, so the dialog can't be closed that way.
        if (mDismissOnTouchOutside){
            super.onBackPressed();
        }
    }
}
