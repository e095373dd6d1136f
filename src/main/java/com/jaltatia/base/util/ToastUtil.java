package com.jaltatia.base.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.jaltatia.base.R;
import com.jaltatia.base.home.ActivityStackManager;
import com.jaltatia.base.home.TPLog;

/**
 * Shows one app-wide loading dialog with an animated image and wraps a toast library for short and
 * long messages. The dialog is built against whichever activity is on top of ActivityStackManager
 * when showLoading finds none, and is kept until cancel clears it. cancel dismisses it unless its
 * activity is already destroyed, stops the animation and always drops the reference, so the next
 * showLoading builds a fresh dialog for the activity then on top. A dismissal by any other route
 * runs cancel through the dismiss listener.
 */
public class ToastUtil {
    private static final String TAG = ToastUtil.class.getSimpleName();
    /**
     * Shared loading dialog, non-null from the showLoading call that builds it until the next
     * cancel.
     */
    private Dialog dialog;
    private AnimationDrawable animationDrawable;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops a thread
     * that waited on it from creating another.
     */
    public static ToastUtil getInstance() {
        if (instances == null) {
            synchronized (ToastUtil.class) {
                if (instances == null) {
                    instances = new ToastUtil();
                }
            }
        }
        return instances;
    }

    private static ToastUtil instances;

    public void showLoading(String text) {
        showLoading(text, true);
    }

    /**
     * text and isCanceledOnTouchOutside only take effect when the dialog is built, so calls made
     * while a dialog exists keep its earlier text and setting.
     */
    public void showLoading(String text, boolean isCanceledOnTouchOutside) {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        if (activity == null)
            return;

        if (dialog == null) {
            initDialog(activity, text, isCanceledOnTouchOutside);
        }
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                // The width becomes a third of the screen, for example 1080/3 = 360; 360 is kept
                // when the screen width is reported as 0.
                lp.width = 360;
                int width = DensityUtil.getScreenWidth();
                if(0 != width){
                    lp.width = width/3;
                }
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setAttributes(lp);
            }
        }

    }

    public void cancel() {
        try {
            if (dialog != null && dialog.isShowing()) {

                // Dismissing a dialog whose activity is destroyed is avoided. If the context is
                // not a ContextWrapper, the cast throws and is caught below.
                Context context = ((ContextWrapper) dialog.getContext()).getBaseContext();
                if (context instanceof Activity) {
                    if (!((Activity) context).isDestroyed()) {
                        dialog.dismiss();
                    }
                } else {
                    dialog.dismiss();
                }

            }
            if (animationDrawable != null) {
                animationDrawable.stop();
            }
        } catch (Exception e) {
            TPLog.d(TAG, "Exception : " + e);
        } finally {
            // Cleared in finally so even a failed dismiss leaves the next showLoading free to
            // build a new dialog.
            dialog = null;
        }
    }

    public static void showShortToast(String text) {
        // The duration is set on the library's shared toast before show, so it applies to this
        // message.
        ToastUtils.getToast().setDuration(Toast.LENGTH_SHORT);
        ToastUtils.show(text);
    }

    public static void showLongToast(String text) {
        ToastUtils.getToast().setDuration(Toast.LENGTH_LONG);
        ToastUtils.show(text);
    }

    private void initDialog(Context activity, String title, boolean isCanceledOnTouchOutside) {
        View view;
        ImageView imageView;
        // A null title picks the layout without text; otherwise the text layout is used and shows
        // the title.
        if (title == null) {
            dialog = new Dialog(activity, R.style.BaseLoadingDialogStyle);
            view = LayoutInflater.from(activity).inflate(R.layout.base_loading_dialog_no_text, null, false);
            imageView = view.findViewById(R.id.img_loading);
        } else {
            dialog = new Dialog(activity, R.style.BaseLoadingDialogStyle);
            view = LayoutInflater.from(activity).inflate(R.layout.base_loading_dialog_with_text, null, false);
            imageView = view.findViewById(R.id.img_loading);
            TextView textView = view.findViewById(R.id.tv_loading);
            textView.setText(title);
        }
        // The layout's image must hold an AnimationDrawable; it starts here and is stopped by
        // cancel.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dialog.setOnDismissListener(dialogInterface -> {
            // When cancel dismisses the dialog itself, the callback arrives after the field is
            // already null, so the check fails and cancel is not re-entered. A dismissal by back
            // press or outside touch still matches and cleans up.
            if (dialogInterface == dialog) {
                cancel();
            }
        });

    }
}
