/*
 * Builds one status-bar notification for the upgrade download and keeps it in step with the
 * download manager's status. initNotification must run first. On API 26 and up it creates the
 * channel, then builds the notification and attaches a custom RemoteViews layout with the app
 * icon. showNotificationPushInfo later edits that layout's text and progress bar on the top
 * activity's UI thread and reposts it. Posting and clearNotification share one static id, so each
 * post replaces the last and a cancel removes it. The NotificationManager is fetched lazily and
 * cached.
 */
package com.jaltatia.base.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;

import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.upgrade.AppVersionInfo;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.util.network.NetUtil;
import com.jaltatia.base.util.storage.StorageUtil;

public class UpgradeDownLoadNotificationManager {

    /**
     * The builder and createNotificationChannel must use this same id, because on API 26 and up a
     * notification is only shown if its channel exists.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_ID_UPDATE_APP";
    private static final String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_NAME_UPDATE_APP";
    /**
     * notify and cancel both use this id, so clearNotification removes the notification that
     * showNotificationPushInfo posted.
     */
    private static int notificationId = 16;
    private Notification notification;
    private NotificationManager mNotificationManager;
    private int mDownloadStatus;
    private Context mContext;

    public UpgradeDownLoadNotificationManager(Context context) {
        mContext = context;
    }

    /**
     * 初始化通知栏, 
     * 做推送通知显示下载进度和出错时显示提示
     */
    public void initNotification() {
        // The channel is created before the builder names it. Below API 26 channels don't exist,
        // so a plain Notification is used.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            createNotificationChannel();
            notification = new Notification.Builder(mContext.getApplicationContext(),NOTIFICATION_CHANNEL_ID)
                    .setContentTitle(mContext.getString(R.string.base_app_name)+mContext.getString(R.string.base_upgrade_notification_title))
                    .build();
        }else {
            notification = new Notification();
        }
        // Both branches end here, so every device gets the same custom view, icon, ticker text and
        // empty vibration pattern.
        initNotificationView(notification);
    }

    /**
     *
     * 更新通知栏皮肤
     *
     * @param progress 下载的进度
     */
    void showNotificationPushInfo(final int progress) {
        // Before initNotification has run, notification is null and the call does nothing.
        if (notification != null && notification.contentView != null) {
            // RemoteViews edits and notify are posted to the top activity's UI thread. progress is
            // final so the runnable can capture it.
            ActivityStackManager.getInstance().getTopActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The status is read when the runnable runs, not when the method was called.
                    mDownloadStatus = Upgrader.getInstance().getUpgradeDownloadManager().getDownloadStatus();
                    // 下载状态：0 暂停，1 下载中，2 出错，3 完成
                    if (progress == 100) {
                        // A progress of 100 counts as complete whatever the manager reports, so
                        // the notification is cleared.
                        mDownloadStatus = UpgradeDownloadManager.DOWNLOAD_STATUS_COMPLETE;
                    }
                    if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_PAUSE) {
                        notification.contentView.setTextViewText(R.id.content_view_text1, mContext.getString(R.string.base_paused));
                    } else if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_RUNNING) {
                        notification.contentView.setTextViewText(R.id.content_view_text1, progress + "%");
                        AppVersionInfo info = StorageUtil.getSPObject(SharePreferenceKeys.appVersionInfo, AppVersionInfo.class);
                    } else if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_COMPLETE) {
                        clearNotification();
                        return;
                    } else if (mDownloadStatus == UpgradeDownloadManager.DOWNLOAD_STATUS_CANCEL) {
                        // With no network a cancelled download shows the paused text. With a
                        // network it returns without touching or reposting the notification.
                        if (!NetUtil.isNetConnected(mContext)) {
                            notification.contentView.setTextViewText(R.id.content_view_text1, mContext.getString(R.string.base_paused));
                        } else {
                            return;
                        }
                    }
                    // The bar's maximum is 100, so progress is a percentage drawn as a determinate
                    // bar.
                    notification.contentView.setProgressBar(R.id.download_progress, 100, progress, false);
                    // While running, the view is edited on every call but posted only on multiples
                    // of 5. For example 37 changes the RemoteViews but posts nothing, and 40 posts
                    // the accumulated state. Other states post on every call.
                    if (mDownloadStatus != UpgradeDownloadManager.DOWNLOAD_STATUS_RUNNING || (progress % 5 == 0)) {
                        getNotificationManager().notify(notificationId, notification);
                    }
                }
            });
        }
    }

    /**
     * 清除通知栏
     */
    void clearNotification() {
        getNotificationManager().cancel(notificationId);
    }

    private NotificationManager getNotificationManager(){
        if (mNotificationManager == null){
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // The channel uses high importance, with vibration turned off and a one-entry zero
        // pattern.
        NotificationChannel channel = new NotificationChannel(
                NOTIFICATION_CHANNEL_ID, NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH);
        channel.enableVibration(false);
        long[] noVibrate ={0};
        channel.setVibrationPattern(noVibrate);
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * Returns null if the package lookup fails or the icon is not a BitmapDrawable; the cast
     * throws and is caught. The null is then passed on to setImageViewBitmap.
     */
    private Bitmap getIconBitmap() {
        //通知栏 logo
        Bitmap bitmap = null;
        try {
            Context context = mContext.getApplicationContext();
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(mContext.getPackageName(), 0);
            Drawable icon = packageManager.getApplicationIcon(applicationInfo);
            bitmap = ((BitmapDrawable) icon).getBitmap();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void initNotificationView(Notification  notification) {
        notification.icon = R.mipmap.ic_launcher;
        notification.tickerText = mContext.getString(R.string.base_download);
        // The layout must contain content_view_image, content_view_text1 and download_progress,
        // which this class writes to.
        notification.contentView = new RemoteViews(mContext.getPackageName(), R.layout.base_notification_upgrade_download);
        notification.contentView.setImageViewBitmap(R.id.content_view_image, getIconBitmap());
        // A zero pattern on the notification itself stands in for the channel settings on devices
        // below API 26.
        long[] noVibrator ={0};
        notification.vibrate = noVibrator;
    }
}
