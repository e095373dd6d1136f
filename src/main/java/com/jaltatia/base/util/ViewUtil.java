/*
 * Changes a view's margins through the layout params object it already holds.
 */
package com.jaltatia.base.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * View 工具
 */
public class ViewUtil {

    /**
     * 设置外边距(px)，布局参数不是 MarginLayoutParams 时不做处理
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            // The params are changed in place, so requestLayout is needed for the parent to
            // measure and position the view again.
            view.requestLayout();
        }
    }
}
