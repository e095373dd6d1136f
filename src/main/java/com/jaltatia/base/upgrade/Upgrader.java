/*
 * Checks a remote service for a newer app build and, when one exists, starts downloading it.
 * checkUpdate posts the package name, version code and platform details to a URL taken from
 * resources. UpdateHandler receives the reply, stores the result JSON (or an empty string) in
 * shared preferences, and fires the pending callback once. shouldUpdateApp and upgradeApp re-read
 * that stored JSON, so they only see the outcome of a check that has already finished.
 * checkAndUpgrade chains these steps; the singleton creates the download and notification managers
 * on the first download, and downloadListener turns download error states into toasts.
 */
package com.jaltatia.base.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.jaltatia.base.R;
import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.ResponseForMap;
import com.jaltatia.base.entity.TDCPRequest;
import com.jaltatia.base.entity.upgrade.AppInformation;
import com.jaltatia.base.entity.upgrade.AppVersionInfo;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.SystemUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.network.OkHttpUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.downloadmanager.DownloadTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 升级相关单例类
 * eg:
 * //检查更新并升级(showProgress 是否显示检查更新相关进度条)
 *    Upgrader.checkAndUpgrade(showProgress);
 */
public class Upgrader {
    /**
     * The only instance; the static helpers reach the download and notification managers through
     * it.
     */
    private static final Upgrader INSTANCE = new Upgrader(); // 单例实例
    /**
     * 检查更新消息码
     */
    private static final int msgWhatUpdate = 257;
    //检查更新回调
    private static volatile CheckUpdateCallback callback;

    /**
     * Guards registerUpgradeDownload so the managers are created and initialised at most once
     * until unregisterUpgradeDownload resets it; both methods are synchronized on this instance.
     */
    private Boolean isRegisterUpgrade = false;
    private UpgradeDownloadManager mUpgradeDownloadManager;//下载更新服务
    private UpgradeDownLoadNotificationManager mUpgradeDownloadNotificationManager;//下载更新通知

    private Upgrader() {

    }

    /**
     * 获取Upgrader单例对象
     *
     * @return
     */
    public static Upgrader getInstance() {
        return INSTANCE;
    }


    /**
     * 获取文件拷贝地址
     *
     * @return
     */
    public static String getAppPath() {
        // The result is the disk cache directory, then the app name string, with a trailing
        // separator, e.g. cacheDir + "/" + name + "/".
        String diskCacheDir = FileUtil.getDiskCacheDir(getApplication());
        //缓存目录/应用名/
        return diskCacheDir + File.separator
                + getResString(R.string.base_app_name) + File.separator;
    }


