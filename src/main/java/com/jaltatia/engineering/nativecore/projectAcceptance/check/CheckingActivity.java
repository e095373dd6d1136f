/*
 * Runs a configured set of wireless acceptance tests for one survey point, or displays a
 * previously saved result for it. onCreate picks the mode: with no point id but a JSON result in
 * the intent, the result is parsed and rendered read-only; otherwise startAcceptanceCheck reads
 * the stored config, builds one task per enabled test through getAcceptanceTasksFromConfig, and
 * hands the list to a TaskExecutor. Each task's listener writes its data into the shared
 * acceptanceCheckResult and posts a card update through runOnUiThread. A closing task saves the
 * result under the point id and switches the header to pass or not pass. runningTask marks the
 * active task, so back presses, network loss and onBackHandler can cancel it before a result code
 * is returned.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.check;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.ShareUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.network.NetBroadcastReceiver;
import com.jaltatia.base.util.statusBar.StatusBarUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceConfig;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.PingTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.AciCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.ApConnCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.CciCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.LocalSpeedCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.PingCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.RssiCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.TwoHeadText;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.WebConnCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.twoheadtext.WebSpeedCheckResult;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.PointListActivity;
import com.jaltatia.engineering.util.ApConnectivityRunnable;
import com.jaltatia.engineering.util.BaseTask;
import com.jaltatia.engineering.util.InterferenceRunnable;
import com.jaltatia.engineering.util.InternetSpeedRunnable;
import com.jaltatia.engineering.util.LanSpeedRunnable;
import com.jaltatia.engineering.util.PingRunnable;
import com.jaltatia.engineering.util.RssiRunnable;
import com.jaltatia.engineering.util.TaskExecutor;
import com.jaltatia.engineering.util.WebConnectivityRunnable;
import com.jaltatia.engineering.widget.EngineeringCheckResultCard;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;
import com.jaltatia.engineering.widget.TwoHeadTextLayout;
import com.jaltatia.tool.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements NetEvent so network-state broadcasts arrive in onNetStatue while the receiver
 * registered in onStart is active.
 */
public class CheckingActivity extends BaseActivity implements NetBroadcastReceiver.NetEvent {

    /**
     * Result codes passed to setResult in onBackHandler. CANCEL covers user aborts and an
     * unparsable saved result, DONE covers leaving after a finished check, and ERROR travels with
     * an errorMsg extra.
     */
    public static final int RESULT_CODE_CANCEL = 17;
    public static final int RESULT_CODE_DONE = 18;
    public static final int RESULT_CODE_ERROR = 19;

    /**
     * Id of the point under test. An empty value together with a non-empty checkResultJson selects
     * view-only mode. A new check runs only when this id converts to a long, and the closing task
     * stores the record under it.
     */
    private String selectPointId;
    /**
     * Each task is kept in a field so that its listener's onStart can publish it as runningTask,
     * and so that onNetStatue can single out apConnectivityTask.
     */
    private  RssiRunnable  rssiTask;
    private  PingRunnable  pingTask;
    private  InterferenceRunnable interferenceTask;
    private  WebConnectivityRunnable webConnectivityTask;
    private  ApConnectivityRunnable apConnectivityTask;
    private  InternetSpeedRunnable internetSpeedTask;
    private  LanSpeedRunnable lanSpeedTask;
    /**
     * Shared result model. Listener callbacks fill it, the result views read its pass flags, and
     * the closing task serialises it. startAcceptanceCheck replaces it with a fresh instance on
     * every run.
     */
    private AcceptanceCheckResult acceptanceCheckResult;
    private TaskExecutor taskExecutor;
    private ObjectAnimator animator;
    private static final String STATE_CHECKING = "checking";
    private static final String STATE_PASS = "pass";
    private static final String STATE_NOT_PASS = "notPass";
    /**
     * Equals 3600. startRotate uses it both as the number of turns (3600 × 360 degrees) and as a
     * duration factor (3600 × 4000 ms), which gives one turn every four seconds.
     */
    private static final int ROTATINGTIME = 360 * 10;
    /**
     * Raw JSON taken from the "checkResult" extra. It is parsed only in view-only mode.
     */
    private String checkResultJson;
    private NetBroadcastReceiver netBroadcastReceiver;
    /**
     * The task whose onStart ran most recently, and null once the closing task has run. A non-null
     * value means a check is in progress: back then asks for confirmation, and network loss aborts
     * the check.
     */
    private BaseTask runningTask;
    /**
     * Timeouts in milliseconds passed to the web and AP tasks. getAvgCostTime reuses them as the
     * upper bound for valid samples and for the ">timeout" text shown when no sample qualifies.
     */
    private long WEB_TIMEOUT = 8000;
    private long AP_CONNECT_TIMEOUT = 5000;
    /**
     * Kept so that repeated taps don't stack a second confirmation dialog over a showing one. The
     * dismiss listener sets it back to null.
     */
    private AlertDialog confirmDialog;
    private Unbinder unbinder;

    /**
     * onCreate overwrites this with the intent extra, so it can become null; onLeftBtnHandler
     * therefore checks for null before comparing.
     */
    private String openType = "";//根据不同的测试类型，区分出不同的打开方式，实现不同的UI（Draw,No Draw ）
    private String serverUrl = "";//测速服务器地址

