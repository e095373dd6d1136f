/*
 * Builds AlertDialogs and one BottomSheetDialog for the app. The two show methods share initDialog
 * for title, message, cancelability and button texts, then create and show the dialog and call
 * setButtonColors. Every other method only returns a builder or a created dialog and gives each
 * button it adds a null listener, so the caller attaches actions and calls show().
 */
package com.jaltatia.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jaltatia.base.R;

/**
 * The app's dialogs. A title id or a colour of -1 means none (the dialog's default); a null button
 * text means the default "OK" / "Cancel"; a null button listener just closes the dialog.
 */
public class DialogUtil {

    /**
     * Builds and shows a two-button dialog; button colours are set once it is shown.
     */
    public static AlertDialog showConfirmDialog(Context context, String title, String message, boolean cancelable,
                                                String positiveText, String negativeText,
                                                int positiveColor, int negativeColor,
                                                DialogInterface.OnClickListener positiveListener,
                                                DialogInterface.OnClickListener negativeListener,
                                                DialogInterface.OnDismissListener dismissListener) {
        // The builder's setters return the builder, so create() is called on the finished chain.
        AlertDialog dialog = initDialog(context, title, message, cancelable, positiveText, negativeText,
                positiveListener, negativeListener, dismissListener).create();
        dialog.show();
        // Must follow show(): an AlertDialog's buttons exist only once it has been shown, and
        // getButton returns null before that.
        setButtonColors(dialog, positiveColor, negativeColor);
        return dialog;
    }

    /**
     * Like {@link #showConfirmDialog}, but the buttons don't close the dialog: their listeners decide.
     */
    public static AlertDialog showManualDismissConfirmDialog(Context context, String title, String message, boolean cancelable,
                                                             String positiveText, String negativeText,
                                                             int positiveColor, int negativeColor,
                                                             View.OnClickListener positiveListener,
                                                             View.OnClickListener negativeListener,
                                                             DialogInterface.OnDismissListener dismissListener) {
        // No DialogInterface listeners are passed here, because such buttons close the dialog
        // after every tap; View listeners are set on the buttons after show instead.
        AlertDialog dialog = initDialog(context, title, message, cancelable, positiveText, negativeText,
                null, null, dismissListener).create();
        dialog.show();
        setButtonColors(dialog, positiveColor, negativeColor);
        // Setting a View listener replaces the button's own handler and with it the automatic
        // close; a null listener keeps the default, which still closes the dialog.
        if (positiveListener != null) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(positiveListener);
        }
        if (negativeListener != null) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(negativeListener);
        }
        return dialog;
    }

    /**
     * The app-update dialog: "update now", and "later" unless the update is forced (then it can't be
     * cancelled either).
     */
    public static AlertDialog initAppUpgradeDialog(Activity activity, int titleId, String versionLog, boolean isForceUpdate) {
        // Both buttons get null listeners, so the caller attaches the actions; with isForceUpdate
        // the dialog ignores back and outside taps.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(titleId != -1 ? activity.getText(titleId) : null)
                .setMessage(versionLog)
                .setCancelable(!isForceUpdate)
                .setPositiveButton(R.string.base_upgradeNow, null);
        // A forced update shows only the positive button.
        if (!isForceUpdate) {
            builder.setNegativeButton(R.string.base_upgradeLater, null);
        }
        return builder.create();
    }

    /**
     * Outside taps follow the same flag as back, so a non-cancelable sheet ignores both.
     */
    public static BottomSheetDialog initBottomSheetDialog(Context context, int layoutId, boolean cancelable) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(layoutId);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return dialog;
    }

    /**
     * A message with two buttons of the given texts.
     */
    public static AlertDialog.Builder initConfirmDialog(Context context, int titleId, int messageId,
                                                        int positiveTextId, int negativeTextId) {
        // Unlike initMakeSureDialog, cancelability is left at the builder's default, which is
        // cancelable.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(messageId)
                .setPositiveButton(positiveTextId, null)
                .setNegativeButton(negativeTextId, null);
        if (titleId != -1) {
            builder.setTitle(titleId);
        }
        return builder;
    }

    /**
     * A message with the given button and "Cancel".
     */
    public static AlertDialog.Builder initMakeSureDialog(Context context, int titleId, int messageId,
                                                         int positiveTextId, boolean cancelable) {
        // Resolves the message id to text and defers to the String overload, so both overloads
        // build the same dialog.
        return initMakeSureDialog(context, titleId, context.getString(messageId), positiveTextId, cancelable);
    }

    public static AlertDialog.Builder initMakeSureDialog(Context context, int titleId, String message,
                                                         int positiveTextId, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positiveTextId, null)
                .setNegativeButton(R.string.base_cancel, null);
        if (titleId != -1) {
            builder.setTitle(titleId);
        }
        return builder;
    }

    /**
     * A delete (or stop) question: the given button and "Cancel".
     */
    public static AlertDialog.Builder initNormalDeleteDialog(Context context, int titleId, String message, int positiveTextId) {
        // Always cancelable; the caller sets the positive action on the returned builder.
        return initMakeSureDialog(context, titleId, message, positiveTextId, true);
    }

    /**
     * A dialog showing the given view, with two buttons of the given texts.
     */
    public static AlertDialog initCustomDialog(Context context, View view, int positiveTextId, int negativeTextId) {
        // Created but not shown; the caller shows it and sets the button actions, which are null
        // here.
        return new AlertDialog.Builder(context)
                .setView(view)
                .setPositiveButton(positiveTextId, null)
                .setNegativeButton(negativeTextId, null)
                .create();
    }

    /**
     * An input dialog around a view inflated from R.layout.dialog_edit: "OK" and "Cancel".
     */
    public static AlertDialog initEditDialog(Context context, int titleId, View view) {
        // The view is passed in, so the caller keeps its reference and can read the input when OK
        // is pressed.
        return new AlertDialog.Builder(context)
                .setTitle(titleId != -1 ? context.getText(titleId) : null)
                .setView(view)
                .setPositiveButton(R.string.base_ok, null)
                .setNegativeButton(R.string.base_cancel, null)
                .create();
    }

    /**
     * Returns an uncreated builder, so each show method can create and show the dialog and then
     * adjust its buttons.
     */
    private static AlertDialog.Builder initDialog(Context context, String title, String message, boolean cancelable,
                                                  String positiveText, String negativeText,
                                                  DialogInterface.OnClickListener positiveListener,
                                                  DialogInterface.OnClickListener negativeListener,
                                                  DialogInterface.OnDismissListener dismissListener) {
        // The dismiss listener runs however the dialog closes: by a button, back or an outside
        // tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setCancelable(cancelable)
                .setPositiveButton(positiveText != null ? positiveText : context.getString(R.string.base_ok), positiveListener)
                .setNegativeButton(negativeText != null ? negativeText : context.getString(R.string.base_cancel), negativeListener)
                .setOnDismissListener(dismissListener);
        // TextUtils.isEmpty treats null and "" alike, so an empty title or message is left off the
        // dialog.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        return builder;
    }

    private static void setButtonColors(AlertDialog dialog, int positiveColor, int negativeColor) {
        // Each colour is checked on its own, so one button can be recoloured while the other keeps
        // the theme colour.
        if (positiveColor != -1) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(positiveColor);
        }
        if (negativeColor != -1) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(negativeColor);
        }
    }
}
