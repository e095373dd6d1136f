/*
 * Detects the soft keyboard height with a zero-width, full-height, transparent popup that resizes
 * with the input method. On each layout pass it measures its visible frame and passes the height,
 * an open flag and the orientation to the KeyboardHeightListener given to the constructor.
 * registerControlKeyboardChange separately installs a listener in a static field. When called with
 * a height, that listener scrolls root so targetView sits above the keyboard. The layout listener
 * in this class does not invoke it.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public class KeyboardHeightProvider extends PopupWindow {

    public static int keyboardHeightPre = 0;
    /**
     * Last height passed to the registered scroll listener.
     */
    public int keyboardHeight;
    /**
     * True while the focused view's bottom lies below the usable height. It is reset after each
     * change is handled.
     */
    public boolean changeFlag;
    /**
     * Static, so it is shared by every instance; each registration or unregistration replaces it
     * for all of them.
     */
    public static OnKeyboardChangedListener mOnKeyboardChangedListener;

    public void setOnKeyboardChangedListener(OnKeyboardChangedListener onKeyboardChangedListener) {
        KeyboardHeightProvider.mOnKeyboardChangedListener = onKeyboardChangedListener;
    }

    /**
     * the keyboard height observer
     */
    public interface KeyboardHeightListener {
        void onKeyboardHeightChanged(int height, boolean isOpen, boolean isLandscape);
    }

    /**
     * Reset to 0 on registration, so the first callback is treated as a change unless the usable
     * height is also 0.
     */
    private int usableHeightPrevious;

    public KeyboardHeightProvider(Context context, final WindowManager windowManager, View parentView, KeyboardHeightListener heightListener) {
        super(context);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Layout passes on the popup's content follow its resizing, so this is where keyboard
        // changes show up.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            //if the keyboard is not open, the result of 'keyboardHeight' will be 0
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            Rect rect = new Rect();
            linearLayout.getWindowVisibleDisplayFrame(rect);

            // Example: display height 2340 px and visible frame 1500 px tall give 840. After
            // subtracting an 80 px status bar the result is 760.
            int keyboardHeight = displayMetrics.heightPixels - (rect.bottom - rect.top);

            int statusBarHeight = 0;
            int statusBarHeightResourceId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (statusBarHeightResourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightResourceId);
            }

            keyboardHeight = keyboardHeight - statusBarHeight;

            // Results under 100 px are reported as 0, meaning the keyboard is closed.
            if (keyboardHeight < 100) {
                keyboardHeight = 0;
            }
            boolean isLandscape = displayMetrics.widthPixels > displayMetrics.heightPixels;

            if (null != heightListener){
                heightListener.onKeyboardHeightChanged(keyboardHeight, keyboardHeight > 0, isLandscape);
            }
        });

        this.setContentView(linearLayout);
        // ADJUST_RESIZE makes the popup shrink when the keyboard opens, which is what the
        // visible-frame measurement depends on.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Zero width and a transparent background keep the popup from covering or drawing over the
        // parent.
        this.setWidth(0);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setBackgroundDrawable(new ColorDrawable(0));

        // show once the parent view has been laid out
        parentView.post(() -> showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0));
    }

    public void registerControlKeyboardChange(Context context, View root, View targetView){
        // The navigation bar height is read once, at registration, and added to every keyboard
        // height afterwards.
        int navigationBarHeight = getNavigationBarHeight(context);
        usableHeightPrevious = 0;
        keyboardHeight = 0;
        changeFlag = false;

        setOnKeyboardChangedListener(new OnKeyboardChangedListener() {
            @Override
            public void OnKeyboardChanged(int height) {
                keyboardHeight = height;
                int contentHeight = 0;
                View focusedView = root.findFocus();
                int[] point = new int[2];
                if (focusedView != null) {
                    focusedView.getLocationInWindow(point);
                    contentHeight = focusedView.getHeight();
                }
                // With no focused view the point stays [0, 0], so marginTop and contentHeight are
                // 0 and changeFlag can only be set when usableHeightNow is negative.
                int marginTop = point[1];
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                int viewTop = rect.bottom;
                int newHeight = keyboardHeight + navigationBarHeight;
                // Example: root height 2000, keyboard 760 and navigation bar 120 give a newHeight
                // of 880 and a usableHeightNow of 1120.
                int usableHeightNow = root.getRootView().getHeight() - newHeight;

                //Determine whether the text box is blocked
                changeFlag = (marginTop + contentHeight) > usableHeightNow;

                //If the usable height has changed
                if (usableHeightNow != usableHeightPrevious) {
                    //Check whether the keyboard occupies more than one-quarter of the height of the total layout
                    //If the focus can be blocked, scroll to make it visible at the highest point
                    if (newHeight > (root.getRootView().getHeight() / 4) && changeFlag) {
                        // Find the location and height of the target view
                        int[] location = new int[2];
                        targetView.getLocationInWindow(location);
                        int offsetY = (location[1] + targetView.getHeight()) - usableHeightNow;
                        if (offsetY > 0) {
                            // Example: a target at y 1000 that is 300 tall gives 1300 - 1120 =
                            // 180. With the root already scrolled by 50 the destination is 230;
                            // otherwise it is 180.
                            int destScrollY = root.getScrollY() != 0 ? root.getScrollY() + offsetY : offsetY ;
                            // Scroll the root so that the target view is visible
                            root.post(() -> {
                                root.scrollTo(0, destScrollY);
                            });
                        } else {
                            // The target already fits above the keyboard, so the scroll is reset.
                            root.post(() -> {
                                root.scrollTo(0, 0);
                            });
                        }
                    } else {
                        // Either the keyboard plus navigation bar covers a quarter of the root or
                        // less, or the focused view is not blocked, so the scroll is reset.
                        root.post(() -> {
                            root.scrollTo(0, 0);
                        });
                    }

                    //Remember the current usable height
                    usableHeightPrevious = usableHeightNow;
                    changeFlag = false;
                }
            }
        });
    }

    /**
     * unregister control keyboard change
     */
    public void unregisterControlKeyboardChange(){
        // This clears the static field and so removes the listener for every instance.
        setOnKeyboardChangedListener(null);
    }

    /**
     * get the navigation bar height
     */
    private int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // The resource id is not checked for 0 here, so a missing resource makes
        // getDimensionPixelSize throw Resources.NotFoundException.
        return resources.getDimensionPixelSize(resourceId);
    }

    public interface OnKeyboardChangedListener {
        void OnKeyboardChanged(int height);
    }
}
