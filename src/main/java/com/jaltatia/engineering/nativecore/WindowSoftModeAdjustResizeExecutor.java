/*
 * Watches layout passes of the activity's content view and resizes it to the visible window area
 * when the soft keyboard appears or hides. init attaches the listener to the first child of
 * android.R.id.content. Each layout pass compares the visible frame's bottom with the real screen
 * height and sets that child's layout height, acting only when the visible height has changed.
 * destory detaches the listener and drops the activity reference.
 */
package com.jaltatia.engineering.nativecore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * 监听布局变化，在键盘弹起或收起时调整内容根布局的高度
 */

public class WindowSoftModeAdjustResizeExecutor implements ViewTreeObserver.OnGlobalLayoutListener {
    private static final double NAVIGATION_RATIO = 0.07;

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with any visible height always sets the height.
     */
    private int usableHeightPrevious = 0;
    private FrameLayout.LayoutParams frameLayoutParams;
    private Activity activity;

    public static WindowSoftModeAdjustResizeExecutor init(Activity activity) {
        return new WindowSoftModeAdjustResizeExecutor(activity);
    }

    private WindowSoftModeAdjustResizeExecutor(Activity activity) {
        this.activity = activity;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // Requires setContentView to have run already, since the content's first child is read
        // here.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    public void destory() {
        if (mChildOfContent != null) {
            mChildOfContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            activity = null;
        }
    }
    /**
     * 重新调整跟布局的高度
     */
    private void possiblyResizeChildOfContent(Activity activity) {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // 利用可见区域高度与View树顶部可见高度比较来决定布局是否应该上移
            int screenRealHeight = getScreenRealHeight(activity);
            int tempScreenHeight = screenRealHeight - usableHeightNow;
            // 差值不超过屏幕高度的7%时视为导航栏高度
            if (tempScreenHeight > 0 && tempScreenHeight <= (NAVIGATION_RATIO * screenRealHeight)) {
                screenRealHeight -= tempScreenHeight;
            }

            int heightDifference = screenRealHeight - usableHeightNow;
            // Worked example with a real height of 2000: a visible bottom of 1900 leaves a gap of
            // 100, within the 140 allowed, so the height becomes 1900; a bottom of 1100 leaves
            // 900, over both 140 and 2000/4 = 500, so the height becomes 2000 - 900 = 1100.
            if (heightDifference > (screenRealHeight / 4)) {
                // 键盘弹起
                frameLayoutParams.height = screenRealHeight - heightDifference;
            } else {
                // 键盘收起
                frameLayoutParams.height = screenRealHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int getScreenRealHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        int screenHeight = 0;
        try {
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.view.Display");
            @SuppressLint("DiscouragedPrivateApi") Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            // Real metrics include the system bars; if the reflective call fails, the method
            // returns 0.
            method.invoke(display, dm);
            screenHeight = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenHeight;
    }

    /**
     * 计算视图可视高度
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        // 全屏模式下: 直接返回r.bottom, r.top其实是状态栏的高度
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }

    @Override
    public void onGlobalLayout() {
        // Runs on every global layout pass, and the height check inside skips passes where nothing
        // changed.
        possiblyResizeChildOfContent(activity);
    }
}
