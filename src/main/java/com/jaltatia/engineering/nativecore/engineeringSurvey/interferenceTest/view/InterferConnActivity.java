/*
 * Shows a Wi-Fi interference result for the network the phone is connected to at a survey point,
 * then saves it. initData reads thresholds and switches from shared preferences and the scan list
 * from the intent. It finds the connected network in that scan and samples its signal level on a
 * worker thread. Back on the UI thread it fills a signal-level section and the "same" and "not
 * same" channel sections with ratings, name grids and line charts. The section inits write scores,
 * colorConnect, the max levels and testTime, which later steps read, so their order is fixed.
 * Saving builds the connected-network and per-network records, optionally captures the enabled
 * chart views in a ThreadTaskObject task, stores everything under the point id and opens
 * InterferDistributionActivity.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.luoxudong.app.threadpool.ThreadTaskObject;
import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.entity.toolbox.InterferenceParams;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.PictureUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.componentService.entity.MyScanResult;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterInterferenceResultGridView;
import com.jaltatia.engineering.entity.ChartWifiInfo;
import com.jaltatia.engineering.entity.ConnectedWifi;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.entity.SerializableListEntity;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.util.InterferTestUtil;
import com.jaltatia.engineering.util.LineChartUtil;

import java.util.ArrayList;
import java.util.List;

public class InterferConnActivity extends BaseActivity {
    /**
     * Log tag used when capturing or saving the chart images fails in saveInterferView.
     */
    private static String TAG = "InterferConnActivity";
    @BindView(R2.id.rl_level)
    RelativeLayout rlLevel;
    @BindView(R2.id.iv_level_result_end)
    ImageView ivLevelResultEnd;
    @BindView(R2.id.rl_level_content)
    RelativeLayout rlLevelContent;

    @BindView(R2.id.iv_same_result_end)
    ImageView ivSameResultEnd;
    @BindView(R2.id.ll_same_content)
    LinearLayout llSameContent;
    @BindView(R2.id.rl_same)
    RelativeLayout rlSame;

    @BindView(R2.id.rl_not_same)
    RelativeLayout rlNotSame;
    @BindView(R2.id.iv_not_same_result_end)
    ImageView ivNotSameResultEnd;
    @BindView(R2.id.ll_not_same_content)
    LinearLayout llNotSameContent;

    @BindView(R2.id.rl_result_bg)
    RelativeLayout rlResultBG;
    @BindView(R2.id.iv_test_reult_icon)
    ImageView ivTestReultIcon;
    @BindView(R2.id.tv_result_text_ssid)
    TextView tvResultSSID;
    @BindView(R2.id.tv_result_mac_address)
    TextView tvResultMacAddress;
    @BindView(R2.id.tv_result_test_time)
    TextView tvResultTestTime;

    @BindView(R2.id.tv_level_score_number)
    TextView tvLevelScoreNumber;
    @BindView(R2.id.tv_level_result_text)
    TextView tvLevelResultText;
    @BindView(R2.id.tv_level_result_number)
    TextView tvLevelResultNumber;
    @BindView(R2.id.tv_level_times_result)
    TextView tvLevelTimesResult;
    @BindView(R2.id.tv_level_max)
    TextView tvLevelMax;
    @BindView(R2.id.tv_level_min)
    TextView tvLevelMin;
    @BindView(R2.id.tv_level_score_better_advice)
    TextView tvLevelScoreBetterAdvice;

    @BindView(R2.id.ll_level)
    LinearLayout llLevel;
    @BindView(R2.id.ll_same)
    LinearLayout llSame;
    @BindView(R2.id.ll_not_same)
    LinearLayout llNotSame;

    @BindView(R2.id.tv_same_score_number)
    TextView tvSameScoreNumber;
    @BindView(R2.id.tv_same_result_text)
    TextView tvSameResultText;
    @BindView(R2.id.tv_same_result_number)
    TextView tvSameResultNumber;
    @BindView(R2.id.lc_same_score)
    LineChart lcSameScore;
    @BindView(R2.id.tv_same_signal_connected_ssid)
    TextView tvSameSignalConnectedSSID;
    @BindView(R2.id.tv_same_signal_interference_text)
    TextView tvSameSignalInterferenceText;
    @BindView(R2.id.gv_same_signal_interference_SSID)
    GridView gvSameSignalInterferenceSSID;
    @BindView(R2.id.btn_same_open_for_more)
    TextView btnSameOpenForMore;
    @BindView(R2.id.tv_same_better_advice)
    TextView tvSameBetterAdvice;

    @BindView(R2.id.tv_not_same_score_number)
    TextView tvNotSameScoreNumber;
    @BindView(R2.id.tv_not_same_result_text)
    TextView tvNotSameResultText;
    @BindView(R2.id.tv_not_same_result_number)
    TextView tvNotSameResultNumber;
    @BindView(R2.id.lc_not_same_score)
    LineChart lcNotSameScore;
    @BindView(R2.id.tv_not_same_signal_connected_ssid)
    TextView tvNotSameSignalConnectedSSID;
    @BindView(R2.id.tv_not_same_signal_interference_text)
    TextView tvNotSameSignalInterferenceText;
    @BindView(R2.id.gv_not_same_signal_interference_SSID)
    GridView gvNotSameSignalInterferenceSSID;
    @BindView(R2.id.btn_not_same_open_for_more)
    TextView btnNotSameOpenForMore;
    @BindView(R2.id.tv_not_same_better_advice)
    TextView tvNotSameBetterAdvice;
    @BindView(R2.id.tv_better_advice)
    TextView tvBetterAdvice;

    @BindView(R2.id.sc_view)
    ScrollView scrollView;
    @BindView(R2.id.ll_cci_chart)
    LinearLayout llCciChart;
    @BindView(R2.id.ll_aci_chart)
    LinearLayout llAciChart;

    /**
     * Expanded state of the three result cards, flipped by the click handlers; each flag holds the
     * state after the last toggle, so the next tap reverses it.
     */
    private boolean levelIsOpen = true;
    private boolean sameIsOpen = true;
    private boolean notSameIsOpen = true;

    /**
     * Section switches loaded in initData; a false switch hides that section, skips its chart and
     * capture, and is saved as "off".
     */
    private boolean levelSwitch = true;
    private boolean sameSwitch = true;
    private boolean notSameSwitch = true;
    private int imageNum = 0;//开启的干扰图表数量。
    /**
     * Section grades: 1 good, 2 normal, 3 bad. A disabled section keeps 0, so it never wins the
     * max in initNormalResult and never adds advice.
     */
    @SuppressWarnings("InteGercanBeLocal")
    private int levelScore = 0;
    @SuppressWarnings("InteGerCanBeLocal")
    private int sameScore = 0;
    @SuppressWarnings("InteGerCanBeLocal")
    private int notSameScore = 0;

    /**
     * Connection info read once in initData; its SSID and BSSID locate the connected entry in the
     * scan, and its BSSID is shown formatted in the header.
     */
    private WifiInfo connected;
    /**
     * Stays 0 until initNormalResult runs, and saveTestResult uses that 0 to refuse saving before
     * results exist.
     */
    private long testTime;
    private Unbinder unbinder;
    /**
     * Grid row counts, rounded up from the grid entry count; the "open for more" handlers pass
     * them to InnerUtil to size the expanded grid.
     */
    private int sameLines;
    private int notSameLines;

    /**
     * Scan entry whose SSID and BSSID both match the connection; it stays null when no entry
     * matches, and then no section is filled.
     */
    private MyScanResult mScanResult;
    /**
     * Band label passed to both chart helpers; it stays null when the connected frequency falls in
     * none of the three handled bands.
     */
    private String type;
    private EngineeringSurveyPointInfo pointInfo;

    /**
     * Scan entries kept for the connected network plus the connected entry itself; both chart
     * lists and the saved per-network records come from it.
     */
    private List<MyScanResult> scanResultList = new ArrayList<>();
    private List<ChartWifiInfo> sameChartData = new ArrayList<>();
    private List<ChartWifiInfo> notSameChartData = new ArrayList<>();
    /**
     * Rebuilt from scanResultList on every save tap and written as JSON in
     * saveInterferResultAndJumpBack.
     */
    List<InterferenceTestResult> interferenceTestResults=new ArrayList<>();

    /**
     * Strongest levels reported by InterferTestUtil.getMaxVal for each chart list; -100 remains
     * when a section is disabled, and initLineChart passes these to the chart helpers.
     */
    private int sameMaxLevel = -100;
    private int notSameMaxLevel = -100;
    /**
     * Colour of the connected network, picked by its index in scanResultList in initSameResult and
     * handed to getNotSameChannelList; with the same section off it keeps CHART_COLORS[0].
     */
    private int colorConnect = Constants.CHART_COLORS[0];

    /**
     * Whether each name grid is expanded past its collapsed height; saveTestResult reads these to
     * avoid collapsing a grid it means to expand.
     */
    private boolean sameGridViewIsOpen = false;
    private boolean notSameGridViewIsOpen = false;

    private LineChartUtil sameLineChartUtil;
    private LineChartUtil notSameLineChartUtil;

    /**
     * Defaults match the fallbacks used in initData when a stored parameter is null, so they also
     * apply when no parameters are stored at all.
     */
    private int levelTimes = 5;
    private int sameMinLevel = -90;
    private int sameMax = 5;
    private int notSameMinLevel = -90;
    private int notSameMax = 5;

    /**
     * Average RSSI from getLevel. The extremes start at -100 and 0, so any sample above -100
     * raises highestLevel and any negative sample lowers lowestLevel.
     */
    private int wifiLevel = -100;
    private int highestLevel = -100;
    private int lowestLevel = 0;

    /**
     * Built in saveTestResult and serialized in saveInterferResultAndJumpBack, so the save path
     * must build it first.
     */
    ConnectedWifi connectedWifi;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_interfer_conn);
        // Views are bound before initData because initData posts work that writes to them; the
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(InterferConnActivity.this);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the bound views; the posted result runnable checks isDestroyed, so a late
        // sample does not touch them afterwards.
        unbinder.unbind();
    }


    /**
     * Toggles the level card: the arrow icon flips and InnerUtil animates rlLevelContent closed or
     * open.
     */
    @OnClick(R2.id.rl_level)
    public void openLevelContent() {
        if (levelIsOpen) {
            ivLevelResultEnd.setImageResource(R.drawable.dropdown_nomal);
            InnerUtil.closeLayoutCard(InterferConnActivity.this, rlLevelContent, 16);
            levelIsOpen = false;
        } else {
            ivLevelResultEnd.setImageResource(R.drawable.dropup_nomal);
            InnerUtil.openLayoutCard(InterferConnActivity.this, rlLevelContent, 16);
            levelIsOpen = true;
        }
    }

    /**
     * Same toggle as openLevelContent, for the same-channel card and llSameContent.
     */
    @OnClick(R2.id.rl_same)
    public void openSameContent() {
        if (sameIsOpen) {
            ivSameResultEnd.setImageResource(R.drawable.dropdown_nomal);
            InnerUtil.closeLayoutCard(InterferConnActivity.this, llSameContent, 16);
            sameIsOpen = false;
        } else {
            ivSameResultEnd.setImageResource(R.drawable.dropup_nomal);
            InnerUtil.openLayoutCard(InterferConnActivity.this, llSameContent, 16);
            sameIsOpen = true;
        }
    }

    /**
     * Same toggle as openLevelContent, for the not-same card and llNotSameContent.
     */
    @OnClick(R2.id.rl_not_same)
    public void openNotSameContent() {
        if (notSameIsOpen) {
            ivNotSameResultEnd.setImageResource(R.drawable.dropdown_nomal);
            InnerUtil.closeLayoutCard(InterferConnActivity.this, llNotSameContent, 16);
            notSameIsOpen = false;
        } else {
            ivNotSameResultEnd.setImageResource(R.drawable.dropup_nomal);
            InnerUtil.openLayoutCard(InterferConnActivity.this, llNotSameContent, 16);
            notSameIsOpen = true;
        }
    }

    /**
     * Expands the not-same grid to notSameLines rows or restores its collapsed height, and swaps
     * the button label; notSameLines is set by initNotSameGridView.
     */
    @OnClick(R2.id.btn_not_same_open_for_more)
    public void notSameOpenForMore() {
        if(notSameGridViewIsOpen) {
            InnerUtil.closeWifiGridView(this, gvNotSameSignalInterferenceSSID, llNotSameContent);
            btnNotSameOpenForMore.setText(getString(R.string.engineering_open_for_more));

            notSameGridViewIsOpen = false;
        } else {
            InnerUtil.openWifiGridView(this, gvNotSameSignalInterferenceSSID, notSameLines, llNotSameContent);
            btnNotSameOpenForMore.setText(getString(R.string.engineering_close_as_before));
            notSameGridViewIsOpen = true;
        }
    }

    /**
     * Mirror of notSameOpenForMore for the same-channel grid, sized with sameLines from
     * initSameGridView.
     */
    @OnClick(R2.id.btn_same_open_for_more)
    public void sameOpenForMore() {
        if(sameGridViewIsOpen) {
            InnerUtil.closeWifiGridView(this, gvSameSignalInterferenceSSID, llSameContent);
            btnSameOpenForMore.setText(getString(R.string.engineering_open_for_more));
            sameGridViewIsOpen = false;
        } else {
            InnerUtil.openWifiGridView(this, gvSameSignalInterferenceSSID, sameLines, llSameContent);
            btnSameOpenForMore.setText(getString(R.string.engineering_close_as_before));
            sameGridViewIsOpen = true;
        }
    }

    @OnClick(R2.id.iv_back)
    public void back() {
        super.onBackPressed();
    }

    @OnClick(R2.id.btn_save_test_result)
    public void saveTestResult() {
        // testTime is set once the results are shown. Without them (the connected network is not
        // in the scan, so mScanResult is null) there is nothing to save.
        if (testTime == 0) {
            return;
        }
        // Switch states are stored as the words "on" and "off" in the ConnectedWifi record.
        String levelSwitchText = levelSwitch ? "on" : "off";
        String sameSwitchText = sameSwitch ? "on" : "off";
        String notSameSwitchText = notSameSwitch ? "on" : "off";

        // channelWidth is read only on Android M and later; on earlier releases getBandWidth
        // receives 0 for the connected entry and for every scan entry below.
        connectedWifi = new ConnectedWifi(mScanResult.SSID, mScanResult.BSSID, WifiUtil.getChannel(mScanResult.frequency),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? WifiUtil.getBandWidth(mScanResult.channelWidth) : WifiUtil.getBandWidth(0),
                levelSwitchText, levelTimes, highestLevel, lowestLevel, wifiLevel,
                sameSwitchText, sameMinLevel, sameMax,
                notSameSwitchText, notSameMinLevel, notSameMax);

        // Clearing first keeps repeated save taps from appending the same networks again.
        interferenceTestResults.clear();
        for (MyScanResult scanResult : scanResultList){
            interferenceTestResults.add(new InterferenceTestResult(scanResult.SSID, scanResult.level,
                    WifiUtil.getChannel(scanResult.frequency),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? WifiUtil.getBandWidth(scanResult.channelWidth) : WifiUtil.getBandWidth(0)));
        }
        // Any grid with more than 8 entries that is still collapsed is expanded before the chart
        // views are captured in saveInterferView, so all names are on screen. With both chart
        // sections off there is nothing to capture, and the results are saved directly.
        if (sameSwitch || notSameSwitch) {
            if (sameSwitch && getGridViewData(sameChartData).size() > 8 && !sameGridViewIsOpen) {
                sameOpenForMore();
            }
            if(notSameSwitch && getGridViewData(notSameChartData).size() > 8 && !notSameGridViewIsOpen) {
                notSameOpenForMore();
            }
            saveInterferView();
        } else {
            saveInterferResultAndJumpBack();
        }
    }

    private  void  initData() {
        // Each stored parameter that is null falls back to the same default as its field, so
        // stored settings can be partial.
        InterferenceParams interferenceParams = SharePreferenceUtil.getInterferenceParams(this, false);
        // The survey point's id keys every storage update at save time, and the point is passed on
        // to the next screen.
        pointInfo = (EngineeringSurveyPointInfo) getIntent().getSerializableExtra("engineeringSurveyPointInfo");
        if (interferenceParams != null) {
            levelSwitch = interferenceParams.getLevelSwitch() == null ? true : interferenceParams.getLevelSwitch();
            levelTimes = interferenceParams.getLevelTimes() == null ? 5 : interferenceParams.getLevelTimes();
            sameSwitch = interferenceParams.getSameSwitch() == null ? true : interferenceParams.getSameSwitch();
            sameMinLevel = interferenceParams.getSameMinLevel() == null ? -90 : interferenceParams.getSameMinLevel();
            sameMax = interferenceParams.getSameMax() == null ? 5 : interferenceParams.getSameMax();
            notSameSwitch = interferenceParams.getNotSameSwitch() == null ? true : interferenceParams.getNotSameSwitch();
            notSameMinLevel = (interferenceParams.getNotSameMinLevel() == null) ? -90 : interferenceParams.getNotSameMinLevel();
            notSameMax = (interferenceParams.getNotSameMax() == null) ? 5 : interferenceParams.getNotSameMax();
        }
        // imageNum counts the enabled chart sections, 0 to 2.
        if (sameSwitch) {
            imageNum++;
        }
        if (notSameSwitch) {
            imageNum++;
        }

        connected = WifiUtil.getWifiInfo();
        scanResultList.clear();
        // The scan arrives as a serialized list in the intent extra "scanResults".
        SerializableListEntity serializableListEntity = (SerializableListEntity) getIntent().getSerializableExtra("scanResults");
        List<MyScanResult> myScanResults = serializableListEntity.getMyScanResults();
        // An empty scan skips everything below: nothing is shown, testTime stays 0 and saving does
        // nothing.
        if (myScanResults.size() > 0) {
            // scanResultList takes whatever InterferTestUtil.getSameStateResult keeps of the scan
            // for the connected network; the chart lists and saved records are built from it.
            scanResultList.addAll(InterferTestUtil.getSameStateResult(myScanResults, connected));
            // Maps the connected frequency to the band label drawn by the line charts; other bands
            // leave type null.
            switch (WifiUtil.getWifiSignalBand(connected.getFrequency())) {
                case band2G:
                    type = getString(R.string.engineering_signal_2g);
                    break;
                case band5GB1B2:
                    type = getString(R.string.engineering_signal_5gb12);
                    break;
                case band5GB4:
                    type = getString(R.string.engineering_signal_5gb4);
                    break;
                default:
                    break;
            }

            // WifiInfo reports a UTF-8 SSID wrapped in double quotes, which are stripped before
            // comparing with scan results. For example, "\"Office\"" becomes "Office".
            String connectedSSID = WifiUtil.removeDoubleQuotes(connected.getSSID());
            //在扫描结果中找到手机当前连接的Wi-Fi
            for (MyScanResult myScanResult : myScanResults) {
                // Both SSID and BSSID must match, so an access point that only shares the SSID is
                // not taken as the connection. The first match wins.
                if (connectedSSID.equals(myScanResult.SSID) && connected.getBSSID().equals(myScanResult.BSSID)) {
                    mScanResult = myScanResult;
                    break;
                }
            }
            // Without the connected network in the scan results none of the sections are filled.
            if (mScanResult == null) {
                return;
            }
            // The connected entry is added when the filter dropped it, because initSameResult
            // looks up its index for the colour, and an index of -1 would break that lookup.
            if (!scanResultList.contains(mScanResult)){
                scanResultList.add(mScanResult);
            }
            // Order matters here. The three section inits set the scores that initNormalResult and
            // initAdvice read. initSameResult sets colorConnect, which initNotSameResult passes
            // on. Both set the max levels that initLineChart uses.
            // Sampling the level sleeps between reads, so it runs off the main thread and the
            // sections are filled once it finishes.
            new Thread(() -> {
                // getLevel sleeps between samples and writes highestLevel and lowestLevel on this
                // worker thread; the UI reads them only after the post below.
                int level = getLevel(levelTimes);
                // Posting to the scroll view runs the section setup on the UI thread once sampling
                // is done.
                scrollView.post(() -> {
                    // The activity may have been closed during the sampling delay, and its views
                    // must not be touched then.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    wifiLevel = level;
                    scrollView.setVisibility(View.VISIBLE);
                    initLevelResult();
                    initSameResult();
                    initNotSameResult();
                    initNormalResult();
                    initLineChart();
                    if (sameSwitch) {
                        initSameLineChartData();
                    }
                    if (notSameSwitch) {
                        initNotSameLineChartData();
                    }
                });
            }).start();
        }
    }

    /**
     * Grades the whole test by the worst enabled section. For example, level 1, same 3 and not
     * same 2 give 3, the bad background and icon. If every section is off the score is 0 and the
     * background and icon are left unchanged.
     */
    private void initNormalResult() {
        int score = levelScore > sameScore ? levelScore : sameScore;
        score = score > notSameScore ? score : notSameScore;
        switch (score) {
            case 1:
                rlResultBG.setBackground(getDrawable(R.drawable.interfer_good_bg));
                ivTestReultIcon.setImageResource(R.drawable.grade_excellent);
                break;
            case 2:
                rlResultBG.setBackground(getDrawable(R.drawable.interfer_normal_bg));
                ivTestReultIcon.setImageResource(R.drawable.grade_good);
                break;
            case 3:
                rlResultBG.setBackground(getDrawable(R.drawable.interfer_bad_bg));
                ivTestReultIcon.setImageResource(R.drawable.grade_bad);
                break;
            default:
                break;
        }
        tvResultSSID.setText(mScanResult.SSID);
        tvResultMacAddress.setText(InnerUtil.formateMAC(connected.getBSSID()));
        // Setting testTime here is what makes saveTestResult proceed, and the same value becomes
        // the stored timestamp.
        testTime = System.currentTimeMillis();
        tvResultTestTime.setText(TransformUtil.msToDate(testTime));
        // initAdvice runs last because it reads all three scores set by the section inits.
        initAdvice();
    }

    /**
     * Grades the averaged level: -50 or stronger is good, -51 to -70 normal, below -70 bad. For
     * example, -65 gives "normal", score 2, with the advice line shown.
     */
    private void initLevelResult() {
        // wifiLevel was sampled before this runs, even when the level check is switched off, so
        // it and the extremes are still saved with the connected network.
        if (levelSwitch) {
            if(wifiLevel >= -50) {
                tvLevelResultText.setText(getString(R.string.engineering_good));
                tvLevelResultText.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                tvLevelScoreBetterAdvice.setVisibility(View.GONE);
                levelScore = 1;
            } else if (wifiLevel >= -70) {
                tvLevelResultText.setText(getString(R.string.engineering_normal));
                tvLevelResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                tvLevelScoreBetterAdvice.setVisibility(View.VISIBLE);
                levelScore = 2;
            } else {
                tvLevelResultText.setText(getString(R.string.engineering_bad));
                tvLevelResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                tvLevelScoreBetterAdvice.setVisibility(View.VISIBLE);
                levelScore = 3;
            }
            // The numeric score comes from InnerUtil.getLevelScore, which also receives the score
            // view itself.
            tvLevelScoreNumber.setText(String.valueOf(InnerUtil.getLevelScore(wifiLevel, tvLevelScoreNumber, InterferConnActivity.this)));
            tvLevelResultNumber.setText(String.valueOf(wifiLevel));
            tvLevelTimesResult.setText(String.format(getString(R.string.engineering_level_times_result), levelTimes, wifiLevel));
            tvLevelMax.setText(String.format(getString(R.string.engineering_level_max), highestLevel));
            tvLevelMin.setText(String.format(getString(R.string.engineering_level_min), lowestLevel));
        } else {
            llLevel.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the same-channel section from scanResultList and grades it by interferer count
     * against sameMax; it also sets colorConnect for the not-same section.
     */
    private void initSameResult() {
        if (sameSwitch) {
            sameChartData.clear();
            // Only networks at or above sameMinLevel can enter the list, by the threshold passed
            // to InterferTestUtil.getSameChannelList.
            sameChartData.addAll(InterferTestUtil.getSameChannelList(scanResultList, connected, sameMinLevel));
            sameMaxLevel = InterferTestUtil.getMaxVal(sameChartData);
            // % 30 wraps the index into 0..29, so the entry at index 30 reuses the colour of index
            // 0.
            colorConnect = Constants.CHART_COLORS[scanResultList.indexOf(mScanResult) % 30] ;

            // One list entry is treated as the connected network itself, so the interferer count
            // is the size minus one; an empty list gives 0 rather than -1.
            int interferNum = 0;
            if (sameChartData.size() > 0) {
                interferNum = sameChartData.size()-1;
            }
            // With sameMax 5, counts 0 to 5 are good, 6 to 10 normal and 11 or more bad. A sameMax
            // of 0 makes any interferer at least normal.
            if(interferNum <= sameMax) {
                tvSameResultText.setText(getString(R.string.engineering_good));
                tvSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                tvSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                sameScore = 1;
                tvSameBetterAdvice.setVisibility(View.GONE);
            } else if (interferNum <= sameMax * 2) {
                tvSameResultText.setText(getString(R.string.engineering_normal));
                tvSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                tvSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                sameScore = 2;
            } else {
                tvSameResultText.setText(getString(R.string.engineering_bad));
                tvSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                tvSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                sameScore = 3;
            }
            tvSameResultNumber.setText(String.valueOf(interferNum));
            // The numeric score is computed from the full list size, not from interferNum.
            tvSameScoreNumber.setText(String.valueOf(InnerUtil.getInterferScore(sameChartData.size(), sameMax)));
            ((GradientDrawable) tvSameSignalConnectedSSID.getBackground()).setColor(colorConnect);
            tvSameSignalConnectedSSID.setText(mScanResult.SSID);
            tvSameSignalConnectedSSID.setTextColor(ContextCompat.getColor(this, R.color.base_FFFFFFFF));
            // Long press shows the full connected name in a popup and dims the label until the
            // popup is dismissed. Returning false leaves the event unconsumed.
            tvSameSignalConnectedSSID.setOnLongClickListener((View v) -> {
                showTotalName(tvSameSignalConnectedSSID, sameChartData, 0, true);
                tvSameSignalConnectedSSID.setAlpha(0.5f);
                return false;
            });

            tvSameSignalInterferenceText.setText(getString(R.string.engineering_signal_interference_number) + interferNum + ")");
            initSameGridView();
        } else {
            llSame.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of initSameResult for the not-same section, graded against notSameMax. It reuses
     * colorConnect, so it must run after initSameResult.
     */
    private void initNotSameResult() {
        if (notSameSwitch) {
            notSameChartData.clear();
            // colorConnect is passed in so the connected network keeps the colour chosen in
            // initSameResult; with the same section off, that is CHART_COLORS[0].
            notSameChartData.addAll(InterferTestUtil.getNotSameChannelList(scanResultList, connected, notSameMinLevel, colorConnect));
            notSameMaxLevel = InterferTestUtil.getMaxVal(notSameChartData);
            int interferNum = 0;
            if (notSameChartData.size() > 0) {
                interferNum = notSameChartData.size()-1;
            }
            if(interferNum <= notSameMax) {
                tvNotSameResultText.setText(getString(R.string.engineering_good));
                tvNotSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                tvNotSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                notSameScore = 1;
                tvNotSameBetterAdvice.setVisibility(View.GONE);
            } else if (interferNum <= notSameMax * 2) {
                tvNotSameResultText.setText(getString(R.string.engineering_normal));
                tvNotSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                tvNotSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                notSameScore = 2;
            } else {
                tvNotSameResultText.setText(getString(R.string.engineering_bad));
                tvNotSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                tvNotSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                notSameScore = 3;
            }
            tvNotSameResultNumber.setText(String.valueOf(interferNum));
            tvNotSameScoreNumber.setText(String.valueOf(InnerUtil.getInterferScore(notSameChartData.size(), notSameMax)));
            ((GradientDrawable) tvNotSameSignalConnectedSSID.getBackground()).setColor(colorConnect);
            tvNotSameSignalConnectedSSID.setText(mScanResult.SSID);
            tvNotSameSignalConnectedSSID.setTextColor(ContextCompat.getColor(this, R.color.base_FFFFFFFF));
            tvNotSameSignalConnectedSSID.setOnLongClickListener((View v) -> {
                showTotalName(tvNotSameSignalConnectedSSID, notSameChartData, 0, true);
                tvNotSameSignalConnectedSSID.setAlpha(0.5f);
                return false;
            });

            tvNotSameSignalInterferenceText.setText(getString(R.string.engineering_signal_interference_number) + interferNum + ")");
            initNotSameGridView();
        } else {
            llNotSame.setVisibility(View.GONE);
        }
    }

    /**
     * Both chart helpers are created even when a section is off. They take the max levels set by
     * the section inits, so this must run after them.
     */
    private void initLineChart() {
        sameLineChartUtil = new LineChartUtil(this, lcSameScore, sameMaxLevel, type);
        notSameLineChartUtil = new LineChartUtil(this, lcNotSameScore, notSameMaxLevel, type);
    }

    private void initSameLineChartData() {
        List<List<Float>> xValues = new ArrayList<>();
        List<List<Float>> yValues = new ArrayList<>();
        List<String> wifiNameList = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        // Each network is drawn as a cubic Bezier hump from the floor at -100 up toward y between
        // its start and end points.
        for (ChartWifiInfo chartWifiInfo : sameChartData) {
            float startX = chartWifiInfo.getStartPoint();
            float endX = chartWifiInfo.getEndPoint();
            // The sum is integer arithmetic and becomes a float only at the end, so the division
            // truncates toward zero. For example, level -70 gives (-45)*4/3 = -60, and level -71
            // gives -184/3 = -61.
            float y = (chartWifiInfo.getScanResult().level + 25) * 4 / 3;
            List<Float> xValue = new ArrayList<>();
            List<Float> yValue = new ArrayList<>();
            // Steps t from 0 by 0.1. The 1.1 bound keeps the sample near t = 1, since ten float
            // additions of 0.1 land slightly above 1.0.
            for (float i = 0; i <= 1.1; i += 0.1) {
                Entry entry = InnerUtil.getBezierPoint(startX, -100, startX, y, endX, y, endX, -100, i);
                xValue.add(entry.getX());
                yValue.add(entry.getY());
            }
            xValues.add(xValue);
            yValues.add(yValue);
            // Only curves whose SSID equals the connected SSID get a label; matching by SSID alone
            // also labels other access points with that name.
            if (chartWifiInfo.getScanResult().SSID.equals(mScanResult.SSID)) {
                wifiNameList.add(chartWifiInfo.getScanResult().SSID);
            } else {
                wifiNameList.add("");
            }
            colors.add(chartWifiInfo.getColor());
        }
        // Draws all curves with their labels and colours, then invalidate forces a redraw.
        sameLineChartUtil.showLineChart(xValues, yValues, wifiNameList, colors);
        lcSameScore.invalidate();
    }

    /**
     * Same curve construction as initSameLineChartData, applied to the not-same list and chart.
     */
    private void initNotSameLineChartData() {
        List<List<Float>> notXValues = new ArrayList<>();
        List<List<Float>> notYValues = new ArrayList<>();
        List<String> notWifiNameList = new ArrayList<>();
        List<Integer> notColors = new ArrayList<>();
        for (ChartWifiInfo chartWifiInfo : notSameChartData) {
            float startX = chartWifiInfo.getStartPoint();
            float endX = chartWifiInfo.getEndPoint();
            float y = (chartWifiInfo.getScanResult().level + 25) * 4 / 3;
            List<Float> xValue = new ArrayList<>();
            List<Float> yValue = new ArrayList<>();
            for (float i = 0; i <= 1.1; i += 0.1) {
                Entry entry = InnerUtil.getBezierPoint(startX, -100, startX, y, endX, y, endX, -100, i);
                xValue.add(entry.getX());
                yValue.add(entry.getY());
            }
            notXValues.add(xValue);
            notYValues.add(yValue);
            if (chartWifiInfo.getScanResult().SSID.equals(mScanResult.SSID)) {
                notWifiNameList.add(chartWifiInfo.getScanResult().SSID);
            } else {
                notWifiNameList.add("");
            }
            notColors.add(chartWifiInfo.getColor());
        }
        notSameLineChartUtil.showLineChart(notXValues, notYValues, notWifiNameList, notColors);
        lcNotSameScore.invalidate();
    }

    /**
     * The grid lists every entry except those with the connected SSID, in rows of two. For
     * example, 7 entries give 4 rows and a height of 4*24-4 = 92 dp. Above 8 entries the height
     * stays at 92 dp, four rows, and the "open for more" button appears.
     */
    private void initSameGridView() {
        List<ChartWifiInfo> filterChartWifiInfos = getGridViewData(sameChartData);
        if (filterChartWifiInfos.size() % 2 == 0) {
            sameLines = filterChartWifiInfos.size() / 2;
        } else {
            sameLines = filterChartWifiInfos.size() / 2 + 1;
        }
        if (filterChartWifiInfos.size() <= 8) {
            btnSameOpenForMore.setVisibility(View.GONE);
            gvSameSignalInterferenceSSID.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sameLines * 24 - 4, getResources().getDisplayMetrics());
        } else {
            btnSameOpenForMore.setVisibility(View.VISIBLE);
            gvSameSignalInterferenceSSID.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getResources().getDisplayMetrics());
        }
        AdapterInterferenceResultGridView adapterInterferenceResultGridView = new AdapterInterferenceResultGridView(this, R.layout.engineering_entity_interference_result_grid_view_cell, filterChartWifiInfos);
        // Long press on a cell shows that network's full name in a popup and dims the cell until
        // the popup closes.
        adapterInterferenceResultGridView.setOnItemLongClickListener((View view, int position) -> {
            showTotalName(view, filterChartWifiInfos, position, false);
            view.setAlpha(0.5f);
            return false;
        });

        gvSameSignalInterferenceSSID.setAdapter(adapterInterferenceResultGridView);
        // The grid view itself is disabled, so cell long presses reach showTotalName only through
        // the adapter's own listener.
        gvSameSignalInterferenceSSID.setEnabled(false);
    }

    /**
     * Mirror of initSameGridView for the not-same list; it sets notSameLines for
     * notSameOpenForMore.
     */
    private void initNotSameGridView() {
        List<ChartWifiInfo> filterChartWifiInfos = getGridViewData(notSameChartData);
        if (filterChartWifiInfos.size() % 2 == 0) {
            notSameLines = filterChartWifiInfos.size() / 2;
        } else {
            notSameLines = filterChartWifiInfos.size() / 2 + 1;
        }

        if (filterChartWifiInfos.size() <= 8) {
            btnNotSameOpenForMore.setVisibility(View.GONE);
            gvNotSameSignalInterferenceSSID.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, notSameLines * 24 - 4, getResources().getDisplayMetrics());
        } else {
            btnNotSameOpenForMore.setVisibility(View.VISIBLE);
            gvNotSameSignalInterferenceSSID.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getResources().getDisplayMetrics());
        }

        AdapterInterferenceResultGridView adapterInterferenceResultGridView = new AdapterInterferenceResultGridView(this, R.layout.engineering_entity_interference_result_grid_view_cell, filterChartWifiInfos);
        adapterInterferenceResultGridView.setOnItemLongClickListener((View view, int position) -> {
            showTotalName(view, filterChartWifiInfos, position, false);
            view.setAlpha(0.5f);
            return false;
        });
        gvNotSameSignalInterferenceSSID.setAdapter(adapterInterferenceResultGridView);
        gvNotSameSignalInterferenceSSID.setEnabled(false);
    }

    /**
     * Fills each section's advice text, then numbers an overall list of the sections whose score
     * is above 1. For example, scores 2, 1 and 3 give "1\t<level advice>\n2\t<not-same advice>".
     * With no such section the "no advice" text is shown.
     */
    private void initAdvice() {
        tvLevelScoreBetterAdvice.setText(getString(R.string.engineering_optimize_advice) + "\t" + getString(R.string.engineering_level_better_advice));
        tvSameBetterAdvice.setText(getString(R.string.engineering_optimize_advice) + "\t" + getString(R.string.engineering_same_better_advice));
        tvNotSameBetterAdvice.setText(getString(R.string.engineering_optimize_advice) + "\t" + getString(R.string.engineering_not_same_better_advice));
        String wholeAdvice = "";
        int advicePos = 1;
        if (levelScore > 1) {
            wholeAdvice = advicePos++ + "\t" + getString(R.string.engineering_level_better_advice);
        }
        if (sameScore > 1) {
            // A newline goes only between items, never before the first.
            if (advicePos > 1) {
                wholeAdvice += "\n";
            }
            wholeAdvice += advicePos++ + "\t" + getString(R.string.engineering_same_better_advice);
        }
        if (notSameScore > 1) {
            if (advicePos > 1) {
                wholeAdvice += "\n";
            }
            wholeAdvice += advicePos++ + "\t" + getString(R.string.engineering_not_same_better_advice);
        }
        if (advicePos == 1) {
            tvBetterAdvice.setText(getString(R.string.engineering_no_better_advice));
        } else {
            tvBetterAdvice.setText(wholeAdvice);
        }
    }

    /**
     * Samples the RSSI testTimes times, 100 ms apart, on the calling (worker) thread, so 5 samples
     * take about half a second. testTimes must be positive, because the final integer division
     * throws when it is zero. The result truncates toward zero, so the samples -50,-50,-50,-50,-51
     * (sum -251) give -50.
     */
    private int getLevel(int testTimes) {
        int level = 0;
        for (int i = 0; i < testTimes; i++) {
            WifiInfo wifiInfo = WifiUtil.getWifiInfo();
            level += wifiInfo.getRssi();
            // The extremes are compared against the fields, which are never reset here, so their
            // starting values take part in the comparison.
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
        return level / testTimes;
    }

    /**
     * Shows a full network name in a popup just above the pressed view; the connected name is used
     * when isConnectedWifi is set, otherwise the entry at position.
     */
    private void showTotalName(View view, List<ChartWifiInfo> chartWifiInfos, int position, boolean isConnectedWifi) {
        View convertView = LayoutInflater.from(this).inflate(R.layout.engineering_entity_wifi_total_name_small, null, false);
        ((GradientDrawable) convertView.getBackground()).setColor(ContextCompat.getColor(this, R.color.base_FFFFFFFF));
        TextView tvWifiName = convertView.findViewById(R.id.tv_wifi_ssid);
        if (isConnectedWifi) {
            tvWifiName.setText(mScanResult.SSID);
        } else {
            tvWifiName.setText(chartWifiInfos.get(position).getScanResult().SSID);
        }
        final PopupWindow popupWindow = new PopupWindow(convertView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        // The second background call replaces this transparent one.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setBackgroundDrawable(getDrawable(R.drawable.wifi_name_grid_view_cell_background));
        popupWindow.setElevation(10);
        // Undoes the dimming applied by the long-press handlers when the popup closes.
        popupWindow.setOnDismissListener(()-> view.setAlpha(1f));
        // Measuring with unspecified specs gives the popup's natural height before it is shown,
        // which is needed to place it above the view.
        convertView.measure(0, 0);
        int popupWindowHeight = convertView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        // The popup's top is set so its bottom sits 8 dp above the pressed view's top edge on
        // screen.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y - popupWindowHeight - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()));
    }

    /**
     * Returns a new list without entries whose SSID equals the connected SSID; the input list is
     * left unchanged, and the result is empty when every entry matches.
     */
    private List<ChartWifiInfo> getGridViewData(List<ChartWifiInfo> chartWifiInfos) {
        List<ChartWifiInfo> gridViewWifiInfoList = new ArrayList<>();
        for (ChartWifiInfo chartWifiInfo : chartWifiInfos) {
            if (!chartWifiInfo.getScanResult().SSID.equals(mScanResult.SSID)) {
                gridViewWifiInfoList.add(chartWifiInfo);
            }
        }
        return gridViewWifiInfoList;
    }

    /**
     * Stores the per-network records, the connected-network record and the timestamp under the
     * point id, then opens the distribution screen. It runs on the UI thread when no chart section
     * is on, otherwise inside the capture task.
     */
    private void saveInterferResultAndJumpBack() {
        StorageUtil.updatePointInterferenceTestResultListJson(Long.valueOf(pointInfo.getId()), GsonUtil.bean2Json(interferenceTestResults));
        StorageUtil.updatePointConnectedWifiJson(Long.valueOf(pointInfo.getId()), GsonUtil.bean2Json(connectedWifi));
        // testTime is milliseconds; it is stored as whole seconds in an int, so 12,345,678 ms
        // becomes 12,345.
        int interfertimestamp = Long.valueOf(testTime / 1000).intValue();
        StorageUtil.updatePointInterferTimestamp(Long.valueOf(pointInfo.getId()), interfertimestamp);
        Bundle bundle = new Bundle();
        bundle.putSerializable("engineeringSurveyPointInfo", pointInfo);
        startActivityAndSingleClearTop(InterferDistributionActivity.class, bundle);
    }
    /**
     * Captures the enabled chart views to image files in a ThreadTaskObject task and stores their
     * paths. The finally block saves the results and leaves this screen even when a capture fails.
     */
    private void saveInterferView() {
        ThreadTaskObject saveInterferView = new ThreadTaskObject() {
            @Override
            public void run() {
                try {
                    Bitmap sameCCIViewBitmap;
                    String ccifileLocation = null;
                    Bitmap notSameCCIViewBitmap;

                    String acifileLocation = null;

                    // A disabled section leaves its path null in the stored record.
                    if (sameSwitch) {
                        sameCCIViewBitmap = PictureUtil.interferViewShot(InterferConnActivity.this, llCciChart);
                        ccifileLocation = PictureUtil.saveImageAndGetFile(InterferConnActivity.this, sameCCIViewBitmap).getPath();
                    }

                    if (notSameSwitch) {
                        notSameCCIViewBitmap = PictureUtil.interferViewShot(InterferConnActivity.this, llAciChart);
                        acifileLocation = PictureUtil.saveImageAndGetFile(InterferConnActivity.this, notSameCCIViewBitmap).getPath();
                    }
                    // The not-same path is passed before the same-channel path.
                    StorageUtil.updatePointInterferenceConnShotViewPath(Long.valueOf(pointInfo.getId()), acifileLocation, ccifileLocation);
                } catch (Exception e) {
                    TPLog.e(TAG, e.getMessage());
                } finally {
                    saveInterferResultAndJumpBack();
                }
            }
        };
        saveInterferView.start();

    }
}
