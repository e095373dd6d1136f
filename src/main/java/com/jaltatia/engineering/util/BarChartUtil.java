/*
 * Sets up an MPAndroidChart BarChart with its axes, grid lines, legend and description hidden,
 * then draws bars with the last value in a separate highlight colour. The constructor applies the
 * layout once, and showBarChart() then sets the data. showBarChart() splits the values into two
 * data sets so that the final bar can be coloured on its own.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.graphics.Matrix;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.jaltatia.engineering.R;

import java.util.ArrayList;
import java.util.List;

public class BarChartUtil {
    private Context context;
    private BarChart barChart;
    private YAxis leftYAxis;
    private YAxis rightYAxis;
    private XAxis xAxis;

    /**
     * When showAllBar is set and there are more than 13 values, the chart scrolls; otherwise a
     * fixed range of 13 slots is shown.
     */
    public BarChartUtil(Context context, BarChart barChart, boolean showAllBar, float totalCount) {
        this.context = context;
        this.barChart = barChart;
        this.leftYAxis = barChart.getAxisLeft();
        this.rightYAxis = barChart.getAxisRight();
        this.xAxis = barChart.getXAxis();
        initBarChart(showAllBar, totalCount);
    }

    private void initBarChart(boolean showAllBar, float totalCount) {
        leftYAxis.setDrawLabels(false);
        leftYAxis.setEnabled(false);
        leftYAxis.setDrawGridLines(false);
        // Bars start from zero rather than from the smallest value.
        leftYAxis.setAxisMinimum(0f);

        rightYAxis.setDrawLabels(true);
        rightYAxis.setEnabled(false);

        xAxis.setDrawLabels(false);

        barChart.setDescription(null);
        barChart.setPinchZoom(false);//如果设置为true，x轴和y轴的缩放动作将被关联，否则x或y轴可以被单独分开缩放，默认：false
        barChart.setDrawBorders(false);
        barChart.setNoDataText(context.getString(R.string.haveNoTestRecord));
        xAxis.setDrawGridLines(false);
        xAxis.setEnabled(false);
        barChart.getLegend().setEnabled(false);

        if (showAllBar && totalCount > 13) { //显示所有的柱状态
            barChart.setTouchEnabled(true);
            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(false);
            Matrix matrix = new Matrix();
            // Zooms horizontally so that 13 bars fill the view. For example, 26 values give scaleX
            // 2, and the rest is reached by dragging. Gesture scaling stays off so that this zoom
            // cannot be changed.
            float scaleX = totalCount/13;
            float scaleY = 1f;
            matrix.postScale(scaleX, scaleY);
            barChart.getViewPortHandler().refresh(matrix, barChart, false);
        } else { //化简所有的柱状态
            barChart.setTouchEnabled(false);
            // The range -0.5 to 12.5 holds 13 bar slots at x 0 to 12 with half a slot of margin on
            // each side, so bars keep the same width when there are fewer values.
            xAxis.setAxisMinimum(-0.5f);
            xAxis.setAxisMaximum(12.5f);
            xAxis.setLabelCount(13);
        }
    }

    /**
     * isHiglight picks the highlight colour resource for the final bar and the other colour for
     * all earlier bars.
     */
    private void initBarDataSet(BarDataSet barDataSet, boolean isHiglight) {
        if (isHiglight) {
            barDataSet.setColor(ContextCompat.getColor(context, R.color.base_0088FF));//设置柱的颜色
        }else{
            barDataSet.setColor(ContextCompat.getColor(context, R.color.base_F2F2F2));//设置柱的颜色
        }
        barDataSet.setValueTextSize(14f);
        barDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Values below 1 after truncation, such as 0 or 0.7, are labelled "--" instead of
                // a number.
                if ((int)value > 0) {
                    return "" + super.getFormattedValue(value);
                }else{
                    return "--";
                }
            }
        });
    }

    /**
     * Entries pair the two lists by index, with the roomIds value as the x position, so
     * pingRttAverages needs at least roomIds.size() - 1 items. Only the last item of each list
     * goes into the highlighted set. With empty lists, both sets are empty.
     */
    public void showBarChart(List<Float> roomIds, List<Integer> pingRttAverages) {
        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < roomIds.size() - 1; i++) {
            entries.add(new BarEntry(roomIds.get(i), pingRttAverages.get(i)));
        }
        BarDataSet barDataSet = new BarDataSet(entries, "bar");
        initBarDataSet(barDataSet, false);

        List<BarEntry> finalDataList = new ArrayList<>();
        if (roomIds.size() > 0 && pingRttAverages.size() > 0) {
            finalDataList.add(new BarEntry(roomIds.get(roomIds.size() - 1), pingRttAverages.get(pingRttAverages.size() - 1)));
        }

        //The final data is highlighted
        BarDataSet finalDataBarDataSet = new BarDataSet(finalDataList, "bar");
        initBarDataSet(finalDataBarDataSet, true);

        List<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet);
        dataSets.add(finalDataBarDataSet);
        BarData data = new BarData(dataSets);
        barChart.setData(data);
    }
}
