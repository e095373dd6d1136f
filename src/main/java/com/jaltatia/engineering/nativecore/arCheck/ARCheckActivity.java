/*
 * Runs an AR Wi-Fi survey on top of an ARCore/Sceneform scene. A per-frame scene listener waits
 * for a tracked plane, then opens a test record. Each time the camera moves more than 0.3 m across
 * the floor, it saves the previous point, starts a new ARPointEntity from the current Wi-Fi
 * readings and adds the position to the shared ArCheckMapData map. Floating signal labels are
 * anchored at spaced positions, and only the three nearest ones on screen are attached to the
 * scene. Losing Wi-Fi or joining a different SSID disables the sub-tests (interference, ping,
 * speed) and schedules finishTest, which stores the average RSSI, emits a result event and closes
 * the activity.
 */
package com.jaltatia.engineering.nativecore.arCheck;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.google.ar.core.Anchor;
import com.google.ar.core.Camera;
import com.google.ar.core.Frame;
import com.google.ar.core.Plane;
import com.google.ar.core.Pose;
import com.google.ar.core.TrackingFailureReason;
import com.google.ar.core.TrackingState;
import com.google.ar.sceneform.AnchorNode;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.Node;
import com.google.ar.sceneform.math.Vector3;
import com.google.ar.sceneform.rendering.ViewRenderable;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.rncore.EventEmitter;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.LocationUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.network.NetBroadcastReceiver;
import com.jaltatia.base.util.storage.OnSaveImageListener;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.nativecore.arCheck.entity.ArCheckFinishStatus;
import com.jaltatia.engineering.nativecore.arCheck.entity.ArCheckMapData;
import com.jaltatia.engineering.nativecore.arCheck.interferenceTest.InterferenceTestFragment;
import com.jaltatia.engineering.nativecore.arCheck.pingTest.PingTestFragment;
import com.jaltatia.engineering.nativecore.arCheck.speedtest.RNSpeedTestFragment;
import com.jaltatia.engineering.nativecore.arCheck.view.ArCheckFragment;
import com.jaltatia.engineering.nativecore.arCheck.view.DrawMapView;
import com.jaltatia.engineering.nativecore.arCheck.view.ShowPhotoFragment;
import com.jaltatia.engineering.nativecore.arCheck.view.TakePhotoFragment;
import com.jaltatia.engineering.nativecore.arCheck.view.TestFlowDialogFragment;
import com.jaltatia.engineering.util.KeyboardHeightProvider;
import com.jaltatia.engineering.util.ScreenShotUtil;
import com.jaltatia.engineering.util.TrackingStateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;

/**
 * Reached through the router path below. It also acts as the React Native back handler, so the
 * speed-test screen can hand back presses to the default activity behaviour.
 */
