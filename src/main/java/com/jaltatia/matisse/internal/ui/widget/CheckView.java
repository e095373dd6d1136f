/*
 * Base view for the selection mark. It holds the checked, numbered and enabled state, sizes itself
 * to a fixed square and prepares paints, and subclasses do the drawing. init must run before the
 * first measure or draw: until then mDensity is zero, so onMeasure gives a zero size, and
 * mStrokePaint is null, so onDraw throws. Sizes are in dp and are multiplied by mDensity wherever
 * they are used.
 */
package com.jaltatia.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.jaltatia.matisse.R;

/**
 * The round check mark on a picker item: checked or not, or the item's number in the selection
 * when countable. Subclasses draw it; {@link #init(Context)} must be called once constructed.
 */
public class CheckView extends View {

    /**
     * Integer.MIN_VALUE means no number, since a real position is always 1 or more.
     */
    public static final int UNCHECKED = Integer.MIN_VALUE;

    // Sizes in dp, open to subclasses.
    protected float STROKE_WIDTH = 3.0F;
    protected float SHADOW_WIDTH = 6.0F;
    /**
     * Edge of the square view in dp. getCheckRect centers CONTENT_SIZE inside it.
     */
    protected int SIZE = 48;
    private static final int CONTENT_SIZE = 16;
    private static final float TEXT_SIZE = 12.0F;

    protected float mDensity;
    protected boolean mCountable;
    protected boolean mChecked;
    protected int mCheckedNum = UNCHECKED;
    /**
     * Kept apart from View's own enabled flag so that a redraw happens only when the value
     * changes.
     */
    protected boolean mEnabled = true;
    protected Paint mStrokePaint;
    protected Paint mBackgroundPaint;
    protected TextPaint mTextPaint;
    protected Paint mShadowPaint;
    protected Drawable mCheckDrawable;

    public CheckView(Context context) {
        super(context);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context) {
        mDensity = context.getResources().getDisplayMetrics().density;
        mStrokePaint = new Paint();
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.WHITE);
        mCheckDrawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.matisse_ic_check, context.getTheme());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // EXACTLY ignores the parent's measure specs. At density 2.0 the view is always 96 by 96
        // pixels.
        int sizeSpec = MeasureSpec.makeMeasureSpec((int) (SIZE * mDensity), MeasureSpec.EXACTLY);
        super.onMeasure(sizeSpec, sizeSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // STROKE_WIDTH may be changed after init, so the ring takes it at each draw.
        mStrokePaint.setStrokeWidth(STROKE_WIDTH * mDensity);
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
    }

    public void setCheckedNum(int checkedNum) {
        mCheckedNum = checkedNum;
        invalidate();
    }

    public void setCountable(boolean countable) {
        // No invalidate here. LocalMatisseActivity calls setCheckedNum or setChecked right after
        // this, and those redraw.
        mCountable = countable;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The comparison is with mEnabled, so calling again with the same value causes no redraw.
        if (mEnabled != enabled) {
            mEnabled = enabled;
            invalidate();
        }
    }

    protected void initShadowPaint() {
        // The paint is created once and reused, but its width is reset on every call so that a
        // changed SHADOW_WIDTH takes effect.
        if (mShadowPaint == null) {
            mShadowPaint = new Paint();
            mShadowPaint.setAntiAlias(true);
            mShadowPaint.setStyle(Paint.Style.STROKE);
            mShadowPaint.setColor(Color.parseColor("#20000000"));
        }
        mShadowPaint.setStrokeWidth(SHADOW_WIDTH * mDensity);
    }

    protected void initTextPaint() {
        // Text size is fixed when the paint is first created, unlike the shadow width.
        if (mTextPaint == null) {
            mTextPaint = new TextPaint();
            mTextPaint.setAntiAlias(true);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            mTextPaint.setTextSize(TEXT_SIZE * mDensity);
        }
    }

    /** The square in the middle of the view where the check drawable goes. */
    protected Rect getCheckRect() {
        // For example, at density 2.0 padding is (48 − 16) × 2 / 2 = 32 and end is 96 − 32 = 64.
        // That gives a 32-pixel square, CONTENT_SIZE in dp, centered in the view.
        int padding = (int) ((SIZE - CONTENT_SIZE) * mDensity / 2);
        int end = (int) (SIZE * mDensity) - padding;
        return new Rect(padding, padding, end, end);
    }
}
