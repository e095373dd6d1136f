/*
 * Stand-in for MPAndroidChart (not served here): only the members that the app calls. It keeps what it
 * is given and draws it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;

public class BarChart extends BarLineChartBase<BarData> {
    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawEntry(Canvas canvas, Entry previous, Entry entry, float minX, float minY, float sx, float sy, float h) {
        float x = (entry.getX() - minX) * sx;
        canvas.drawRect(x - sx * 0.4f, h - (entry.getY() - minY) * sy, x + sx * 0.4f, h, mPaint);
    }
}
