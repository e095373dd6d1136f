/*
 * Asks a server to build a report, polls until it is ready, then streams the file into a "Report"
 * folder, with progress reported to one listener. onStartCommand builds a DownloadFile and its
 * status URL and hands it to startGenerateReport. That starts a worker thread, which triggers
 * generation, then runs checkReportStatus (polling every three seconds) and then downloadReport on
 * the same thread. Every job sits in a static concurrent map keyed by its worker's thread name,
 * which updateDownloadingArray, dealDownloadFail and deleteDownloadTask use to find it. Failures
 * end in dealDownloadFail, which marks the job with progress -1, notifies the listener and may
 * show a bottom sheet.
 */
package com.jaltatia.base.component;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.luoxudong.app.threadpool.ThreadTaskObject;
import com.jaltatia.base.R;
import com.jaltatia.base.constant.FileType;
import com.jaltatia.base.entity.DownloadFile;
import com.jaltatia.base.entity.ResponseForObj;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.ThreadUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.network.NetBroadcastReceiver;
import com.jaltatia.base.util.network.OkHttpUtil;
import com.jaltatia.base.util.network.PersistentCookieStore;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ReportDownloadService extends Service implements NetBroadcastReceiver.NetEvent {

    /**
     * Returned by onBind so bound clients can reach the service instance and the current job list.
     */
    public class DownloadReportServiceBinder extends Binder {
        public ReportDownloadService getService() {
            return ReportDownloadService.this;
        }

        /**
         * Returns a fresh copy of the jobs, newest first, built by getDownloadingFileArray.
         */
        public List<DownloadFile> getDownloadingFiles() {
            return getDownloadingFileArray();
        }
    }

    private static final String TAG = ReportDownloadService.class.getSimpleName();

    /**
     * Computed once at class load from the application context; downloadReport creates the
     * directory on demand.
     */
    private static String reportDirPath = FileUtil.getRootPath(BaseApplication.getAppContext()) + File.separator + "Report"; //报告下载的存放路径
    /**
     * onStartCommand compares this against getDownloadingReportNum, which counts only jobs with
     * progress 0 to 99, so failed entries (-1) stay listed but do not use up a slot.
     */
    private static final int MAX_DOWNLOAD_REPORT_NUM = 3;

    /**
     * Overwritten by every accepted start command and read once by startGenerateReport when it
     * creates the worker.
     */
    private DownloadFile newDownloadFile; // Service被调时，待下载的项目报告
    /**
     * Lets checkReportStatus and downloadReport find their file without parameters; they only see
     * it when run on the worker that set it.
     */
    private ThreadLocal<DownloadFile> currentFileInThread = new ThreadLocal<>();

    /**
     * Key is the worker thread's name (a millisecond timestamp set in startGenerateReport);
     * written by workers and read or pruned from the main thread.
     */
    private static Map<String, DownloadFile> downloadingReportMap = new ConcurrentHashMap<>(ReportDownloadService.MAX_DOWNLOAD_REPORT_NUM);
    /**
     * Turns a report type value into the saved file's extension.
     */
    private static Map<String, String> FILE_TYPE_MAP = new HashMap<>();

    static {
        FILE_TYPE_MAP.put(FileType.DOC.getValue(), ".docx");
        FILE_TYPE_MAP.put(FileType.PDF.getValue(), ".pdf");
        FILE_TYPE_MAP.put(FileType.EXCEL.getValue(), ".xlsx");
    }

    /**
     * Called from whichever thread changes the job list, which for progress and results is a
     * worker thread rather than the main thread.
     */
    public interface OnDownloadReportCallBackListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess(String fileName);

        /**
         * 下载失败
         */
        void onDownloadFailure(String fileName, List<DownloadFile> downloadingFilesList);

        /**
         * 下载进度改变
         */
        void onDownloadProgressChange(List<DownloadFile> downloadingFilesList);
    }

    /**
     * Holds a single listener; setting a new one replaces the old.
     */
    private OnDownloadReportCallBackListener onDownloadReportCallBackListener;

    public void setOnDownloadReportCallBackListener(OnDownloadReportCallBackListener onDownloadReportCallBackListener) {
        this.onDownloadReportCallBackListener = onDownloadReportCallBackListener;
    }

    /**
     * 可根据文件名删除下载项目
     *
     * @param fileName
     */
    public void deleteDownloadTask(String fileName) {
        // Matches on file name and acts on the first match only; the map key is also the worker's
        // thread name, so it doubles as the thread to stop.
        for (Map.Entry<String, DownloadFile> entry : downloadingReportMap.entrySet()) {
            if (entry.getValue().getFileName().equals(fileName)) {
                downloadingReportMap.remove(entry.getKey()); // 移除队列
                // If the worker is sleeping between polls, the interrupt raises an exception that
                // reaches dealDownloadFail, which finds no entry under that name because it was
                // just removed, so no failure dialog appears.
                ThreadUtil.interruptThreadByName(entry.getKey()); // 中断线程
                // Progress 0 makes updateDownloadingArray skip all map changes and just send the
                // listener the shortened list.
                updateDownloadingArray(0, 0);
                // Stops iterating right after the removal, since only one entry is meant to
                // match.
                break;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new DownloadReportServiceBinder();
    }

    private NetBroadcastReceiver netBroadcastReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The service is the receiver's NetEvent, so network changes arrive in onNetStatue;
        // unregistered in onDestroy.
        netBroadcastReceiver = new NetBroadcastReceiver(this);
        NetBroadcastReceiver.registerReceiver(this, netBroadcastReceiver); // 注册网络广播引接收器
    }

    /**
     * Replaced by each start intent; showBottomDownloadDialog loads this class by name to decide
     * whether the user is already on the download page.
     */
    private String downloadCenterActivityPath = "";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // At the cap the request is dropped with only a toast; the return value below is still
        // sent.
        if (getDownloadingReportNum() >= MAX_DOWNLOAD_REPORT_NUM) {
            ToastUtil.showShortToast(getString(R.string.downloadOverSupportNum));
        } else {
            // A non-empty downloadFailedFileName marks a retry: the old name is reused and the old
            // failed entry is removed.
            String downloadFailedFileName = intent.getStringExtra("downloadFailedFileName");
            String moduleId = intent.getStringExtra("moduleId");
            String moduleType = intent.getStringExtra("moduleType");
            String fileType = intent.getStringExtra("fileType");

            downloadCenterActivityPath = intent.getStringExtra("downloadCenterActivityPath");
            // Status URL: module-specific prefix, report path, then projectId, pdk, reportType and
            // flag=true; the same URL is used for the trigger request and every status poll.
            String waitReportUrl = getDownloadUrlPre(moduleType) + getString(R.string.BASE_URL_DOWNLOAD_REPORT_FOR_PHONE_WITH_TYPE)
                    + "?projectId=" + moduleId + "&pdk=" + intent.getStringExtra("pdk")
                    + "&reportType=" + fileType + "&flag=true";
            long downloadTime = System.currentTimeMillis();
            // Starts at progress 0, so once the worker puts it in the map it counts toward the
            // three-job cap.
            newDownloadFile = new DownloadFile(
                    getReportFileName(moduleType, fileType, downloadTime, downloadFailedFileName),
                    TransformUtil.msToDate(downloadTime),
                    getString(R.string.creatingReport), 0, moduleId,
                    moduleType, waitReportUrl
            );
            // Drops the failed entry before the new worker adds its own, so a retried file is not
            // listed twice.
            removeDownloadFailedFile(downloadFailedFileName);
            startGenerateReport();
        }
        // With START_REDELIVER_INTENT, Android redelivers the last intent if the process is
        // killed, so the request would be started again.
        return START_REDELIVER_INTENT;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NetBroadcastReceiver.unregisterReceiver(this, netBroadcastReceiver);
    }

    @Override
    public void onNetStatue(NetBroadcastReceiver.NetStatue netStatue) {
        // Only informs the user; no job is cancelled or marked failed here.
        if (netStatue == NetBroadcastReceiver.NetStatue.None && getDownloadingReportNum() != 0) {
            ToastUtil.showShortToast(getString(R.string.downloadFailByNetLoss));
        }
    }

    /**
     * 开始生成报告
     */
    private void startGenerateReport() {
        final DownloadFile fileToDownload = newDownloadFile;
        new ThreadTaskObject() {
            @Override
            public void run() {
                // newDownloadFile is replaced by each onStartCommand, so it is captured when the
                // worker is created; the worker copies it into its ThreadLocal when it starts, and
                // the later steps on this thread keep using that file.
                currentFileInThread.set(fileToDownload);
                try {
                    DownloadFile fileInThread = currentFileInThread.get();
                    if (fileInThread == null) {
                        throw new Exception("Downloading File is Empty in threadLocal.");
                    }
                    // This name becomes the job's map key, which later steps on this thread read
                    // through Thread.currentThread().getName().
                    Thread.currentThread().setName(String.valueOf(System.currentTimeMillis()));
                    downloadingReportMap.put(Thread.currentThread().getName(), fileInThread);
                    Request request = new Request.Builder()
                            .url(fileInThread.getWaitReportUrl())
                            .build();
                    // This first call only makes the server start building; the body is not read
                    // and the response is closed before its status code is checked.
                    Response response = getInstance().newCall(request).execute();
                    response.close();
                    if (!response.isSuccessful()) {
                        throw new IOException("Response return false.Response is " + response);
                    }
                    // Progress 0 only notifies, so the listener now sees the new job in the list.
                    updateDownloadingArray(0, 0);
                    checkReportStatus();
                } catch (Exception e) {
                    // Catches failures of the trigger request; later steps catch their own.
                    dealDownloadFail(Thread.currentThread().getName(), e);
                }
            }
        }.start();
    }

    /**
     * 检查报告下载状态
     */
    private void checkReportStatus() {
        // Each "building" reply sleeps three seconds and calls this method again, so polling
        // continues until the server answers "finished" or something else, or an exception occurs.
        try {
            DownloadFile fileInThread = currentFileInThread.get();
            if (fileInThread == null) {
                throw new Exception("Downloading File is Empty in threadLocal.");
            }
            Request request = new Request.Builder()
                    .url(fileInThread.getWaitReportUrl())
                    .build();
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Response return false.Response is " + response);
            } else {
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    throw new IOException("ResponseBody is empty.");
                }
                String jsonResponse = responseBody.string();
                ResponseForObj responseInfo = JacksonUtil.json2Bean(jsonResponse, ResponseForObj.class);
                // A reply counts only if it parses and error_code is "0"; any other outcome,
                // including a missing error_code, ends in the catch below.
                if (responseInfo != null && responseInfo.getError_code().equals("0")) {
                    String msg = responseInfo.getMsg();
                    if (msg == null) {
                        throw new IOException("Response message is empty.");
                    } else {
                        switch (msg) {
                            case "building":
                                updateDownloadingArray(0, 0);
                                // 三秒后重新请求
                                Thread.sleep(3000);
                                checkReportStatus();
                                break;
                            case "finished":
                                // Runs on the same worker, so the ThreadLocal still holds this
                                // job's file.
                                downloadReport();
                                break;
                            default:
                                throw new IOException("Can't handle response message:" + msg);
                        }
                    }
                } else {
                    throw new Exception("Response Json string is invalid");
                }
            }
        } catch (Exception e) {
            dealDownloadFail(Thread.currentThread().getName(), e);
        }

    }

    /**
     * 下载文件
     */
    private void downloadReport() {
        try {
            DownloadFile fileInThread = currentFileInThread.get();
            if (fileInThread == null) {
                throw new Exception("Downloading File is Empty in threadLocal.");
            }
            // Asking for identity encoding keeps OkHttp from requesting gzip on its own, which
            // would hide the body's length and leave progress at 0.
            Request request = new Request.Builder()
                    .addHeader("Accept-Encoding", "identity")
                    .url(fileInThread.getDownloadReportUrl())
                    .build();
            Response response = getInstance().newCall(request).execute();
            if (!response.isSuccessful()) {
                throw new IOException("Response return false.Response is " + response);
            } else {
                InputStream inputStream = null;
                byte[] buff = new byte[2048];
                int len;
                FileOutputStream fileOutputStream = null;
                long fileSize;
                // A directory that cannot be created aborts the download through the outer catch.
                File reportDir = new File(reportDirPath);
                if (!reportDir.exists()) {
                    if (!reportDir.mkdirs()) {
                        TPLog.i(TAG, "Create Directory " + reportDirPath + " Failed");
                        throw new IOException("Create Directory " + reportDirPath + " Failed");
                    }
                }
                String currentFileName = fileInThread.getFileName();
                // FileOutputStream without append replaces any existing file of this name, as
                // happens on a retry that reuses the old name.
                File file = new File(reportDir, currentFileName);
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) {
                        // With no body nothing is streamed: an empty file is created and neither
                        // success nor failure is reported.
                        fileSize = 1;
                    } else {
                        inputStream = responseBody.byteStream();
                        fileSize = responseBody.contentLength();
                    }
                    fileOutputStream = new FileOutputStream(file);
                    int currentProgress;
                    long currentFileSize = 0;
                    if (inputStream != null) {
                        while ((len = inputStream.read(buff)) != -1) {
                            fileOutputStream.write(buff, 0, len);
                            currentFileSize += len;
                            currentProgress = 0;
                            // contentLength is -1 when the server sends no length; progress then
                            // stays 0 until the final 100. Example: 5120 of 20480 bytes gives 25.
                            if (fileSize != -1) {
                                currentProgress = (int) (currentFileSize * 1.0F / fileSize * 100);
                            }
                            // Called for every 2048-byte read; updateDownloadingArray stores only
                            // multiples of 5 but notifies the listener each time.
                            updateDownloadingArray(currentProgress, fileSize);
                        }
                        fileOutputStream.flush();
                        // Sending 100 always removes the job from the map, even when the size was
                        // unknown and earlier values were 0.
                        updateDownloadingArray(100, fileSize);
                        Thread.sleep(1000); // 稍微等一会
                        showBottomDownloadDialog(true, currentFileName); // 下载成功
                        if (onDownloadReportCallBackListener != null) {
                            onDownloadReportCallBackListener.onDownloadSuccess(currentFileName);
                        }
                    }
                } catch (Exception e) {
                    // The entry may already have been removed at 100, in which case a failure here
                    // is only logged.
                    dealDownloadFail(Thread.currentThread().getName(), e);
                } finally {
                    // Both streams are closed on every path; errors while closing are only logged.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            TPLog.e(TAG, e.getMessage());
                        }
                    }
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            TPLog.e(TAG, e.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Handles failures before streaming starts, such as a bad status code or the directory
            // failing.
            dealDownloadFail(Thread.currentThread().getName(), e);
        }
    }

    /**
     * 获取生成的报告名
     *
     * @param moduleType
     * @param reportType
     * @param downloadTime
     * @param downloadFailedFileName
     * @return
     */
    private String getReportFileName(String moduleType, String reportType, long downloadTime, String downloadFailedFileName) {
        // Names are label + download time in ms + extension; e.g. an acceptanceCheck PDF started
        // at 1234567 ms becomes the acceptance label, then "1234567.pdf". An unknown or null
        // module type gives just the time and extension.
        String fileName = "";
        if (!TextUtils.isEmpty(downloadFailedFileName)) {
            return downloadFailedFileName;
        }
        if (moduleType != null) {
            switch (moduleType) {
                case "recommender":
                    // For recommender reports, the project name in the stored "solution_project"
                    // JSON goes in front of the label when present.
                    String projectJsonStr = StorageUtil.getSPString("solution_project");
                    if (!TextUtils.isEmpty(projectJsonStr)) {
                        Map<String, Object> projectInfoMap = JacksonUtil.json2Map(projectJsonStr);
                        if (projectInfoMap != null && projectInfoMap.get("projectName") != null) {
                            fileName += projectInfoMap.get("projectName");
                        }
                    }
                    fileName += getString(R.string.netWorkSolutionReport);
                    break;
                case "acceptanceCheck":
                    fileName += getString(R.string.projectAcceptanceReport);
                    break;
                case "engineeringSurvey":
                    fileName += getString(R.string.engineeringSurveyReport);
                    break;
                default:
                    break;
            }
        }
        fileName += downloadTime;
        return fileName + FILE_TYPE_MAP.get(reportType);
    }

    private static OkHttpClient okHttpClient;

    /**
     * Lazily builds one shared client with double-checked locking on OkHttpUtil.class; the
     * 200-second timeouts leave time for slow report generation.
     */
    private static OkHttpClient getInstance() {
        if (okHttpClient == null) {
            synchronized (OkHttpUtil.class) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient.Builder()
                            .connectTimeout(200L, TimeUnit.SECONDS)
                            .readTimeout(200L, TimeUnit.SECONDS)
                            .writeTimeout(200L, TimeUnit.SECONDS)
                            .cookieJar(new CookieJar() {
                                // Cookies go through PersistentCookieStore, so these requests send
                                // and keep whatever cookies that store holds for each URL.
                                private PersistentCookieStore cookieStore = PersistentCookieStore.getInstance();

                                @Override
                                public void saveFromResponse(@Nullable HttpUrl httpUrl, @Nullable List<Cookie> list) {
                                    // Null or empty cookie lists are ignored.
                                    if (list != null && list.size() > 0) {
                                        for (Cookie item : list) {
                                            cookieStore.add(httpUrl, item);
                                        }
                                    }
                                }

                                @Override
                                public List<Cookie> loadForRequest(@Nullable HttpUrl httpUrl) {
                                    return cookieStore.get(httpUrl);
                                }
                            })
                            .build();
                }
            }
        }
        return okHttpClient;
    }

    /**
     * 获取下一步请求地址的前缀
     *
     * @param moduleType
     * @return
     */
    private String getDownloadUrlPre(String moduleType) {
        // The recommender prefix ends with a separator; the other two fill the TUMS base string
        // with the module name; unknown or null types give null.
        if (moduleType == null) {
            return null;
        } else {
            switch (moduleType) {
                case "recommender":
                    return getString(R.string.BASE_URL_RECOMMEND) + File.separator;
                case "engineeringSurvey":
                    return getString(R.string.BASE_URL_TUMS, "engineeringSurvey");
                case "acceptanceCheck":
                    return getString(R.string.BASE_URL_TUMS, "acceptanceCheck");
                default:
                    return null;
            }
        }
    }

    /**
     * 获取正在下载的数量
     *
     * @return
     */
    private int getDownloadingReportNum() {
        // Counts only jobs between 0 and 99 percent; failed (-1) and removed entries are left out.
        int num = 0;
        for (DownloadFile file : downloadingReportMap.values()) {
            if (file != null && file.getProgress() >= 0 && file.getProgress() < 100) {
                ++num;
            }
        }
        return num;
    }

    /**
     * 更新正在下载的下载进度
     *
     * @param progress
     * @param fileSize
     */
    private void updateDownloadingArray(int progress, long fileSize) {
        // Progress 0 means notify only. Other values are stored only when divisible by 5 (40 is
        // stored, 37 is not), and 100 or more removes the job.
        if (progress != 0) {
            String threadName = Thread.currentThread().getName();
            if (progress % 5 == 0) {
                DownloadFile currentDownloadFile = downloadingReportMap.get(threadName);
                if (currentDownloadFile != null) {
                    currentDownloadFile.setFileSize(FileUtil.getShowFileSize(fileSize));
                    currentDownloadFile.setProgress(progress);
                }
            }
            if (progress >= 100) {
                downloadingReportMap.remove(threadName);
            }
        }
        // The listener gets a newly sorted copy on every call, including the per-chunk calls from
        // downloadReport.
        if (onDownloadReportCallBackListener != null) {
            onDownloadReportCallBackListener.onDownloadProgressChange(getDownloadingFileArray());
        }
    }

    /**
     * 处理下载失败
     *
     * @param threadName
     * @param exception
     */
    private void dealDownloadFail(String threadName, Exception exception) {
        // The job stays in the map with progress -1 so the list still shows it and a retry can
        // remove it; if no entry exists under the thread name, only the log is written.
        TPLog.e(TAG, exception.getMessage());
        DownloadFile downloadFile = downloadingReportMap.get(threadName);
        if (downloadFile != null) {
            downloadFile.setProgress(-1);
            downloadFile.setFileSize("");
            if (onDownloadReportCallBackListener != null) {
                onDownloadReportCallBackListener.onDownloadFailure(downloadFile.getFileName(), getDownloadingFileArray());
            }
            showBottomDownloadDialog(false, downloadFile.getFileName()); // 下载失败
        }
    }

    /**
     * 将下载的文件转成List类
     *
     * @return
     */
    private List<DownloadFile> getDownloadingFileArray() {

        // Sorting a copy leaves the map untouched; jobs are ordered newest first by parsed
        // download time, and equal times keep their order because Collections.sort is stable.
        List<DownloadFile> downloadingReportList = new ArrayList<>(downloadingReportMap.values());
        Collections.sort(downloadingReportList, (file1, file2) -> {
            long date1 = TransformUtil.dateToMs(file1.getDownloadTime());
            long date2 = TransformUtil.dateToMs(file2.getDownloadTime());
            if (date1 > date2) {
                return -1;
            } else if (date1 == date2) {
                return 0;
            } else {
                return 1;
            }
        });
        return downloadingReportList;
    }

    /**
     * 移除失败的文件
     *
     * @param downloadFailedFileName
     */
    private void removeDownloadFailedFile(String downloadFailedFileName) {
        // Empty or null names do nothing; only the first entry with that name is removed.
        if (!TextUtils.isEmpty(downloadFailedFileName)) {
            for (Map.Entry<String, DownloadFile> entry : downloadingReportMap.entrySet()) {
                DownloadFile file = entry.getValue();
                if (file != null && file.getFileName().equals(downloadFailedFileName)) {
                    downloadingReportMap.remove(entry.getKey());
                    break;
                }
            }
        }
    }

    /**
     * 显示底部Dialog
     *
     * @param isSuccess
     */
    private void showBottomDownloadDialog(boolean isSuccess, String currentFileName) {
        // No top activity means no dialog; this runs on a worker thread, so the dialog is posted
        // to the activity's UI thread.
        Activity currentActivity = ActivityStackManager.getInstance().getTopActivity();
        if (currentActivity == null) {
            return;
        }
        try {
            // The class name comes from the last start intent; if it cannot be loaded the error is
            // logged and no dialog is shown.
            Class activityClass = Class.forName(downloadCenterActivityPath);
            if (!activityClass.isInstance(currentActivity)) { // 在非报告下载页面时
                // The dialog is built later on the UI thread, and holding the activity weakly lets
                // it be collected in the meantime.
                WeakReference<Context> contextWeakRef = new WeakReference<>(currentActivity);
                currentActivity.runOnUiThread(() -> showReportDownloadInfoDialog(isSuccess, contextWeakRef, currentFileName, activityClass));
            }
        } catch (ClassNotFoundException e) {
            TPLog.i(TAG, e.getMessage());
        }

    }

    /**
     * 定义显示报告下载后Dialog的返回信息
     *
     * @param isSuccess
     */
    private void showReportDownloadInfoDialog(boolean isSuccess, WeakReference<Context> contextWeakRef,
                                              String currentFileName, Class activityClass) {
        // The activity may have been collected before the posted action ran; then nothing is
        // shown.
        if (contextWeakRef == null || contextWeakRef.get() == null) {
            return;
        }
        Context context = contextWeakRef.get();
        BottomSheetDialog dialog = DialogUtil.initBottomSheetDialog(context,
                isSuccess ? R.layout.base_doanload_report_success_bottom_bar : R.layout.base_doanload_report_fail_bottom_bar, false);
        TextView tvFileName = dialog.findViewById(R.id.tv_file_name);
        TextView tvLook = dialog.findViewById(R.id.tv_look);
        if (tvFileName != null) {
            tvFileName.setText(currentFileName);
        }
        if (tvLook != null) {
            // "Look" opens the download page, passing whether this download succeeded.
            tvLook.setOnClickListener(v -> {
                dialog.dismiss();
                Intent reportDownloadIntent = new Intent(context,
                        activityClass);
                reportDownloadIntent.putExtra("isDownloadSuccess", isSuccess);
                context.startActivity(reportDownloadIntent);
            });
        }
        dialog.show();
    }

}
