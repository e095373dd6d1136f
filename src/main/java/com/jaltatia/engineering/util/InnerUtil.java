/*
 * Static helpers for survey and Wi-Fi screens. The dialog builders call show() before they restyle
 * or rewire buttons, because AlertDialog creates its buttons only when it is shown. One dialog
 * edits a point name and returns a prefixed name to a listener. Other helpers score signal level
 * and channel overlap, sample a cubic Bezier curve as chart entries, and animate view heights or
 * margins with ValueAnimator. The open and close card helpers measure a view against the screen
 * width minus a dp margin and pass the result to viewAnimate. The methods share no state.
 */
package com.jaltatia.engineering.util;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.data.Entry;
import com.jaltatia.base.R;
import com.jaltatia.base.rncore.permission.PermissionAskListener;
import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class InnerUtil {

    /**
     * 显示开启gps,获取wifi权限弹框
     *
     * @param dialog AlertDialog实例
     * @param positiveClickListener 确认按钮被点击监听器
     * @param negativeClickListener 取消按钮被点击监听器
     */
    public static void showGPSPermissionDialog(AlertDialog dialog, View.OnClickListener positiveClickListener, View.OnClickListener negativeClickListener) {
        // If the dialog is already visible, the call does nothing, so no colors are set and no
        // listeners are replaced.
        if(!dialog.isShowing()) {
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1994FF"));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
            // A listener set straight on the button replaces the dialog's own click handling, so
            // the dialog no longer dismisses itself; the listener must dismiss it if needed.
            if(positiveClickListener != null) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(positiveClickListener);
            }
            if(negativeClickListener != null) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(negativeClickListener);
            }
        }
    }

    /**
     * 显示编辑点名弹框
     *
     * @param context 上下文
     * @param dialogType 弹框类型
     * @param pointPrefix 点名前缀
     * @param pointName 点名
     * @param netName 网络名称
     * @param listener 确认动作监听器
     */
    public static void showEditEngineeringSurveyPointDialog(Context context, int dialogType, @NonNull String pointPrefix,
                                       @NonNull String pointName, String netName, EngineeringSurveyEditDialogConfirmAction listener) {
        View inputLayout = LayoutInflater.from(context)
                .inflate(R.layout.dialog_edit, null);
        TextView tvMessage = inputLayout.findViewById(R.id.tv_message);
        tvMessage.setVisibility(View.VISIBLE);
        tvMessage.setText(pointPrefix);
        EditTextWithClearBtn etPointName = inputLayout.findViewById(R.id.edit_name);
        // Removes every occurrence of the prefix and every colon, so prefix "P" and name "P:12"
        // give "12".
        String defaultPointName = pointName.replace(pointPrefix, "")
                .replace(":", "");
        etPointName.setHint(defaultPointName);
        etPointName.setText(defaultPointName);
        // The editable part is capped at 63 minus the prefix length, so a 3-character prefix
        // leaves 60 characters.
        etPointName.setMaxCharacters(63- pointPrefix.length());
        etPointName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(63- pointPrefix.length()) });
        CommonUtil.adjustCursor(etPointName);
        AlertDialog alertDialog = DialogUtil.initEditDialog(context, dialogType, inputLayout);
        alertDialog.show();
        // The keyboard is requested only after show(), once the field is attached to a window.
        CommonUtil.showKeyBoard(etPointName);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#000000"));
        Button confirm = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        confirm.setTextColor(Color.parseColor("#1994FF"));
        // An empty default turns the confirm label into "skip". afterTextChanged keeps this label
        // in step with the text.
        confirm.setText(TextUtils.isEmpty(defaultPointName) ? R.string.base_skipOver : R.string.base_ok);
        etPointName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // validate() both enables the button and picks its color; the disabled color is a
                // semi-transparent blue.
                confirm.setEnabled(etPointName.validate());
                confirm.setTextColor(Color.parseColor(etPointName.validate() ? "#1994FF" : "#801A94FF"));
                confirm.setText(TextUtils.isEmpty(etPointName.getText().toString()) ? R.string.base_skipOver : R.string.base_ok);
            }
        });
        // Replaces the negative button's handling so it only dismisses the dialog.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> alertDialog.dismiss());
        // With an empty field the name is the bare prefix; otherwise the field text is added after
        // a colon, so prefix "A" and text "5" give "A:5". An invalid field or a null listener
        // leaves the dialog open.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String newPointName = pointPrefix;
            if(!etPointName.validate() || listener == null) {
                return;
            }
            alertDialog.dismiss();
            if(!TextUtils.isEmpty(etPointName.getText().toString())) {
                newPointName += (":" + etPointName.getText().toString());
            }
            // An empty original name means a new point, so create is called; otherwise rename is
            // called with the same new name.
            if(TextUtils.isEmpty(pointName)) {
                listener.createEngineeringSurveyPoint(newPointName, netName);
            } else {
                listener.renameEngineeringSurveyPoint(newPointName, netName);
            }
        });
    }

    /**
     * Shows a dialog with a single button. An empty okContent falls back to the base OK string,
     * and a color of -1 means the default blue resource. cancelOnTouchOutside is passed to
     * setCancelable, so false also blocks the back key. The dismiss listener is attached after
     * show().
     */
    public static AlertDialog showInfoDialog(Context context, String title, String message, boolean cancelOnTouchOutside,
                                             String okContent, int okContentColor, DialogInterface.OnClickListener onPositiveClickListener,
                                             DialogInterface.OnDismissListener onDismissListener) {
        if (TextUtils.isEmpty(okContent)) {
            okContent = context.getString(R.string.base_ok);
        }
        if (okContentColor == -1) {
            okContentColor = context.getResources().getColor(com.jaltatia.engineering.R.color.base_1994FF);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelOnTouchOutside)
                .setPositiveButton(okContent, onPositiveClickListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setTextColor(okContentColor);
        alertDialog.setOnDismissListener(onDismissListener);
        return alertDialog;
    }

    /**
     * Like showInfoDialog, but adds a negative button and a custom view under the message. A null
     * negative listener becomes one that only dismisses. Empty button texts fall back to the OK
     * and Cancel strings. A color of -1 falls back to the blue resource for OK and to black for
     * Cancel.
     */
    public static AlertDialog showCustomDialog(Context context, String title, String content, @NonNull View contentView,
                                               boolean cancelOnTouchOutside, String okContent, String cancelContent,
                                               int okContentColor, int cancelContentColor,
                                               DialogInterface.OnClickListener onPositiveClickListener,
                                               DialogInterface.OnClickListener onNegativeClickListener,
                                               DialogInterface.OnDismissListener onDismissListener) {
        if (onNegativeClickListener == null) {
            onNegativeClickListener = (dialog, which) -> dialog.dismiss();
        }
        if (TextUtils.isEmpty(okContent)) {
            okContent = context.getString(R.string.base_ok);
        }
        if (TextUtils.isEmpty(cancelContent)) {
            cancelContent = context.getString(R.string.base_cancel);
        }
        if (okContentColor == -1) {
            okContentColor = context.getResources().getColor(com.jaltatia.engineering.R.color.base_1994FF);
        }
        if (cancelContentColor == -1) {
            cancelContentColor = Color.BLACK;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(content)
                .setCancelable(cancelOnTouchOutside)
                .setPositiveButton(okContent, onPositiveClickListener)
                .setNegativeButton(cancelContent, onNegativeClickListener)
                .setView(contentView);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        Button buttonPos = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        buttonPos.setTextColor(okContentColor);
        Button buttonNeg = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        buttonNeg.setTextColor(cancelContentColor);
        alertDialog.setOnDismissListener(onDismissListener);
        return alertDialog;
    }

    /**
     * Requests the permission with the two caller-supplied descriptions. onGranted and onDenied
     * are empty, so the caller learns nothing about the outcome through this method.
     */
    public static void permissionDialogShow(Context context, String permissionRequestDesc, String permissionSettingDesc, String permission) {
        PermissionUtil.requestPermission(context, new PermissionAskListener() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {

            }

            @Override
            public String getPermissionRequestDesc() {
                return permissionRequestDesc;
            }

            @Override
            public String getPermissionSettingDesc() {
                return permissionSettingDesc;
            }
        }, permission);
    }

    /**
     * Writes the bitmap as a PNG under the root path's cache folder, named with the current time
     * in milliseconds. Returns null if writing throws IOException. PNG is lossless, so the quality
     * value of 100 has no effect.
     */
    public static File bitmap2File(Context context, Bitmap bitmap) {
        File file = new File(FileUtil.createFileIfNotExist(FileUtil.getRootPath(context) + File.separator + "cache", System.currentTimeMillis() + ".png"));
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Scores channel overlap in three tiers that compare diff-1 against 1, 2 and 5 times
     * bandWidth, each with an integer factor. With bandWidth 5: diff 3 gives 100-9+3=94, diff 8
     * gives 110-40+5=75, diff 20 gives 100-80+4=24, and diff 27 gives 0. A bandWidth of 0 throws
     * ArithmeticException. A bandWidth above 15 makes the first tier's factor 0, so that tier
     * returns 100.
     */
    public static int getInterferScore(int diff, int bandWidth) {
        if (diff - 1 <= bandWidth) {
            int factor = 15 / bandWidth;
            return 100 - (diff * factor) + factor;
        } else if (diff - 1 <= bandWidth * 2) {
            int factor = 25 / bandWidth;
            return 110 - (diff * factor) + factor;
        } else if (diff - 1 <= bandWidth * 5) {
            int factor = 20 / bandWidth;
            return 100 - (diff * factor) + factor;
        } else {
            return 0;
        }
    }

    /**
     * Maps dBm to a score and colors the text green, orange or red. Integer division truncates
     * toward zero: -40 gives 88, -60 gives -75+147.5 cast to 72, and -80 gives 40. At -100 or
     * below the result is -1 and the text color is left unchanged.
     */
    public static int getLevelScore(int level, TextView levelText, Context context) {
        if (level > -50) {
            levelText.setTextColor(ContextCompat.getColor(context, R.color.base_5ACC69));
            return level * 3 / 10 + 100;
        } else if (level > -70) {
            levelText.setTextColor(ContextCompat.getColor(context, R.color.base_FF8533));
            return (int) (level * 5 / 4 + 147.5);
        } else if (level > -100) {
            levelText.setTextColor(ContextCompat.getColor(context, R.color.base_FF3B30));
            return 200 + 2 * level;
        } else {
            return -1;
        }
    }

    /**
     * A null MAC gives a placeholder of six zeros; otherwise colons become dashes, so "aa:bb"
     * becomes "aa-bb".
     */
    public static String formateMAC(String mac) {
        if (mac == null) {
            return "0-0-0-0-0-0";
        }
        return mac.replace(":", "-");
    }

    /**
     * Evaluates the cubic Bezier (1-f)^3·P0 + 3(1-f)^2·f·A + 3f^2(1-f)·B + f^3·P3. f=0 gives the
     * origin and f=1 gives the destination; at f=0.5 the weights are 0.125, 0.375, 0.375 and
     * 0.125.
     */
    public static Entry getBezierPoint(float originX, float originY, float ctrlAX, float ctrlAY, float ctrlBX,
                                       float ctrlBY, float destX, float destY, float f) {
        float x = (float) Math.pow(1 - f, 3) * originX + (float) Math.pow(1 - f, 2) * f * ctrlAX * 3
                + (float) Math.pow(f, 2) * (1 - f) * ctrlBX * 3 + (float) Math.pow(f, 3) * destX;
        float y = (float) Math.pow(1 - f, 3) * originY + (float) Math.pow(1 - f, 2) * f * ctrlAY * 3
                + (float) Math.pow(f, 2) * (1 - f) * ctrlBY * 3 + (float) Math.pow(f, 3) * destY;
        return new Entry(x, y);
    }

    /**
     * Animates over 200 ms from the current layout height. If that height is WRAP_CONTENT or
     * MATCH_PARENT, the animation starts from that negative constant.
     */
    public static void scaleHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ValueAnimator mAnimator = ValueAnimator.ofInt(view.getLayoutParams().height, height);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> {
            params.height = (int) mAnimator.getAnimatedValue();
            view.setLayoutParams(params);
        });
        mAnimator.start();
    }

    /**
     * Measures with no size limit on either axis, so the result is the content's natural height.
     * This also overwrites the view's stored measured size.
     */
    public static int getMeasureHeight(View con) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        con.measure(w, h);
        return con.getMeasuredHeight();
    }

    /**
     * Focus is requested first so that the input method has a focused target to show the keyboard
     * for.
     */
    public static void showInput(Context context, EditTextWithClearBtn editText) {
        editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * x and y must be screen coordinates, such as raw touch positions, because they are compared
     * with the on-screen location plus the measured size. Edges count as inside.
     */
    public static boolean isTouchPointInView(View v, int x, int y) {
        if (v == null) {
            return false;
        } else {
            int location[] = new int[2];
            v.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            int right = left + v.getMeasuredWidth();
            int bottom = top + v.getMeasuredHeight();
            return y >= top && y <= bottom && x >= left && x <= right;
        }
    }

    /**
     * An empty name gives "1". Otherwise the text before the first colon is taken with the prefix
     * removed, so prefix "P" and "P12:desc" give "12".
     */
    public static String getPointIndex(String prefix, String pointName) {
        if (TextUtils.isEmpty(pointName)) {
            return "1";
        } else {
            int colonIndex = pointName.indexOf(":");
            String pointIndex = colonIndex != -1 ? pointName.substring(0, colonIndex) : pointName;
            return pointIndex.replace(prefix, "");
        }
    }

    public static String getAttenuationTestPointIndex(String deciveMac, String pointName) {
        if (TextUtils.isEmpty(pointName)) {
            return "1";
        } else {
            // The prefix is a fixed label, then the device MAC, then a dash. It is stripped from
            // the part before the first colon, in the same way as getPointIndex.
            String prefix = "测试点" + deciveMac + "-";
            int colonIndex = pointName.indexOf(":");
            String pointIndex = colonIndex != -1 ? pointName.substring(0, colonIndex) : pointName;
            return pointIndex.replace(prefix, "");
        }
    }

    public static String getCheckPointIndex(String pointName) {
        if (TextUtils.isEmpty(pointName)) {
            return "1";
        } else {
            // Uses the first three characters as the prefix, so "ABC7:x" gives "7". A non-empty
            // name shorter than three characters throws StringIndexOutOfBoundsException.
            String prefix = pointName.substring(0, 3);
            return getPointIndex(prefix, pointName);
        }
    }

    /**
     * The left position is read once, before the animation starts, and each frame sets the left
     * margin to that value plus the offset. The view's params must be RelativeLayout.LayoutParams,
     * or the cast throws.
     */
    public static void cardViewAnimate(View view, int start, int end) {
        int left = view.getLeft();
        ValueAnimator mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(200);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            int offset = (int) mAnimator.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = left + offset;
            view.setLayoutParams(layoutParams);
        });
        mAnimator.start();
    }

    /**
     * Same as viewAnimate, but runs for 50 ms.
     */
    public static void viewAnimateShorter(View view, int start, int end) {
        ValueAnimator mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(50);
        mAnimator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        mAnimator.start();
    }

    /**
     * Measures with width capped at the screen width minus the margin, then animates from the
     * current height to the measured height. closeLayoutCard animates the opposite way, down to 0.
     */
    public static void openLayoutCard(Context context, View view, int margin) {
        int width = getLayoutWidth(context, margin);
        int specW = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specW, specH);
        viewAnimate(view, view.getLayoutParams().height, view.getMeasuredHeight());
    }

    public static void closeLayoutCard(Context context, View view, int margin) {
        int width = getLayoutWidth(context, margin);
        int specW = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(specW, specH);
        viewAnimate(view, view.getMeasuredHeight(), 0);
    }

    /**
     * The margin is in dp and is converted to pixels; for example, 1080 px at density 3 with
     * margin 32 gives 1080-96=984.
     */
    public static int getLayoutWidth(Context context, int margin) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return (metrics.widthPixels
                - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, context.getResources().getDisplayMetrics()));
    }

    /**
     * The outer view is switched to WRAP_CONTENT, which takes effect on its next layout. The grid
     * grows to 24·rows-4 dp, so 3 rows give 68 dp.
     */
    public static void openWifiGridView(Context context, GridView gridView, int rows, View view) {
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewAnimate(gridView, gridView.getLayoutParams().height, (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, (24 * rows - 4), context.getResources().getDisplayMetrics()));
    }

    /**
     * Collapses the grid to a fixed 92 dp, animating from its current height.
     */
    public static void closeWifiGridView(Context context, GridView gridView, View view) {
        view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        viewAnimate(gridView, gridView.getLayoutParams().height,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        92, context.getResources().getDisplayMetrics()));
    }

    /**
     * The height is changed in place, so requestLayout is needed on each frame for the change to
     * appear.
     */
    public static void viewAnimate(View view, int start, int end) {
        ValueAnimator mAnimator = ValueAnimator.ofInt(start, end);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(animation -> {
            view.getLayoutParams().height = (int) animation.getAnimatedValue();
            view.requestLayout();
        });
        mAnimator.start();
    }

    public static void clearViewFocus(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            view.clearFocus();
        }
    }

    /**
     * Converts a ScanResult width constant to MHz. Any other constant, including 80+80, falls back
     * to 20.
     */
    public static int getBandWidth(int bandWidth) {
        switch (bandWidth) {
            case ScanResult.CHANNEL_WIDTH_20MHZ:
                return 20;
            case ScanResult.CHANNEL_WIDTH_40MHZ:
                return 40;
            case ScanResult.CHANNEL_WIDTH_80MHZ:
                return 80;
            case ScanResult.CHANNEL_WIDTH_160MHZ:
                return 160;
            default:
                return 20;
        }
    }

}
