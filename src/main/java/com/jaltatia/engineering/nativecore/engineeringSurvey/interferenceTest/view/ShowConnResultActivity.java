/*
 * Shows the result of an interference test for one connected Wi-Fi network: signal strength,
 * interference on the same channel and interference from other channels, each graded 1 (good), 2
 * (normal) or 3 (bad). onCreate fixes the order of work: initData reads the intent extras and test
 * settings, and the three section initializers filter the scan results, fill their cards and set
 * the section scores, highest levels and the connected colour. initNormalResult then combines the
 * scores into the overall grade and the advice. The line charts are built only after that, because
 * they read the levels and band label computed earlier. Click handlers toggle each card and each
 * interferer grid, and the retest button starts the test again for the same survey point.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.entity.toolbox.WifiRecord;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterInterferenceResultGridView;
import com.jaltatia.engineering.entity.ChartWifiInfo;
import com.jaltatia.engineering.entity.ConnectedWifi;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.engineering.util.EngineeringUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.util.LineChartUtil;
import com.jaltatia.engineering.widget.SlideDownToolbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 干扰测试-连接结果
 */
public class ShowConnResultActivity extends BaseActivity {

    /**
     * View fields below are filled by ButterKnife.bind in onCreate and cleared again by unbind in
     * onDestroy, so they are only usable between those two calls.
     */
    @BindView(R2.id.toolbar)
    SlideDownToolbar toolbar;
    @BindView(R2.id.iv_test_reult_icon)
    ImageView ivTestReultIcon;
    @BindView(R2.id.tv_result_ssid)
    TextView tvResultSSID;
    @BindView(R2.id.tv_result_mac_address)
    TextView tvResultMacAddress;
    @BindView(R2.id.tv_result_test_time)
    TextView tvResultTestTime;
    @BindView(R2.id.rl_level)
    RelativeLayout rlLevel;
    @BindView(R2.id.iv_level_result_end)
    ImageView ivLevelResultEnd;
    @BindView(R2.id.rl_level_content)
    RelativeLayout rlLevelContent;
    @BindView(R2.id.tv_level_result_text)
    TextView tvLevelResultText;
    @BindView(R2.id.tv_level_score_number)
    TextView tvLevelScoreNumber;
    @BindView(R2.id.tv_level_result_number)
    TextView tvLevelResultNumber;
    @BindView(R2.id.tv_level_score_better_advice)
    TextView tvLevelScoreBetterAdvice;
    @BindView(R2.id.tv_level_times_result)
    TextView tvLevelTimesResult;
    @BindView(R2.id.tv_level_max)
    TextView tvLevelMax;
    @BindView(R2.id.tv_level_min)
    TextView tvLevelMin;

    /**
     * Views of the same-channel section, filled by initSameResult, initSameGridView and
     * initSameLineChartData.
     */
    @BindView(R2.id.rl_same)
    RelativeLayout rlSame;
    @BindView(R2.id.iv_same_result_end)
    ImageView ivSameResultEnd;
    @BindView(R2.id.ll_same_content)
    LinearLayout llSameContent;
    @BindView(R2.id.tv_same_result_text)
    TextView tvSameResultText;
    @BindView(R2.id.tv_same_score_number)
    TextView tvSameScoreNumber;
    @BindView(R2.id.tv_same_result_number)
    TextView tvSameResultNumber;
    @BindView(R2.id.lc_same_score)
    LineChart lcSameScore;
    @BindView(R2.id.tv_same_signal_connected_SSID)
    TextView tvSameSignalConnectedSSID;
    @BindView(R2.id.tv_same_signal_interference_text)
    TextView tvSameSignalInterferenceText;
    @BindView(R2.id.gv_same_signal_interference_SSID)
    GridView gvSameSignalInterferenceSSID;
    @BindView(R2.id.btn_same_open_for_more)
    TextView btnSameOpenForMore;
    @BindView(R2.id.tv_same_better_advice)
    TextView tvSameBetterAdvice;

    /**
     * Views of the other-channel section, filled by initNotSameResult, initNotSameGridView and
     * initNotSameLineChartData.
     */
    @BindView(R2.id.rl_not_same)
    RelativeLayout rlNotSame;
    @BindView(R2.id.iv_not_same_result_end)
    ImageView ivNotSameResultEnd;
    @BindView(R2.id.ll_not_same_content)
    LinearLayout llNotSameContent;
    @BindView(R2.id.tv_not_same_result_text)
    TextView tvNotSameResultText;
    @BindView(R2.id.tv_not_same_score_number)
    TextView tvNotSameScoreNumber;
    @BindView(R2.id.tv_not_same_result_number)
    TextView tvNotSameResultNumber;
    @BindView(R2.id.lc_not_same_score)
    LineChart lcNotSameScore;
    @BindView(R2.id.tv_not_same_signal_connected_SSID)
    TextView tvNotSameSignalConnectedSSID;
    @BindView(R2.id.tv_not_same_signal_interference_text)
    TextView tvNotSameSignalInterferenceText;
    @BindView(R2.id.gv_not_same_signal_interference_SSID)
    GridView gvNotSameSignalInterferenceSSID;
    @BindView(R2.id.btn_not_same_open_for_more)
    TextView btnNotSameOpenForMore;
    @BindView(R2.id.tv_not_same_better_advice)
    TextView tvNotSameBetterAdvice;