    /**
     * 检查升级
     */
    public static void checkUpdate(CheckUpdateCallback callback) {
        // A null callback would leave no one to hear the result, so no request is sent.
        if (callback == null) {
            return;
        }
        // Kept in a static field, so a second call made before the first reply arrives replaces it
        // and only the latest caller is notified; UpdateHandler clears it after the first
        // notification.
        Upgrader.callback = callback;
        Activity activity = getTopActivity();
        // Without a top activity there is no context for the HTTP call, so failure is reported at
        // once.
        if (activity == null) {
            callback.getMessageSuccess(false);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        AppInformation appInformation = getAppInfo();
        params.put("appPackageName", appInformation.getPackageName());
        params.put("currentVersionCode", appInformation.getVersionCode());
        params.put("platform", appInformation.getPlatform());
        params.put("platformVersion", appInformation.getPlatformVersion());
        // The request method name and URL both come from string resources; the reply is delivered
        // to UpdateHandler tagged with msgWhatUpdate.
        TDCPRequest request = new TDCPRequest(
                getResString(R.string.BASE_APP_UPDATE_METHOD), params);             //设置请求
        OkHttpUtil okHttpUtil = new OkHttpUtil(activity, request);
        okHttpUtil.sendPost(OkHttpUtil.sendPostTypeMap, getResString(R.string.BASE_APP_UPDATE_URL),
                new UpdateHandler(activity), msgWhatUpdate, null);
    }


    /**
     * 检查是否有比当前版本更新的App
     *
     * @return 是否需要更新
     */
    public static boolean shouldUpdateApp() {
        // Reads the JSON cached by UpdateHandler; an empty value means the last check failed or
        // returned nothing, which counts as no update.
        String appVersionInfo = StorageUtil.getSPString(SharePreferenceKeys.appVersionInfo);
        if (appVersionInfo == null || appVersionInfo.isEmpty()) {
            return false;
        }
        AppVersionInfo versionInfo = JacksonUtil.json2Bean(appVersionInfo, AppVersionInfo.class);
        if (versionInfo == null) {
            return false;
        }
        // An update is needed only when the server version code is strictly greater, e.g. server
        // 12 against installed 11 gives true, 12 against 12 gives false.
        return versionInfo.getVersionCode() > SystemUtil.getAppVerCode(getApplication());
    }


    /**
     * 下载更新
     */
    public static void upgradeApp() {
        String appVersionInfo = StorageUtil.getSPString(SharePreferenceKeys.appVersionInfo);
        if (appVersionInfo == null || appVersionInfo.isEmpty()) {
            return;
        }
        AppVersionInfo versionInfo = JacksonUtil.json2Bean(appVersionInfo, AppVersionInfo.class);
        if (versionInfo == null) {
            return;
        }
        // Registration and the download start run on the UI thread, and registration comes first
        // because startUpdateByLevel receives the manager it creates.
        getTopActivity().runOnUiThread(() -> {
            getInstance().registerUpgradeDownload();
            UpgradeDownLoadUtil.startUpdateByLevel(getTopActivity(), true, getInstance().mUpgradeDownloadManager
                    , versionInfo);
        });
    }

    /**
     * 检查并升级
     *
     * @param showProgress 是否显示检查更新进度条
     */
    public static void checkAndUpgrade(boolean showProgress) {
        // The loading indicator is dismissed inside the callback before any outcome toast, so the
        // two never overlap.
        if (showProgress) {
            ToastUtil.getInstance().showLoading(getResString(R.string.base_check_update));
        }
        checkUpdate(getMessageSuccess -> {
            if (showProgress) {
                ToastUtil.getInstance().cancel();
            }
            //检查更新成功
            if (getMessageSuccess) {
                //重新取数据，判断是不是新版本
                if (shouldUpdateApp()) {
                    upgradeApp();
                } else {
                    if (showProgress) {
                        ToastUtil.showShortToast(getResString(R.string.base_isNewestVersion));
                    }
                }
            } else {
                if (showProgress) {
                    ToastUtil.showShortToast(getResString(R.string.base_getAppVersionFailed));
                }
            }
        });
    }

    /**
     * 注册下载升级
     * 创建UpgradeDownLoad服务和notification服务
     */
    synchronized void registerUpgradeDownload() {
        // Both managers are built from the current top activity, and the download listener is
        // attached after initService.
        if (!isRegisterUpgrade) {
            mUpgradeDownloadManager = new UpgradeDownloadManager(getTopActivity());
            mUpgradeDownloadNotificationManager = new UpgradeDownLoadNotificationManager(getTopActivity());
            mUpgradeDownloadManager.initService();
            mUpgradeDownloadNotificationManager.initNotification();
            mUpgradeDownloadManager.setDownloadListener(downloadListener);
            isRegisterUpgrade = true;
        }
    }

    /**
     * 取消注册下载升级
     * 删除UpgradeDownLoad和notification服务
     */
    synchronized void unregisterUpgradeDownload() {
        if (isRegisterUpgrade) {
            // Only the download manager gets an explicit deInitService; the notification manager
            // reference is simply dropped.
            mUpgradeDownloadManager.deInitService();
            mUpgradeDownloadManager = null;
            mUpgradeDownloadNotificationManager = null;
            isRegisterUpgrade = false;
        }
    }

    /**
     * Returns null before registerUpgradeDownload runs and after unregisterUpgradeDownload.
     */
    UpgradeDownLoadNotificationManager getUpgradeDownloadNotificationManager() {
        return mUpgradeDownloadNotificationManager;
    }

    /**
     * Returns null before registerUpgradeDownload runs and after unregisterUpgradeDownload.
     */
    UpgradeDownloadManager getUpgradeDownloadManager() {
        return mUpgradeDownloadManager;
    }

    private static Context getApplication() {
        return BaseApplication.getAppContext();
    }

    private static Activity getTopActivity() {
        return ActivityStackManager.getInstance().getTopActivity();
    }

    /**
     * 获取App信息
     *
     * @return App信息bean
     */
    private static AppInformation getAppInfo() {
        Context context = getApplication();
        // Version code and version name both come from SystemUtil; the platform is a string
        // resource and the platform version is the OS release.
        return new AppInformation(context.getPackageName(), SystemUtil.getAppVerCode(context),
                SystemUtil.getAppVer(context), getResString(R.string.base_platform), Build.VERSION.RELEASE);
    }

    /**
     * 设置App版本信息
     *
     * @param appVersionInfo App版本信息
     */
    private static void setAppVersionInfo(String appVersionInfo) {
        StorageUtil.setSPString(SharePreferenceKeys.appVersionInfo, appVersionInfo);
    }

    /**
     * 获取Strings中的字符信息
     *
     * @param id id
     * @return 字符信息
     */
    private static String getResString(int id) {
        return getApplication().getResources().getString(id);
    }


    /**
     * 下载升级通知回调
     */
    private static UpgradeDownloadManager.DownloadListener downloadListener = (taskId, state) -> {
        // Looks up the top activity afresh for each event; when there is none, the event is
        // dropped.
        WeakReference<Activity> mActivityReference = new WeakReference<>(getTopActivity());
        if (mActivityReference.get() == null) {
            return;
        }
        Activity activity = mActivityReference.get();
        // States other than the four listed errors leave text empty, and it is still passed to
        // showShortToast.
        String text = "";
        switch (state) {
            case DownloadTask.ERROR_NO_NET:
                text = activity.getString(R.string.base_app_upgrade_error_code_no_net);
                break;
            case DownloadTask.ERROR_CONN_FAIL:
                text = activity.getString(R.string.base_app_upgrade_error_code_conn_fail);
                break;
            case DownloadTask.ERROR_WRONG_URL:
                text = activity.getString(R.string.base_app_upgrade_error_code_wrong_url);
                break;
            case DownloadTask.ERROR_PATH_NOT_EXIST:
                text = activity.getString(R.string.base_app_upgrade_error_code_path_not_exist);
                break;
            default:
                break;
        }
        ToastUtil.showShortToast(text);
    };

    /**
     * 通知Handler
     */
    private static class UpdateHandler extends Handler {
        private WeakReference<Activity> mActivityReference;

        UpdateHandler(Activity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        /**
         * 处理检查更新接口返回结果
         *
         * @param msg 消息体
         */
        @Override
        public void handleMessage(Message msg) {
            // The reply is processed only while the activity that sent the request is still alive.
            if (mActivityReference.get() != null) {
                switch (msg.what) {
                    case msgWhatUpdate:
                        ResponseForMap responseMap = (ResponseForMap) msg.obj;
                        switch (responseMap.getError_code()) {
                            // Success stores the result bean re-serialised as JSON, which
                            // shouldUpdateApp and upgradeApp later parse.
                            case "0":     //得到数据
                                if (callback != null) {
                                    setAppVersionInfo(JacksonUtil.bean2Json(responseMap.getResult()));
                                    callback.getMessageSuccess(true);
                                    callback = null;
                                }
                                break;
                            // Handled like any other error: the cached info is cleared, so
                            // shouldUpdateApp then returns false.
                            case "-23001": //没有数据
                                if (callback != null) {
                                    setAppVersionInfo("");
                                    callback.getMessageSuccess(false);
                                    callback = null;
                                }
                                break;
                            default:    //其他错误
                                if (callback != null) {
                                    setAppVersionInfo("");
                                    callback.getMessageSuccess(false);
                                    callback = null;
                                }
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Fallback for when the activity has been collected or msg.what differs: the pending
            // callback still gets false, and because every branch above nulls it after use, it is
            // never notified twice.
            if (callback != null) {
                setAppVersionInfo("");
                callback.getMessageSuccess(false);
                callback = null;
            }
        }
    }

    /**
     * 检查更新回调
     */
    public interface CheckUpdateCallback {
        /**
         * 检查更新回调
         *
         * @param getMessageSuccess 是否检查更新成功
         */
        void getMessageSuccess(boolean getMessageSuccess);
    }
}
