/*
 * A LinearLayout that draws a blurred, rounded rectangle under its content as a shadow. Before
 * each draw, the background is wrapped so that it sits inside the padding. The shadow rectangle is
 * then painted inside the padding, offset by dx/dy and blurred by a mask filter, and the normal
 * drawing follows on top. The padding therefore acts as the space where the blur spreads. Colour,
 * radius, blur and offsets come from XML attributes and are fixed once the paint is set up in the
 * constructor.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jaltatia.engineering.R;

public class EngineeringShadowLinearLayout extends LinearLayout {

  /**
   * Default shadow is translucent black.
   */
  private int shadowColor = Color.argb(0x1F, 0x00, 0x00, 0x00);
  private float shadowBlur = 16;
  private float shadowRadius = 0;
  private float shadowDx = 0;
  private float shadowDy = 0;

  private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public EngineeringShadowLinearLayout(Context context) {
    this(context, null);
  }

  public EngineeringShadowLinearLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EngineeringShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    setAttrs(context, attrs);
    setPaint();
  }

  @Override
  public boolean isOpaque() {
    // Reports non-opaque because the padding area shows only the soft shadow, so views behind this
    // one must still draw.
    return false;
  }

  @Override
  public void draw(Canvas canvas) {
    // Wraps the background at most once; later draws see an InsetDrawable and leave it alone.
    setInsetBackground();
    RectF rectF = getRectF();
    // Drawn before super.draw, so the shadow lies under the background and the children.
    canvas.drawRoundRect(rectF, shadowRadius, shadowRadius, mPaint);
    super.draw(canvas);
  }

  private boolean setInsetBackground() {
    Drawable background = getBackground();
    if(background != null && !(background instanceof InsetDrawable)) {
      Drawable inset = new InsetDrawable(background,
          getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
      setBackground(inset);
      return true;
    }

    return false;
  }

  private RectF getRectF() {
    // Example: width 300, height 300, padding 20 on all sides, dx 0, dy 4 gives the rectangle (20,
    // 24, 280, 284).
    return new RectF(
        getPaddingLeft() + shadowDx,
        getPaddingTop() + shadowDy,
        getWidth() - getPaddingRight() + shadowDx,
        getHeight() - getPaddingBottom() + shadowDy);
  }

  private void setAttrs(Context context, AttributeSet attrs) {
    // No default style is passed, so only attributes set directly on the view are read.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EngineeringShadowLinearLayout);
    if (typedArray != null) {
      shadowColor = typedArray.getColor(R.styleable.EngineeringShadowLinearLayout_engineering_shadow_color, shadowColor);
      shadowRadius = typedArray.getDimension(R.styleable.EngineeringShadowLinearLayout_engineering_shadow_radius, shadowRadius);
      // getDimension converts the XML units to pixels.
      shadowBlur = typedArray.getDimension(R.styleable.EngineeringShadowLinearLayout_engineering_shadow_blur, shadowBlur);
      shadowDx = typedArray.getDimension(R.styleable.EngineeringShadowLinearLayout_engineering_shadow_dx, shadowDx);
      shadowDy = typedArray.getDimension(R.styleable.EngineeringShadowLinearLayout_engineering_shadow_dy, shadowDy);
      typedArray.recycle();
    }
  }

  private void setPaint() {
    // Uses a software layer so the blur mask filter is applied when the shadow is drawn.
    setLayerType(LAYER_TYPE_SOFTWARE, null);
    mPaint.setAntiAlias(true);
    mPaint.setColor(shadowColor);
    // The blur radius is fixed here at construction. Changing shadowBlur later would not change
    // the paint.
    mPaint.setMaskFilter(new BlurMaskFilter(shadowBlur, BlurMaskFilter.Blur.NORMAL));
  }
}
