/*
 * Draws the text twice. onDraw first strokes the laid-out text in white at the position super will
 * use, then lets AppCompatTextView fill the same text on top. The vertical position is recomputed
 * from the gravity so the outline lines up with the fill.
 */
package com.jaltatia.base.widget.textview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView whose text has a white outline, so a point's name stays readable on any drawing.
 */
public class StrokeTextView extends AppCompatTextView {

    private static final int STROKE_COLOR = Color.WHITE;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is the text layout drawn once more, stroked in the outline colour, under the
        // text that super draws.
        Layout layout = getLayout();
        if (layout != null) {
            TextPaint paint = getPaint();
            paint.setStyle(Paint.Style.STROKE);
            // The stroke is 2 dp in pixels. Half of it lies inside the glyph and is covered by the
            // fill, so about 1 dp of outline shows.
            paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            paint.setColor(STROKE_COLOR);
            canvas.save();
            // This is the origin TextView uses for its layout: the left compound padding, plus the
            // top padding, plus the gravity offset.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop() + getTextVerticalOffset(layout));
            layout.draw(canvas);
            canvas.restore();
            // The style and width go back to fill and 0 because super.onDraw uses this same paint
            // right after.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }
        super.onDraw(canvas);
    }

    private int getTextVerticalOffset(Layout layout) {
        int gravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
        // For example, a 60 px view with 10 px top and bottom padding and a 28 px layout has a 40
        // px box. The centred offset is (40 - 28) >> 1 = 6, and bottom gravity gives 12.
        int boxHeight = getMeasuredHeight() - getExtendedPaddingTop() - getExtendedPaddingBottom();
        int textHeight = layout.getHeight();
        if (gravity == Gravity.TOP || textHeight >= boxHeight) {
            return 0;
        }
        // Any vertical gravity other than top or bottom is treated as centre.
        return gravity == Gravity.BOTTOM ? boxHeight - textHeight : (boxHeight - textHeight) >> 1;
    }
}
