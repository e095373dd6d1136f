/*
 * Configures an MPAndroidChart LineChart once in the constructor and then fills it with data. The
 * constructor caches the chart's axes in fields, fixes the chart's look, picks an x-axis preset
 * from the band string and sizes the y axis from maxValue. Either showLineChart overload then
 * builds LineDataSet objects, styles them through initLineDataSet and hands them to the chart. The
 * single-series overload also replaces the x-axis formatter and recomputes the y-axis top. Limit
 * lines and a description can be added afterwards, and those methods redraw the chart themselves.
 */
package com.jaltatia.engineering.util;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jaltatia.base.R;

import java.util.ArrayList;
import java.util.List;

public class LineChartUtil {

    /**
     * Passed to setMaxVisibleValueCount in the multi-series showLineChart. The chart draws value
     * labels only while its entry count stays below this limit, so the per-curve name labels stay
     * visible on large sets.
     */
    private static final int MAX_VISIBLE_VALUE_COUNT = 10000;
    /**
     * Holds the LineData built by the most recent multi-series showLineChart call; the
     * single-series overload leaves it unchanged.
     */
    public LineData data;
    private LineChart lineChart;
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;
    private Context context;


    /**
     * The axis fields must be assigned before initLineChart runs, because that method and the axis
     * helpers it calls reach the chart only through them. maxValue sets the first y-axis top
     * through getYAxisMax, and band selects the x-axis preset.
     */
    public LineChartUtil(Context context, LineChart lineChart, int maxValue, String band) {

        this.context = context;

        this.lineChart = lineChart;

        leftAxis = lineChart.getAxisLeft();
        rightAxis = lineChart.getAxisRight();
        // Right-axis labels are hidden here, and initLineChart later disables the whole right
        // axis, so only the left axis carries values.
        rightAxis.setDrawLabels(false);
        xAxis = lineChart.getXAxis();


        initLineChart(maxValue, band);
    }

    /**
     * Dragging, scaling and pinch zoom are turned off so the chart stays on the ranges set here.
     * The legend is styled and then disabled, so curves are told apart only by the point labels
     * that initLineDataSet adds.
     */
    private void initLineChart(int maxValue, String band) {

        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);

