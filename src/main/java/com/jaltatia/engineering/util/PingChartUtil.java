/*
 * Sets up an MPAndroidChart LineChart for one series of integer measurements and fills it. The
 * constructor caches the axes, and initLineChart fixes the look once: a no-data message from a
 * string resource, x labels that blank 0 and -1, and a y axis that starts at 0 with one-decimal
 * labels. showLineChart then builds a single data set, fits the x label count to the number of
 * points and sets the data on the chart.
 */
package com.jaltatia.engineering.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PingChartUtil {

    private static final int MAX_VISIBLE_VALUE_COUNT = 10000;
    public LineData data;
    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private Context context;


    /**
     * The axis fields must be assigned before initLineChart, which configures the chart only
     * through them.
     */
    public PingChartUtil(Context context, LineChart lineChart) {

        this.context = context;
        this.lineChart = lineChart;

        leftAxis = lineChart.getAxisLeft();
        rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        xAxis = lineChart.getXAxis();


        initLineChart();
    }

    private void initLineChart() {

        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);

        lineChart.clearAnimation();
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDescription(null);
        // The chart shows this text while no data has been set, for example before the first
        // showLineChart call.
        lineChart.setNoDataText(context.getString(R.string.haveNoTestRecord));

        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        xAxis.setYOffset(-0.5f);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {

                // Only 0 and -1 print blank; other axis values are truncated to whole numbers, so
                // 2.7 prints as 2.
                if (value != 0 && value != -1) {
                    return String.valueOf((int) value);

                } else {
                    return "";
                }

            }

        });

        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Zero prints as a bare "0" instead of "0.0"; other values get one decimal, so
                // 12.34 prints as 12.3. Locale.CHINA keeps the decimal separator a point.
                if (value == 0) {

                    return "0";
                } else {
                    return String.format(Locale.CHINA, "%.1f", value);
                }

            }
        });

        leftAxis.setAxisMinimum(0);
        leftAxis.setTextSize(12f);
        leftAxis.enableGridDashedLine(10f, 10f, 0);
        rightAxis.setEnabled(false);
    }

    /**
     * In the false branch, which showLineChart uses with base_1994FF, color is a colour resource
     * id resolved through ContextCompat. No drawing mode is set, so segments use the chart's
     * default straight lines.
     */
    private void initLineDataSet(LineDataSet mLineDataSet, int color, boolean isValueDisplay) {
        mLineDataSet.setLineWidth(2f);
        mLineDataSet.setCircleRadius(3f);
        mLineDataSet.setDrawCircleHole(false);
        mLineDataSet.setValueTextSize(11f);
        mLineDataSet.setValueTextColor(color);
        if (isValueDisplay) {
            mLineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getPointLabel(Entry entry) {
                    float maxYAxis = getMaxYAxis(mLineDataSet);
                    if (entry.getY() == maxYAxis) {
                        return mLineDataSet.getLabel();
                    }
                    return "";
                }
            });
            mLineDataSet.setDrawCircles(false);
            mLineDataSet.setDrawValues(true);
            mLineDataSet.setColor(color);
            mLineDataSet.setCircleColor(color);
        } else {
            mLineDataSet.setDrawCircles(false);
            mLineDataSet.setDrawValues(false);
            mLineDataSet.setColor(ContextCompat.getColor(context, color));
            mLineDataSet.setCircleColor(ContextCompat.getColor(context, color));
        }
        mLineDataSet.setDrawFilled(false);
        mLineDataSet.setFormLineWidth(1f);
        mLineDataSet.setFormSize(15.f);
        mLineDataSet.setFillAlpha(35);
    }

    /**
     * xValues and yValues are parallel, and the loop runs over yValues, so xValues needs at least
     * as many items. Each y value is boxed as a Float and passed through TransformUtil.roundTo
     * with 1 before it becomes an entry.
     */
    public void showLineChart(List<Integer> xValues, List<Integer> yValues) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            values.add(new Entry(xValues.get(i), TransformUtil.roundTo(Float.valueOf(yValues.get(i)),1)));
        }


        // Below eight points there is one forced label per point: points at x = 1 to 5 give five
        // labels over a span of 4 in steps of 1, landing on 1, 2, 3, 4 and 5. A single point hides
        // the x labels. Eight or more points get four evenly spaced forced labels.
        if (xValues.size() < 8) {


            xAxis.setLabelCount(xValues.size(), true);
            xAxis.setDrawLabels(xValues.size() != 1);
        } else {
            xAxis.setLabelCount(4, true);
        }


        // Asks for five y labels without forcing them, so the chart may round them to tidy steps.
        leftAxis.setLabelCount(5,false);

        LineDataSet lineDataSet = new LineDataSet(values, "延时");
        initLineDataSet(lineDataSet, com.jaltatia.base.R.color.base_1994FF, false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataSets);
        lineChart.setData(lineData);
    }



    /**
     * 返回第6个点的Y值，曲线标签显示在Y值与之相等的点上；点数不足时返回0
     */
    private float getMaxYAxis(LineDataSet mLineDataSet) {
        int maxPointLable = 6;
        // The count must exceed six here, so a set of exactly six entries also returns 0.
        if (mLineDataSet.getEntryCount() > maxPointLable) {
            return mLineDataSet.getEntryForIndex(maxPointLable - 1).getY();
        } else {
            return 0;
        }

    }


}
