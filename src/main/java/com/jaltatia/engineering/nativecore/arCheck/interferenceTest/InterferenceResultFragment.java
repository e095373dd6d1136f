/*
 * Runs one Wi-Fi interference check for an AR survey point and shows its result page. It reads the
 * place and network name from the test fragment, starts an interference scan through the wireless
 * service and animates a waiting text. When the scan returns the connected network's own scan
 * result, jump waits a second and initInterferenceResult averages the connection's RSSI on a
 * worker thread. Back on the main thread it scores signal level and same- and other-frequency
 * interference, draws one Bezier curve per network and a per-channel count row, then saves the
 * converted record as JSON on the activity's current point. Cancelling, a scan error or a missing
 * self scan result stops the scan and removes this fragment.
 */
package com.jaltatia.engineering.nativecore.arCheck.interferenceTest;

import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.entity.arCheck.InterfereChartData;
import com.jaltatia.base.entity.arCheck.InterferenceRecord;
import com.jaltatia.base.entity.arCheck.NewInterferenceTestRecord;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.entity.toolbox.InterferenceParams;
import com.jaltatia.base.entity.toolbox.WifiRecord;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.JacksonUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.componentService.ServiceFactory;
import com.jaltatia.componentService.entity.InterferenceData;
import com.jaltatia.componentService.entity.InterferenceInfo;
import com.jaltatia.componentService.entity.InterferenceScanResult;
import com.jaltatia.componentService.service.IWirelessService;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.InterferenceTestListener;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.ChartWifiInfo;
import com.jaltatia.engineering.nativecore.arCheck.ARCheckActivity;
import com.jaltatia.engineering.nativecore.arCheck.ARFragment;
import com.jaltatia.engineering.nativecore.arCheck.entity.ArCheckMapData;
import com.jaltatia.engineering.nativecore.arCheck.interferenceTest.Layout.InterfereLevelLayout;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.util.LineChartUtil;
import com.jaltatia.engineering.util.StandardiseRecordUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Most fields below are filled step by step by the init and deal methods and read by the steps
 * after them, so the call order in initInterferenceResult carries the data between them.
 */
public class InterferenceResultFragment extends ARFragment {

    /**
     * Set in onCreateView and released in onDestroyView; the bound views must not be touched after
     * unbind.
     */
    Unbinder unbinder;
    @BindView(2131427683)
    TextView mResultCancel;//取消检测

    @BindView(2131427687)
    LinearLayout mResultLoading;//结果载入
    @BindView(2131427691)
    TextView mResultTitle;//标题
    @BindView(2131427689)
    TextView tvResultSSID;//当前信号情况名称
    @BindView(2131427686)
    InterfereLevelLayout llResultBG;//当前信号背景等级
    //频道显示区
    @BindView(R.id.chart_count_display)
    LinearLayout channelDisplay;

    @BindView(2131427688)
    TextView tvWaiting;
    @BindView(2131427690)
    ScrollView mResult;//检测结果
    @BindView(2131427682)
    TextView tvBetterAdvice;//检测建议


    @BindView(2131427684)
    TextView tvComplete;//完成
    //折线图
    @BindView(2131427783)
    LineChart LinerChartInterfereResult;

    /**
     * Indexed by currentChannelLevel (0..2) to say in the advice text how strongly the current
     * channel is interfered.
     */
    private static final String[] CHANNEL_LEVEL = new String[]{"较小", "中等", "严重"};

    private ARCheckActivity mARCheckActivity;
    /**
     * Set when the user confirms cancelling and again when the result starts building; jump and
     * its delayed block check it, so a late onTestFinish cannot fill the page a second time.
     */
    private boolean isStopTest = false;
    //同频/异频数量显示
    private LinearLayout llSameNumber;
    private TextView tvSameNumber;
    private LinearLayout llNotSameNumber;
    private TextView tvNotSameNumber;

    //要显示的频段\扫描等级\扫描次数
    private InterferenceParams params;

    //频段
    private String type;
    //当前连接wifi的name
    private String wifiName;
    //当前连接的频率
    private int frequencyConnect;
    //干扰信号的扫描结果
    private List<ScanResult> myScanResultList = new ArrayList<>();