        lineChart.clearAnimation();
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);


        lineChart.setPinchZoom(false);
        lineChart.setDescription(null);

        Legend l = lineChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setTextSize(11f);

        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);


        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        xAxis.setYOffset(-0.5f);


        // Each known band string fixes the x range and a forced label count; the first three also
        // install a formatter. The "moreInfo" case sets no formatter and gives six forced labels
        // at 0 through 5. A band string that matches no case leaves the x axis without a fixed
        // range.
        switch (band) {
            case "2.4G":
                initXAxis_2g();
                break;
            case "5G band1和2":
                initXAxis_5gb1b2();
                break;
            case "5G band4":
                initXAxis_5gb4();
                break;
            case "moreInfo":
                xAxis.setTextSize(12f);
                xAxis.setTextColor(ContextCompat.getColor(context,R.color.base_000000_87));
                xAxis.setAxisMaximum(5f);
                xAxis.setAxisMinimum(0f);
                xAxis.setLabelCount(6, true);
                break;
        }


        initYAxis(maxValue);

        // The label at the -100 floor is blanked. Other values are cast to int, which truncates
        // toward zero, so -72.5 prints as -72.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                if (value == -100) {
                    return "";
                }
                return String.valueOf((int) value);
            }
        });

        leftAxis.setAxisMinimum(-100f);

        leftAxis.setTextSize(12f);
        leftAxis.enableGridDashedLine(10f, 10f, 0);

        rightAxis.setEnabled(false);
    }

    /**
     * When isValueDisplay is true, color is used as a ready colour value; the multi-series
     * overload passes entries of colorList. When it is false, color is a colour resource id
     * resolved through ContextCompat; the single-series overload passes base_1994FF. Only the true
     * branch draws values, and it prints the set's label on every point whose Y equals the sixth
     * entry's Y. For Y values -80, -75, -70, -65, -60, -55, -55, the label appears on the sixth
     * and seventh points.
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
                    // This is the sixth point's Y. With fewer than six points it is 0, so the label
                    // lands on any point whose Y is exactly 0.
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
        // Each curve is drawn as cubic Bézier segments instead of straight lines between entries.
        mLineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
    }

    /**
     * Pairs xValues[i] with yValues[i] for each index of yValues, so xValues needs at least as
     * many items. xAxisValues supplies the tick text: an axis value is truncated to an index, and
     * any index at or beyond its size prints blank. With three labels the axis maximum becomes 3,
     * so a tick at 3 prints blank.
     */
    public void showLineChart(List<Float> xValues, List<Integer> yValues, List<String> xAxisValues, int yAxisMax) {
        ArrayList<Entry> values = new ArrayList<>();
        for (int i = 0; i < yValues.size(); i++) {
            values.add(new Entry(xValues.get(i), yValues.get(i)));
        }


        // This formatter replaces the one the constructor installed for the band, so band-specific
        // tick text no longer applies after this call.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                value = (int) value;
                if ((int) value >= xAxisValues.size()) {
                    return "";
                }
                return xAxisValues.get((int) value);

            }
        });

        // Recomputes the y-axis top from yAxisMax with the same rule the constructor used,
        // replacing the earlier value.
        initYAxis(yAxisMax);


        xAxis.setAxisMaximum(xAxisValues.size());

        LineDataSet lineDataSet = new LineDataSet(values, "line");
        initLineDataSet(lineDataSet, R.color.base_1994FF, false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        dataSets.add(lineDataSet);

        LineData lineData = new LineData(dataSets);
        // The chart now holds only this single set, and any data set on it before is replaced.
        lineChart.setData(lineData);
    }


    /**
     * The four lists are parallel and indexed by curve. Curve i takes its points from
     * xValueList[i] and yValueList[i], its name from signalLabel[i] and its colour from
     * colorList[i] as a ready colour value. The loop runs over yValueList, so the other lists need
     * at least that many entries.
     */
    public void showLineChart(List<List<Float>> xValueList, List<List<Float>> yValueList, List<String> signalLabel, List<Integer> colorList) {
        ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
        for (int i = 0; i < yValueList.size(); i++) {
            ArrayList<Entry> values = new ArrayList<>();
            for (int j = 0; j < yValueList.get(i).size(); j++) {
                values.add(new Entry(xValueList.get(i).get(j), yValueList.get(i).get(j)));
            }

            LineDataSet lineDataSet = new LineDataSet(values, signalLabel.get(i));
            initLineDataSet(lineDataSet, colorList.get(i), true);

            dataSets.add(lineDataSet);
        }

        // create a data object with the data sets
        data = new LineData(dataSets);
        lineChart.setMaxVisibleValueCount(MAX_VISIBLE_VALUE_COUNT);
        // set data
        lineChart.setData(data);

    }


    /**
     * Each call adds another dashed line to the left axis, and calls accumulate, so two calls draw
     * two lines. color is a colour resource id, and a null name falls back to the built-in label
     * text. invalidate redraws the chart at once.
     */
    public void setHightLimitLine(float limit, String name, int color) {
        if (name == null) {
            name = "高限制线";
        }
        LimitLine ll = new LimitLine(limit, name);
        ll.setLineWidth(1f);
        ll.setTextSize(12f);
        ll.enableDashedLine(10f, 10f, 0);
        // 在右侧
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);

        ll.setLineColor(ContextCompat.getColor(context, color));
        ll.setTextColor(ContextCompat.getColor(context, color));

        leftAxis.addLimitLine(ll);
        lineChart.invalidate();

    }

    /**
     * Builds the same dashed line as setHightLimitLine, with its label at the right bottom, and
     * differs only in the default name. These lines accumulate on the left axis together with the
     * high lines.
     */
    public void setLowLimitLine(float limit, String name, int color) {
        if (name == null) {
            name = "低限制线";
        }

        LimitLine ll = new LimitLine(limit, name);
        ll.setLineWidth(1f);
        ll.setTextSize(12f);
        ll.enableDashedLine(10f, 10f, 0);
        // 在右侧
        ll.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll.setLineColor(ContextCompat.getColor(context, color));
        ll.setTextColor(ContextCompat.getColor(context, color));

        leftAxis.addLimitLine(ll);

        lineChart.invalidate();
    }


    /**
     * Replaces the null description that initLineChart set, so the chart shows this text from then
     * on.
     */
    public void setDescription(String description) {
        Description dip = new Description();
        dip.setText(description);
        lineChart.setDescription(dip);
        lineChart.invalidate();
    }


    /**
     * 返回第6个点的Y值，曲线标签显示在Y值与之相等的点上；点数不足时返回0
     */
    private float getMaxYAxis(LineDataSet mLineDataSet) {
        int maxPointLable = 6;
        // Index 5 is the sixth entry, so getEntryForIndex(5) is called only once the set has at
        // least six entries.
        if (mLineDataSet.getEntryCount() >= maxPointLable) {
            return mLineDataSet.getEntryForIndex(maxPointLable - 1).getY();
        } else {
            return 0;
        }

    }

    private void initXAxis_2g() {

        // The range 0 to 13 with 14 forced labels gives a step of 13 / 13 = 1, so labels fall on
        // every whole number from 0 to 13. The formatter blanks 0 and shows 1 to 13.
        xAxis.setAxisMaximum(13f);
        xAxis.setAxisMinimum(0);
        xAxis.setLabelCount(14, true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                if (value == 0 || value == 14) {
                    return "";
                }
                return String.valueOf((int) value);
            }

        });
    }

    private void initXAxis_5gb1b2() {
        // The range 32 to 64 with 9 forced labels gives a step of 32 / 8 = 4, so labels fall on
        // 32, 36 and so on up to 64. Of those positions the formatter blanks only 32, which leaves
        // 36 through 64 in steps of four.
        xAxis.setAxisMaximum(64f);
        xAxis.setAxisMinimum(32);

        xAxis.setLabelCount(9, true);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                if (value == 32 ||
                        value == 34 ||
                        value % 2 == 1 ||

                        value == 38 ||
                        value == 42 ||
                        value == 46 ||
                        value == 50 ||
                        value == 54 ||
                        value == 58 ||
                        value == 62

                ) {
                    return "";
                } else {
                    return String.valueOf((int) value);
                }

            }
        });
    }


    private void initXAxis_5gb4() {

        // The range 145 to 165 with 6 forced labels gives a step of 20 / 5 = 4, so labels fall on
        // 145, 149, 153, 157, 161 and 165. The formatter blanks 145 and shows the other five.
        xAxis.setAxisMaximum(165f);
        xAxis.setAxisMinimum(145f);
        xAxis.setLabelCount(6, true);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                if (value % 2 == 0 ||
                        value == 145 ||

                        value == 151 ||
                        value == 155 ||
                        value == 159 ||
                        value == 163
                ) {
                    return "";
                } else {
                    return String.valueOf((int) value);
                }

            }
        });
    }


    /**
     * Measures maxValue up from -100, adds 20 percent by multiplying by 6/5, rounds down to a
     * multiple of 10 with integer division, adds one more step of 10 and shifts back by 100. For
     * maxValue -50: 50 * 6 / 5 = 60, 60 / 10 = 6, 6 + 1 = 7, 7 * 10 = 70, and 70 - 100 = -30.
     * Integer division truncates toward zero, so maxValue -110 gives -60 / 5 = -12, then -1, then
     * 0, and the result is -100.
     */
    private int getYAxisMax(int maxValue) {


        int maxAxis= (((maxValue+100) * 6 / 5 / 10) + 1) * 10 -100;

        return  maxAxis;
    }



    private void initYAxis(int maxValue) {

        int maxYAxis = getYAxisMax(maxValue);
        if (maxYAxis>=-90){
            leftAxis.setAxisMaximum(maxYAxis);
            // Label counts are set only for the multiples of 10 from -90 to 0. A top above 0 is
            // still used as the maximum but keeps whatever label count was set before; maxValue 0,
            // for example, gives a top of 30.
            switch (maxYAxis) {


                case -90:
                    leftAxis.setLabelCount(5);
                    break;
                case -80:
                    leftAxis.setLabelCount(4);
                    break;
                case -70:
                    leftAxis.setLabelCount(6);
                    break;
                case -60:
                    leftAxis.setLabelCount(8);
                    break;
                case -50:
                    leftAxis.setLabelCount(10);
                    break;
                case -40:
                    leftAxis.setLabelCount(12);
                    break;
                case -30:
                    leftAxis.setLabelCount(7);
                    break;
                case -20:
                    leftAxis.setLabelCount(8);
                    break;
                case -10:
                    leftAxis.setLabelCount(9);
                    break;
                case 0:
                    leftAxis.setLabelCount(10);
                    break;
            }
        }else {
            // A top below -90 comes only from a maxValue below -100, such as -110, which gives
            // -100. It is replaced by a fixed 0 top with 10 labels.
            leftAxis.setAxisMaximum(0);
            leftAxis.setLabelCount(10);
        }



    }
}