    /**
     * Outer section containers are set to GONE when a section's switch is off; rlResultBG and
     * ivTestReultIcon show the overall grade.
     */
    @BindView(R2.id.ll_level)
    LinearLayout llLevel;
    @BindView(R2.id.ll_same)
    LinearLayout llSame;
    @BindView(R2.id.ll_not_same)
    LinearLayout llNotSame;
    @BindView(R2.id.rl_result_b_g)
    RelativeLayout rlResultBG;
    @BindView(R2.id.tv_better_advice)
    TextView tvBetterAdvice;

    private Unbinder unbinder;
    /**
     * Expanded state of each card; all start true, so the first tap on a header collapses that
     * card.
     */
    private boolean levelIsOpen = true;
    private boolean sameIsOpen = true;
    private boolean notSameIsOpen = true;

    /**
     * Whether each test section is shown; initData sets them from the connected network, and a
     * false value leaves that section's score at 0 and skips its chart data.
     */
    private boolean levelSwitch = true;
    private boolean sameSwitch = true;
    private boolean notSameSwitch = true;

    /**
     * Grades are set by the section initializers; a disabled section keeps 0, and initNormalResult
     * takes the largest of the three.
     */
    private int levelScore = 0;         // 强度等级分数
    private int sameScore = 0;          // 同频等级分数
    private int notSameScore = 0;       // 非同频等级分数

    /**
     * Band label chosen from the connected channel in initData and passed to both LineChartUtil
     * instances.
     */
    private String type;

    /*连接信号*/
    private ConnectedWifi mConnectedWifi = null;
    /*测试结果*/
    private List<InterferenceTestResult> testResultList = new ArrayList<>();
    /*同频列表*/
    private List<ChartWifiInfo> sameChartData = new ArrayList<>();
    /*非同频列表*/
    private List<ChartWifiInfo> notSameChartData = new ArrayList<>();

    /**
     * Highest RSSI among the entries kept for each chart; it starts at -100, is only raised, and
     * must be final before initLineChart hands it to LineChartUtil.
     */
    private int sameMaxLevel = -100;
    private int notSameMaxLevel = -100;

    /*连接SSID的颜色*/
    private int colorConnect = Constants.CHART_COLORS[0];

    /**
     * Whether each interferer grid is expanded beyond its capped height; both start collapsed.
     */
    private boolean sameGridViewIsOpen = false;
    private boolean notSameGridViewIsOpen = false;
    /**
     * Survey point read from the intent and passed on unchanged when the test is repeated.
     */
    private EngineeringSurveyPointInfo mPointInfo;

    /**
     * Defaults used when there is no connected network or a value is missing: levelTimes is only
     * shown in text, the minimum levels are RSSI floors an entry must exceed, and the max values
     * are interferer counts that bound the good and normal grades.
     */
    private int levelTimes = 5;
    private int sameMinLevel = -90;
    private int sameMax = 5;
    private int notSameMinLevel = -90;
    private int notSameMax = 5;