    /**
     * Arguments stay empty; the inputs come from the test fragment found by tag in initTesting and
     * from the hosting activity.
     */
    public static InterferenceResultFragment newInstance() {
        InterferenceResultFragment fragment = new InterferenceResultFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host must be an ARCheckActivity because it is cast here and later used for fragment
     * lookup, dialogs and saving; the test starts as soon as the view is inflated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.engineering_fragment_interference_result,
                container, false);
        unbinder = ButterKnife.bind(this, view);
        mARCheckActivity = (ARCheckActivity) getActivity();
        initTesting();
        return view;
    }

    @Override
    public void onDestroyView() {
        // The scan is stopped and the service reference dropped before the bound views are
        // released.
        super.onDestroyView();
        stopGetInterferenceTestData();
        unbinder.unbind();
        InnerUtil.clearViewFocus(getActivity());
    }

    /**
     * Found by tag in initTesting; only its place and Wi-Fi name are read.
     */
    InterferenceTestFragment testFragment;
    private String place;


    //初始化检测
    private void initTesting() {
        testFragment = (InterferenceTestFragment) mARCheckActivity.
                getSupportFragmentManager().findFragmentByTag(getString(R.string.engineering_tag_interfere_test));
        // Without the test fragment, place and wifiName stay null; initData only touches wifiName
        // when it is non-empty.
        if (testFragment != null) {
            place = testFragment.getPlace();
            wifiName = testFragment.getWifiName();
        }
        String allText = getResources().getString(R.string.engineering_please_waiting);
        // With no Wi-Fi connection the page is removed at once and neither the scan nor the
        // animation starts, so textViewAnimUtil stays null.
        if (!WifiUtil.isWifiConnectivity()){
            cancelTest();
            ToastUtil.showShortToast(getString(R.string.engineering_connectWifiFirst));
        }else {
            // The animation exists before the scan starts, so jump can interrupt its thread when
            // onTestFinish arrives.
            textViewAnimUtil = new TextViewAnimUtil(tvWaiting, allText, 200);
            getInterferenceTestData();
        }
    }

    /**
     * The cancel button only asks for confirmation; the scan keeps running until the dialog's
     * positive button is pressed.
     */
    @OnClick(2131427683)
    public void cancel() {
        //取消检测，弹出警告，确定后停止检测
        showStopTestMakeSureDialog();

    }

    /**
     * Removes both the result page and the test page, then lets the activity show its stopped-test
     * state.
     */
    @OnClick(2131427684)
    public void complete() {
        //完成，关闭结果页与检测页
        mARCheckActivity.removeFragment(getString(R.string.engineering_tag_interfere_result));
        mARCheckActivity.removeFragment(getString(R.string.engineering_tag_interfere_test));
        mARCheckActivity.displayStopTest();
    }

    private AlertDialog stopTestMakeSureDialog;

    private void showStopTestMakeSureDialog() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (stopTestMakeSureDialog == null || !stopTestMakeSureDialog.isShowing()) {
            stopTestMakeSureDialog = DialogUtil
                    .initNormalDeleteDialog(mARCheckActivity,-1, getString(R.string.engineering_backDuringTestingInfoText), R.string.base_ok)
                    .create();
            stopTestMakeSureDialog.show();
            //将两个button样式修改
            stopTestMakeSureDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FF3B30"));
            stopTestMakeSureDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
            // Setting this listener replaces the button's automatic dismiss, hence the explicit
            // dismiss; isStopTest is raised first so a pending jump does not fill the page.
            stopTestMakeSureDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                isStopTest = true;
                stopTestMakeSureDialog.dismiss();
                cancelTest();
            });
        }
    }

    /**
     * Shared abort step: stops the typing animation, removes this fragment by tag and asks the
     * service to stop; wirelessService is not nulled here, so onDestroyView stops it again.
     */
    private void cancelTest() {
        if (textViewAnimUtil != null && textViewAnimUtil.thread.isAlive()) {
            textViewAnimUtil.thread.interrupt();
        }
        mARCheckActivity.removeFragment(getString(R.string.engineering_tag_interfere_result));
        if (wirelessService != null) {
            wirelessService.stopInterfere();
        }
    }


    private TextViewAnimUtil textViewAnimUtil;

    /**
     * Runs after onTestFinish found a self scan result; the connection is checked again, and if it
     * dropped during the scan the page is removed with a toast.
     */
    private void jump() {
        if (isStopTest)
            return;
        if (WifiUtil.isWifiConnectivity()) {
            // After one second the animation is stopped and, unless the test was cancelled
            // meanwhile or the fragment detached, the loading views give way to the result views
            // and the result is built.
            new Handler().postDelayed(() -> {
                if (textViewAnimUtil.thread.isAlive()) {
                    textViewAnimUtil.thread.interrupt();
                }
                if (!isStopTest && isAdded()) {
                    mResult.setVisibility(View.VISIBLE);
                    tvComplete.setVisibility(View.VISIBLE);
                    mResultLoading.setVisibility(View.INVISIBLE);
                    mResultCancel.setVisibility(View.INVISIBLE);
                    mResultTitle.setText(R.string.engineering_test_result);
                    initInterferenceResult();
                }
            }, 1000);
        } else {
            cancelTest();
            ToastUtil.showShortToast(getString(R.string.engineering_ping_start_fail));
        }
    }


    private ScanResult mScanResult;
    private InterferenceData mInterferenceData;
    private IWirelessService wirelessService;

    /**
     * 启动干扰检测任务，获取扫描结果
     */
    public void getInterferenceTestData() {
        // Below API 23 the page is removed without a toast, only logging that band information is
        // missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            TPLog.e("Android", " Android 23以下没有频段信息 ");
            cancelTest();
            return;
        }
        if (!WifiUtil.isWifiAvailable()) {
            TPLog.d("WifiAvailable", " Wifi不可用 ");
            ToastUtil.showShortToast(getString(R.string.engineering_ping_start_fail));
            cancelTest();
            return;
        }
        // Any earlier session is stopped first, so only the listener set below receives callbacks.
        stopGetInterferenceTestData();
        wirelessService = ServiceFactory.getInstance().getWirelessService();
        if (wirelessService != null) {
            wirelessService.initInterfere(mARCheckActivity);
            wirelessService.setInterfereListener(new InterferenceTestListener() {
                @Override
                public void onTestFinish(InterferenceData data) {
                    // The whole data object is kept: initData, dealChannelDate and
                    // initNormalResult later read the identical and adjacent lists, self Wi-Fi
                    // info and channel dirty levels from it.
                    mInterferenceData = data;
                    mScanResult = mInterferenceData.getSelfScanResult();
                    if (mScanResult != null) {
                        jump();
                    } else {
                        ToastUtil.showShortToast(getString(R.string.engineering_get_self_wifi_scan_fail));
                        cancelTest();
                    }
                }

                @Override
                public void onTestError() {
                    ToastUtil.showShortToast(getString(R.string.engineering_get_interference_test_data_fail));
                    // Called from the timeout's Timer thread or from within startInterfere during
                    // onCreateView, so the fragment is removed on the main thread afterwards.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (isAdded()) {
                            cancelTest();
                        }
                    });
                }

                @Override
                public void onInterferenceInfo(List<InterferenceInfo> interferenceInfo) {

                }
            });
            wirelessService.startInterfere();
        }
    }

    /**
     * 停止获取干扰数据
     */
    private void stopGetInterferenceTestData() {
        // Nulling the reference makes later calls, from getInterferenceTestData or onDestroyView,
        // do nothing until a new service is fetched.
        if (wirelessService != null) {
            wirelessService.stopInterfere();
            wirelessService = null;
        }
    }

    /**
     * 初始化干扰检测结果页面
     */
    private void initInterferenceResult() {
        // Raised before anything else so any further jump call returns without rebuilding the
        // page.
        isStopTest = true;
        initData();
        // Sampling sleeps between reads, so it runs off the main thread and the remaining steps
        // are posted back once it finishes.
        View resultView = mResult;
        new Thread(() -> {
            // With the default five samples the worker spends about half a second in getLevel
            // before posting back.
            int level = getLevel(levelTimes);
            // resultView is captured before the thread starts and used only to hand the averaged
            // level back to the main thread.
            resultView.post(() -> {
                if (!isAdded() || getView() == null) {
                    return;
                }
                wifiLevel = level;
                dealChannelDate();
                initLevelResult();
                initSameResult();
                initNotSameResult();
                initNormalResult();
                initLineChart();
                initLineChartData();
                initChannelOval();
            });
        }).start();
    }

    private ChartWifiInfo currentChartWifiInfo;
    private WifiRecord currentWifiRecord;

    //存储 channel和factor
    private Map<Integer, Integer> mChannelDirtyLevel;
    //优,良,差 混乱度 分数
    private void initNormalResult() {
        // Scores set to 0 by a switched-off check never raise the maximum below.
        int worstScore = 0;
        // The overall grade is the worst (highest) of the three scores. levelSwitch is only ever
        // set to true, so levelScore, and therefore worstScore, is always in 1..3. That keeps
        // currentChannelLevel at 0..2, a valid CHANNEL_LEVEL index for initAdvice.
        worstScore = levelScore < sameScore ? sameScore : levelScore;
        worstScore = worstScore < notSameScore ? notSameScore : worstScore;
        // Example: levelScore 2, sameScore 1 and notSameScore 3 give worstScore 3, the red
        // background with 差, and currentChannelLevel 2.
        switch (worstScore) {
            case 1:
                llResultBG.setLevelBackground(R.drawable.engineering_interference_level_no_green);
                llResultBG.setLevel("优");
                break;
            case 2:
                llResultBG.setLevelBackground(R.drawable.engineering_interference_level_soft);
                llResultBG.setLevel("良");
                break;
            case 3:
                llResultBG.setLevelBackground(R.drawable.engineering_interference_level_hard_red);
                llResultBG.setLevel("差");
                break;
            default:
                break;
        }
        // currentChannelLevel follows the overall grade, not the channel's dirty level; initAdvice
        // reads it together with bestChannel from dealChannelDate.
        currentChannelLevel = worstScore - 1;
        tvResultSSID.setText(String.format(getString(R.string.engineering_tvResultSSID), mScanResult.SSID));
        long currentTimeMillis = System.currentTimeMillis();
        initAdvice();
        if (mScanResult != null) {
            // Folding the connected network's level into sameMaxLevel lets the chart scale built
            // in initLineChart cover its curve too.
            if (mScanResult.level > sameMaxLevel) {
                sameMaxLevel = mScanResult.level;
            }
            currentChartWifiInfo = new ChartWifiInfo(mScanResult);
            // position has already advanced once per plotted interferer; e.g. three same and two
            // other-frequency networks leave position 6, so the connected network takes colour
            // index 7.
            currentChartWifiInfo.setColor(Constants.CHART_COLORS[(position + 1) % 30]);
            currentChartWifiInfo.setChecked(true);

            currentWifiRecord = new WifiRecord(currentChartWifiInfo.getScanResult().SSID,
                    currentChartWifiInfo.getScanResult().level,
                    currentChartWifiInfo.getStartPoint(),
                    currentChartWifiInfo.getEndPoint(),
                    currentChartWifiInfo.getColor(),
                    currentChartWifiInfo.getScanResult().BSSID);

            // The connected network is counted on its own channel, on top of the interferers
            // counted by initSameResult and initNotSameResult.
            Integer count = channelSignalCount.get(currentChannel);
            channelSignalCount.put(currentChannel, count == null ? 1 : count + 1);
        }
        // Each plotted curve is copied into a storable record holding SSID, level, channel span,
        // colour and BSSID.
        List<WifiRecord> sameWifiRecords = new ArrayList<>();
        for (ChartWifiInfo chartWifiInfo : sameChartData) {
            sameWifiRecords.add(new WifiRecord(chartWifiInfo.getScanResult().SSID,
                    chartWifiInfo.getScanResult().level,
                    chartWifiInfo.getStartPoint(),
                    chartWifiInfo.getEndPoint(),
                    chartWifiInfo.getColor(),
                    chartWifiInfo.getScanResult().BSSID));
        }
        List<WifiRecord> notSameWifiRecords = new ArrayList<>();
        for (ChartWifiInfo chartWifiInfo : notSameChartData) {
            notSameWifiRecords.add(new WifiRecord(chartWifiInfo.getScanResult().SSID,
                    chartWifiInfo.getScanResult().level,
                    chartWifiInfo.getStartPoint(),
                    chartWifiInfo.getEndPoint(),
                    chartWifiInfo.getColor(),
                    chartWifiInfo.getScanResult().BSSID));
        }
        // Collects the averaged level, band, time, place, thresholds, the three scores, switches,
        // sample count and the highest and lowest sampled RSSI.
        InterferenceRecord interferenceRecord = new InterferenceRecord(
                mScanResult.BSSID,
                wifiLevel,
                type,
                currentTimeMillis,
                place,
                sameMinLevel,
                sameMax,
                notSameMinLevel,
                notSameMax,
                mScanResult.SSID,
                levelScore,
                sameScore,
                notSameScore,
                sameWifiRecords,
                notSameWifiRecords,
                levelSwitch,
                sameSwitch,
                notSameSwitch,
                highestLevel, lowestLevel,
                levelTimes);
        // When the conversion yields a record, the channel results that InterferenceRecord does
        // not hold are attached to it here.
        NewInterferenceTestRecord newInterferenceTestRecord = StandardiseRecordUtil.convertInterferenceData(interferenceRecord);
        if (newInterferenceTestRecord != null){
            newInterferenceTestRecord.channelDirtyLevel= mInterferenceData.getChannelDirtyLevel();
            newInterferenceTestRecord.bestChannel.add(bestChannel);
            newInterferenceTestRecord.worstChannel.add(worstChannel);
            newInterferenceTestRecord.currentChannel = currentChannel;
            newInterferenceTestRecord.currentChannelLevel = currentChannelLevel;
            newInterferenceTestRecord.channelSignalCount =channelSignalCount;
            // The connected network's curve is stored with the band taken from the converted
            // record.
            newInterferenceTestRecord.chartData.add(getCurrentChartData(currentWifiRecord,newInterferenceTestRecord.currentBand));
        }
        ArCheckMapData arCheckMapData = ArCheckMapData.getInstance();
        // The interference flag in the shared map data is keyed by the index of the last entry in
        // its location list.
        Integer pos = arCheckMapData.getLocation().size() - 1;
        arCheckMapData.getInterferenceMap().put(pos, true);
        ARPointEntity curPoint = mARCheckActivity.getCurPoint();
        if (curPoint != null) {
            // The record goes onto the current point as JSON, and the point is then passed to
            // addPointName.
            curPoint.setInterferenceTestJson(JacksonUtil.bean2Json(newInterferenceTestRecord));
            mARCheckActivity.addPointName(curPoint);
            // The success toast needs both the flag for pos and the JSON on the point.
            if (arCheckMapData.getInterferenceMap().get(pos) != null && curPoint.getInterferenceTestJson()!=null){
                ToastUtil.showShortToast(getString(R.string.engineering_result_save_success));
            }else {
                ToastUtil.showShortToast(getString(R.string.engineering_save_result_fail));
            }
        }else {
            ToastUtil.showShortToast(getString(R.string.engineering_save_point_fail));
        }
    }

    /**
     * Recomputes the connected colour from the same (position + 1) % 30 index used for
     * currentChartWifiInfo and writes it as three byte values; e.g. 0x123456 gives 18, 52 and 86.
     * It also marks the passed record as checked.
     */
    private InterfereChartData getCurrentChartData(WifiRecord wifiRecord ,int band) {
        wifiRecord.setChecked(true);
        colorConnect = Constants.CHART_COLORS[(position + 1) % 30];
        InterfereChartData interfereChartData = new InterfereChartData();
        interfereChartData.ssid = wifiRecord.getSSID();
        interfereChartData.bssid = wifiRecord.getBSSID();
        interfereChartData.color = this.getString(R.string.engineering_rgb_formate, (colorConnect & 0xFF0000) >> 16, (colorConnect & 0xFF00) >> 8, colorConnect & 0xFF);
        interfereChartData.band = band;
        interfereChartData.rssi = wifiRecord.getLevel();
        interfereChartData.startChannel = wifiRecord.getStartPoint();
        interfereChartData.endChannel = wifiRecord.getEndPoint();
        interfereChartData.index = 0;
        return interfereChartData;
    }

    /**
     * 1..3 once initLevelResult has run; used as one input of the overall grade.
     */
    private int levelScore = 0;//信号强弱和稳定度评分

    /**
     * Left at 0 when sameSwitch is off, so it never raises the overall grade.
     */
    private int sameScore = 0;//频段内同频干扰

    private int notSameScore = 0;//频段内异频干扰

    /**
     * Channel of the connected network, read from its own scan result in dealChannelDate.
     */
    private Integer currentChannel;

    /**
     * Channels with the lowest and highest dirty level, chosen in dealChannelDate; either stays
     * null when no value passes its bound.
     */
    private Integer bestChannel;

    private Integer worstChannel;

    private Integer currentChannelLevel;

    private List<ScanResult> scanResultList = new ArrayList<>();

    private List<ChartWifiInfo> sameChartData = new ArrayList<>();//同频折线信息

    private List<ChartWifiInfo> notSameChartData = new ArrayList<>();//异频折线信息

    private List<InterferenceScanResult> mIdenticalFrequencies = new ArrayList<>();//同频干扰

    private List<InterferenceScanResult> mAdjacentFrequencies = new ArrayList<>();//异频干扰

    /**
     * Starts at -100 and rises to the strongest plotted level; the larger of the two maxima is
     * passed to LineChartUtil.
     */
    private int sameMaxLevel = -100;//同频折线最大信号

    private int notSameMaxLevel = -100;//异频折线最大信号

    private LineChartUtil LineChartUtil;

    //当前连接折线信息
    private int colorConnect = Constants.CHART_COLORS[0];//连接wifi颜色

    /**
     * Colour counter for curves: starts at 1 and advances once per plotted interferer,
     * same-frequency ones first; colours are taken modulo 30.
     */
    private int position = 1;

    /**
     * Parallel to yValues and to the labels and colours lists built in initLineChartData: entry i
     * holds the x points of curve i.
     */
    private ArrayList<List<Float>> xValues = new ArrayList<>();//每个list储存 折线点值

    private ArrayList<List<Float>> yValues = new ArrayList<>();


    /**
     * Channel numbers from mChannelDirtyLevel, sorted ascending in dealChannelDate to order the
     * channel count row.
     */
    private List<Integer> channels = new ArrayList<>();
    private List<Integer> InterfereValues = new ArrayList<>();
    /**
     * Number of plotted networks per channel: zeroed per channel in dealChannelDate, raised by the
     * interference loops and for the connected network, then saved and shown in initChannelOval.
     */
    private Map<Integer, Integer> channelSignalCount = new HashMap<>();

    //跳转到结果页面后进行数据初始化
    private void initData() {
        // With no stored params the field defaults stay, and they equal the fallbacks used here;
        // levelSwitch is set to true in either case.
        params = SharePreferenceUtil.getInterferenceParams(mARCheckActivity, true);
        if (params != null) {
            levelSwitch = true;
            levelTimes = params.getLevelTimes() == null ? 5 : params.getLevelTimes();

            sameSwitch = params.getSameSwitch() == null ? true : params.getSameSwitch();
            sameMinLevel = params.getSameMinLevel() == null ? -90 : params.getSameMinLevel();
            sameMax = params.getSameMax() == null ? 5 : params.getSameMax();

            notSameSwitch = params.getNotSameSwitch() == null ? true : params.getNotSameSwitch();
            notSameMinLevel = params.getNotSameMinLevel() == null ? -90 : params.getNotSameMinLevel();
            notSameMax = params.getNotSameMax() == null ? 5 : params.getNotSameMax();
        }

        mIdenticalFrequencies = mInterferenceData.getIdenticalFrequencies();
        mAdjacentFrequencies = mInterferenceData.getAdjacentFrequencies();
        for (InterferenceScanResult s : mIdenticalFrequencies) {
            myScanResultList.add(s.getScanResult());
        }
        for (InterferenceScanResult s : mAdjacentFrequencies) {
            myScanResultList.add(s.getScanResult());
        }
        // The parsed value is compared directly with ScanResult.frequency in the interference
        // filters and picks the band name stored in type.
        frequencyConnect = Integer.parseInt(mInterferenceData.getSelfWifiInfo().getFrequency());
        scanResultList.clear();
        type = WifiUtil.getWifiSignalBand(frequencyConnect).getName();

        // A non-empty name from the test page is replaced by the scanned SSID when they differ; an
        // empty one is left as it is.
        if (!TextUtils.isEmpty(wifiName)) {
            if (!mScanResult.SSID.equals(wifiName)) {
                wifiName = mScanResult.SSID;
            }
        }
        // An empty SSID gets a placeholder before the title, chart label and SSID comparisons use
        // it.
        if (TextUtils.isEmpty(mScanResult.SSID)){
            mScanResult.SSID = "ssid";
        }
    }

    private void dealChannelDate() {

        // Needs mInterferenceData from onTestFinish and type from initData, so it runs after
        // initData.
        currentChannel = mInterferenceData.getSelfInterferenceScanResult().getChannel();
        mChannelDirtyLevel = mInterferenceData.getChannelDirtyLevel();
        // For the band named by engineering_signal_5gb12, channels 38, 42 and 46 are dropped
        // before best and worst are picked and before the row is drawn.
        if (type.equals(getString(R.string.engineering_signal_5gb12))) {
            mChannelDirtyLevel.remove(38);
            mChannelDirtyLevel.remove(42);
            mChannelDirtyLevel.remove(46);
        }
        // The first channel with a strictly lower value under 100 becomes best and the first with
        // a strictly higher value above 0 becomes worst; e.g. {1: 30, 6: 80, 11: 30} in that order
        // gives best 1 and worst 6. If every value is 0, worstChannel stays null.
        int minDirtyLevel = 100;
        int maxDirtyLevel = 0;

        Set<Integer> channelSet = mChannelDirtyLevel.keySet();
        for (Integer channel : channelSet) {
            Integer InterferredValue = mChannelDirtyLevel.get(channel);
            channels.add(channel);
            InterfereValues.add(InterferredValue);
            if (InterferredValue < minDirtyLevel) {
                minDirtyLevel = InterferredValue;
                bestChannel = channel;
            }
            if (InterferredValue > maxDirtyLevel) {
                maxDirtyLevel = InterferredValue;
                worstChannel = channel;
            }
            // Zeroed here so the later counting steps start from 0 for every displayed channel.
            channelSignalCount.put(channel, 0);
        }

        Collections.sort(channels);
    }

    private boolean levelSwitch = true;//多次等级扫描开关

    private boolean sameSwitch = true;//同频评分开关

    private boolean notSameSwitch = true;//异频评分开关


    private int levelTimes = 5;//多次扫描次数


    private int sameMinLevel = -90;//同频最小取值信号强度

    private int sameMax = 5;//同频数量评分标准

    private int notSameMinLevel = -90;//异频最小取值信号强度

    private int notSameMax = 5;//异频数量评分标准

    //当前连接wifi的最强信号和最弱信号
    private int wifiLevel = -100;
    private int highestLevel = -100;
    private int lowestLevel = 0;

    //信号强弱和稳定度
    private void initLevelResult() {
        // wifiLevel has already been sampled by getLevel before this runs.
        if (levelSwitch) {
            // Example: an average of -59 dBm is below -50 but at least -70, so levelScore is 2.
            if (wifiLevel >= -50) {
                levelScore = 1;
            } else if (wifiLevel >= -70) {
                levelScore = 2;
            } else {
                levelScore = 3;
            }
        } else {
            levelScore = 0;//关闭
        }

    }

    /**
     * 获取当前连接wifi 信号强度
     *
     * @param times 采样次数
     * @return 平均信号强度
     */
    private int getLevel(int times) {
        // Sums RSSI over times samples taken 100 ms apart and tracks the extremes in highestLevel
        // (from -100) and lowestLevel (from 0); e.g. -55, -60, -62, -58 and -61 sum to -296,
        // giving -59.
        int wifiLevel = 0;
        WifiInfo wifiInfo;
        for (int i = 0; i < times; i++) {
            wifiInfo = WifiUtil.getWifiInfo();
            wifiLevel = wifiLevel + wifiInfo.getRssi();
            if (highestLevel < wifiInfo.getRssi()) {
                highestLevel = wifiInfo.getRssi();
            }
            if (lowestLevel > wifiInfo.getRssi()) {
                lowestLevel = wifiInfo.getRssi();
            }
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Integer division truncates toward zero, so -59.2 becomes -59.
        return wifiLevel / times;
    }

    private void initSameResult() {
        llSameNumber = llResultBG.getLlLevelSame();
        tvSameNumber = llResultBG.getIdenticalFrequencies();
        sameChartData.clear();
        //有三种情况，此开关关闭（赋值--），此频段无数据（赋值0），有数据需要用小曲线表示赋值数量（个），
        if (sameSwitch) {
            if (mIdenticalFrequencies != null && mIdenticalFrequencies.size() > 0) {
                for (InterferenceScanResult s : mIdenticalFrequencies) {

                    ScanResult result = s.getScanResult();
                    Integer channel = s.getChannel();
                    // Same-frequency interferers must share the connected frequency and be
                    // stronger than sameMinLevel, unless they carry the connected SSID, which are
                    // kept even when weaker.
                    if (result.frequency == frequencyConnect && (result.level > sameMinLevel || result.SSID.equals(mScanResult.SSID))) {//同频干扰

                        if (result.level > sameMaxLevel) {
                            sameMaxLevel = result.level;
                        }

                        ChartWifiInfo sameXYInfo = new ChartWifiInfo(result);
                        sameXYInfo.setColor(Constants.CHART_COLORS[position % 30]);
                        sameXYInfo.setChecked(true);
                        sameChartData.add(sameXYInfo);
                        position = position + 1;
                        Integer count = channelSignalCount.get(channel);
                        channelSignalCount.put(channel, count == null ? 1 : count + 1);
                    }
                }
            }
            int chartDataSize = sameChartData.size();
            if (chartDataSize > 0) {
                chartDataSize=sameChartData.size();
            }
            // Example with sameMax 5: four networks score 1, seven score 2, and eleven score 3.
            if (chartDataSize<=sameMax){
                sameScore = 1;//优
            }else if (chartDataSize<=2*sameMax){
                sameScore = 2;//良
            }else {
                sameScore = 3;//差
            }
            tvSameNumber = llResultBG.getIdenticalFrequencies();
            tvSameNumber.setText(String.format(getString(R.string.engineering_signal_number),chartDataSize));
            llSameNumber.setVisibility(View.VISIBLE);

        } else {
            // With the switch off only the text changes: sameChartData stays empty and sameScore
            // keeps its earlier value.
            tvSameNumber.setText("--");
        }


    }

    private void initNotSameResult() {
        llNotSameNumber = llResultBG.getLlLevelNotSame();
        tvNotSameNumber = llResultBG.getAdjacentFrequencies();
        notSameChartData.clear();
        if (notSameSwitch) {
            if (mAdjacentFrequencies != null && mAdjacentFrequencies.size() > 0) {
                for (InterferenceScanResult s : mAdjacentFrequencies) {

                    ScanResult result = s.getScanResult();
                    Integer channel = s.getChannel();
                    // Other-frequency interferers must use a different frequency, be stronger than
                    // notSameMinLevel and carry another SSID, so other-band radios of the
                    // connected network are not counted.
                    if (result.frequency != frequencyConnect && result.level > notSameMinLevel && !result.SSID.equals(mScanResult.SSID)) {//异频干扰
                        if (result.level > notSameMaxLevel) {
                            notSameMaxLevel = result.level;
                        }
                        ChartWifiInfo sameXYInfo = new ChartWifiInfo(result);
                        sameXYInfo.setColor(Constants.CHART_COLORS[position % 30]);
                        sameXYInfo.setChecked(true);
                        notSameChartData.add(sameXYInfo);
                        position = position + 1;
                        Integer count = channelSignalCount.get(channel);
                        channelSignalCount.put(channel, count == null ? 1 : count + 1);
                    }
                }
            }
            int chartDataSize = notSameChartData.size();
            // Same bands as the same-frequency score: up to notSameMax is 1, up to twice
            // notSameMax is 2, more is 3.
            if (chartDataSize<=notSameMax){
                notSameScore = 1;//优
            }else if (chartDataSize<=2*notSameMax){
                notSameScore = 2;//良
            }else {
                notSameScore = 3;//差
            }
            tvNotSameNumber.setText(String.format(getString(R.string.engineering_signal_number),chartDataSize));
            llNotSameNumber.setVisibility(View.VISIBLE);
        } else {
            tvNotSameNumber.setText("--");
        }

    }

    private void initLineChart() {
        // Runs after initNormalResult, which may raise sameMaxLevel with the connected network's
        // level.
        LineChartUtil = new LineChartUtil(mARCheckActivity, LinerChartInterfereResult,
                Math.max(sameMaxLevel, notSameMaxLevel), type);

    }

    /**
     * Curves go in as same-frequency, then other-frequency, then the connected network last; only
     * the last gets a label.
     */
    private void initLineChartData() {
        xValues.clear();
        yValues.clear();
        ArrayList<String> labels = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        if (sameChartData != null) {
            for (ChartWifiInfo lineInfo : sameChartData) {
                dealChartData(labels, colors, lineInfo, false);
            }
        }
        if (notSameChartData != null) {
            for (ChartWifiInfo lineInfo : notSameChartData) {
                dealChartData(labels, colors, lineInfo, false);
            }
        }
        dealChartData(labels, colors, currentChartWifiInfo, true);
        LineChartUtil.showLineChart(xValues, yValues, labels, colors);
        LinerChartInterfereResult.invalidate();

    }

    private void dealChartData(ArrayList<String> labels, ArrayList<Integer> colors, ChartWifiInfo info, boolean isCurrentConnect) {

        float startChannel = info.getStartPoint();
        float endChannel = info.getEndPoint();
        // Integer arithmetic before widening: level -60 gives (-35 * 4) / 3 = -46. With both end
        // control points at -100, the curve at t = 0.5 reaches 0.75 * middRssi - 25, here -59.5,
        // so its peak lands near the RSSI.
        float middRssi = (info.getScanResult().level + 25) * 4 / 3;
        ArrayList<Float> chartX = new ArrayList<>();
        ArrayList<Float> chartY = new ArrayList<>();
        // t steps by 0.1 from 0; the bound of 1.1 leaves room for float rounding so the sample
        // near t = 1, the end point, is taken.
        for (float t = 0; t <= 1.1; t = (float) (t + 0.1)) {
            Entry point = getBezierPoint(
                    startChannel, -100,
                    startChannel, middRssi,
                    endChannel, middRssi,
                    endChannel, -100,
                    t);

            chartX.add(point.getX());
            chartY.add(point.getY());

        }
        xValues.add(chartX);
        yValues.add(chartY);
        // Only the connected network gets a visible label; the others get empty strings so labels
        // stay aligned with curves and colours.
        if (isCurrentConnect) {
            labels.add(info.getScanResult().SSID + getString(R.string.engineering_current_ssid));
        } else {
            labels.add("");
        }
        colors.add(info.getColor());
    }

    private void initAdvice() {
        String advice = "";
        // At level 0 no channel is suggested; otherwise the advice names bestChannel, which can
        // equal the current channel.
        if (currentChannelLevel == 0) {
            advice = getString(R.string.engineering_current_channel) + currentChannel + getString(R.string.engineering_interfered)+ CHANNEL_LEVEL[currentChannelLevel] + "，" + getString(R.string.engineering_after_change_channel);
        } else {
            advice = getString(R.string.engineering_current_channel) + currentChannel + getString(R.string.engineering_interfered)+ CHANNEL_LEVEL[currentChannelLevel] + getString(R.string.engineering_advice_change_channel) + bestChannel + "。" + getString(R.string.engineering_after_change_channel);
        }


        tvBetterAdvice.setText(advice);
    }


    private void initChannelOval() {
        Map<Integer, Integer> map = channelSignalCount;
        // Splits the screen width minus 40 dp among the channels; e.g. 1080 px at density 3 with
        // 12 channels gives (1080 - 120) / 12 = 80 px.
        float width = ((float) DensityUtil.getScreenWidth() - DensityUtil.dp2px(40)) / mChannelDirtyLevel.size();
        TextView textView;
        for (int i = 0; i < mChannelDirtyLevel.size(); i++) {
            Integer channel = channels.get(i);
            Integer interferDegree = map.get(channel);
            textView = new TextView(mARCheckActivity);
            textView.setTextSize(7);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(getResources().getColor(R.color.base_FFFFFFFF));
            textView.setText(String.valueOf(interferDegree));
            int dp = DensityUtil.dp2px(14);
            if (i == 0) {//当为第一个标签时，单独处理。
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The first label is offset by 26 dp plus one width less half of the 14 dp size;
                // in the example 78 + 80 - 21 = 137 px.
                params.leftMargin = (int) (DensityUtil.dp2px(26) + width - dp / 2);
                textView.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Later labels get one width less 14 dp, clamped at 0, so labels 14 dp wide start
                // one width apart (80 - 42 = 38 px in the example).
                params.leftMargin = Math.round(width - dp < 0 ? 0 : width - dp);
                textView.setLayoutParams(params);
            }

            // Best wins over worst when they are the same channel, as with a single channel whose
            // value lies between 0 and 100.
            if (channel.equals(bestChannel)) {
                textView.setBackground(getResources().getDrawable(R.drawable.engineering_interference_channel_good));
            } else if (channel.equals(worstChannel)) {
                textView.setBackground(getResources().getDrawable(R.drawable.engineering_interference_channel_hard));
            } else {
                textView.setBackground(getResources().getDrawable(R.drawable.engineering_interference_channel_normal));
            }
            channelDisplay.addView(textView);
        }

    }

    /**
     * Cubic Bezier in Bernstein form from four control points; with x2 = x1 and x3 = x4 the x
     * value at t = 0.5 is the midpoint of the span.
     */
    public static Entry getBezierPoint(float x1, float y1,
                                       float x2, float y2,
                                       float x3, float y3,
                                       float x4, float y4,
                                       float t) {
        float x = (float) Math.pow(1 - t, 3) * x1 +
                (float) Math.pow(1 - t, 2) * t * x2 * 3 +
                (float) Math.pow(t, 2) * (1 - t) * x3 * 3 +
                (float) Math.pow(t, 3) * x4;
        float y = (float) Math.pow(1 - t, 3) * y1 +
                (float) Math.pow(1 - t, 2) * t * y2 * 3 +
                (float) Math.pow(t, 2) * (1 - t) * y3 * 3 +
                (float) Math.pow(t, 3) * y4;
        return new Entry(x, y);
    }

    /**
     * Types str one character at a time, one worker thread per step; interrupting the current
     * thread ends the chain.
     */
    private static class TextViewAnimUtil {
        int startIndex = 0;
        private TextView textView;
        private String str;
        private long time;
        private Thread thread;
        private int length, nextIndex;

        private TextViewAnimUtil(TextView textView, String str, long time) {
            this.textView = textView;
            this.str = str;
            this.time = time;
            this.length = str.length();
            startTv(startIndex);
        }

        private void startTv(int startIndex) {
            thread = new Thread(() -> {
                try {
                    // Step n shows the first n characters, starting with none; the text is set on
                    // the view's thread through post.
                    String substring = str.substring(0, startIndex);
                    textView.post(() -> textView.setText(substring));
                    Thread.sleep(time);
                    this.nextIndex = startIndex + 1;
                    // After the full string is shown no new step starts, so the last thread ends;
                    // a string of six characters at 200 ms per step finishes after about 1.2
                    // seconds.
                    if (nextIndex <= length) {
                        startTv(nextIndex);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            });
            thread.start();
        }
    }
}
