/*
 * Shows a point name, an edit text and a close button, and reports a downward swipe over the
 * toolbar to an OnSlideDownListener. The toolbar is its own touch listener. ACTION_DOWN records
 * the Y position, and ACTION_UP compares against it. The point name's leading drawable is set by
 * setPointStatus or setApIcon. Binding is released on detach and restored on attach.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;

public class SlideDownToolbar extends RelativeLayout implements View.OnTouchListener {
    @BindView(R2.id.tv_point_name)
    TextView tvPointName;
    @BindView(R2.id.tv_edit)
    TextView tvEdit;
    @BindView(R2.id.btn_close)
    AppCompatImageButton btnClose;

    private Context mContext;
    private Unbinder unbinder;
    /**
     * Y of the last ACTION_DOWN, relative to this view; it is compared against on ACTION_UP.
     */
    private float mPosY = 0;

    public OnSlideDownListener onSlideDownListener;

    public void setOnSlideDownListener(OnSlideDownListener onSlideDownListener) {
        this.onSlideDownListener = onSlideDownListener;
    }

    /**
     * Minimum downward travel in pixels, since MotionEvent Y values are pixels, not dp.
     */
    private static final int FLING_MIN_DISTANCE = 20;

    public SlideDownToolbar(Context context) {
        this(context, null);
    }

    public SlideDownToolbar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideDownToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.engineering_toolbar_slide_down, this);
        unbinder = ButterKnife.bind(this);
        // Registers onTouch for the touch events this toolbar itself receives.
        setOnTouchListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setPointName(String name) {
        tvPointName.setText(name);
    }

    public void setTvEditContent(String value) {
        tvEdit.setText(value);
    }

    public void setPointStatus(boolean showPoint) {
        Drawable pointPic = getResources().getDrawable(showPoint ? R.drawable.testpoint_on_s : R.drawable.testpoint_off_s);
        // The drawable has no bounds when loaded, so they are set to its minimum size before it is
        // attached.
        pointPic.setBounds(0, 0, pointPic.getMinimumWidth(), pointPic.getMinimumHeight());
        tvPointName.setCompoundDrawablesRelative(pointPic, null, null, null);
    }

    public void setApIcon(@DrawableRes int drawableRes) {
        Drawable apDrawable = ContextCompat.getDrawable(mContext, drawableRes);
        // Width uses the minimum size and height the intrinsic size. The drawable is placed on the
        // absolute left, whereas setPointStatus sets the start drawable.
        apDrawable.setBounds(0, 0, apDrawable.getMinimumWidth(), apDrawable.getIntrinsicHeight());
        tvPointName.setCompoundDrawables(apDrawable, null, null, null);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPosY = event.getY();
                break;
            // Example: down at y=100 and up at y=125 gives 25, which is positive and above 20, so
            // OnSlideDown fires. Up at y=115, or any upward move, does nothing.
            case MotionEvent.ACTION_UP:
                // 判断滑动的方向和距离
                if (event.getY() - mPosY > 0 && Math.abs(event.getY() - mPosY) > FLING_MIN_DISTANCE) {
                    // 向下滑动
                    if (onSlideDownListener != null) {
                        onSlideDownListener.OnSlideDown();
                    }
                }
                break;
        }
        // Returning true consumes every event, including ACTION_DOWN, which is what lets the later
        // ACTION_UP reach this listener.
        return true;
    }

    public interface OnSlideDownListener {
        void OnSlideDown();
    }
}