@Route(path = "/engineering/arCheck")
public class ARCheckActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    private static final String TAG = ARCheckActivity.class.getSimpleName();

    /**
     * Counts scene frames spent in PAUSED tracking. Reaching LIMITED_TRACK_PAUSE_COUNT (30 frames)
     * opens the continue-test dialog, and the count is reset whenever a plane is tracked.
     */
    private static final Integer DEFAULT_TRACK_PAUSE_COUNT = 0;
    private static final Integer LIMITED_TRACK_PAUSE_COUNT = 30;
    /**
     * Tick counter for the start-message countdown in showStartTestMessage. The label shows
     * countDown - 3, so the visible count runs from 5 down to 0.
     */
    private int countDown = 8;
    private int trackPauseCount = DEFAULT_TRACK_PAUSE_COUNT;
    /**
     * Both handlers bind to the looper of the thread that builds the activity. stopTest clears
     * them in onDestroy so no delayed runnable touches a destroyed activity.
     */
    private Handler closeButtonHandler = new Handler();
    private Handler stopTestHandler = new Handler();

    /**
     * Starts at Float.MAX_VALUE so the first isDistanced check against it is always true: the
     * squared difference of about 1e77 still fits in a double and far exceeds 0.09, so the first
     * tracked frame records a point.
     */
    private Vector3 curPosition = new Vector3(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
    /**
     * Position of the last placed label. Its MAX_VALUE start lets the first label pass the 2 m
     * spacing rule.
     */
    private Vector3 curFlagPosition = new Vector3(Float.MAX_VALUE, Float.MAX_VALUE, Float.MAX_VALUE);
    /**
     * Label nodes in creation order. Entries up to configNodeNum have already been turned toward
     * the camera by setLookAtCamera.
     */
    private List<Node> nodeList = new ArrayList<>();
    /**
     * Maps each label's world position to its anchor node. The keys serve the spacing check in
     * isAwayOtherPoint and the visibility pass in showViewRender, and each key is the same Vector3
     * instance stored as curFlagPosition.
     */
    private ConcurrentHashMap<Vector3, AnchorNode> anchorNodeHashMap = new ConcurrentHashMap<>();
    /**
     * Label positions whose anchor nodes are currently attached to the scene. A copy-on-write list
     * lets showViewRender remove entries while iterating over it.
     */
    private CopyOnWriteArrayList<Vector3> renderLocation = new CopyOnWriteArrayList<>();
    /**
     * Last camera position that was not exactly the origin. getCurWorldPosition returns it when
     * the camera reports (0,0,0).
     */
    private Vector3 curVec = new Vector3(0, 0, 0);

    /**
     * The sub-test fragments are created once and reused. showFragment skips them while they are
     * still added.
     */
    private InterferenceTestFragment mInterferenceTestFragment = new InterferenceTestFragment();
    private PingTestFragment mPingTestFragment = new PingTestFragment();
    private RNSpeedTestFragment mNetSpeedTestFragment = RNSpeedTestFragment.newInstance();
    @BindView(R.id.back_image)
    ImageView backImage;
    @BindView(R.id.layout_ar_check)
    RelativeLayout layoutArCheck;
    @BindView(R.id.start_test_message)
    LinearLayout startTestMessage;
    @BindView(R.id.testing_hint_close_button)
    Button stopShowMessage;
    @BindView(R.id.testing_hint)
    TextView testToolBarHintView;
    @BindView(R.id.signal_status_image)
    ImageView rssiStatusImage;
    @BindView(R.id.rssi)
    TextView rssiView;
    @BindView(R.id.link_speed)
    TextView linkSpeedView;
    @BindView(R.id.wifi_signal_strength_color_image)
    ImageView wifiSignalStrengthImage;
    @BindView(R.id.wifi_name)
    TextView wifiNameView;
    @BindView(R.id.show_tools)
    ImageView showTools;
    @BindView(R.id.further_test_hint_layout)
    LinearLayout furtherTestHintLayout;
    @BindView(R.id.further_test_hint_message)
    TextView furtherTestHintMessage;
    @BindView(R.id.further_test_close_hint_button)
    TextView furtherTestCloseHintButton;
    @BindView(R.id.further_test_not_show_button)
    TextView furtherTestNotShowButton;
    @BindView(R.id.successCalibrated)
    LinearLayout successCalibrated;
    @BindView(R.id.calibration_image)
    ImageView calibratingImage;
    @BindView(R.id.calibration_message)
    TextView calibratingMessage;
    @BindView(R.id.calibration_title)
    TextView calibratingTitle;
    @BindView(R.id.start_calibrating)
    LinearLayout startCalibrating;
    @BindView(R.id.drawMapView)
    DrawMapView drawMapView;
    @BindView(R.id.test_result_view)
    LinearLayout testResultView;
    @BindView(R.id.test_tools)
    LinearLayout testTools;
    @BindView(R.id.stop_test_view)
    LinearLayout stopTestView;
    @BindView(R.id.take_photo)
    Button photoButton;
    @BindView(R.id.show_photo_view)
    ImageView showPhotoView;
    @BindView(R.id.take_photo_take_photo)
    View takePhotoView;
    @BindView(R.id.take_photo_layout)
    LinearLayout takePhotoLayout;
    @BindView(R.id.take_photo_back_image)
    ImageView photoBackImage;
    @BindView(R.id.button_interfere_test)
    Button interferenceButton;
    @BindView(R.id.button_ping_test)
    Button pingButton;
    @BindView(R.id.button_speed_test)
    Button mSpeedTestBtn;
    @BindView(R.id.network_issue_hint)
    TextView networkIssueHintTextView;

    private ArCheckFragment arFragment;
    private ArSceneView arSceneView;
    private ViewRenderable ARCheckResultRenderable;
    private TrackingStateUtils trackingStateHelper;
    private Unbinder unbinder;
    private TestFlowDialogFragment finishTestDialog;
    private TestFlowDialogFragment continueTestDialog;
    private AlertDialog cameraUnavailableDialog;
    private AlertDialog badStateDialog;
    private Runnable stopTestRunnable;
    private Runnable closeButtonRunnable;
    private boolean hadTrackPlane = false;
    /**
     * Id of the stored test record. It stays 0 until startTest runs, and updateRecord and
     * finishTest treat 0 as having no record.
     */
    private long testID;
    private String wifiName;
    private String curMacAddress;
    private int curLinkSpeed;
    private int curChannel;
    private int curBandWidth;
    private int curRssi;
    private String curSignalBand;
    private String curBssId;
    private ARPointEntity curPoint;
    /**
     * Key/value summary of the test, serialised to JSON on each updateTargetRecord call (testTime,
     * wifiName, testLocation, avgRssi).
     */
    private HashMap<String, String> record = new HashMap<>();
    /**
     * Only points measured while connected are added to the running RSSI sum and count.
     * updateRecord divides them to get avgRssi.
     */
    private int testPointsNum = 0;
    private long totalRssiValue = 0;
    /**
     * Parallel queues: the message text and its type key are appended at the same time.
     * showFurtherTestHint empties both after joining them into one hint.
     */
    private List<String> hintMessages = new ArrayList<>();
    private List<String> hintMessageTypes = new ArrayList<>();
    /**
     * Snapshot of the types in the hint currently on screen. The "do not show again" button
     * switches off exactly these types.
     */
    private List<String> showingHintMessageTypes = new ArrayList<>();
    private boolean isShowWeakSignalHint = true;
    private boolean isShowRoamOccurHint = true;
    private boolean isShowSignalBrandChangeHint = true;
    private boolean isStartTest = false;
    /**
     * True while tracking is paused after the test started but before any point exists. While set,
     * the result panel and tools stay hidden and showTestTools does nothing.
     */
    private boolean isTrackPauseWithoutPoint = false;
    /**
     * Next number for addPointName. It only grows, so names stay unique within one activity
     * instance.
     */
    private int pointNum = 1;
    private int configNodeNum = 0;
    /**
     * Field-by-field copy of curPoint taken when a speed test starts, so later changes to curPoint
     * do not alter it.
     */
    private ARPointEntity speedTestStartPoint = null;
    private boolean isContinueDialogDismissed = false;
    public KeyboardHeightProvider mKeyboardHeightProvider;
    private FragmentManager fragmentManager;
    private Fragment fragment;
    public Context mContext;
    /**
     * Starts true, so the first reading is taken before any network event arrives. Once false,
     * getWifiStatus keeps the last readings frozen.
     */
    private boolean isWifiConnected = true;
    private ArrayList<FragmentTouchListener> fragmentTouchListeners = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the AR layout from resizing when the keyboard opens. Keyboard height is reported
        // through KeyboardHeightProvider instead.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.engineering_activity_ar_check);
        unbinder = ButterKnife.bind(this);
        trackingStateHelper = new TrackingStateUtils(this);
        // arSceneView is only set if the layout holds the AR fragment. initView dereferences it
        // straight away, so the fragment must be present.
        arFragment = (ArCheckFragment) getSupportFragmentManager().findFragmentById(R.id.ar_fragment);
        if (arFragment != null) {
            arSceneView = arFragment.getArSceneView();
        }
        // Clears the shared map singleton so positions, flags and indices from an earlier survey
        // do not carry over into this one.
        ArCheckMapData.getInstance().clearData();

        initView();
        mContext = this;
        interfereTest();
        pingTest();
        speedTest();
        // The callback drops repeat heights through the static keyboardHeightPre and forwards each
        // new height to the static listener, if one is set.
        mKeyboardHeightProvider = new KeyboardHeightProvider(this, getWindowManager(), layoutArCheck, (height, orientation, portrait) -> {
            if (KeyboardHeightProvider.keyboardHeightPre == height)
                return;
            KeyboardHeightProvider.keyboardHeightPre = height;
            if (null != KeyboardHeightProvider.mOnKeyboardChangedListener) {
                KeyboardHeightProvider.mOnKeyboardChangedListener.OnKeyboardChanged(height);
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        ToastUtil.getInstance().cancel();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 返回后若仍处于暂停状态，立即弹出继续测试对话框
        trackPauseCount = LIMITED_TRACK_PAUSE_COUNT;
    }

    @Override
    protected void onDestroy() {
        // onDestroy only cancels pending runnables. It does not save the record, which is done by
        // finishTest.
        super.onDestroy();
        stopTest();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // While the speed-test screen is visible it handles back itself. Otherwise back asks
        // whether to end the test.
        if (mNetSpeedTestFragment.isVisible()) {
            mNetSpeedTestFragment.onBackPressed();
        } else {
            showStopTestDialog();
        }
    }

    public void displayStopTest() {
        this.stopTestView.setVisibility(View.VISIBLE);
    }

    public ARPointEntity getCurPoint() {
        return this.curPoint;
    }

    /**
     * Requires a non-null curPoint. Copying every field keeps the start point's measurements fixed
     * while the user walks on and curPoint is replaced.
     */
    public void setSpeedTestStartPoint() {
        ARPointEntity point = this.curPoint;
        speedTestStartPoint = new ARPointEntity(point.getId(), point.getProjectId(), point.getName(), point.getPosX(), point.getPosY(), point.getRssi(), point.getLinkSpeed(), point.getSignalBand(), point.getChannel(), point.getMacAddress(), point.getBandWidth(), point.getBssId(), point.getIsTakePhoto(), point.getNetSpeedTestJson(), point.getPingTestJson(), point.getInterferenceTestJson());
        return;
    }

    public void registerFragmentTouchListener(FragmentTouchListener listener) {
        fragmentTouchListeners.add(listener);
    }


    /**
     * The map's second axis is the world z coordinate (the floor plane), not world y. A null
     * vector counts as 0.
     */
    private Float getPosYInVector3(Vector3 vector){
        return vector == null ? 0: vector.z;
    }
    public void unRegisterFragmentTouchListener(FragmentTouchListener listener) {
        fragmentTouchListeners.remove(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every registered fragment listener sees each touch before normal dispatch. Their return
        // values are ignored, so they cannot consume the event.
        for (FragmentTouchListener listener : fragmentTouchListeners) {
            if (listener != null) {
                listener.onTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Called from the React Native side. It goes straight to the platform back behaviour and
        // skips the stop-test dialog.
        super.onBackPressed();
    }

    @Override
    public void onNetStatue(NetBroadcastReceiver.NetStatue mNetStatue) {
        boolean isConnectWifi = false;
        // Only the Wifi status counts as connected. Every other status is passed on as
        // disconnected.
        if (mNetStatue == NetBroadcastReceiver.NetStatue.Wifi) {
            isConnectWifi = true;
        }
        updateViewOnNetChange(isConnectWifi);

    }

    @Override
    protected void updateViewOnNetChange(boolean isConnectWifi) {
        // While a test is running, a connection to a different SSID counts as a network problem.
        // Reconnecting to the same SSID after a loss restores the buttons, cancels the countdown
        // and records a fresh point with live readings.
        if (isConnectWifi && isStartTest) {
            String curWifiId = WifiUtil.getSsid();
            // wifiName is null before the first reading, and in that case any SSID is accepted.
            if (wifiName != null && !(curWifiId.equals(wifiName))) {
                TPLog.d(TAG, "wifiName = " + wifiName + " ssid = " + curWifiId);
                networkIssueHintTextView.setText(getString(R.string.engineering_arcore_toast_connect_wrong_wifi));
                startStopTestRunnable();
            } else if (!isWifiConnected) {
                isWifiConnected = true;
                mSpeedTestBtn.setClickable(true);
                pingButton.setClickable(true);
                interferenceButton.setClickable(true);
                networkIssueHintTextView.setVisibility(View.INVISIBLE);
                // 停止倒计时
                stopTestHandler.removeCallbacks(stopTestRunnable);
                showCurrentPointStatus(getCurWorldPosition());
            }
        } else if (!isConnectWifi && isWifiConnected) {
            networkIssueHintTextView.setText(getString(R.string.engineering_arcore_toast_not_connect_wifi));
            startStopTestRunnable();
        }
    }

    private void startStopTestRunnable() {
        // Sets the flag first so the point recorded below gets no Wi-Fi readings (getWifiStatus
        // returns early and updateCurPointInfo skips them) and the panel shows the disconnected
        // style.
        isWifiConnected = false;
        mSpeedTestBtn.setClickable(false);
        pingButton.setClickable(false);
        interferenceButton.setClickable(false);
        showCurrentPointStatus(getCurWorldPosition());
        networkIssueHintTextView.setVisibility(View.VISIBLE);
        // 设置30S倒计时
        stopTestHandler.removeCallbacks(stopTestRunnable);
        stopTestRunnable = () -> {
            ToastUtil.showLongToast(getString(R.string.engineering_arcore_toast_test_finish));
            finishTest();
        };
        stopTestHandler.postDelayed(stopTestRunnable, 30000);
    }

    private void showStopTestDialog() {
        // The dialog is built once and reused. The right button ends the test; the left one only
        // closes the dialog.
        if (finishTestDialog == null) {
            finishTestDialog = new TestFlowDialogFragment();
            finishTestDialog.setDialogLayout(R.layout.engineering_finish_dialog_fragment);
            finishTestDialog.setOnItemClickListener(new TestFlowDialogFragment.onItemClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    finishTestDialog.dismiss();
                }

                @Override
                public void onRightButtonClick(View view) {
                    finishTestDialog.dismiss();
                    finishTest();
                }
            });
        }
        // showNow commits at once, so the tag lookup on the next tap already finds the dialog.
        // Together with isAdded this keeps repeated taps from stacking copies.
        if (!finishTestDialog.isAdded() && getSupportFragmentManager().findFragmentByTag("finishTest") == null) {
            finishTestDialog.showNow(getSupportFragmentManager(), "finishTest");
        }
    }

    /**
     * Opened from the frame listener after a long tracking pause. The left button ends the test;
     * the right one keeps testing.
     */
    private void showContinueTestDialog() {
        if (continueTestDialog == null) {
            continueTestDialog = new TestFlowDialogFragment();
            continueTestDialog.setDialogLayout(R.layout.engineering_continue_test_dialog_fragment);
            continueTestDialog.setOnItemClickListener(new TestFlowDialogFragment.onItemClickListener() {
                @Override
                public void onLeftButtonClick(View view) {
                    continueTestDialog.dismiss();
                    finishTest();
                }

                @Override
                public void onRightButtonClick(View view) {
                    // Suppresses the dialog for the rest of this pause. The flag is cleared once a
                    // plane is tracked again.
                    isContinueDialogDismissed = true;
                    continueTestDialog.dismiss();
                }
            });
        }
        if (!continueTestDialog.isAdded() && getSupportFragmentManager().findFragmentByTag("continueTest") == null) {
            continueTestDialog.showNow(getSupportFragmentManager(), "continueTest");
        }
    }

    private void finishTest() {
        ToastUtil.getInstance().showLoading(getString(R.string.engineering_arcore_text_finish_test));
        // The record and current point are written first, so the point query below also sees the
        // last point.
        updateRecord();
        List<ARPointEntity> list = StorageUtil.getARPointsByProjectId(testID);
        // With at least one stored point the event names the result page with the record id.
        // Otherwise it names the home page with id 0, and the empty record is deleted.
        if (testID != 0 && list != null && list.size() != 0) {
            EventEmitter.sendEvent("ARCheckFinishStatusEvent", JacksonUtil.bean2Json(new ArCheckFinishStatus("ResultPage", testID)));
        } else {
            EventEmitter.sendEvent("ARCheckFinishStatusEvent", JacksonUtil.bean2Json(new ArCheckFinishStatus("HomePage", 0L)));
            StorageUtil.deleteARCheckTargetRecord(testID);
        }
        if (BaseApplication.permissionAskListener != null) {
            BaseApplication.permissionAskListener = null;
        }
        finish();
    }

    private void updateRecord() {
        // Guards against dividing by zero when no connected point was measured. Long division
        // truncates toward zero, so a total of -200 over 3 points gives -66.
        if (testPointsNum == 0) {
            record.put("avgRssi", Long.toString(0));
        } else {
            record.put("avgRssi", Long.toString(totalRssiValue / testPointsNum));
        }
        if (testID != 0) {
            StorageUtil.updateTargetRecord(testID, JacksonUtil.bean2Json(record));
            // showCurrentPointStatus saves a point only when a newer one replaces it, so the point
            // being measured now is saved here.
            if (curPoint != null) {
                StorageUtil.saveARPoint(curPoint);
            }
        }
        return;
    }

    public Boolean saveSpeedTestStartPoint(String json) {
        // Returns false when there is no result or no start point. Otherwise it attaches the
        // result, flags the map and names the point; curPoint must be non-null.
        if (TextUtils.isEmpty(json) || speedTestStartPoint == null) {
            return false;
        }
        Long id = speedTestStartPoint.getId();
        Boolean saved = true;
        // If the user has not moved since the test began, the live curPoint is updated in place
        // and saved later by showCurrentPointStatus or updateRecord, so no separate write is made.
        if (curPoint.getId().equals(id)) {
            saved = false;
            speedTestStartPoint = curPoint;
        }
        ArCheckMapData mapData = ArCheckMapData.getInstance();
        List<Vector3> location = mapData.getLocation();
        // Looks up the map entry for the start point so the speed-test marker is drawn there and
        // not at the newest position.
        int index = findMatchedPosIndex(speedTestStartPoint.getPosX(), speedTestStartPoint.getPosY(), location);
        mapData.getNetSpeedMap().put(index, true);
        speedTestStartPoint.setNetSpeedTestJson(json);
        addPointName(speedTestStartPoint);
        if (saved) {
            StorageUtil.updateTargetARPoint(speedTestStartPoint);
        }
        return true;
    }

    /**
     * Linear search on x and the floor coordinate. With no match it falls back to the last index,
     * which is -1 for an empty list.
     */
    private int findMatchedPosIndex(Float x, Float y, List<Vector3> list) {
        for (int i = 0; i < list.size(); i++) {
            if (x == list.get(i).x && y.equals(getPosYInVector3(list.get(i)))) {
                return i;
            }
        }
        return list.size() - 1;
    }

    private void startTest() {
        // The returned id becomes testID. The record starts as an empty JSON object and is
        // rewritten on each update.
        testID = StorageUtil.saveRecord("engineering", "arTest", "TestRecord", "{}");
        record.put("testTime", Long.toString(System.currentTimeMillis()));
        record.put("wifiName", wifiName);
        // The location arrives later and is written only if a record id exists. A null location
        // leaves testLocation out of the record.
        LocationUtil.requestLocation(location -> {
            if (location != null) {
                record.put("testLocation", location.getAddress());
                if (testID != 0) {
                    StorageUtil.updateTargetRecord(testID, JacksonUtil.bean2Json(record));
                }
            }
        });
        showStartTestMessage();
        // Set last. From here on the frame listener records points and labels.
        isStartTest = true;
    }

    private void stopTest() {
        // Stops the start-message countdown.
        closeButtonHandler.removeCallbacks(closeButtonRunnable);
        // Also drops a startStopTestRunnable that getWifiStatus posted and that has not run yet.
        stopTestHandler.removeCallbacksAndMessages(null);
    }

    private void getWifiStatus() {

        // While disconnected, all readings keep their last values and no hints are queued.
        if (!isWifiConnected){
            return;
        }

        // The SSID is captured once per test, and again only while the platform still reports the
        // placeholder "<unknown ssid>".
        if (wifiName == null || "<unknown ssid>".equals(wifiName)) {
            wifiName = WifiUtil.getSsid();
            curBssId = WifiUtil.getBSSID();
            record.put("wifiName", wifiName);
        }
        curRssi = WifiUtil.getRssi();
        // An RSSI of -100 or lower is treated as a lost connection. The handler is posted, not
        // called here, because startStopTestRunnable itself calls back into getWifiStatus through
        // showCurrentPointStatus.
        if (curRssi <= -100){
            networkIssueHintTextView.setText(getString(R.string.engineering_arcore_toast_not_connect_wifi));
            stopTestHandler.post(this::startStopTestRunnable);
        }
        curLinkSpeed = WifiUtil.getLinkSpeed();
        curChannel = WifiUtil.getChannel(WifiUtil.getWifiInfo().getFrequency());
        curMacAddress = WifiUtil.getMacAddress();
        // Below -80 a weak-signal hint is queued, unless the user switched it off or the photo
        // screen is open.
        if (curRssi < -80 && isShowWeakSignalHint) {
            if (takePhotoLayout.getVisibility() != View.VISIBLE) {
                hintMessages.add(getString(R.string.engineering_arcore_dialog_message_weak_signal));
                hintMessageTypes.add("weakSignal");
            }
        }
        String signalBand = getSignalBand(WifiUtil.getWifiInfo().getFrequency());
        // The first known band is only remembered. A later change refreshes the bandwidth, names
        // the current point, may queue a hint, and flags the newest map index as a band-change
        // spot.
        if (signalBand != null && !signalBand.equals(curSignalBand)) {
            if (curSignalBand != null) {
                getBandWidth();
                if (curPoint != null) {
                    addPointName(curPoint);
                    if (isShowSignalBrandChangeHint && takePhotoLayout.getVisibility() != View.VISIBLE) {
                        hintMessages.add(getString(R.string.engineering_arcore_dialog_message_signal_brand_change));
                        hintMessageTypes.add("signalBrandChanged");
                    }
                }
                ArCheckMapData.getInstance().getSignalBandMap().put(ArCheckMapData.getInstance().getLocation().size() - 1, true);
            }
            curSignalBand = signalBand;
        }

        // This local value shadows the field. An all-zero or null BSSID is ignored, and a roam is
        // counted only when a previous BSSID was known.
        String curBssId = WifiUtil.getBSSID();
        if (curBssId != null && !curBssId.equals("00:00:00:00:00:00") && !curBssId.equals(this.curBssId)) {
            if (this.curBssId != null) {
                addPointName(curPoint);
                if (isShowRoamOccurHint && takePhotoLayout.getVisibility() != View.VISIBLE) {
                    hintMessages.add(getString(R.string.engineering_arcore_dialog_message_roam_occur));
                    hintMessageTypes.add("roamOccur");
                }
                ArCheckMapData.getInstance().getBssIdMap().put(ArCheckMapData.getInstance().getLocation().size() - 1, true);
            }
            this.curBssId = curBssId;
        }
        // All hints queued by this reading are shown together as one message.
        if (hintMessages.size() > 0) {
            showFurtherTestHint();
        }
        return;
    }

    /**
     * 给采集点添加名称
     */
    public synchronized void addPointName(ARPointEntity point) {
        if (point != null && point.getName() == null) {
            point.setName("点位" + pointNum++);
        }
        return;
    }

    private void getBandWidth() {
        WifiManager mWifiManager = (WifiManager) getApplicationContext().getApplicationContext().getSystemService(WIFI_SERVICE);
        List<ScanResult> scanResultList = new ArrayList<>();
        try {
            // If reading scan results throws, the empty list is kept and curBandWidth stays
            // unchanged.
            scanResultList = mWifiManager.getScanResults();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Matches scan results against the connected BSSID. channelWidth is only read on API 23
        // and up, and the last matching result wins.
        for (ScanResult scanResult : scanResultList) {
            if (scanResult.BSSID.equals(WifiUtil.getBSSID())) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    curBandWidth = WifiUtil.getBandWidth(scanResult.channelWidth);
                }
            }
        }
        return;
    }

    /**
     * Returns null for frequencies in neither band, and getWifiStatus then ignores the reading.
     */
    public String getSignalBand(int frequency) {
        if (WifiUtil.is2g(frequency)) {
            return "2.4G";
        } else if (WifiUtil.is5g(frequency)) {
            return "5G";
        }
        return null;
    }

    /**
     * Requires curPoint. The readings and the map's RSSI and link-speed entries are filled only
     * while connected. The index is the entry addMapData has just appended.
     */
    private void updateCurPointInfo(Vector3 curWorldPosition) {
        curPoint.setProjectId(testID);
        curPoint.setPosX(curWorldPosition.x);
        curPoint.setPosY(getPosYInVector3(curWorldPosition));
        curPoint.setIsTakePhoto(false);
        if (isWifiConnected) {
            curPoint.setRssi(curRssi);
            curPoint.setLinkSpeed(curLinkSpeed);
            curPoint.setSignalBand(curSignalBand);
            curPoint.setChannel(curChannel);
            curPoint.setMacAddress(curMacAddress);
            curPoint.setBandWidth(curBandWidth);
            curPoint.setBssId(curBssId);
            int index = ArCheckMapData.getInstance().getLocation().size() - 1;
            ArCheckMapData.getInstance().getRssiMap().put(index, curRssi);
            ArCheckMapData.getInstance().getLinkSpeedMap().put(index, curLinkSpeed);
        }
        return;
    }

    private void changeTestResultViewColor(int curRssi) {
        if (isWifiConnected) {
            // Three bands: above -65 is good, below -80 is bad, and -65 to -80 inclusive is
            // medium. For example -65 is medium and -81 is bad.
            if (curRssi > -65) {
                rssiStatusImage.setBackground(getDrawable(R.drawable.strong_16_fill_white));
                testResultView.setBackground(getDrawable(R.drawable.engineering_bg_result_view_good));
                wifiSignalStrengthImage.setBackground(getDrawable(R.drawable.wifi_white_03));
            } else if (curRssi < -80) {
                rssiStatusImage.setBackground(getDrawable(R.drawable.weak_16_fill_white));
                testResultView.setBackground(getDrawable(R.drawable.engineering_bg_result_view_bad));
                wifiSignalStrengthImage.setBackground(getDrawable(R.drawable.wifi_white_01));
            } else {
                rssiStatusImage.setBackground(getDrawable(R.drawable.mid_16_fill_white));
                testResultView.setBackground(getDrawable(R.drawable.engineering_bg_result_view_avg));
                wifiSignalStrengthImage.setBackground(getDrawable(R.drawable.wifi_white_02));
            }
        }else {
            rssiStatusImage.setBackground(getDrawable(R.drawable.nothing_16_fill_white));
            testResultView.setBackground(getDrawable(R.drawable.engineering_bg_result_view_disconnect));
            wifiSignalStrengthImage.setBackground(getDrawable(R.drawable.wifi_white_00));
        }
        return;
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void buildCheckResultRenderable(Vector3 curWorldPosition, int currentRssi, int currentLinkSpeed) {
        // The renderable is built asynchronously, and handle runs on completion whether or not the
        // build failed. A failed build places no label.
        CompletableFuture<ViewRenderable> ARCheckResult = ViewRenderable.builder().setView(this, R.layout.engineering_ar_check_result).build();
        CompletableFuture.allOf(ARCheckResult).handle((notUsed, throwable) -> {
            ViewRenderable renderable;
            try {
                renderable = ARCheckResult.get();
                renderable.setShadowCaster(false);
                renderable.setShadowReceiver(false);
                ARCheckResultRenderable = renderable;
            } catch (InterruptedException | ExecutionException ex) {
                ex.printStackTrace();
                return false;
            }
            ImageView view = (ImageView) renderable.getView().findViewById(R.id.viewrenderable_image);
            TextView rssi = (TextView) renderable.getView().findViewById(R.id.viewrenderable_rssi);
            TextView linkSpeed = (TextView) renderable.getView().findViewById(R.id.viewrenderable_link_speed);
            GradientDrawable statusColor = (GradientDrawable) renderable.getView().findViewById(R.id.viewrenderable_base).getBackground();
            rssi.setText(String.valueOf(currentRssi));
            linkSpeed.setText(String.valueOf(currentLinkSpeed));
            if (currentRssi > -65) {
                view.setBackground(getDrawable(R.drawable.signal_label_44_green_normal));
                rssi.setTextColor(Color.parseColor("#47CC74"));
                statusColor.setColor(Color.parseColor("#47CC74"));
            } else if (currentRssi < -80) {
                view.setBackground(getDrawable(R.drawable.signal_label_44_red_normal));
                rssi.setTextColor(Color.parseColor("#F02B35"));
                statusColor.setColor(Color.parseColor("#F02B35"));
            } else {
                view.setBackground(getDrawable(R.drawable.signal_label_44_yellow_normal));
                rssi.setTextColor(Color.parseColor("#FEBF00"));
                statusColor.setColor(Color.parseColor("#FEBF00"));
            }
            // The label stands at the camera's floor position with a fixed height of -0.5 and
            // identity rotation.
            float[] pos = {curWorldPosition.x, -0.5f, getPosYInVector3(curWorldPosition)};
            Pose pose = new Pose(pos, new float[]{0, 0, 0, 1});
            pose.getRotationQuaternion();
            // Without a session no anchor can be made, so the label is dropped even though the
            // renderable was built.
            if (arSceneView.getSession() == null)
                return false;
            Anchor anchor = arSceneView.getSession().createAnchor(pose);
            AnchorNode anchorNode = new AnchorNode(anchor);
            Node node = new Node();
            node.setRenderable(renderable);
            anchorNode.addChild(node);
            // The anchor node is only stored, not attached. showViewRender decides whether it
            // joins the scene.
            anchorNodeHashMap.put(curWorldPosition, anchorNode);
            nodeList.add(node);
            return true;
        });
        return;
    }

    private void setLookAtCamera(Node node) {
        // Uses the camera's backward vector with its vertical part removed, so the label turns
        // toward the user without tilting.
        Vector3 direct = arFragment.getArSceneView().getScene().getCamera().getForward().scaled(-1);
        node.setLookDirection(new Vector3(direct.x, 0, getPosYInVector3(direct)));
        // Marks one more node as oriented, so showCurrentPointStatus turns each new label once.
        configNodeNum++;
        return;
    }

    private void initView() {
        // Per-frame driver: it handles tracking pauses, waits for the first tracked plane, then
        // records points and refreshes visible labels.
        arSceneView.getScene().addOnUpdateListener(frameTime -> {
            if (arSceneView.getArFrame() == null) {
                return;
            }
            Camera arCamera = arSceneView.getArFrame().getCamera();
            trackingStateHelper.updateKeepScreenOnFlag(arCamera.getTrackingState());
            if (arCamera.getTrackingState() == TrackingState.PAUSED) {
                // After LIMITED_TRACK_PAUSE_COUNT paused frames the continue dialog opens and the
                // counter restarts. Because onStop sets the counter to the limit, returning to a
                // paused scene opens the dialog on the first paused frame.
                if (isStartTest && !isContinueDialogDismissed && trackPauseCount >= LIMITED_TRACK_PAUSE_COUNT) {
                    showContinueTestDialog();
                    trackPauseCount = DEFAULT_TRACK_PAUSE_COUNT;
                }
                if (isStartTest && startTestMessage.getVisibility() == View.VISIBLE) {
                    startTestMessage.setVisibility(View.INVISIBLE);
                }
                successCalibrated.setVisibility(View.INVISIBLE);
                showErrorMessage(arCamera);
                trackPauseCount += 1;
                // A pause before any point exists hides the panels until a point appears. The
                // tracking branch below shows them again.
                if (isStartTest && curPoint == null) {
                    isTrackPauseWithoutPoint = true;
                    testResultView.setVisibility(View.INVISIBLE);
                    testTools.setVisibility(View.INVISIBLE);
                }
                return;
            }else if (arCamera.getTrackingState() == TrackingState.STOPPED){
                TPLog.d(TAG,"TrackingState.STOPPED : " + arCamera.getTrackingState());
            }
            if (hasTrackingPlane()) {
                isContinueDialogDismissed = false;
                if (startCalibrating.getVisibility() != View.INVISIBLE) {
                    startCalibrating.setVisibility(View.INVISIBLE);
                }
                // Runs on the first tracked plane only. hadTrackPlane is set right after posting,
                // so startTest is scheduled once.
                if (!hadTrackPlane) {
                    trackPauseCount = DEFAULT_TRACK_PAUSE_COUNT;
                    successCalibrated.setVisibility(View.VISIBLE);
                    getWifiStatus();
                    wifiNameView.setText(wifiName);
                    if (!isWifiConnected) {
                        rssiView.setText("--");
                        linkSpeedView.setText("--");
                    } else {
                        rssiView.setText(String.valueOf(curRssi));
                        linkSpeedView.setText(String.valueOf(curLinkSpeed));
                        changeTestResultViewColor(curRssi);
                    }

                    // Shows the calibrated banner for 1.5 s before the test starts. The check
                    // skips the start if the activity is closing.
                    new Handler().postDelayed(() -> {
                        if (isFinishing() || isDestroyed()) {
                            return;
                        }
                        successCalibrated.setVisibility(View.INVISIBLE);
                        if (!isTrackPauseWithoutPoint) {
                            testResultView.setVisibility(View.VISIBLE);
                            testTools.setVisibility(View.VISIBLE);
                        }
                        startTest();
                    }, 1500);
                    hadTrackPlane = true;
                }
                if (isStartTest) {
                    trackPauseCount = DEFAULT_TRACK_PAUSE_COUNT;
                    if (curPoint != null && isTrackPauseWithoutPoint) {
                        testResultView.setVisibility(View.VISIBLE);
                        testTools.setVisibility(View.VISIBLE);
                        isTrackPauseWithoutPoint = false;
                    }
                    Vector3 curWorldPosition = getCurWorldPosition();
                    // A new point is recorded when the camera has moved more than 0.3 m across the
                    // floor since the last point.
                    if (isDistanced(curWorldPosition, curPosition, 0.3f)) {
                        showCurrentPointStatus(curWorldPosition);
                    }
                    // Runs every frame so the set of attached labels follows the camera.
                    showViewRender(curWorldPosition);
                }
            } else {
                // No tracked plane yet: shows the plane-finding guidance.
                startCalibrating.setVisibility(View.VISIBLE);
                calibratingImage.setBackground(getDrawable(R.drawable.horizontal_alignment));
                calibratingTitle.setText(R.string.engineering_arcore_tracking_plane_title);
                calibratingMessage.setText(R.string.engineering_arcore_tracking_plane_message);
            }
        });

        arSceneView.setOnTouchListener((view, motionEvent) -> {
            if (!isFinishing() && !isDestroyed()) {
                if (testTools.getVisibility() != View.VISIBLE && testResultView.getVisibility() == View.VISIBLE) {
                    showTestTools();
                }
                if (testToolBarHintView.getVisibility() == View.VISIBLE) {
                    testToolBarHintView.setVisibility(View.INVISIBLE);
                }
            }
            // Returning false lets the scene view keep handling the touch.
            return false;
        });

        showTools.setOnClickListener(view -> {
            int currentVisibility = testTools.getVisibility();
            if (currentVisibility == View.VISIBLE) {
                hideTestTools();
            } else if (currentVisibility == View.INVISIBLE || currentVisibility == View.GONE) {
                showTestTools();
            }
        });


        photoButton.setOnClickListener(view -> {
            showTakePhotoView();
        });

        photoBackImage.setOnClickListener(v -> {
            hideTakePhototview();
        });

        backImage.setOnClickListener(v -> {
            finishTest();
        });

        furtherTestCloseHintButton.setOnClickListener(v -> {
            furtherTestHintLayout.setVisibility(View.INVISIBLE);
            int visibility = testTools.getVisibility();
            if (visibility == View.VISIBLE) {
                hideTestTools();
            }
        });

        furtherTestNotShowButton.setOnClickListener(v -> {
            furtherTestHintLayout.setVisibility(View.INVISIBLE);
            // Only the types in the hint on screen are switched off, using the snapshot from
            // showFurtherTestHint.
            for (String messageType : showingHintMessageTypes) {
                switch (messageType) {
                    case "weakSignal":
                        isShowWeakSignalHint = false;
                        break;
                    case "roamOccur":
                        isShowRoamOccurHint = false;
                        break;
                    case "signalBrandChanged":
                        isShowSignalBrandChangeHint = false;
                        break;
                }
            }
            int visibility = testTools.getVisibility();
            if (visibility == View.VISIBLE) {
                hideTestTools();
            }
        });
    }

    private void showCurrentPointStatus(Vector3 curWorldPosition) {
        // Orients the newest label, if it has not been oriented yet, before the next point is
        // started.
        if (nodeList != null && nodeList.size() > configNodeNum) {
            setLookAtCamera(nodeList.get(nodeList.size() - 1));
        }
        if (curPoint != null) {
            StorageUtil.saveARPoint(curPoint);
        }
        // The point id is the current time in milliseconds. addMapData runs before
        // updateCurPointInfo so the last map index belongs to this point.
        curPoint = new ARPointEntity();
        ArCheckMapData.getInstance().addMapData(curWorldPosition);
        curPoint.setId(System.currentTimeMillis());
        getWifiStatus();
        wifiNameView.setText(wifiName);
        updateCurPointInfo(curWorldPosition);
        if (!isWifiConnected) {
            rssiView.setText("--");
            linkSpeedView.setText("--");
        } else {
            rssiView.setText(String.valueOf(curRssi));
            linkSpeedView.setText(String.valueOf(curLinkSpeed));
        }
        changeTestResultViewColor(curRssi);
        // Only connected readings count toward avgRssi.
        if (isWifiConnected) {
            totalRssiValue += curRssi;
            testPointsNum++;
        }
        // The photo preview belongs to the previous point, so it is cleared and made unclickable.
        drawMapView.updateMap();
        showPhotoView.setClickable(false);
        showPhotoView.setBackgroundResource(0);
        if (takePhotoLayout.getVisibility() == View.VISIBLE) {
            ToastUtil.showShortToast(getString(R.string.engineering_arcore_toast_location_change));
        }
        curPosition = curWorldPosition;
        // A label is placed only when connected, more than 2 m from the last label and more than 1
        // m from every label. For example, in 0.3 m steps from a label at 0, the next label
        // appears at 2.1 m.
        if (isWifiConnected && isDistanced(curWorldPosition, curFlagPosition, 2.0f) && isAwayOtherPoint(curWorldPosition)) {
            try {
                if (arSceneView.getSession() == null) {
                    return;
                }
                // A fresh session update must report TRACKING. Any exception from it is logged,
                // and the point is kept without a label.
                Frame frame = arSceneView.getSession().update();
                Camera camera = frame.getCamera();
                if (camera.getTrackingState() == TrackingState.TRACKING) {
                    buildCheckResultRenderable(curWorldPosition, curRssi, curLinkSpeed);
                    curFlagPosition = curWorldPosition;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return;
    }

    private void showViewRender(Vector3 curWorldPosition) {
        List<Vector3> points = new ArrayList<>();
        // Keeps only label positions whose screen projection lies strictly inside the view bounds.
        float width = arFragment.getArSceneView().getWidth();
        float height = arFragment.getArSceneView().getHeight();
        for (Vector3 point : anchorNodeHashMap.keySet()) {
            Vector3 screenPoint = arFragment.getArSceneView().getScene().getCamera().worldToScreenPoint(point);
            if (screenPoint.x > 0 && screenPoint.x < width && screenPoint.y > 0 && screenPoint.y < height) {
                points.add(point);
            }
        }
        // Sorts by squared floor distance to the camera and keeps the nearest three. For example,
        // with five labels on screen at 1, 4, 2, 9 and 3 m², the ones at 1, 2 and 3 stay.
        Collections.sort(points, (p1, p2) -> {
            return Double.compare(getDistance(p1, curWorldPosition), getDistance(p2, curWorldPosition));
        });
        if (points.size() > 3) {
            points = points.subList(0, 3);
        }

        // Detaches every attached label that fell out of the nearest three and drops it from
        // renderLocation.
        for (Vector3 v : renderLocation) {
            int index = 0;
            for (; index < points.size(); index++) {
                if (v.equals(points.get(index))) {
                    break;
                }
            }
            if (index >= points.size()) {
                renderLocation.remove(v);
                AnchorNode anchorNode = anchorNodeHashMap.get(v);
                if (anchorNode != null) {
                    arFragment.getArSceneView().getScene().removeChild(anchorNode);
                    anchorNode.setParent(null);
                }
            }
        }

        // Attaches newly selected labels to the scene. The parent check avoids re-parenting a node
        // that is already attached.
        for (Vector3 v : points) {
            if (!renderLocation.contains(v)) {
                AnchorNode anchorNode = anchorNodeHashMap.get(v);
                if (anchorNode != null && anchorNode.getParent() == null) {
                    anchorNode.setParent(arFragment.getArSceneView().getScene());
                }
                renderLocation.add(v);
            }
        }
        return;
    }


    private double getDistance(Vector3 p1, Vector3 p2) {
        // Returns the squared floor distance. Skipping the square root keeps the sort order
        // unchanged.
        return Math.pow(((double) p1.x - (double) p2.x), 2) + Math.pow(((double) getPosYInVector3(p1) - (double) getPosYInVector3(p2)), 2);
    }

    private Vector3 getCurWorldPosition() {
        Vector3 worldPosition = arFragment.getArSceneView().getScene().getCamera().getWorldPosition();
        // An exact origin reading is taken as "no pose yet", and the last good position is
        // returned instead.
        if (!worldPosition.equals(new Vector3(0, 0, 0))) {
            curVec = worldPosition;
        }
        return curVec;
    }

    private boolean isDistanced(Vector3 v1, Vector3 v2, float distance) {
        // Compares squared values with a strict greater-than. For distance 0.3, dx = 0.2 and dz =
        // 0.25 give 0.04 + 0.0625 = 0.1025 > 0.09, so the result is true.
        if (Math.pow(((double) v1.x - (double) v2.x), 2) + Math.pow(((double) getPosYInVector3(v1) - (double) getPosYInVector3(v2)), 2)
                > Math.pow(distance, 2)) {
            return true;
        }
        return false;
    }

    private boolean isAwayOtherPoint(Vector3 v1) {
        // Returns true when no label exists yet.
        for (Vector3 location : anchorNodeHashMap.keySet()) {
            if (!isDistanced(v1, location, 1.0f)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasTrackingPlane() {
        // Reports a plane only if at least one plane the session knows about is currently
        // TRACKING.
        if (arSceneView.getSession() == null) {
            return false;
        }

        for (Plane plane : arSceneView.getSession().getAllTrackables(Plane.class)) {
            if (plane.getTrackingState() == TrackingState.TRACKING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the back arrow with the stop button and runs the close countdown. The first tick
     * comes after 1 s. At countDown 3 (about 6 s) the message gives way to the toolbar hint, and
     * at 0 (about 9 s) the hint and tools are hidden, unless a further-test hint is showing.
     */
    private void showStartTestMessage() {
        backImage.setVisibility(View.INVISIBLE);
        startTestMessage.setVisibility(View.VISIBLE);
        stopTestView.setVisibility(View.VISIBLE);
        stopTestView.setOnClickListener(v -> {
            showStopTestDialog();
        });

        stopShowMessage.setOnClickListener(v -> {
            startTestMessage.setVisibility(View.INVISIBLE);
        });
        closeButtonRunnable = () -> {
            stopShowMessage.setText(getString(R.string.engineering_arcore_text_close_count_down, countDown - 3));
            if (countDown > 0) {
                closeButtonHandler.postDelayed(closeButtonRunnable, 1000);
                if (countDown == 3) {
                    startTestMessage.setVisibility(View.INVISIBLE);
                    testToolBarHintView.setVisibility(View.VISIBLE);
                }
                countDown--;
            } else {
                testToolBarHintView.setVisibility(View.INVISIBLE);
                if (furtherTestHintLayout.getVisibility() != View.VISIBLE) {
                    hideTestTools();
                }
            }
        };
        closeButtonHandler.postDelayed(closeButtonRunnable, 1000);
    }

    private void showErrorMessage(Camera camera) {
        // The guidance panel is shown for every reason. NONE leaves the current texts in place.
        startCalibrating.setVisibility(View.VISIBLE);
        TrackingFailureReason trackingFailureReason = camera.getTrackingFailureReason();
        switch (trackingFailureReason) {
            case NONE:
                break;
            // BAD_STATE and CAMERA_UNAVAILABLE pause the scene view and show a blocking dialog.
            // The isShowing check keeps later paused frames from opening another copy.
            case BAD_STATE:
                if (badStateDialog == null || !badStateDialog.isShowing()) {
                    showBadStateDialog();
                }
                arSceneView.pause();
                break;
            case INSUFFICIENT_LIGHT:
                calibratingImage.setBackground(getDrawable(R.drawable.light_32_circle_fill_yellow_normal));
                calibratingTitle.setText(R.string.engineering_arcore_insufficient_light_title);
                calibratingMessage.setText(R.string.engineering_arcore_insufficient_light_message);
                break;
            case EXCESSIVE_MOTION:
                calibratingImage.setBackground(getDrawable(R.drawable.light_32_circle_fill_yellow_normal));
                calibratingTitle.setText(R.string.engineering_arcore_excessive_motion_title);
                calibratingMessage.setText(R.string.engineering_arcore_excessive_motion_message);
                break;
            case INSUFFICIENT_FEATURES:
                calibratingImage.setBackground(getDrawable(R.drawable.light_32_circle_fill_yellow_normal));
                calibratingTitle.setText(R.string.engineering_arcore_insufficient_features_title);
                calibratingMessage.setText(R.string.engineering_arcore_insufficient_features_message);
                break;
            case CAMERA_UNAVAILABLE:
                if (cameraUnavailableDialog == null || !cameraUnavailableDialog.isShowing()) {
                    showCameraUnavailableDialog();
                }
                arSceneView.pause();
                break;
        }

    }

    private void showFurtherTestHint() {
        if (hintMessages == null || hintMessages.size() == 0) {
            return;
        }
        // Snapshots the types being shown, then joins all queued messages with a fixed separator
        // between a lead-in and a closing text. Clearing both queues means each queued issue is
        // shown once.
        showingHintMessageTypes.clear();
        showingHintMessageTypes.addAll(hintMessageTypes);
        StringBuilder hintMessageBuilder = new StringBuilder(getString(R.string.engineering_arcore_dialog_message_current_location) + hintMessages.get(0));
        for (int i = 1; i < hintMessages.size(); i++) {
            hintMessageBuilder.append("、");
            hintMessageBuilder.append(hintMessages.get(i));
        }
        hintMessageTypes.clear();
        hintMessages.clear();
        hintMessageBuilder.append(getString(R.string.engineering_arcore_dialog_message_test_or_toke_photo));
        furtherTestHintMessage.setText(hintMessageBuilder.toString());
        furtherTestHintLayout.setVisibility(View.VISIBLE);
        int visibility = testTools.getVisibility();
        // The tools are opened together with the hint so the user can run a test straight away.
        if (visibility != View.VISIBLE) {
            showTestTools();
        }
    }

    private void hideTestTools() {
        if (testTools.getVisibility() == View.VISIBLE) {
            // The result panel's bottom margin follows the tool bar: a small margin when
            // collapsed, a larger one when expanded.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) testResultView.getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.engineering_margin34);
            testResultView.setLayoutParams(params);
            testTools.setVisibility(View.INVISIBLE);
            showTools.setBackground(getDrawable(R.drawable.dropup_grey_nomal));
        }
    }

    private void showTestTools() {
        // Does nothing while paused without a point, so the tools cannot appear over a hidden
        // result panel.
        if (!isTrackPauseWithoutPoint) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) testResultView.getLayoutParams();
            params.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.engineering_margin82);
            testResultView.setLayoutParams(params);
            testTools.setVisibility(View.VISIBLE);
            showTools.setBackground(getDrawable(R.drawable.dropdown_grey_nomal));
        }
    }

    private void showBadStateDialog() {
        badStateDialog = DialogUtil.initConfirmDialog(this, -1, R.string.engineering_arcore_dialog_bad_state, R.string.engineering_arcore_dialog_back_home_page, R.string.engineering_arcore_dialog_back_restart).create();
        badStateDialog.show();
        badStateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF1994FF"));
        badStateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
        // The positive button closes the activity without saving the record.
        badStateDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            badStateDialog.dismiss();
            finish();
        });
        badStateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> {
            badStateDialog.dismiss();
            // The negative button fires the app's launch intent once through a PendingIntent, and
            // this activity stays open.
            Intent mStartActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
            try {
                mPendingIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        });
    }

    private void showCameraUnavailableDialog() {
        cameraUnavailableDialog = DialogUtil.initMakeSureDialog(this, -1, R.string.engineering_arcore_dialog_camera_unavailable, R.string.engineering_arcore_dialog_confirm, false).create();
        cameraUnavailableDialog.show();
        cameraUnavailableDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF1994FF"));
        cameraUnavailableDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
        // The only way out is to close the activity.
        cameraUnavailableDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            cameraUnavailableDialog.dismiss();
            finish();
        });
    }

    private void showTakePhotoView() {
        takePhotoLayout.setVisibility(View.VISIBLE);
        ToastUtil.showShortToast(getString(R.string.engineering_arcore_toast_take_photo));
        // The shutter takes a screenshot of the AR view and opens the photo-editing fragment only
        // if the capture succeeded.
        takePhotoView.setOnClickListener(v -> {
            if (ScreenShotUtil.getInstance().takePhoto(arFragment.getArSceneView())) {
                fragment = new TakePhotoFragment();
                showFragment(fragment, "photo");
            } else {
                ToastUtil.showShortToast(getString(R.string.engineering_arcore_toast_take_photo_fail));
            }
        });
        // While the camera screen is open, the stop button, result panel, hint and tools are
        // hidden.
        stopTestView.setVisibility(View.INVISIBLE);
        testResultView.setVisibility(View.INVISIBLE);
        furtherTestHintLayout.setVisibility(View.INVISIBLE);
        hideTestTools();
    }

    private void hideTakePhototview() {
        // Restores the panels hidden by showTakePhotoView and reopens the tools.
        stopTestView.setVisibility(View.GONE);
        stopTestView.setVisibility(View.VISIBLE);
        testResultView.setVisibility(View.GONE);
        testResultView.setVisibility(View.VISIBLE);
        showTestTools();
        takePhotoLayout.setVisibility(View.INVISIBLE);
        return;
    }

    public void saveAndShowPhoto() {
        ToastUtil.getInstance().showLoading(getString(R.string.engineering_arcore_text_save_photo), false);
        // The newest map index is flagged at once and reset to false in onFailure. The image is
        // stored under curPoint's id, so curPoint must be non-null.
        int pointIndex = ArCheckMapData.getInstance().getLocation().size() - 1;
        ArCheckMapData.getInstance().getPhotoMap().put(pointIndex, true);
        StorageUtil.saveNoteImageBitmap(testID, curPoint.getId(), ScreenShotUtil.getInstance().getBitmap(), new OnSaveImageListener() {
            @Override
            public void onSucceed(long imageId, long pointId) {
                ToastUtil.getInstance().cancel();
                // UI work after saving is moved to the main thread and skipped if the activity is
                // closing.
                runOnUiThread(() -> {
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), ScreenShotUtil.getInstance().getBitmap());
                    showPhotoView.setBackground(bitmapDrawable);
                    boolean fromDatabase = false;
                    ARPointEntity point;
                    // pointId is the point id passed to the save call. If the user
                    // has moved on, the point is loaded from storage and updated there. Otherwise
                    // curPoint is changed in memory and saved later.
                    if (pointId == curPoint.getId()) {
                        point = curPoint;
                    } else {
                        point = StorageUtil.getARPointById(pointId);
                        fromDatabase = true;
                    }
                    point.setIsTakePhoto(true);
                    addPointName(point);
                    showPhotoView.setClickable(true);
                    ARPointEntity finalPoint = point;
                    // The preview opens the stored photo for the point it was taken at, even after
                    // curPoint has moved on.
                    showPhotoView.setOnClickListener(v -> {
                        fragment = new ShowPhotoFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("pointId", Long.toString(finalPoint.getId()));
                        fragment.setArguments(bundle);
                        showFragment(fragment, "photo");
                    });
                    if (fromDatabase) {
                        StorageUtil.updateTargetARPoint(point);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                ToastUtil.getInstance().cancel();
                ArCheckMapData.getInstance().getPhotoMap().put(pointIndex, false);
                ToastUtil.showShortToast(getString(R.string.engineering_arcore_text_save_photo_failed));
            }
        });
        return;
    }

    public void showFragment(Fragment fragment, String tag) {
        // The manager is fetched lazily and cached for later calls.
        if (fragmentManager == null) {
            fragmentManager = getSupportFragmentManager();
        }
        // Adds the fragment over the AR view with a back-stack entry. Running pending transactions
        // at once makes isAdded true before the next tap.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.addToBackStack(null);
            transaction.commit();
            fragmentManager.executePendingTransactions();
        }
        return;
    }

    public void removeFragment(String tag) {
        if (this.fragmentManager == null) {
            this.fragmentManager = getSupportFragmentManager();
        }
        // Removes only a fragment found under the tag, and runs the change at once.
        Fragment currentFragment = this.fragmentManager.findFragmentByTag(tag);
        if (currentFragment != null) {
            this.fragmentManager.beginTransaction().remove(currentFragment).commit();
            fragmentManager.executePendingTransactions();
        }
        return;
    }

    public String getWifiName() {
        return this.wifiName;
    }

    /**
     * Touch hook for fragments registered through registerFragmentTouchListener. The boolean
     * result is not used by dispatchTouchEvent.
     */
    public interface FragmentTouchListener {
        boolean onTouchEvent(MotionEvent ev);
    }

    private void interfereTest() {
        // Each sub-test button closes the hint, opens its reused fragment under a string-resource
        // tag and removes the stop button while the test runs.
        interferenceButton.setOnClickListener(view -> {
            furtherTestHintLayout.setVisibility(View.INVISIBLE);
            showFragment(mInterferenceTestFragment, getString(R.string.engineering_tag_interfere_test));
            stopTestView.setVisibility(View.GONE);
        });
    }

    private void pingTest() {
        pingButton.setOnClickListener(view -> {
            furtherTestHintLayout.setVisibility(View.INVISIBLE);
            showFragment(mPingTestFragment, getString(R.string.engineering_tag_ping_test));
            stopTestView.setVisibility(View.GONE);
        });

    }

    private void speedTest() {
        mSpeedTestBtn.setOnClickListener(view -> {
            furtherTestHintLayout.setVisibility(View.INVISIBLE);
            showFragment(mNetSpeedTestFragment, getString(R.string.engineering_tag_net_speed_test));
            stopTestView.setVisibility(View.GONE);
        });
    }
}