    /**
     * The checking toolbar is shown during a run and the checked toolbar in view-only mode. Only
     * the checked toolbar gets listeners, in initToolBarEvent.
     */
    @BindView(R2.id.checked_toolbar)
    EngineeringCustomTitleView checkedToolbar;
    @BindView(R2.id.checking_toolbar)
    EngineeringCustomTitleView checkingToolbar;
    @BindView(R2.id.thl_ssid)
    TwoHeadTextLayout thlSSID;
    @BindView(R2.id.thl_bssid)
    TwoHeadTextLayout thlBSSID;
    @BindView(R2.id.thl_test_time)
    TwoHeadTextLayout thlTestTime;
    @BindView(R2.id.card_rssi)
    EngineeringCheckResultCard cardRssi;
    @BindView(R2.id.card_ping)
    EngineeringCheckResultCard cardPing;
    @BindView(R2.id.card_same_interference)
    EngineeringCheckResultCard cardSameInterference;
    @BindView(R2.id.card_neighbor_interference)
    EngineeringCheckResultCard cardNeighborInterference;
    @BindView(R2.id.card_ap_connection)
    EngineeringCheckResultCard cardApConnection;
    @BindView(R2.id.card_web_connection)
    EngineeringCheckResultCard cardWebConnection;
    @BindView(R2.id.card_internet_speed)
    EngineeringCheckResultCard cardInternetSpeed;
    @BindView(R2.id.card_lan_speed)
    EngineeringCheckResultCard cardLanSpeed;
    @BindView(R2.id.title_bg)
    View titleBg;
    @BindView(R2.id.state_bg)
    View stateBg;
    @BindView(R2.id.tv_check_result)
    TextView tvCheckResult;
    @BindView(R2.id.iv_checking)
    ImageView ivChecking;
    @BindView(R2.id.scroll_view)
    ScrollView scrollView;
    @BindView(R2.id.rl_check_top_view)
    RelativeLayout rlCheckTopView;
    @BindView(R2.id.rl_state_top_view)
    RelativeLayout rlStateTopView;
    @BindView(R2.id.rl_parent)
    RelativeLayout rlParent;
    /**
     * Set to INVISIBLE when a run starts and to VISIBLE by the closing task, so it is only usable
     * once results are complete.
     */
    @BindView(R2.id.btn_title_view_right)
    AppCompatImageButton btnTiTleViewRight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_checking);
        // Posted so that the check runs after onCreate has finished and acceptanceCheckResult has
        // been parsed. The colours match the ones setState uses for pass, not pass and checking.
        findViewById(android.R.id.content).post(() -> {
            if(TextUtils.isEmpty(selectPointId)&&!TextUtils.isEmpty(checkResultJson)&&acceptanceCheckResult!=null){
                StatusBarUtil.setStatusBarColor(this, Color.parseColor(acceptanceCheckResult.isCheckPass() ? "#3FC06A" : "#EA4541"));
            }else{
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#3593E6"));
            }
        });

        // Must come before the first use of any @BindView field below.
        unbinder =ButterKnife.bind(this);
        selectPointId = getIntent().getStringExtra("selectPointId");
        String pointName = getIntent().getStringExtra("pointName");
        checkResultJson = getIntent().getStringExtra("checkResult");
        openType = getIntent().getStringExtra("openType");
        checkedToolbar.setTitle(pointName);
        checkingToolbar.setTitle(pointName);
        // View-only mode: no point to test, but a saved result to show.
        if(TextUtils.isEmpty(selectPointId)&&!TextUtils.isEmpty(checkResultJson)){
            checkingToolbar.setVisibility(View.GONE);
            checkedToolbar.setVisibility(View.VISIBLE);
             // A failed parse ends the screen with CANCEL right after the toast, so none of the
             // result views are built.
             acceptanceCheckResult = GsonUtil.json2Bean(checkResultJson, AcceptanceCheckResult.class);
            if(acceptanceCheckResult==null){
                ToastUtil.showShortToast(getString(R.string.engineering_acceptance_result_empty));
                onBackHandler(RESULT_CODE_CANCEL,null);
                return;
            }
            // Hides the cards of disabled tests before filling the visible ones from the saved
            // data.
            setCardsVisibility(acceptanceCheckResult.getConfig());
            initAcceptanceResultView(acceptanceCheckResult.getConfig());
            initToolBarEvent();
        } else {
            // Any other combination starts a live check. An id that stringSafe2Long can't convert
            // is rejected there with an ERROR result.
            startAcceptanceCheck();
        }

    }

    /**
     * Builds tasks in a fixed order: RSSI, ping, interference, web, AP, internet speed and LAN
     * speed, followed by a closing task that is always appended. A test is skipped when its flag
     * is off or when its count or threshold string doesn't convert, that is, when stringSafe2Int
     * returns null. Each listener's onResult stores its data in acceptanceCheckResult before
     * posting the view update, because the view reads the pass flag from the model.
     */
    private List<BaseTask> getAcceptanceTasksFromConfig(final AcceptanceConfig acceptanceConfig) {
        List<BaseTask> result = new ArrayList<>();
        // Reused by each branch through assignment inside the condition, holding the parsed repeat
        // count for that test.
        Integer intCount;
        if (acceptanceConfig.rssiStatue) {
            if ((intCount = TransformUtil.stringSafe2Int(acceptanceConfig.rssiCount)) != null) {
                rssiTask = new RssiRunnable(intCount, 500, new RssiRunnable.OnRunnableLifeCycleListener() {
                    @Override
                    public void onStart() {
                        runningTask = rssiTask;
                        if (!isFinishing()) {
                            runOnUiThread(() -> cardRssi.setChecking(true));
                        }
                    }

                    @Override
                    public void onResult(List<Integer> rssiArray) {
                        // Stored before the UI post because setRssiResult reads isRssiCheckPass
                        // from the model.
                        acceptanceCheckResult.setRssiArray(rssiArray);
                        runOnUiThread(() -> setRssiResult(rssiArray));
                    }
                });
                result.add(rssiTask);
            }
        }
        if (acceptanceConfig.pingStatue) {
            if ((intCount = TransformUtil.stringSafe2Int(acceptanceConfig.pingCount)) != null) {
                // Captured once so the recorded and displayed address is the same one the task
                // pinged.
                final String address = acceptanceConfig.pingAddress;
                pingTask = new PingRunnable(address,
                        intCount, 0.3f, new PingRunnable.OnRunnableLifeCycleListener() {
                    @Override
                    public void onStart() {
                        runningTask = pingTask;
                        if (!isFinishing()) {
                            runOnUiThread(() -> cardPing.setChecking(true));
                        }
                    }

                    @Override
                    public void onResult(List<PingResult> pingResults) {
                        acceptanceCheckResult.setPingAddress(address);
                        acceptanceCheckResult.setPingResArray(pingResults);
                        runOnUiThread(() -> setPingResult(address, pingResults));
                    }

                });
                result.add(pingTask);
            }

        }
        // One InterferenceRunnable serves both interference cards. Both thresholds must convert
        // even when only one test is enabled; otherwise neither card gets a task.
        if (acceptanceConfig.neighborInterferenceStatue || acceptanceConfig.sameInterferenceStatue) {
            Integer minSameInterferenceRssi = TransformUtil.stringSafe2Int(acceptanceConfig.minSameInterferenceRssi);
            Integer minNeighborInterferenceRssi = TransformUtil.stringSafe2Int(acceptanceConfig.minNeighborInterferenceRssi);
            if (minSameInterferenceRssi != null && minNeighborInterferenceRssi != null) {
                interferenceTask = new InterferenceRunnable(CheckingActivity.this, minSameInterferenceRssi, minNeighborInterferenceRssi, new InterferenceRunnable.OnRunnableLifeCycleListener() {
                    @Override
                    public void onStart() {
                        runningTask = interferenceTask;
                        // Only the cards whose test is enabled switch to the checking state, since
                        // the task runs when either flag is on.
                        if (acceptanceConfig.sameInterferenceStatue) {
                            if (!isFinishing()) {
                                runOnUiThread(() -> cardSameInterference.setChecking(true));
                            }
                        }
                        if (acceptanceConfig.neighborInterferenceStatue) {
                            if (!isFinishing()) {
                                runOnUiThread(() -> cardNeighborInterference.setChecking(true));
                            }
                        }
                    }

                    @Override
                    public void onResult(int sameInterferenceNum, int neighborInterferenceNum, String avgSameInterferenceRssi, String avgNeighborInterferenceRssi) {
                        if (acceptanceConfig.sameInterferenceStatue) {
                            acceptanceCheckResult.setSameFrequencyInterferenceNum(sameInterferenceNum);
                            acceptanceCheckResult.setAvgSameFrequencyInterferenceRssi(avgSameInterferenceRssi);
                            // The count is shown with a unit character appended, for example 3
                            // becomes "3个".
                            runOnUiThread(() -> setSameFrequencyResultView(
                                    sameInterferenceNum + "个",
                                    acceptanceCheckResult.isSameFrequencyInterferenceCheckPass()));
                        }
                        if (acceptanceConfig.neighborInterferenceStatue) {
                            acceptanceCheckResult.setNeighborFrequencyInterferenceNum(neighborInterferenceNum);
                            acceptanceCheckResult.setAvgNeighborFrequencyInterferenceRssi(avgNeighborInterferenceRssi);
                            runOnUiThread(() -> setNeighborFrequencyResultView(
                                    neighborInterferenceNum + "个",
                                    acceptanceCheckResult.isNeighborFrequencyInterferenceCheckPass()));
                        }
                    }

                });
                result.add(interferenceTask);
            }
        }
        if (acceptanceConfig.webConnectivityStatue) {
            if ((intCount = TransformUtil.stringSafe2Int(acceptanceConfig.webConnectivityCount)) != null) {
                webConnectivityTask = new WebConnectivityRunnable(this, acceptanceConfig.webConnectivityAddress, intCount, WEB_TIMEOUT, new WebConnectivityRunnable.OnRunnableLifeCycleListener() {
                    @Override
                    public void onStart() {
                        runningTask = webConnectivityTask;
                        if (!isFinishing()) {
                            runOnUiThread(() -> cardWebConnection.setChecking(true));
                        }
                    }

                    @Override
                    public void onResult(List<Long> loadingTimeArray) {
                        // Converts the millisecond samples from Long to Integer. An empty list
                        // stays empty, and getAvgCostTime then yields ">8000ms".
                        List<Integer> resultList = new ArrayList<>();
                        if (!loadingTimeArray.isEmpty()) {
                            for (Long item : loadingTimeArray) {
                                resultList.add(item.intValue());
                            }
                        }
                        acceptanceCheckResult.setWebAddress(acceptanceConfig.webConnectivityAddress);
                        acceptanceCheckResult.setWebLoadingTimeArray(resultList);
                        runOnUiThread(() -> setWebConnResultView(acceptanceConfig.webConnectivityAddress,
                                getAvgCostTime(resultList, WEB_TIMEOUT),
                                acceptanceCheckResult.isWebConnCheckPass()));
                    }

                });
                result.add(webConnectivityTask);
            }
        }
        if (acceptanceConfig.apConnectivityStatue) {
            if ((intCount = TransformUtil.stringSafe2Int(acceptanceConfig.apConnectivityCount)) != null) {
                apConnectivityTask = new ApConnectivityRunnable(this, intCount, AP_CONNECT_TIMEOUT, new ApConnectivityRunnable.OnRunnableLifeCycleListener() {
                    @Override
                    public void onStart() {
                        runningTask = apConnectivityTask;
                        if (!isFinishing()) {
                            runOnUiThread(() -> cardApConnection.setChecking(true));
                        }
                    }

                    @Override
                    public void onResult(List<Long> accessApTimeArray) {
                        List<Integer> resultList = new ArrayList<>();
                        if (!accessApTimeArray.isEmpty()) {
                            for (Long item : accessApTimeArray) {
                                resultList.add(item.intValue());
                            }
                        }
                        String apMac;
                        // The BSSID is read when the results arrive; a null value is recorded and
                        // shown as "--".
                        if (WifiUtil.getBSSID() == null) {
                            apMac = "--";
                        } else {
                            apMac = WifiUtil.getBSSID();
                        }
                        acceptanceCheckResult.setApMac(apMac);
                        acceptanceCheckResult.setConnectApTimeArray(resultList);
                        runOnUiThread(() -> setApConnResultView(apMac, getAvgCostTime(resultList, AP_CONNECT_TIMEOUT), acceptanceCheckResult.isApConnCheckPass()));
                    }

                    // This callback ends the screen with an ERROR result. onNetStatue deliberately
                    // ignores network loss while this task is running.
                    @Override
                    public void onError() {
                        onBackHandler(RESULT_CODE_ERROR, getString(R.string.engineering_disconnect_while_checking));
                    }

                });
                result.add(apConnectivityTask);
            }
        }
        if (acceptanceConfig.internetSpeedStatue) {
            if ((intCount = TransformUtil.stringSafe2Int(acceptanceConfig.internetSpeedCount)) != null) {
                // serverUrl is passed unchanged; no code in this class assigns it anything other
                // than its initial value.
                internetSpeedTask = new InternetSpeedRunnable(this, intCount,serverUrl, new InternetSpeedRunnable.OnRunnableLifeCycleListener() {
                    @Override
                    public void onStart() {
                        runningTask = internetSpeedTask;
                        if (!isFinishing()) {
                            runOnUiThread(() -> cardInternetSpeed.setChecking(true));
                        }
                    }

                    @Override
                    public void onResult(List<Float> uploadSpeedArray, List<Float> downloadSpeedArray) {
                        acceptanceCheckResult.setInternetUploadSpeeds(uploadSpeedArray);
                        acceptanceCheckResult.setInternetdownloadSpeeds(downloadSpeedArray);
                        runOnUiThread(() -> setInternetSpeedResultView(getAvgSpeed(uploadSpeedArray), getAvgSpeed(downloadSpeedArray), acceptanceCheckResult.isInternetSpeedCheckPass()));
                    }

                });
                result.add(internetSpeedTask);
            }
        }
        if (acceptanceConfig.lanSpeedStatue) {
            if ((intCount = TransformUtil.stringSafe2Int(acceptanceConfig.lanSpeedCount)) != null) {
                lanSpeedTask = new LanSpeedRunnable(acceptanceConfig.lanSpeedServerAddress, intCount, new LanSpeedRunnable.OnRunnableLifeCycleListener() {
                    @Override
                    public void onStart() {
                        runningTask = lanSpeedTask;
                        if (!isFinishing()) {
                            runOnUiThread(() -> cardLanSpeed.setChecking(true));
                        }
                    }

                    @Override
                    public void onResult(List<Float> uploadSpeedArray, List<Float> downloadSpeedArray) {
                        acceptanceCheckResult.setLanUploadSpeeds(uploadSpeedArray);
                        acceptanceCheckResult.setLanDownloadSpeeds(downloadSpeedArray);
                        runOnUiThread(() -> setLanSpeedResultView(acceptanceConfig.lanSpeedServerAddress, getAvgSpeed(uploadSpeedArray), getAvgSpeed(downloadSpeedArray), acceptanceCheckResult.isLanSpeedCheckPass()));
                    }

                });
                result.add(lanSpeedTask);
            }
        }
        // Closing task. It runs on the UI thread and clears runningTask first, so back no longer
        // asks for confirmation. It then saves the JSON record under the point id, which
        // startAcceptanceCheck has already checked converts to a long. The save happens even when
        // finishing; the view changes do not.
        result.add(new BaseTask() {
            @Override
            public void execute() {
                runOnUiThread(() -> {
                    runningTask = null;
                    StorageUtil.updatePointTestRecord(Long.valueOf(selectPointId),GsonUtil.bean2Json(acceptanceCheckResult));
                    if (!isFinishing()) {
                        stopRotate();
                        setState(acceptanceCheckResult.isCheckPass() ? STATE_PASS : STATE_NOT_PASS);
                        btnTiTleViewRight.setVisibility(View.VISIBLE);
                    }
                });

            }

            // Nothing to stop, because execute only posts work to the UI thread.
            @Override
            public void cancel() {

            }
        });
        return result;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is created for each start and unregistered in onStop, so network events
        // arrive only while the activity is started.
        netBroadcastReceiver = new NetBroadcastReceiver(this);
        NetBroadcastReceiver.registerReceiver(this, netBroadcastReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
        NetBroadcastReceiver.unregisterReceiver(this, netBroadcastReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the long rotation animation so it doesn't keep running on the image after the
        // screen is gone.
        if (animator != null) {
            animator.cancel();
        }
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Override
    public void onNetStatue(NetBroadcastReceiver.NetStatue netStatue) {

        if (netStatue == NetBroadcastReceiver.NetStatue.None) {
            // Losing the network aborts any running task except the AP connectivity task. When no
            // task is running, either before the start or after the closing task, the event is
            // ignored.
            if (runningTask != null&&runningTask!=apConnectivityTask) {
                onBackHandler(RESULT_CODE_ERROR, getString(R.string.engineering_disconnect_while_checking));
            }
        }
    }

    @OnClick(R2.id.cancel_acceptance_check)
    public void cancelAcceptanceCheck() {
        onLeftBtnHandler();
    }

    @OnClick(R2.id.again_acceptance_check)
    public void reCheck() {
       // Opens a confirmation only when none is showing. Confirming clears the stored record,
       // resets every card and starts a full new run.
       if(confirmDialog==null||!confirmDialog.isShowing()){
           confirmDialog = DialogUtil.showConfirmDialog(this,
                   null,
                   getString(R.string.engineering_acceptance_check_again),
                   true,
                   null,
                   null,
                   -1,
                   -1,
                   (dialogInterface, i) -> {
               // The new run creates a fresh model and executor, so nothing from the previous
               // results carries over.
               StorageUtil.updatePointTestRecord(Long.valueOf(selectPointId),null);
                       resetAllCardStatus();
                       startAcceptanceCheck();
                   }, null,
                   dialog -> confirmDialog=null);
       }
    }

    @Override
    public void onBackPressed() {
        // A null point id exits straight away with CANCEL. Any other value, including an empty
        // string, goes through onLeftBtnHandler, which asks for confirmation while a task runs.
        if(selectPointId==null){
            onBackHandler(RESULT_CODE_CANCEL, null);
        }else{
            onLeftBtnHandler();
        }
    }

    private void startAcceptanceCheck() {
        // Fresh model per run, so results from a previous attempt are never mixed in.
        acceptanceCheckResult = new AcceptanceCheckResult();
        // The config comes from shared preferences. When it is missing or unparsable, a default
        // AcceptanceConfig is used and its flags decide which tasks exist.
        AcceptanceConfig acceptanceConfig = GsonUtil.json2Bean(StorageUtil.getSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG), AcceptanceConfig.class);
        if (acceptanceConfig == null) {
            acceptanceConfig = new AcceptanceConfig();
        }
        setCardsVisibility(acceptanceConfig);
        checkingToolbar.setVisibility(View.VISIBLE);
        checkedToolbar.setVisibility(View.GONE);
        btnTiTleViewRight.setVisibility(View.INVISIBLE);
        // Must run before setTopViewContent, which reads the SSID, BSSID and timestamp stored
        // here.
        setAcceptanceCheckResultBasicMsg(acceptanceConfig);
        setTopViewContent();
        setState(STATE_CHECKING);
        List<BaseTask> tasks = getAcceptanceTasksFromConfig(acceptanceConfig);
        // The executor and the rotation start only when both checks pass; either failure ends the
        // screen with an ERROR and a message.
        if (tasks.isEmpty()) {
            onBackHandler(RESULT_CODE_ERROR, getString(R.string.engineering_no_acceptance_config));
        } else if (TransformUtil.stringSafe2Long(selectPointId) == null) {
            onBackHandler(RESULT_CODE_ERROR, getString(R.string.engineering_select_point_error));
        } else {
            taskExecutor = new TaskExecutor(tasks);
            taskExecutor.execute();
            startRotate();
        }
    }

    /**
     * With nothing running, a "No Draw Check" open returns to PointListActivity without setting a
     * result, and any other open type returns DONE. While a task runs, the user must confirm, and
     * confirming returns CANCEL.
     */
    private void onLeftBtnHandler() {
        if(runningTask==null){
            if(openType!=null&&openType.equals("No Draw Check")){
                startActivityAndClearTop(PointListActivity.class);
            }else{
                onBackHandler(RESULT_CODE_DONE,null);
            }
        }else{
            if(confirmDialog==null||!confirmDialog.isShowing()){
                confirmDialog =  DialogUtil.showConfirmDialog(this,
                        null,
                        getString(R.string.engineering_cancel_acceptance_check),
                        true,
                        null,
                        null,
                        -1,
                        -1,
                        (dialogInterface, i) -> onBackHandler(RESULT_CODE_CANCEL, null), null,
                        dialog -> confirmDialog=null);
            }
        }
    }

    /**
     * Stops the executor and the task in progress before finishing, so no listener keeps working
     * after the result is set. The intent only carries result data to the caller. Its errorMsg
     * extra is added only for a non-empty message.
     */
    private void onBackHandler(int resultCode, String errorMsg) {
        if (taskExecutor != null) {
            taskExecutor.shutdown();
        }
        if (runningTask != null) {
            runningTask.cancel();
        }
        Intent intent = new Intent(this, AcceptanceAreaActivity.class);
        if(!TextUtils.isEmpty(errorMsg)){
            Bundle bundle = new Bundle();
            bundle.putString("errorMsg", errorMsg);
            intent.putExtras(bundle);
        }
        setResult(resultCode, intent );
        finish();
    }

    /**
     * Used only in view-only mode: the left icon leaves with CANCEL and the right icon opens the
     * share sheet.
     */
    private void initToolBarEvent() {

        checkedToolbar.setToolbarOperateListener(new EngineeringCustomTitleView.ToolbarOperateListener() {
            @Override
            public void onLeftTextClicked() {

            }

            @Override
            public void onLeftIconClicked() {
                onBackHandler(RESULT_CODE_CANCEL,null);
            }

            @Override
            public void onRightTextClicked() {

            }

            @Override
            public void onRightIconClicked() {
                showShareDialog();
            }
        });
    }

    /**
     * Stores the config, network identity and a timestamp in seconds (milliseconds / 1000);
     * setTopViewContent multiplies it back. The channel is derived from the frequency and recorded
     * only when WifiInfo is available.
     */
    private void setAcceptanceCheckResultBasicMsg(AcceptanceConfig acceptanceConfig) {
        Date currentTime = new Date();
        Long ts = currentTime.getTime() / 1000L;
        acceptanceCheckResult.setConfig(acceptanceConfig);
        acceptanceCheckResult.setSsid(WifiUtil.getSsid());
        acceptanceCheckResult.setBssid(WifiUtil.getBSSID());
        acceptanceCheckResult.setTs(ts);
        WifiInfo wifiInfo = WifiUtil.getWifiInfo();
        if (wifiInfo != null) {
            acceptanceCheckResult.setChannel(WifiUtil.getChannel(wifiInfo.getFrequency()));
        }
    }

    /**
     * Only samples strictly between -101 and 0 count. The max starts at the sentinel -101 and the
     * min at 0, and a sentinel left unchanged shows "--". Example: [-50, -60, -70] gives max
     * -50dBm, min -70dBm and an integer average of -180 / 3 = -60dBm. An empty list leaves the
     * total at 0, so every field shows "--" and no division happens.
     */
    private void setRssiResult(List<Integer> rssiArray) {
        int maxRssi = -101;
        int minRssi = 0;
        int totalRssi = 0;
        for (Integer rssi : rssiArray) {
            if (rssi > -101 && rssi < 0) {
                totalRssi += rssi;
                maxRssi = Math.max(maxRssi, rssi);
                minRssi = Math.min(minRssi, rssi);
            }
        }
        String maxRssiResult = maxRssi == -101 ? "--" : maxRssi + "dBm";
        String minRssiResult = minRssi == 0 ? "--" : minRssi + "dBm";
        String avgRssiResult = totalRssi == 0 ? "--" : (totalRssi / rssiArray.size()) + "dBm";
        setRssiResultView(maxRssiResult, minRssiResult, avgRssiResult, acceptanceCheckResult.isRssiCheckPass());
    }

    /**
     * Loss rate is failures over sends times 100, concatenated as a float. Example: 10 sent with 2
     * failed gives 0.2 × 100, shown as "20.0%". Min and max RTT come only from successful replies
     * that carry an RTT; with none, both show "--". Zero sends show "0%".
     */
    private void setPingResult(String address, List<PingResult> pingResultArray) {
        int sentCount = pingResultArray.size();
        int errorCount = 0;
        float maxRtt = -1;
        float minRtt = Float.MAX_VALUE;
        for (PingResult pingResult : pingResultArray) {
            if (!pingResult.getSuccess()) {
                errorCount++;
            } else {
                if (pingResult.getRtt() != null) {
                    maxRtt = Math.max(maxRtt, pingResult.getRtt().floatValue());
                    minRtt = Math.min(minRtt, pingResult.getRtt().floatValue());
                }
            }
        }
        String lossRate = sentCount == 0 ? "0%" : ((float) errorCount / sentCount) * 100 + "%";
        String minRttResult = minRtt == Float.MAX_VALUE ? "--" : minRtt + "ms";
        String maxRttResult = maxRtt == -1 ? "--" : maxRtt + "ms";
        setPingResultView(address, "64Byte",
                String.valueOf(sentCount),
                String.valueOf(sentCount - errorCount),
                String.valueOf(errorCount),
                lossRate,
                minRttResult,
                maxRttResult,
                acceptanceCheckResult.isPingCheckPass());
    }

    /**
     * Variant for a saved PingTestResult summary. Counts come from its tx and rx totals; for
     * example, tx 5 and rx 4 give 1 lost and "20.0%". Min and max come from the delay list. The
     * card's pass or fail badge is hidden afterwards.
     */
    private void setPingResult(PingTestResult pingTestResult) {
        List<Integer> pingResultArray = pingTestResult.getDelays();
        int sentCount = pingTestResult.getTxCount();
        int errorCount = pingTestResult.getTxCount() - pingTestResult.getRxCount();
        float maxRtt = -1;
        float minRtt = Float.MAX_VALUE;
        for (Integer rttItem : pingResultArray) {
            maxRtt = Math.max(maxRtt, rttItem);
            minRtt = Math.min(minRtt, rttItem);
        }
        String lossRate = sentCount == 0 ? "0%" : ((float) errorCount / sentCount) * 100 + "%";
        String minRttResult = minRtt == Float.MAX_VALUE ? "--" : minRtt + "ms";
        String maxRttResult = maxRtt == -1 ? "--" : maxRtt + "ms";
        setPingResultView(pingTestResult.getAddr(),
                "64Byte",
                String.valueOf(sentCount),
                String.valueOf(sentCount - errorCount),
                String.valueOf(errorCount),
                lossRate,
                minRttResult,
                maxRttResult,
                acceptanceCheckResult.isPingCheckPass());
        cardPing.hideState();
    }

    /**
     * Averages only non-null, non-negative samples. Example: [10.0, -1.0, 20.0] gives 30 / 2 = 15,
     * formatted by floatFormat2String with "Mbps" appended. With no usable sample the result is
     * "--".
     */
    private String getAvgSpeed(List<Float> speedArray) {
        float totalSpeed = 0;
        float itemCount = 0;
        for (Float speedItem : speedArray) {
            if (speedItem != null && speedItem >= 0) {
                totalSpeed += speedItem;
                itemCount++;
            }
        }
        return itemCount == 0 ? "--" : TransformUtil.floatFormat2String(totalSpeed / itemCount) + "Mbps";
    }

    /**
     * Averages only samples in the range (0, timeOut]. Example with a timeout of 8000: [1200, 0,
     * 9000, 1800] keeps 1200 and 1800, giving 3000 / 2 = 1500 formatted plus "ms". With no usable
     * sample the result is ">8000ms". The float counter makes the division a float division.
     */
    private String getAvgCostTime(List<Integer> loadingTimeArray, long timeOut) {
        long totalCostTime = 0;
        float itemCount = 0;
        for (Integer loadingTimeItem : loadingTimeArray) {
            if (loadingTimeItem > 0 && loadingTimeItem <= timeOut) {
                itemCount++;
                totalCostTime += loadingTimeItem;
            }
        }
        return itemCount == 0 ? ">" + timeOut + "ms" : TransformUtil.floatFormat2String(totalCostTime / itemCount) + "ms";
    }
    /**
     * Skipped while finishing, because the closing task may post it after the screen has started
     * to close. Each state swaps the backgrounds of the title, state area and both toolbars,
     * chooses which top view is visible, and sets the matching status bar colour.
     */
    private void setState(String stateType) {
        if (isFinishing()) {
            return;
        }
        switch (stateType) {
            case STATE_CHECKING:
                titleBg.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_checking));
                stateBg.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_bg_checking));
                checkedToolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_checking));
                checkingToolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_checking));
                rlStateTopView.setVisibility(View.INVISIBLE);
                rlCheckTopView.setVisibility(View.VISIBLE);
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#3593E6"));
                break;
            case STATE_PASS:
                titleBg.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_pass));
                stateBg.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_bg_check_pass));
                checkedToolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_pass));
                checkingToolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_pass));
                rlStateTopView.setVisibility(View.VISIBLE);
                rlCheckTopView.setVisibility(View.INVISIBLE);
                tvCheckResult.setText(getString(R.string.engineering_check_pass));
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#3FC06A"));
                break;
            case STATE_NOT_PASS:
                titleBg.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_not_pass));
                stateBg.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_bg_check_not_pass));
                checkedToolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_not_pass));
                checkingToolbar.setBackground(ContextCompat.getDrawable(this, R.drawable.wireless_title_bar_bg_not_pass));
                rlStateTopView.setVisibility(View.VISIBLE);
                rlCheckTopView.setVisibility(View.INVISIBLE);
                tvCheckResult.setText(getString(R.string.engineering_check_not_pass));
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#EA4541"));
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same flags as getAcceptanceTasksFromConfig, so only cards for enabled tests take up
     * space.
     */
    private void setCardsVisibility(AcceptanceConfig acceptanceConfig) {
        cardRssi.setVisibility(acceptanceConfig.rssiStatue ? View.VISIBLE : View.GONE);
        cardPing.setVisibility(acceptanceConfig.pingStatue ? View.VISIBLE : View.GONE);
        cardSameInterference.setVisibility(acceptanceConfig.sameInterferenceStatue ? View.VISIBLE : View.GONE);
        cardNeighborInterference.setVisibility(acceptanceConfig.neighborInterferenceStatue ? View.VISIBLE : View.GONE);
        cardWebConnection.setVisibility(acceptanceConfig.webConnectivityStatue ? View.VISIBLE : View.GONE);
        cardApConnection.setVisibility(acceptanceConfig.apConnectivityStatue ? View.VISIBLE : View.GONE);
        cardInternetSpeed.setVisibility(acceptanceConfig.internetSpeedStatue ? View.VISIBLE : View.GONE);
        cardLanSpeed.setVisibility(acceptanceConfig.lanSpeedStatue ? View.VISIBLE : View.GONE);
    }

    /**
     * The timestamp is stored in seconds and converted back to milliseconds here. When it is
     * missing, the current time is shown instead.
     */
    private void setTopViewContent() {
        thlSSID.setEndText(acceptanceCheckResult.getSsid() == null ? "" : acceptanceCheckResult.getSsid());
        thlBSSID.setEndText(acceptanceCheckResult.getBssid() == null ? "" : acceptanceCheckResult.getBssid());
        Long tsMs = acceptanceCheckResult.getTs() == null ? new Date().getTime() : acceptanceCheckResult.getTs() * 1000;
        thlTestTime.setEndText(TransformUtil.msToDate(tsMs));
    }

    /**
     * Rotates the image linearly from 0 to 3600 × 360 degrees over 3600 × 4000 ms, one turn every
     * four seconds. The animator is kept in a field so that stopRotate and onDestroy can reach it.
     */
    private void startRotate() {
        animator = ObjectAnimator.ofFloat(ivChecking, "rotation", 0f, ROTATINGTIME * 360f);
        animator.setDuration(ROTATINGTIME * 4000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    /**
     * end() jumps to the final angle, which is a whole number of turns, so the image stops in its
     * starting orientation.
     */
    private void stopRotate() {
        if (isFinishing()) {
            return;
        }
        if (animator != null) {
            animator.end();
        }

    }


    /**
     * Fills a card with its label and value rows, then marks it as passed or not.
     */
    private void setCardState(EngineeringCheckResultCard checkResultCard, List<TwoHeadText> checkResultList, boolean isPass) {
        checkResultCard.setCheckResultListContent(checkResultList);
        checkResultCard.setIsPassed(isPass);
    }

    /**
     * This and the other result-view setters return early while finishing, because they are often
     * posted through runOnUiThread from task callbacks that can arrive after the screen has begun
     * closing.
     */
    private void setRssiResultView(String maxRssi, String minRssi, String avgRssi, boolean isPass) {
        if (isFinishing()) {
            return;
        }
        RssiCheckResult rssiCheckResult = new RssiCheckResult(this,
                maxRssi,
                minRssi,
                avgRssi);
        setCardState(cardRssi, rssiCheckResult.getResults(), isPass);
    }

    private void setPingResultView(String address, String packageSize,
                                   String CountSent, String CountReceived, String CountLost,
                                   String lossRate, String minDelay, String maxDelay, boolean isPass) {
        if (isFinishing()) {
            return;
        }
        PingCheckResult pingCheckResult = new PingCheckResult(this, address, packageSize, CountSent,
                 CountReceived,  CountLost,
                 lossRate,  minDelay,
                 maxDelay);
        setCardState(cardPing, pingCheckResult.getResults(), isPass);
    }


    private void setSameFrequencyResultView(String sameFrequencyInterferenceCount, boolean isPass) {
        if (isFinishing()) {
            return;
        }
        CciCheckResult cciCheckResult = new CciCheckResult(this, sameFrequencyInterferenceCount);
        setCardState(cardSameInterference, cciCheckResult.getResults(), isPass);
    }

    public void setNeighborFrequencyResultView(String neighborFrequencyInterferenceCount, boolean isPass) {
        if (isFinishing()) {
            return;
        }
        AciCheckResult aciCheckResult = new AciCheckResult(this, neighborFrequencyInterferenceCount);
        setCardState(cardNeighborInterference, aciCheckResult.getResults(), isPass);
    }

    private void setWebConnResultView(String address, String avgLoadingTime, boolean isPass) {
        if (isFinishing()) {
            return;
        }
        WebConnCheckResult webConnCheckResult = new WebConnCheckResult(this,address,avgLoadingTime);
        setCardState(cardWebConnection, webConnCheckResult.getResults(), isPass);
    }

    private void setApConnResultView(String apMac, String accessTimeMs, boolean isPass) {
        if (isFinishing()) {
            return;
        }
        ApConnCheckResult apConnCheckResult = new ApConnCheckResult(this,apMac,accessTimeMs);
        setCardState(cardApConnection, apConnCheckResult.getResults(), isPass);
    }

    private void setInternetSpeedResultView(String uploadSpeed, String downloadSpeed, boolean isPass) {
        if (isFinishing()) {
            return;
        }
        WebSpeedCheckResult webSpeedCheckResult = new WebSpeedCheckResult(this, uploadSpeed, downloadSpeed);
        setCardState(cardInternetSpeed, webSpeedCheckResult.getResults(), isPass);

    }

    private void setLanSpeedResultView(String serverAddress, String uploadSpeed, String downloadSpeed, boolean isPass) {
        if (isFinishing()) {
            return;
        }
        LocalSpeedCheckResult localSpeedCheckResult = new LocalSpeedCheckResult(this,serverAddress,uploadSpeed,downloadSpeed);
        setCardState(cardLanSpeed, localSpeedCheckResult.getResults(), isPass);
    }

    /**
     * Rebuilds the screen from saved data for enabled tests only. For ping, a non-empty per-reply
     * list takes precedence over the summary object; when neither exists, the ping card is left
     * untouched.
     */
    private void initAcceptanceResultView(AcceptanceConfig acceptanceConfig) {
        setTopViewContent();
        setState(acceptanceCheckResult.isCheckPass() ? STATE_PASS : STATE_NOT_PASS);
        if (acceptanceConfig.rssiStatue) {
            setRssiResult(acceptanceCheckResult.getRssiArray());
        }
        if (acceptanceConfig.pingStatue) {
            if(acceptanceCheckResult.getPingResArray()!=null&&!acceptanceCheckResult.getPingResArray().isEmpty()){
                setPingResult(acceptanceCheckResult.getPingAddress(), acceptanceCheckResult.getPingResArray());
            }else if(acceptanceCheckResult.getPingTestResult()!=null){
                setPingResult(acceptanceCheckResult.getPingTestResult());
            }
        }
        if (acceptanceConfig.sameInterferenceStatue) {
            setSameFrequencyResultView(acceptanceCheckResult.getSameFrequencyInterferenceNum() + "个",
                    acceptanceCheckResult.isSameFrequencyInterferenceCheckPass());
        }
        if (acceptanceConfig.neighborInterferenceStatue) {
            setNeighborFrequencyResultView(acceptanceCheckResult.getNeighborFrequencyInterferenceNum() + "个",
                    acceptanceCheckResult.isNeighborFrequencyInterferenceCheckPass());
        }
        if (acceptanceConfig.webConnectivityStatue) {
            setWebConnResultView(acceptanceConfig.webConnectivityAddress, getAvgCostTime(acceptanceCheckResult.getWebLoadingTimeArray(), WEB_TIMEOUT), acceptanceCheckResult.isWebConnCheckPass());
        }
        if (acceptanceConfig.apConnectivityStatue) {
            setApConnResultView(acceptanceCheckResult.getApMac(), getAvgCostTime(acceptanceCheckResult.getConnectApTimeArray(), AP_CONNECT_TIMEOUT), acceptanceCheckResult.isApConnCheckPass());
        }
        if (acceptanceConfig.internetSpeedStatue) {
            setInternetSpeedResultView(getAvgSpeed(acceptanceCheckResult.getInternetUploadSpeeds()), getAvgSpeed(acceptanceCheckResult.getInternetdownloadSpeeds()), acceptanceCheckResult.isInternetSpeedCheckPass());
        }
        if (acceptanceConfig.lanSpeedStatue) {
            setLanSpeedResultView(acceptanceConfig.lanSpeedServerAddress, getAvgSpeed(acceptanceCheckResult.getLanUploadSpeeds()), getAvgSpeed(acceptanceCheckResult.getLanDownloadSpeeds()), acceptanceCheckResult.isLanSpeedCheckPass());
        }
    }

    /**
     * Bottom sheet with one row per share target. Each row hands rlParent and checkedToolbar to
     * ShareUtil and then dismisses the sheet.
     */
    private void showShareDialog() {
        final Dialog shareDialog = new Dialog(this, R.style.EngineeringBottomDialogStyle);
        View messageView = View.inflate(this, R.layout.engineering_dialog_share, null);
        RelativeLayout rlWeibo = messageView.findViewById(R.id.rl_weibo);
        RelativeLayout rlWeixin = messageView.findViewById(R.id.rl_weixin);
        RelativeLayout rlPengYouQuan = messageView.findViewById(R.id.rl_pengyouquan);
        RelativeLayout rlQQ = messageView.findViewById(R.id.rl_qq);
        RelativeLayout rlDownLoad = messageView.findViewById(R.id.rl_download);

        shareDialog.setContentView(messageView);
        rlWeibo.setOnClickListener(view -> {
            ShareUtil.shareFileToWeiBo(this, rlParent,checkedToolbar);
            shareDialog.dismiss();
        });
        rlWeixin.setOnClickListener(view -> {
            ShareUtil.shareFileToWeiXin(this, rlParent,checkedToolbar);
            shareDialog.dismiss();
        });
        rlPengYouQuan.setOnClickListener(view -> {
            ShareUtil.shareFileToPengYouQuan(this, rlParent,checkedToolbar);
            shareDialog.dismiss();
        });
        rlQQ.setOnClickListener(view -> {
            ShareUtil.shareFileToQQ(this, rlParent,checkedToolbar);
            shareDialog.dismiss();
        });
        rlDownLoad.setOnClickListener(view -> {
            ShareUtil.downloadToGallery(this, rlParent,checkedToolbar);
            shareDialog.dismiss();
        });

        // Read only after setContentView, because a view inflated with a null parent has no layout
        // params until it is attached. The width is then forced to the full screen width.
        ViewGroup.LayoutParams param = messageView.getLayoutParams();
        param.width = DensityUtil.getScreenWidth();
        messageView.setLayoutParams(param);

        if (shareDialog.getWindow() != null) {
            shareDialog.getWindow().setGravity(Gravity.BOTTOM);

        }
        shareDialog.show();
    }

    /**
     * Clears every card, including hidden ones, so a new run starts with no results from the
     * previous check.
     */
    private void resetAllCardStatus() {
        cardPing.resetCardState();
        cardRssi.resetCardState();
        cardSameInterference.resetCardState();
        cardNeighborInterference.resetCardState();
        cardApConnection.resetCardState();
        cardWebConnection.resetCardState();
        cardInternetSpeed.resetCardState();
        cardLanSpeed.resetCardState();
    }
}
