/*
 * Draws one straight line between two points, coloured by a pass flag. init sets both ends and the
 * colour once, before the view is shown. reDraw later re-reads the ends from two survey points and
 * invalidates, so onDraw repaints the line.
 */
package com.jaltatia.engineering.widget.engineeringArea;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.jaltatia.base.util.DensityUtil;

public class Connection extends View {

    private float startX = 0;
    private float startY = 0;
    private float endX = 0;
    private float endY = 0;

    protected Paint paint = new Paint();

    public Connection(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public Connection(Context context) {
        this(context, null);
    }

    public Connection(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void init(PointF startPoint, PointF endPoint, boolean pass) {
        startX = startPoint.x;
        startY = startPoint.y;
        endX = endPoint.x;
        endY = endPoint.y;
        paint.setColor(Color.parseColor(pass ? "#5ACC69" : "#FF494D"));
    }

    /**
     * Stroke-only paint with a 2 dp width; its starting colour is the same one init picks when
     * pass is false.
     */
    private void initPaint() {
        paint.setColor(Color.parseColor("#FF494D"));
        paint.setStrokeWidth(DensityUtil.dp2px(2.0F));
        paint.setStyle(Paint.Style.STROKE);
    }

    public void reDraw(EngineeringSurveyPoint startPoint, EngineeringSurveyPoint endPoint) {
        // If either end is missing, the old coordinates are kept and no repaint is scheduled.
        if (startPoint == null || endPoint == null) {
            return;
        }
        startX = startPoint.getConnectPoint().x;
        startY = startPoint.getConnectPoint().y;
        endX = endPoint.getConnectPoint().x;
        endY = endPoint.getConnectPoint().y;
        // Schedules onDraw, which reads the four end fields; init skips this because it runs
        // before the view is added.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawLine(startX, startY, endX, endY, paint);
    }

}
