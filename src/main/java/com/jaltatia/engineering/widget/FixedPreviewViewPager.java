package com.jaltatia.engineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the drawing previews. A pinch on a zoomable page can hand the pager a pointer it
 * never saw go down; ViewPager then throws, so such an event is passed over instead.
 */
public class FixedPreviewViewPager extends ViewPager {

    public FixedPreviewViewPager(Context context) {
        super(context);
    }

    public FixedPreviewViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
