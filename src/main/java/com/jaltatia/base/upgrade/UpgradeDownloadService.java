/*
 * Android service that hosts the download engine for app upgrades. On creation it takes the
 * DownloadManager singleton, attaches a listener, starts it and removes every task already in it,
 * then registers for connectivity broadcasts. Bound clients get a binder stub that passes
 * download, restart, stop, remove and state queries to the manager. Engine events go to the one
 * registered client callback, if there is one, except the waiting event, which is only logged. On
 * API 26+ each start command makes the service foreground with a blank notification; losing the
 * network stops all tasks, and destruction unregisters the receiver and stops the manager.
 */
package com.jaltatia.base.upgrade;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.jaltatia.base.IUpgradeDownloadClientInterface;
import com.jaltatia.base.IUpgradeDownloadServiceInterface;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.downloadmanager.DownloadManager;
import com.jaltatia.downloadmanager.DownloadTask;

public class UpgradeDownloadService extends Service {
    protected static final String TAG = UpgradeDownloadService.class.getSimpleName();

    private static final String NOTIFICATION_CHANNEL_ID = "NOTIFICATION_ID_DOWNLOAD_SERVICE";
    private static final String NOTIFICATION_CHANNEL_NAME = "NOTIFICATION_NAME_DOWNLOAD_SERVICE";
    /**
     * Id passed to startForeground, which does not accept zero.
     */
    private static final int startForegroundId = 0x20;

    private DownloadManager mDownloadManager;
    /**
     * The single client callback; each setDownloadListener call replaces it, null detaches it, and
     * every relay checks it for null first.
     */
    private IUpgradeDownloadClientInterface mListener;

    /**
     * Tasks left over in the singleton manager are removed so a new service instance starts empty.
     * Each removal has its own try, so one failing id does not stop the rest.
     */
    @Override
    public void onCreate() {
        mDownloadManager = DownloadManager.getInstance(this);
        mDownloadManager.setOnDownloadListener(mDownloadListener);
        mDownloadManager.start();
        for (long id : mDownloadManager.getDownloadTaskIdList()) {
            try {
                mDownloadManager.removeTask(id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(mNetworkChangeReceiver, mIntentFilter);
        super.onCreate();
    }

    /**
     * startForegroundService requires startForeground to be called soon after, so the channel is
     * created (repeat creation with the same id is allowed) and an empty notification is posted
     * before returning.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder;
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                    NOTIFICATION_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
            builder = new Notification.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
            Notification notification = builder.build();
            startForeground(startForegroundId, notification);
        }
        return super.onStartCommand(intent, Service.START_NOT_STICKY, startId);
    }

    /**
     * Fetches the singleton again rather than using mDownloadManager; both refer to the manager
     * from onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNetworkChangeReceiver);
        DownloadManager.getInstance(this).stop();
    }

    /**
     * Returns a new stub on each bind; every stub works on the same manager and listener fields.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private class DownloadBinder extends IUpgradeDownloadServiceInterface.Stub {
        /**
         * Returns the new task id from the manager; the client learns the id again through
         * onTaskStart.
         */
        @Override
        public long download(String url, String filePath) throws RemoteException {
            TPLog.d(TAG, "---download: " + url);
            return mDownloadManager.download(url, filePath);
        }

        @Override
        public void setDownloadListener(IUpgradeDownloadClientInterface client) throws RemoteException {
            mListener = client;
        }

        @Override
        public void restartDownload(long id) throws RemoteException {
            mDownloadManager.restartTask(id);
        }

        @Override
        public void stopDownload(long id) throws RemoteException {
            mDownloadManager.stopTask(id);
        }

        /**
         * For an unknown id the three flag queries return false, and the state and progress
         * queries return 0.
         */
        @Override
        public boolean isDownloading(long id) throws RemoteException {
            DownloadTask task = mDownloadManager.getDownloadTask(id);
            return isTaskExist(task) && task.isDownloading();
        }

        @Override
        public boolean isPause(long id) throws RemoteException {
            DownloadTask task = mDownloadManager.getDownloadTask(id);
            return isTaskExist(task) && task.isPause();
        }

        @Override
        public boolean isError(long id) throws RemoteException {
            DownloadTask task = mDownloadManager.getDownloadTask(id);
            return isTaskExist(task) && task.isError();
        }

        @Override
        public int getDownloadState(long id) throws RemoteException {
            DownloadTask task = mDownloadManager.getDownloadTask(id);
            if (isTaskExist(task)) {
                return task.getDownloadState();
            }
            return 0;
        }

        @Override
        public int getProgress(long id) throws RemoteException {
            DownloadTask task = mDownloadManager.getDownloadTask(id);
            if (isTaskExist(task)) {
                return task.getProgress();
            }
            return 0;
        }

        @Override
        public void removeTask(long id) throws RemoteException {
            mDownloadManager.removeTask(id);
        }
    }

    /**
     * Passes engine events to the client callback. A RemoteException from a dead or failing client
     * is caught and printed, so it never reaches the engine.
     */
    DownloadManager.DownloadListener mDownloadListener = new DownloadManager.DownloadListener() {
        @Override
        public void onTaskWaiting(long id) {
            TPLog.d(TAG, "---taskWait" + mDownloadManager.getDownloadTask(id).getDownloadState());
        }

        @Override
        public void onTaskStopping(long id) {
            TPLog.d(TAG, "---taskStopping");
            try {
                if (mListener != null) {
                    mListener.onTaskStopping(id);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskStart(long id, int progress) {
            TPLog.d(TAG, "---taskStart : " + progress);
            try {
                if (mListener != null) {
                    mListener.onTaskStart(id, progress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskPause(long id) {
            TPLog.d(TAG, "---taskPause");
            try {
                if (mListener != null) {
                    mListener.onTaskPause(id);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskFinish(long id) {
            TPLog.d(TAG, "---taskFinish");
            try {
                if (mListener != null) {
                    mListener.onTaskFinish(id);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onTaskError(long id, int reason) {
            TPLog.d(TAG, "---taskError: " + id + " " + reason);
            try {
                if (mListener != null) {
                    mListener.onTaskError(id, reason);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onProgressUpdate(long id, int progress) {
            TPLog.d(TAG, "----taskProgress: " + id + " " + progress);
            try {
                if (mListener != null) {
                    mListener.onProgressUpdate(id, progress);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * A broadcast flagged with no connectivity stops every task. Otherwise, only a Wi-Fi network
     * that reports it is not connected stops them, so a mobile network change alone stops nothing.
     * Nothing here restarts tasks on reconnect; the client must call restartDownload.
     */
    BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean isNetLost = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
            if (isNetLost) {
                TPLog.d(TAG, "network has lost");
                mDownloadManager.stopAllTask();
            } else {
                NetworkInfo networkInfo = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    TPLog.d(TAG, networkInfo.getType() + " isConnected = " + networkInfo.isConnected());
                    if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI && !networkInfo.isConnected()) {
                        mDownloadManager.stopAllTask();
                    }
                }
            }
        }
    };

    /**
     * True for any non-null task; the binder queries use it to fall back to false or 0.
     */
    private boolean isTaskExist(DownloadTask task) {
        return task != null;
    }
}
