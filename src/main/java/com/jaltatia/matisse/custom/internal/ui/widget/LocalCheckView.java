/*
 * Redraws the selection badge in its own style: a 24dp circle with a 1dp stroke and no shadow,
 * filled blue and showing a number or a check when selected. init replaces the size constants
 * after the parent's setup, and onDraw paints on top of whatever CheckView draws. It uses the
 * parent's paints and check drawable, plus two local helpers that recolour the shared background
 * paint before each fill.
 */
package com.jaltatia.matisse.custom.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.jaltatia.matisse.internal.ui.widget.CheckView;

public class LocalCheckView extends CheckView {


    public LocalCheckView(Context context) {
        super(context);
        init(context);
    }

    public LocalCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LocalCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    public void init(Context context) {
        super.init(context);
        //更新描边宽度、阴影的宽度、大小问题
        STROKE_WIDTH = 1.0F;
        SHADOW_WIDTH = 0.0F;
        SIZE = 24;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        initShadowPaint();
        // Outer radius is (0.5 + 11.5 + 0)dp = 12dp, half of SIZE, so this circle reaches the view
        // edge; the stroke ring sits at 11.5dp and the fills at 11dp.
        canvas.drawCircle(SIZE * mDensity / 2, SIZE * mDensity / 2, (STROKE_WIDTH / 2 + 11.5F + SHADOW_WIDTH) * mDensity, mShadowPaint);
        canvas.drawCircle(SIZE * mDensity / 2, SIZE * mDensity / 2, 11.5F * mDensity, mStrokePaint);

        if (mCountable) {
            // In countable mode any value other than Integer.MIN_VALUE is drawn as the number;
            // otherwise a translucent fill with the check drawable is shown.
            if (mCheckedNum != Integer.MIN_VALUE) {
                initCheckedBackgroundPaint();
                canvas.drawCircle(SIZE * mDensity / 2, SIZE * mDensity / 2, 11.0F * mDensity, mBackgroundPaint);
                initTextPaint();
                int centerX = (int) ((canvas.getWidth() / 2) - (mTextPaint.measureText(String.valueOf(mCheckedNum)) / 2));
                // Vertical centring subtracts half of descent plus ascent; ascent is negative, so
                // the baseline lands below the middle.
                int centerY = (int) ((canvas.getHeight() / 2) - ((mTextPaint.descent() + mTextPaint.ascent()) / 2));
                canvas.drawText(String.valueOf(mCheckedNum), centerX, centerY, mTextPaint);
            } else {
                initUncheckBackgroundPaint();
                canvas.drawCircle(SIZE * mDensity / 2, SIZE * mDensity / 2, 11.0F * mDensity, mBackgroundPaint);
                mCheckDrawable.setBounds(getCheckRect());
                mCheckDrawable.draw(canvas);
            }
        } else {
            // In non-countable mode nothing beyond the rings is drawn until checked.
            if (mChecked) {
                initCheckedBackgroundPaint();
                canvas.drawCircle(SIZE * mDensity / 2, SIZE * mDensity / 2, 11.0F * mDensity, mBackgroundPaint);
                mCheckDrawable.setBounds(getCheckRect());
                mCheckDrawable.draw(canvas);
            }
        }
        // Disabled badges are shown at half opacity.
        if (mEnabled) {
            setAlpha(1.0f);
        } else {
            setAlpha(0.5f);
        }
    }

    /**
     * Both helpers reuse one lazily created Paint and set its colour on every call, so each fill
     * uses the colour of the helper called just before it.
     */
    private void initUncheckBackgroundPaint() {
        if (mBackgroundPaint == null) {
            mBackgroundPaint = new Paint();
        }
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.parseColor("#30000000"));
    }

    private void initCheckedBackgroundPaint() {
        if (mBackgroundPaint == null) {
            mBackgroundPaint = new Paint();
        }
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.parseColor("#1994ff"));
    }


}
