/*
 * Helpers for the engineering popups. init builds a full-width, focusable popup that restores a
 * background view's alpha when dismissed. showOption fills a popup with a rename/delete menu,
 * sizes it, and places it beside the tapped view with the bottom kept on screen. Its delete entry
 * dismisses the popup and goes through deleteDraw's confirm dialog. getContentViewWidth returns a
 * measure spec bounded by the screen width.
 */
package com.jaltatia.engineering.util;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.engineering.R;

/**
 * PopupWindow 工具类
 *
 */

public class PopupWindowUtil {

    public static PopupWindow init(View backgroundView, View contentView) {
        PopupWindow mPopupWindow;
        // The final true makes the popup focusable. Its height wraps the content while the width
        // fills the parent.
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        /*背景设为透明*/
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        /*消失时恢复背景透明度*/
        mPopupWindow.setOnDismissListener(() -> backgroundView.setAlpha(1));

        return mPopupWindow;
    }

    /**
     * 获取内容view的宽度（测量宽度）
     */
    public static int getContentViewWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        // Returns an encoded MeasureSpec, not a pixel count. applyDimension of 0 dip is 0, so the
        // spec is the full screen width in AT_MOST mode, e.g. 1080 px wide yields AT_MOST 1080.
        return View.MeasureSpec.makeMeasureSpec(metrics.widthPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, context.getResources().getDisplayMetrics()), View.MeasureSpec.AT_MOST);
    }

    public static void showOption(Context context, View view, PopupWindow popupWindow, View.OnClickListener renameListener, DialogInterface.OnClickListener deleteClickListener) {
        RelativeLayout rlReName;
        RelativeLayout rlDelete;

        View rootview = LayoutInflater.from(context).inflate(R.layout.engineering_entity_draw_option, null, false);
        rlReName = rootview.findViewById(R.id.rl_reName);
        rlDelete = rootview.findViewById(R.id.rl_delete);
        // Replaces any content the popup already had, such as the view given to init.
        popupWindow.setContentView(rootview);

        //设置宽高和焦点
        popupWindow.setWidth(DensityUtil.dp2px(160));
        popupWindow.setHeight(DensityUtil.dp2px(96));
        popupWindow.setFocusable(true);
        //设置阴影
        popupWindow.setElevation(16f);
        //消失时恢复透明度
        popupWindow.setOnDismissListener(() -> view.setAlpha(1f));
        // A measure pass with unspecified specs, since 0 encodes UNSPECIFIED mode; the measured
        // size is not read here.
        rootview.measure(0,0);

        //获取当前点击的View的坐标
        int []location = new int[2];
        view.getLocationOnScreen(location);
        // The menu's top starts 40dp below the top edge of the tapped view.
        int y = location[1] + DensityUtil.dp2px(40);
        int screenHeight = DensityUtil.getScreenHeight();
        // Keeps at least 112dp below the menu. Example at density 3: screenHeight 2000, view top
        // 1800 gives y = 1920, the gap 80 is below 336, so y becomes 1664.
        if((screenHeight - y) < DensityUtil.dp2px(112)) {
            y = screenHeight - DensityUtil.dp2px(112);
        }
        //显示PopupWindow，位于当前点击View的左侧
        popupWindow.showAtLocation(view,Gravity.NO_GRAVITY,location[0] - DensityUtil.dp2px(136),y);
        rlReName.setOnClickListener(renameListener);
        // The menu is dismissed first, so the confirm dialog appears without it.
        rlDelete.setOnClickListener(v -> {
            popupWindow.dismiss();
            deleteDraw(context, deleteClickListener);
        });
    }

    public static void deleteDraw(Context context, DialogInterface.OnClickListener clickListener) {
        // The caller's listener goes to DialogUtil together with the confirm/cancel labels and
        // their colours; the other listener slots are null.
        DialogUtil.showConfirmDialog(context,
                context.getString(R.string.engineering_confirm_delete_seleted_item), "", true,
                context.getString(R.string.engineering_confirm),
                context.getString(R.string.engineering_cancel),
                context.getResources().getColor(R.color.base_FF3B30),
                context.getResources().getColor(R.color.base_000000_80),
                clickListener, null, null).show();
    }
}