    /**
     * Scan result matching the connected SSID and channel; every section filters, colours and
     * labels by it, so it must be set before the section initializers run.
     */
    private InterferenceTestResult mTestResult;
    private LineChartUtil sameLineChartUtil;
    private LineChartUtil notSameLineChartUtil;
    /**
     * Row counts of each interferer grid, computed when the grid is built and reused whenever it
     * is expanded.
     */
    private int sameLines;
    private int notSameLines;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_show_conn_result);
        unbinder = ButterKnife.bind(this);
        // Each step reads fields set by the steps before it: the sections need mTestResult and the
        // limits, initNormalResult needs the three scores, and the charts need the highest levels
        // and the band label.
        initData();
        initLevelResult();
        initSameResult();
        initNotSameResult();
        initNormalResult();
        initLineChart();
        // Chart data is drawn only for enabled sections, although initLineChart creates both chart
        // helpers anyway.
        if (sameSwitch) {
            initSameLineChartData();
        }
        if (notSameSwitch) {
            initNotSameLineChartData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding last releases the bound view references together with the activity.
        unbinder.unbind();
    }

    /**
     * 展开强度测试结果
     */
    @OnClick(R2.id.rl_level)
    public void openLevelContent() {
        // An open card is closed with the dropdown arrow shown, a closed one is opened with the up
        // arrow, and the flag records the new state for the next tap.
        if (levelIsOpen) {
            ivLevelResultEnd.setImageResource(R.drawable.base_dropdown);
            InnerUtil.closeLayoutCard(this, rlLevelContent, 16);
            levelIsOpen = false;
        } else {
            ivLevelResultEnd.setImageResource(R.drawable.dropup);
            InnerUtil.openLayoutCard(this, rlLevelContent, 16);
            levelIsOpen = true;
        }
    }

    /**
     * 展开同频测试结果
     */
    @OnClick(R2.id.rl_same)
    public void openSameContent() {
        // Same toggle as openLevelContent, applied to the same-channel content.
        if (sameIsOpen) {
            ivSameResultEnd.setImageResource(R.drawable.base_dropdown);
            InnerUtil.closeLayoutCard(this, llSameContent, 16);
            sameIsOpen = false;
        } else {
            ivSameResultEnd.setImageResource(R.drawable.dropup);
            InnerUtil.openLayoutCard(this, llSameContent, 16);
            sameIsOpen = true;
        }
    }

    /**
     * 展开非同频测试结果
     */
    @OnClick(R2.id.rl_not_same)
    public void openNotSameContent() {
        // Same toggle as openLevelContent, applied to the other-channel content.
        if (notSameIsOpen) {
            ivNotSameResultEnd.setImageResource(R.drawable.base_dropdown);
            InnerUtil.closeLayoutCard(this, llNotSameContent, 16);
            notSameIsOpen = false;
        } else {
            ivNotSameResultEnd.setImageResource(R.drawable.dropup);
            InnerUtil.openLayoutCard(this, llNotSameContent, 16);
            notSameIsOpen = true;
        }
    }

    /**
     * 非同频信号干扰更多操作
     */
    @OnClick(R2.id.btn_not_same_open_for_more)
    public void notSameOpenForMore(){
        // Expanding passes notSameLines so the grid can take all its rows; in both branches the
        // button text names what the next tap will do.
        if (notSameGridViewIsOpen) {
            InnerUtil.closeWifiGridView(this, gvNotSameSignalInterferenceSSID,llNotSameContent);
            btnNotSameOpenForMore.setText(getString(R.string.engineering_open_for_more));
            notSameGridViewIsOpen = false;
        }else {
            InnerUtil.openWifiGridView(this, gvNotSameSignalInterferenceSSID,notSameLines,llNotSameContent);
            btnNotSameOpenForMore.setText(getString(R.string.engineering_close_as_before));
            notSameGridViewIsOpen = true;
        }
    }

    /**
     * 同频信号干扰更多操作
     */
    @OnClick(R2.id.btn_same_open_for_more)
    public void sameOpenForMore(){
        // Expanding passes sameLines, so initSameGridView must already have computed it.
        if (sameGridViewIsOpen) {
            InnerUtil.closeWifiGridView(this,gvSameSignalInterferenceSSID,llSameContent);
            btnSameOpenForMore.setText(getString(R.string.engineering_open_for_more));
            sameGridViewIsOpen = false;
        }else {
            InnerUtil.openWifiGridView(this,gvSameSignalInterferenceSSID,sameLines,llSameContent);
            btnSameOpenForMore.setText(getString(R.string.engineering_close_as_before));
            sameGridViewIsOpen = true;
        }
    }

    /**
     * 返回连接列表界面
     */
    @OnClick(R2.id.iv_back)
    public void back() {
        // The toolbar slide-down listener set in initData leaves the screen through this same
        // method.
        finishAfterTransition();
    }

    /**
     * 重新测试
     */
    @OnClick(R2.id.btn_retest)
    public void retest() {
        // Only the survey point is passed to InterferLoadingActivity, under the same key initData
        // reads it from.
        Bundle bundle = new Bundle();
        bundle.putSerializable("engineeringSurveyPointInfo", mPointInfo);
        startActivityAndClearTop(InterferLoadingActivity.class, bundle);
    }

    private void initData() {

        // Both point extras are cast straight from the intent; interferencePointInfo is used with
        // no null check, so the caller must always supply it.
        InterferencePointInfo interferencePointInfo = (InterferencePointInfo)
                getIntent().getSerializableExtra("interferencePointInfo");
        mPointInfo = (EngineeringSurveyPointInfo)
                getIntent().getSerializableExtra("engineeringSurveyPointInfo");

        toolbar.setPointName(interferencePointInfo.getName());
        toolbar.setPointStatus(true);
        toolbar.setTvEditContent(getString(R.string.engineering_reTest));

        // mConnectedWifi may be null; then every switch and limit keeps its field default, and
        // mTestResult and type stay unset.
        mConnectedWifi = (ConnectedWifi) getIntent().getSerializableExtra("connectedWifi");
        testResultList = interferencePointInfo.getTestResults();

        if (mConnectedWifi != null) {
            // A switch counts as on when the value is null or exactly "on"; any other string hides
            // that section.
            levelSwitch = mConnectedWifi.getRssiTestSwitch() == null || mConnectedWifi.getRssiTestSwitch().equals("on");
            // Each missing count falls back to 5. Each missing minimum level keeps its field
            // default of -90.
            levelTimes = mConnectedWifi.getRssiTestNum() == null ? 5 : mConnectedWifi.getRssiTestNum();
            sameSwitch = mConnectedWifi.getCciTestSwitch() == null || mConnectedWifi.getCciTestSwitch().equals("on");
            sameMinLevel = mConnectedWifi.getCciMinVal() == null ? sameMinLevel : mConnectedWifi.getCciMinVal();
            sameMax = mConnectedWifi.getCciMaxAp() == null ? 5 : mConnectedWifi.getCciMaxAp();
            notSameSwitch = mConnectedWifi.getAciTestSwitch() == null || mConnectedWifi.getAciTestSwitch().equals("on");
            notSameMinLevel = mConnectedWifi.getAciMinVal() == null ? notSameMinLevel : mConnectedWifi.getAciMinVal();
            notSameMax = mConnectedWifi.getAciMaxAp() == null ? 5 : mConnectedWifi.getAciMaxAp();

            for (InterferenceTestResult testResult : testResultList) {
                // The first result whose SSID equals the connected SSID and whose channel
                // is equal wins. mTestResult keeps this value for all later filtering and
                // labelling.
                if (mConnectedWifi.getSsid().equals(testResult.getSsid()) && Objects.equals(mConnectedWifi.getChannel(), testResult.getChannel())) {
                    mTestResult = testResult;
                    break;
                }
            }

            // Band taken from the channel number: channel 6 gives 2.4G, channel 44 gives 5G
            // band1和2 and channel 149 gives 5G band4.
            if (mConnectedWifi.getChannel() < 36) {
                type = "2.4G";
            } else if (mConnectedWifi.getChannel() < 100) {
                type = "5G band1和2";
            } else {
                type = "5G band4";
            }

        }
        // Sliding the toolbar down leaves the screen the same way as the back button.
        toolbar.setOnSlideDownListener(this::back);
    }

    private void initNormalResult() {
        // The overall grade is the worst section grade; for example level 1, same-channel 2 and
        // other-channel 1 give 2. Disabled sections add 0, so with every section off the score is
        // 0, no case matches, and the background and icon are left as they are.
        int score = levelScore > sameScore ? levelScore : sameScore;
        score = score > notSameScore ? score : notSameScore;
        switch (score) {
            case 2:
                rlResultBG.setBackground(this.getDrawable(R.drawable.interfer_normal_bg));
                ivTestReultIcon.setImageResource(R.drawable.grade_good);
                break;
            case 1:
                rlResultBG.setBackground(this.getDrawable(R.drawable.interfer_good_bg));
                ivTestReultIcon.setImageResource(R.drawable.grade_excellent);
                break;
            case 3:
                rlResultBG.setBackground(this.getDrawable(R.drawable.interfer_bad_bg));
                ivTestReultIcon.setImageResource(R.drawable.grade_bad);
                break;
        }
        // mConnectedWifi is dereferenced here without a check, so this screen needs the
        // connectedWifi extra.
        tvResultSSID.setText(mConnectedWifi.getSsid());
        tvResultMacAddress.setText(mConnectedWifi.getBssid());
        // The point info is read from the intent a second time; its ts string goes through
        // Long.valueOf, so a non-numeric value throws NumberFormatException.
        InterferencePointInfo interferencePointInfo = (InterferencePointInfo)
                getIntent().getSerializableExtra("interferencePointInfo");
        if (interferencePointInfo != null) {
            tvResultTestTime.setText(TransformUtil.secondToDate(Long.valueOf(interferencePointInfo.getTs())));
        }
        // initAdvice runs here because all three section scores are set by this point and the
        // summary is built from them.
        initAdvice();

        List<WifiRecord> wifiRecords = new ArrayList<>();
        for (ChartWifiInfo chartWifiInfo : sameChartData) {
            WifiRecord wifiRecord = new WifiRecord(chartWifiInfo.getTestResult().getSsid(),
                    chartWifiInfo.getTestResult().getRssi(), chartWifiInfo.getStartPoint(),
                    chartWifiInfo.getEndPoint(), chartWifiInfo.getColor());
            wifiRecords.add(wifiRecord);
        }
        List<WifiRecord> notSameWifiRecords = new ArrayList<>();
        for (ChartWifiInfo chartWifiInfo : notSameChartData) {
            WifiRecord wifiRecord = new WifiRecord(chartWifiInfo.getTestResult().getSsid()
                    , chartWifiInfo.getTestResult().getRssi(), chartWifiInfo.getStartPoint(),
                    chartWifiInfo.getEndPoint(), chartWifiInfo.getColor());
            notSameWifiRecords.add(wifiRecord);
        }

    }

    /**
     * 初始化强度结果
     */
    private void initLevelResult() {
        // All three values are read before the switch check, so mConnectedWifi must be non-null
        // even when the strength section is hidden.
        int avgRssi = mConnectedWifi.getAvgRssi();
        int maxRssi = mConnectedWifi.getMaxRssi();
        int minRssi = mConnectedWifi.getMinRssi();
        if (levelSwitch){//此项开关为打开状态时显示
            // Grades by average RSSI: -50 and above is good (1), from -70 up to just below -50 is
            // normal (2), below -70 is bad (3); for example -62 is normal and -75 is bad. Only the
            // good grade hides the strength advice.
            if (avgRssi >= -50) {
                tvLevelResultText.setText(getString(R.string.engineering_good));
                tvLevelResultText.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                tvLevelScoreBetterAdvice.setVisibility(View.GONE);
                levelScore =1;
            } else if ((avgRssi <= -50 && (avgRssi >= -70))) {
                tvLevelResultText.setText(getString(R.string.engineering_normal));
                tvLevelResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                tvLevelScoreBetterAdvice.setVisibility(View.VISIBLE);
                levelScore =2;
            } else {
                tvLevelResultText.setText(getString(R.string.engineering_bad));
                tvLevelResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                tvLevelScoreBetterAdvice.setVisibility(View.VISIBLE);
                levelScore =3;
            }
            // The score text comes from InnerUtil.getLevelScore, which also receives the view,
            // while the number beside it shows the raw average.
            tvLevelScoreNumber.setText(String.valueOf(InnerUtil.getLevelScore(avgRssi, tvLevelScoreNumber,this)));
            tvLevelResultNumber.setText(String.valueOf(avgRssi));
            // The format strings take the test count and average, then the maximum and the minimum
            // RSSI.
            tvLevelTimesResult.setText(String.format(getString(R.string.engineering_level_times_result), levelTimes, avgRssi));
            tvLevelMax.setText(String.format(getString(R.string.engineering_level_max), maxRssi));
            tvLevelMin.setText(String.format(getString(R.string.engineering_level_min), minRssi));
        } else {
            llLevel.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化同频数据
     */
    private void initSameResult() {

        if (sameSwitch){
            // Cleared so the list holds only the entries from this pass.
            sameChartData.clear();
            int j =0;
            if (testResultList.size() > 0) {
                for (InterferenceTestResult testResult : testResultList) {
                    // Keeps results on the connected channel that are strictly above sameMinLevel
                    // or share the connected SSID, so the connected network stays listed even when
                    // weak. With the default -90, another SSID at -90 on that channel is dropped
                    // and one at -89 is kept.
                    if (Objects.equals(testResult.getChannel(), mTestResult.getChannel()) && (testResult.getRssi() > sameMinLevel || testResult.getSsid().equals(mTestResult.getSsid()))) {
                        if (testResult.getRssi() > sameMaxLevel) {
                            sameMaxLevel = testResult.getRssi();
                        }
                        ChartWifiInfo chartWifiInfo = new ChartWifiInfo(testResult);
                        if (testResult.getSsid().equals(mTestResult.getSsid())) {
                            // The connected entry's colour is recorded for the other-channel
                            // section and both connected-SSID chips; if several entries share that
                            // SSID, the last one wins.
                            colorConnect = Constants.CHART_COLORS[j % 30];
                        }
                        // j counts only kept entries, so colours follow list order and the index
                        // wraps after 30.
                        chartWifiInfo.setColor(Constants.CHART_COLORS[j % 30]);
                        chartWifiInfo.setChecked(true);
                        sameChartData.add(chartWifiInfo);
                        j++;
                    }
                }
            }
            // The count minus one, on the assumption that one kept entry is the connected network;
            // an empty list gives 0. With sameMax 5, 6 entries give 5 and grade good, 11 give 10
            // and grade normal, 12 give 11 and grade bad.
            int size = sameChartData.size() > 0 ? sameChartData.size() - 1 : 0;
            if (size <= sameMax){//此项结果为“好”时呈现的内容
                tvSameResultText.setText(getString(R.string.engineering_good));
                tvSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                tvSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                sameScore =1;
                tvSameBetterAdvice.setVisibility(View.GONE);
            } else if (size <= sameMax*2){//此项为测试结果为“一般”时呈现的内容
                tvSameResultText.setText(getString(R.string.engineering_normal));
                tvSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                tvSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                sameScore =2;
            } else {//此项结果为“差”时呈现的内容
                tvSameResultText.setText(getString(R.string.engineering_bad));
                tvSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                tvSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                sameScore =3;
            }
            tvSameResultNumber.setText(String.valueOf(size));
            // The score is computed from the full entry count, while the number beside it shows
            // the count without the connected entry.
            tvSameScoreNumber.setText(String.valueOf(InnerUtil.getInterferScore(sameChartData.size(), sameMax)));
            //设置连接信号wifi名称
            GradientDrawable shape = (GradientDrawable) tvSameSignalConnectedSSID.getBackground();
            shape.setColor(colorConnect);
            tvSameSignalConnectedSSID.setText(mTestResult.getSsid());
            tvSameSignalConnectedSSID.setTextColor(ContextCompat.getColor(this, R.color.base_FFFFFFFF));
            // A long press passes the full SSID and a small name layout to
            // EngineeringUtil.showTotalName and dims the chip; returning false leaves the event
            // unconsumed.
            tvSameSignalConnectedSSID.setOnLongClickListener(view -> {
                EngineeringUtil.showTotalName(getApplicationContext(), tvSameSignalConnectedSSID, mTestResult.getSsid(),
                        R.layout.engineering_entity_wifi_total_name_small);
                tvSameSignalConnectedSSID.setAlpha(0.5f);
                return false;
            });
            // The string resource is completed with the interferer count and a closing bracket.
            tvSameSignalInterferenceText.setText(getString(R.string.engineering_signal_interference_number) + size + ")");
            // The grid is built last because it reads the finished sameChartData.
            initSameGridView();
        }else{
            llSame.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化非同频数据
     */
    private void initNotSameResult() {
        if (notSameSwitch){
            notSameChartData.clear();
            int i =0;

            if (testResultList.size() > 0) {
                for (InterferenceTestResult testResult : testResultList) {
                    // Entries of the connected SSID are kept on any channel and drawn in
                    // colorConnect, so initSameResult must run first to set that colour; with the
                    // same-channel section off it stays CHART_COLORS[0].
                    if (testResult.getSsid().equals(mTestResult.getSsid())) {
                        if (testResult.getRssi() > notSameMaxLevel) {
                            notSameMaxLevel = testResult.getRssi();
                        }
                        ChartWifiInfo chartWifiInfo = new ChartWifiInfo(testResult);
                        chartWifiInfo.setColor(colorConnect);
                        chartWifiInfo.setChecked(true);
                        notSameChartData.add(chartWifiInfo);
                    } else {
                        // Other networks are dropped when they share the connected channel, which
                        // the same-channel section covers, or when their RSSI is at or below
                        // notSameMinLevel; continue also skips i++, so dropped results use no
                        // colour slot.
                        if (Objects.equals(testResult.getChannel(), mTestResult.getChannel()) || (testResult.getRssi() <= notSameMinLevel)) {
                            continue;
                        }
                        if (testResult.getRssi() > notSameMaxLevel) {
                            notSameMaxLevel = testResult.getRssi();
                        }
                        ChartWifiInfo chartWifiInfo = new ChartWifiInfo(testResult);
                        chartWifiInfo.setColor(Constants.CHART_COLORS[i % 30]);
                        chartWifiInfo.setChecked(true);
                        notSameChartData.add(chartWifiInfo);
                    }
                    // i counts every kept entry, connected ones included, so an interferer's
                    // colour index can differ from its position among the interferers.
                    i++;
                }
            }
            // Graded the same way as the same-channel section: the count minus one is checked
            // against notSameMax and then against twice notSameMax.
            int size = notSameChartData.size() > 0 ? notSameChartData.size() - 1 : 0;
            if (size <= notSameMax){//此项结果为“好”时呈现的内容
                tvNotSameResultText.setText(getString(R.string.engineering_good));
                tvNotSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                tvNotSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_5ACC69));
                notSameScore =1;
                tvNotSameBetterAdvice.setVisibility(View.GONE);
            } else if ((size <= notSameMax*2)){//此项为测试结果为“一般”时呈现的内容
                tvNotSameResultText.setText(getString(R.string.engineering_normal));
                tvNotSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                tvNotSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_FF8533));
                notSameScore =2;
            } else {//此项结果为“差”时呈现的内容
                tvNotSameResultText.setText(getString(R.string.engineering_bad));
                tvNotSameResultText.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                tvNotSameScoreNumber.setTextColor(ContextCompat.getColor(this, R.color.base_FF3B30));
                notSameScore =3;
            }
            tvNotSameResultNumber.setText(String.valueOf(size));
            // As in the same-channel section, the score uses the full count and the shown number
            // does not.
            tvNotSameScoreNumber.setText(String.valueOf(InnerUtil.getInterferScore(notSameChartData.size(), notSameMax)));
            //设置连接信号wifi名称
            GradientDrawable shape = (GradientDrawable) tvNotSameSignalConnectedSSID.getBackground();
            shape.setColor(colorConnect);
            tvNotSameSignalConnectedSSID.setText(mTestResult.getSsid());
            tvNotSameSignalConnectedSSID.setTextColor(ContextCompat.getColor(this, R.color.base_FFFFFFFF));
            tvNotSameSignalConnectedSSID.setOnLongClickListener(view -> {
                EngineeringUtil.showTotalName(getApplicationContext(), tvNotSameSignalConnectedSSID, mTestResult.getSsid(),
                        R.layout.engineering_entity_wifi_total_name_small);
                tvNotSameSignalConnectedSSID.setAlpha(0.5f);
                return false;
            });
            // The string resource is completed with the interferer count and a closing bracket.
            tvNotSameSignalInterferenceText.setText(getString(R.string.engineering_signal_interference_number) + size + ")");
            initNotSameGridView();
        }else {
            llNotSame.setVisibility(View.GONE);
        }
    }

    private void initLineChart() {
        // Both helpers are built even for hidden sections; they read the highest levels and type,
        // so this call must follow initData and the section initializers.
        sameLineChartUtil = new LineChartUtil(this, lcSameScore, sameMaxLevel, type);
        notSameLineChartUtil = new LineChartUtil(this, lcNotSameScore, notSameMaxLevel, type);
    }

    /**
     * 初始化同频折线图数据
     */
    private void initSameLineChartData() {

        // Four parallel lists with one item per chart entry (x samples, y samples, label, colour);
        // showLineChart takes them together, so they must stay the same length.
        List<List<Float>> xLists = new ArrayList<>();
        List<List<Float>> yLists = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (ChartWifiInfo chartWifi : sameChartData) {
            float startPoint = chartWifi.getStartPoint();
            float endPoint = chartWifi.getEndPoint();
            // Peak height derived from the entry's RSSI; an RSSI of -55 gives (-55 + 25) * 4 / 3 =
            // -40.
            float middlePoint = (chartWifi.getTestResult().getRssi() + 25) * 4 / 3;
            List<Float> lineX = new ArrayList<>();
            List<Float> lineY = new ArrayList<>();
            // Steps the curve parameter from 0 by 0.1; the four control pairs put both ends at
            // -100 on startPoint and endPoint, with the middle pairs at the peak height.
            for (float i = 0; i <= 1.1; i += 0.1) {
                Entry entry = InnerUtil.getBezierPoint(startPoint, -100, startPoint, middlePoint,
                        endPoint, middlePoint, endPoint, -100, i);
                lineX.add(entry.getX());
                lineY.add(entry.getY());
            }
            xLists.add(lineX);
            yLists.add(lineY);
            // Only the connected network gets a label; the others get an empty string so names
            // stays aligned with the other lists.
            if (chartWifi.getTestResult().getSsid().equals(mTestResult.getSsid())) {
                names.add(chartWifi.getTestResult().getSsid());
            } else {
                names.add("");
            }
            colors.add(chartWifi.getColor());
        }
        sameLineChartUtil.showLineChart(xLists, yLists, names, colors);
        // invalidate makes the chart view redraw with the new data.
        lcSameScore.invalidate();
    }

    /**
     * 初始化非同频折线图数据
     */
    private void initNotSameLineChartData() {
        // Built the same way as initSameLineChartData, from notSameChartData.
        List<List<Float>> xLists = new ArrayList<>();
        List<List<Float>> yLists = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        for (ChartWifiInfo chartWifi : notSameChartData) {
            float startPoint = chartWifi.getStartPoint();
            float endPoint = chartWifi.getEndPoint();
            float middlePoint = (chartWifi.getTestResult().getRssi() + 25) * 4 / 3;
            List<Float> lineX = new ArrayList<>();
            List<Float> lineY = new ArrayList<>();
            for (float i = 0; i <= 1.1; i += 0.1) {
                Entry entry = InnerUtil.getBezierPoint(startPoint, -100, startPoint, middlePoint,
                        endPoint, middlePoint, endPoint, -100, i);
                lineX.add(entry.getX());
                lineY.add(entry.getY());
            }
            xLists.add(lineX);
            yLists.add(lineY);
            if (chartWifi.getTestResult().getSsid().equals(mTestResult.getSsid())) {
                names.add(chartWifi.getTestResult().getSsid());
            } else {
                names.add("");
            }
            colors.add(chartWifi.getColor());
        }
        notSameLineChartUtil.showLineChart(xLists, yLists, names, colors);
        lcNotSameScore.invalidate();
    }

    private void initSameGridView() {
        // Interferers are the kept entries whose SSID differs from the connected one, so every
        // entry of the connected SSID is left out of the grid.
        List<ChartWifiInfo> interferers = new ArrayList<>();
        for (ChartWifiInfo chartWifiInfo : sameChartData) {
            if (!chartWifiInfo.getTestResult().getSsid().equals(mTestResult.getSsid())) {
                interferers.add(chartWifiInfo);
            }
        }

        // The row count is half the interferers rounded up; 5 interferers give 3 rows.
        if (interferers.size() % 2 == 0){
            sameLines = interferers.size()/2;
        }else {
            sameLines = interferers.size()/2+1;
        }

        // Up to 8 interferers, the grid is sized to fit all rows at rows*24-4 dp, so 3 rows give
        // 68 dp. Above 8 it is capped at 92 dp, the height 4 rows would take, and the more button
        // appears.
        if (interferers.size() <= 8) {
            btnSameOpenForMore.setVisibility(View.GONE);
            int dip = sameLines*24-4;
            // applyDimension converts the dp value to pixels for this display, and the int cast
            // drops the fraction.
            gvSameSignalInterferenceSSID.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
        } else {
            btnSameOpenForMore.setVisibility(View.VISIBLE);
            gvSameSignalInterferenceSSID.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getResources().getDisplayMetrics());
        }
        AdapterInterferenceResultGridView mAdapter = new AdapterInterferenceResultGridView(this, R.layout.engineering_entity_interference_result_grid_view_cell, interferers);
        // A long press shows the full SSID of that cell and dims it; i indexes the same
        // interferers list the adapter was given.
        mAdapter.setOnItemLongClickListener((view, i) -> {
            EngineeringUtil.showTotalName(getApplicationContext(), view, interferers.get(i).getTestResult().getSsid(),
                    R.layout.engineering_entity_wifi_total_name_small);
            view.setAlpha(0.5f);
            return false;
        });
        gvSameSignalInterferenceSSID.setAdapter(mAdapter);
        // The grid itself is disabled; long presses go to the listener set on the adapter above.
        gvSameSignalInterferenceSSID.setEnabled(false);
    }

    private void initNotSameGridView() {
        // Mirror of initSameGridView for notSameChartData; its row count goes into notSameLines.
        List<ChartWifiInfo> interferers = new ArrayList<>();
        for (ChartWifiInfo chartWifiInfo : notSameChartData) {
            if (!chartWifiInfo.getTestResult().getSsid().equals(mTestResult.getSsid())) {
                interferers.add(chartWifiInfo);
            }
        }

        if (interferers.size() % 2 == 0){
            notSameLines = interferers.size()/2;
        }else {
            notSameLines = interferers.size()/2+1;
        }

        if (interferers.size() <= 8) {
            btnNotSameOpenForMore.setVisibility(View.GONE);
            int dip = notSameLines*24-4;
            gvNotSameSignalInterferenceSSID.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());
        } else {
            btnNotSameOpenForMore.setVisibility(View.VISIBLE);
            gvNotSameSignalInterferenceSSID.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 92, getResources().getDisplayMetrics());
        }
        AdapterInterferenceResultGridView mAdapter = new AdapterInterferenceResultGridView(this, R.layout.engineering_entity_interference_result_grid_view_cell, interferers);
        mAdapter.setOnItemLongClickListener((view, i) -> {
            EngineeringUtil.showTotalName(getApplicationContext(), view, interferers.get(i).getTestResult().getSsid(),
                    R.layout.engineering_entity_wifi_total_name_small);
            view.setAlpha(0.5f);
            return false;
        });
        gvNotSameSignalInterferenceSSID.setAdapter(mAdapter);
        gvNotSameSignalInterferenceSSID.setEnabled(false);
    }

    /**
     * 测试结果建议
     */
    private void initAdvice(){
        // Each section's advice line is the shared prefix, a tab and that section's advice;
        // whether those lines are visible was decided by the section initializers.
        tvLevelScoreBetterAdvice.setText(getString(R.string.engineering_optimize_advice)+ "\t"+getString(R.string.engineering_level_better_advice));
        tvSameBetterAdvice.setText(getString(R.string.engineering_optimize_advice)+ "\t"+getString(R.string.engineering_same_better_advice));
        tvNotSameBetterAdvice.setText(getString(R.string.engineering_optimize_advice)+ "\t"+getString(R.string.engineering_not_same_better_advice));
        // Builds a numbered summary of the sections graded normal or bad, with j as the next
        // number. Scores 1, 2 and 3 give item 1 with the same-channel advice, a newline, then item
        // 2 with the other-channel advice.
        String advice = "";
        int j =1;
        if (levelScore > 1){
            advice = advice+"1"+"\t"+getString(R.string.engineering_level_better_advice);
            j = 2;
        }
        if (sameScore > 1){
            // A newline goes before every item except the first; j above 1 means an item already
            // exists.
            if (j >1){
                advice = advice + "\n";
            }
            advice = advice+j+"\t"+getString(R.string.engineering_same_better_advice);
            j++;
        }
        if (notSameScore > 1){
            if (j >1){
                advice = advice + "\n";
            }
            advice = advice+j+"\t"+getString(R.string.engineering_not_same_better_advice);
            j++;
        }
        // A j still at 1 means no section needs advice, so the fixed no-advice text is shown
        // rather than an empty string.
        if (j==1){
            tvBetterAdvice.setText(getString(R.string.engineering_no_better_advice));
        }else {
            tvBetterAdvice.setText(advice);
        }
    }
}
