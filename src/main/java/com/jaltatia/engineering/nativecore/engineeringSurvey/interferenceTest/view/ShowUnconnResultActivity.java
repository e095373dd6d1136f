/*
 * Shows the saved result of an interference scan taken without a connection, as three collapsible
 * cards for 2.4G, 5G band 1/2 and 5G band 4. onCreate binds the views, then initData reads the two
 * intent extras and wraps each test result in a ChartWifiInfo. It sorts these into the three
 * per-band lists, tracks each band's strongest RSSI, builds one LineChartUtil per band and fills
 * each card through its initCard method. Each card's chart, grid and average text all come from
 * the same band list. After setup, the click handlers only toggle card and grid heights, using row
 * counts saved during setup, or start a retest, or leave the screen.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.engineering.adapter.AdapterInterferenceResultGridView;
import com.jaltatia.engineering.entity.ChartWifiInfo;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.engineering.util.EngineeringUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.util.LineChartUtil;
import com.jaltatia.engineering.widget.SlideDownToolbar;
import com.jaltatia.tool.R;

import java.util.ArrayList;
import java.util.List;

public class ShowUnconnResultActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    SlideDownToolbar toolbar;
    @BindView(R.id.tv_test_time)
    TextView tvTestTime;
    @BindView(R.id.img_drap_2g)
    ImageView ivDrap2G;
    @BindView(R.id.tv_avg_rssi_2g)
    TextView tvAvgRssi2G;
    @BindView(R.id.linechart_2g)
    LineChart lineChart2G;
    @BindView(R.id.gv_2g)
    GridView gv2G;
    @BindView(R.id.open_for_more_2g)
    TextView openForMore2G;
    @BindView(R.id.ll_content_2g)
    LinearLayout content2G;
    @BindView(R.id.img_drap_5gb1b2)
    ImageView ivDrap5GB1B2;
    @BindView(R.id.tv_avg_rssi_5gb1b2)
    TextView tvAvgRssi5GB1B2;
    @BindView(R.id.linechart_5gb1b2)
    LineChart lineChart5GB1B2;
    @BindView(R.id.gv_5gb1b2)
    GridView gv5GB1B2;
    @BindView(R.id.open_for_more_5gb1b2)
    TextView openForMore5GB1B2;
    @BindView(R.id.ll_content_5gb1b2)
    LinearLayout content5GB1B2;
    @BindView(R.id.img_drap_5gb4)
    ImageView ivDrap5GB4;
    @BindView(R.id.tv_avg_rssi_5gb4)
    TextView tvAvgRssi5GB4;
    @BindView(R.id.linechart_5gb4)
    LineChart lineChart5GB4;
    @BindView(R.id.gv_5gb4)
    GridView gv5GB4;
    @BindView(R.id.open_for_more_5gb4)
    TextView openforMore5GB4;
    @BindView(R.id.ll_content_5gb4)
    LinearLayout content5GB4;

    /**
     * Set by bind in onCreate and released in onDestroy; after unbind the bound view fields are
     * null.
     */
    private Unbinder unbinder;
    /**
     * The point under survey, read from the intent and passed back unchanged when a retest starts.
     */
    private EngineeringSurveyPointInfo mPointInfo;

    private LineChartUtil chartUtil2G;
    private LineChartUtil chartUtil5GB1B2;
    private LineChartUtil chartUtil5GB4;

    /**
     * Per-band networks in test-result order, filled once in initData and shared by the band's
     * chart, grid adapter and average.
     */
    private List<ChartWifiInfo> chartDatas2G = new ArrayList<>();
    private List<ChartWifiInfo> chartDatas5GB1B2 = new ArrayList<>();
    private List<ChartWifiInfo> chartDatas5GB4 = new ArrayList<>();
    /**
     * Grid row counts per band, returned by initGridView and used later to size the expanded grid.
     */
    private int lines2G, lines5GB1B2, lines5GB4;
    /**
     * Whether each band's grid is expanded; only the value returned by changeGridViewState updates
     * it.
     */
    private boolean chart2gIsOpen = false;
    private boolean chart5gb1b2IsOpen = false;
    private boolean chart5gb4IsOpen = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_interfer_unconn);
        unbinder = ButterKnife.bind(this);
        initData();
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
        // Nulls every bound view field and detaches the click listeners that were set at bind
        // time.
        unbinder.unbind();
    }

    /**
     * A tap on a band header collapses or expands that band's content area and swaps its arrow
     * icon.
     */
    @OnClick(R.id.ll_card_2g)
    public void changeCard2GState() {
        changeVisiBility(content2G, ivDrap2G);
    }

    @OnClick(R.id.ll_card_5gb1b2)
    public void changeCard5GB1B2State() {
        changeVisiBility(content5GB1B2, ivDrap5GB1B2);
    }

    @OnClick(R.id.ll_card_5gb4)
    public void changeCard5GB4State() {
        changeVisiBility(content5GB4, ivDrap5GB4);
    }

    @OnClick(R.id.open_for_more_2g)
    public void open2gGridView() {
        // The helper returns the new state, so it must be stored back, or the next tap would
        // repeat the same action.
        chart2gIsOpen = changeGridViewState(
                chart2gIsOpen, openForMore2G, gv2G, lines2G, content2G);
    }

    @OnClick(R.id.open_for_more_5gb1b2)
    public void open5gb1b2GridView() {
        chart5gb1b2IsOpen = changeGridViewState(
                chart5gb1b2IsOpen, openForMore5GB1B2, gv5GB1B2, lines5GB1B2, content5GB1B2);
    }

    @OnClick(R.id.open_for_more_5gb4)
    public void open5gb4GridView() {
        chart5gb4IsOpen = changeGridViewState(
                chart5gb4IsOpen, openforMore5GB4, gv5GB4, lines5GB4, content5GB4);
    }

    @OnClick(R.id.tv_edit)
    public void retest() {
        Bundle bundle = new Bundle();
        // The point info goes back under the same key it was read from, so the loading screen gets
        // the same point again.
        bundle.putSerializable("engineeringSurveyPointInfo", mPointInfo);
        startActivityAndClearTop(InterferLoadingActivity.class, bundle);
    }

    @OnClick(R.id.btn_close)
    public void close() {
        finishAfterTransition();
    }

    private void initData() {
        // Both extras are cast without checks; the interference info must be present, because its
        // results, timestamp and name are read below.
        InterferencePointInfo interferPointInfo = (InterferencePointInfo) getIntent().
                getSerializableExtra("interferencePointInfo");
        mPointInfo = (EngineeringSurveyPointInfo) getIntent().
                getSerializableExtra("engineeringSurveyPointInfo");
        List<InterferenceTestResult> testResults = interferPointInfo.getTestResults();

        List<ChartWifiInfo> dataSets = new ArrayList<>();

        // With no results all three lists stay empty, and each card shows the no-interference text.
        if (testResults.size() > 0) {
            for (InterferenceTestResult result : testResults) {
                dataSets.add(new ChartWifiInfo(result));
            }
        }

        // -100 is the floor that each arc starts and ends on (see initLineChartData), so a band
        // with no networks passes -100 as its maximum to LineChartUtil.
        int max2G = -100, max5gb1b2 = -100, max5gb4 = -100, i = 0;

        // Split by channel: below 36 is 2.4G, below 100 is 5G band 1/2, the rest is 5G band 4
        for (ChartWifiInfo wifiInfo : dataSets) {
            wifiInfo.setChecked(true);
            // Colors follow the overall position rather than the position within a band, cycling
            // every 30 entries: the 31st network reuses the first color.
            wifiInfo.setColor(Constants.CHART_COLORS[i % 30]);
            if (wifiInfo.getChannel() < 36) {
                if (wifiInfo.getTestResult().getRssi() > max2G) {
                    max2G = wifiInfo.getTestResult().getRssi();
                }
                chartDatas2G.add(wifiInfo);
            } else if (wifiInfo.getChannel() < 100) {
                if (wifiInfo.getTestResult().getRssi() > max5gb1b2) {
                    max5gb1b2 = wifiInfo.getTestResult().getRssi();
                }
                chartDatas5GB1B2.add(wifiInfo);
            } else {
                if (wifiInfo.getTestResult().getRssi() > max5gb4) {
                    max5gb4 = wifiInfo.getTestResult().getRssi();
                }
                chartDatas5GB4.add(wifiInfo);
            }
            i++;
        }
        // The chart helpers must exist before the initCard calls below, which hand them to
        // initLineChartData.
        chartUtil2G = new LineChartUtil(this, lineChart2G,
                max2G, getString(R.string.engineering_signal_2g));
        chartUtil5GB1B2 = new LineChartUtil(this, lineChart5GB1B2,
                max5gb1b2, getString(R.string.engineering_signal_5gb12));
        chartUtil5GB4 = new LineChartUtil(this, lineChart5GB4,
                max5gb4, getString(R.string.engineering_signal_5gb4));

        String testTimeText = "";
        testTimeText += getString(R.string.engineering_test_time) +
                TransformUtil.secondToDate(interferPointInfo.getTs().longValue());
        tvTestTime.setText(testTimeText);
        toolbar.setPointName(interferPointInfo.getName());
        toolbar.setPointStatus(true);
        toolbar.setTvEditContent(getString(R.string.engineering_reTest));
        // Sliding the toolbar down closes the screen in the same way the close button does.
        toolbar.setOnSlideDownListener(this::close);

        initCard2G();
        initCard5GB12();
        initCard5GB4();
    }

    private void initCard2G() {
        initLineChartData(chartDatas2G, chartUtil2G, lineChart2G);
        lines2G = initGridView(chartDatas2G, openForMore2G, gv2G);
        int avgRssi = getAvgRssi(chartDatas2G);
        // An empty band averages to 0, which selects the no-interference text; otherwise the text
        // shows the network count and the average.
        if (avgRssi != 0) {
            tvAvgRssi2G.setText(getString(R.string.engineering_signalNumAndAvgLevel,
                    chartDatas2G.size(), avgRssi));
        } else {
            tvAvgRssi2G.setText(getString(R.string.engineering_no_interfer_signal));
        }
    }

    private void initCard5GB12() {
        initLineChartData(chartDatas5GB1B2, chartUtil5GB1B2, lineChart5GB1B2);
        lines5GB1B2 = initGridView(chartDatas5GB1B2, openForMore5GB1B2, gv5GB1B2);
        int avgRssi = getAvgRssi(chartDatas5GB1B2);
        if (avgRssi != 0) {
            tvAvgRssi5GB1B2.setText(getString(R.string.engineering_signalNumAndAvgLevel,
                    chartDatas5GB1B2.size(), avgRssi));
        } else {
            tvAvgRssi5GB1B2.setText(getString(R.string.engineering_no_interfer_signal));
        }
    }

    private void initCard5GB4() {
        initLineChartData(chartDatas5GB4, chartUtil5GB4, lineChart5GB4);
        lines5GB4 = initGridView(chartDatas5GB4, openforMore5GB4, gv5GB4);
        int avgRssi = getAvgRssi(chartDatas5GB4);
        if (avgRssi != 0) {
            tvAvgRssi5GB4.setText(getString(R.string.engineering_signalNumAndAvgLevel,
                    chartDatas5GB4.size(), avgRssi));
        } else {
            tvAvgRssi5GB4.setText(getString(R.string.engineering_no_interfer_signal));
        }
    }

    private void initLineChartData(List<ChartWifiInfo> chartDatas, LineChartUtil chartUtil,
                                   LineChart lineChart) {
        List<List<Float>> xValues = new ArrayList<>();
        List<List<Float>> yValues = new ArrayList<>();
        List<String> ssids = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();

        for (ChartWifiInfo wifiInfo : chartDatas) {
            float startPoint = wifiInfo.getStartPoint();
            float endPoint = wifiInfo.getEndPoint();
            // With control points at (start,-100), (start,wifiY), (end,wifiY), (end,-100), a cubic
            // Bezier's midpoint y is 0.25*(-100) + 0.75*wifiY, so this scaling puts the apex at
            // the RSSI: rssi -70 gives wifiY (-45*4)/3 = -60 and apex -25 - 45 = -70.
            float wifiY = (wifiInfo.getTestResult().getRssi() + 25) * 4 / 3;
            List<Float> xChildValues = new ArrayList<>();
            List<Float> yChildValues = new ArrayList<>();
            // Sample a cubic Bezier arc spanning the channel width, peaking at the signal level
            for (float t = 0; t <= 1.1; t += 0.1) {
                Entry entry = InnerUtil.getBezierPoint(startPoint, -100, startPoint, wifiY,
                        endPoint, wifiY, endPoint, -100, t);
                xChildValues.add(entry.getX());
                yChildValues.add(entry.getY());
            }
            xValues.add(xChildValues);
            yValues.add(yChildValues);
            // ssids and colors stay parallel to xValues and yValues, with one entry per network in
            // list order.
            ssids.add(wifiInfo.getTestResult().getSsid());
            colors.add(wifiInfo.getColor());

        }
        chartUtil.showLineChart(xValues, yValues, ssids, colors);
        // Redraws the chart with the data just handed to the helper.
        lineChart.invalidate();
    }

    private int initGridView(List<ChartWifiInfo> chartDatas, TextView openForMoreView, GridView gridView) {
        int lines;
        // Rows are the ceiling of size/2, two cells per row: 5 entries give 3 rows, 6 give 3.
        if (chartDatas.size() % 2 == 0) {
            lines = chartDatas.size() / 2;
        } else {
            lines = chartDatas.size() / 2 + 1;
        }
        // Up to 8 entries the grid shows everything at 24dp per row less 4dp (3 rows give 68dp).
        // Above 8 it is held at 92dp, which is four rows (4*24 - 4), and the expand link appears.
        if (chartDatas.size() <= 8) {
            openForMoreView.setVisibility(View.GONE);
            gridView.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, lines * 24 - 4, getResources().getDisplayMetrics());
        } else {
            openForMoreView.setVisibility(View.VISIBLE);
            gridView.getLayoutParams().height = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 92, getResources().getDisplayMetrics());
        }

        AdapterInterferenceResultGridView adapter = new AdapterInterferenceResultGridView(this, R.layout.engineering_entity_interference_result_grid_view_cell, chartDatas);
        // A long press shows the full SSID of the pressed cell and dims it to half opacity, and
        // the handler returns false.
        adapter.setOnItemLongClickListener((view, position) -> {
            EngineeringUtil.showTotalName(getApplicationContext(), view,
                    chartDatas.get(position).getTestResult().getSsid(),
                    R.layout.engineering_entity_wifi_total_name_small);
            view.setAlpha(0.5f);
            return false;
        });

        gridView.setAdapter(adapter);
        gridView.setEnabled(false);

        // The caller stores this count per band, and changeGridViewState later uses it to size the
        // expanded grid.
        return lines;
    }

    /**
     * When open, it collapses the grid and relabels the link to offer more. Otherwise it expands
     * the grid to the given row count and relabels the link to offer closing. It returns the new
     * open state.
     */
    private boolean changeGridViewState(boolean isOpen, TextView openTv, GridView gv, int lines, View content) {
        if (isOpen) {
            InnerUtil.closeWifiGridView(ShowUnconnResultActivity.this, gv, content);
            openTv.setText(getString(R.string.engineering_open_for_more));
            return false;
        } else {
            InnerUtil.openWifiGridView(ShowUnconnResultActivity.this, gv, lines, content);
            openTv.setText(getString(R.string.engineering_close_as_before));
            return true;
        }
    }

    private int getAvgRssi(List<ChartWifiInfo> chartDatas) {
        int avgRssi = 0, size = 0;
        // The sum is an integer and so is the division, which truncates toward zero: -70, -71 and
        // -73 sum to -214 and give -71. An empty list returns 0.
        if (chartDatas.size() > 0) {
            for (ChartWifiInfo wifiInfo : chartDatas) {
                avgRssi += wifiInfo.getTestResult().getRssi();
                size++;
            }
            avgRssi = avgRssi / size;
        }
        return avgRssi;
    }

    private void changeVisiBility(LinearLayout content, ImageView iv) {
        // A layout height of 0 counts as collapsed and any other height as open; both branches
        // pass 16 to InnerUtil and swap the arrow icon.
        if (content.getLayoutParams().height != 0) {
            InnerUtil.closeLayoutCard(this, content, 16);
            iv.setImageResource(R.drawable.base_dropdown);
        } else {
            InnerUtil.openLayoutCard(this, content, 16);
            iv.setImageResource(R.drawable.dropup);
        }
    }

}
