/*
 * Stand-in for MPAndroidChart (not served here): only the members that the app calls. It keeps what it
 * is given and draws it plainly.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) { super(context); }
    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public LineChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    @Override
    protected void drawEntry(Canvas canvas, Entry previous, Entry entry, float minX, float minY, float sx, float sy, float h) {
        if (previous != null) {
            canvas.drawLine((previous.getX() - minX) * sx, h - (previous.getY() - minY) * sy,
                    (entry.getX() - minX) * sx, h - (entry.getY() - minY) * sy, mPaint);
        }
    }
}
