/*
 * Static helpers that use InputMethodManager to show or hide the soft keyboard, move an EditText's
 * cursor to the end, and ask ActivityManager whether a service is running. Each of the four
 * helpers that looks up a system service treats a missing service as nothing to do, or as false.
 */
package com.jaltatia.base.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.List;

/**
 * 软键盘、光标与服务状态
 */
public class CommonUtil {

    /**
     * 弹出软键盘
     */
    public static void showKeyBoard(EditText editText) {
        // showSoftInput acts only on the view that has focus, so the field is made focusable and
        // focused before the keyboard is asked for.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 关闭当前焦点所在的软键盘
     */
    public static void closeKeyBoard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused the decor view's window token is used, so the window's keyboard
        // still closes.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 关闭输入框的软键盘
     */
    public static void closeEditBoard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 光标移到文字末尾
     */
    public static void adjustCursor(EditText editText) {
        // The selection index equals the text length, e.g. 5 for "hello", which puts the caret
        // after the last character.
        editText.setSelection(editText.getText().length());
    }

    /**
     * @param className 服务的完整类名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service the system reports; on newer Android
        // versions that list holds only the caller's own services.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            // The full class name must match exactly, so a simple name such as "MyService" never
            // matches.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
