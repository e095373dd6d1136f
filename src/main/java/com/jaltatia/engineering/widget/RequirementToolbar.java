/*
 * Shows a step header with a close icon. The step number comes from the step_index XML attribute,
 * defaulting to 1, and is written into tv_step once in the constructor. Tapping close opens a
 * confirm dialog, but only when an OnCancelListener is set. The dialog's positive button dismisses
 * it and calls OnCancel. The ButterKnife binding is dropped on detach and recreated on attach.
 */
package com.jaltatia.engineering.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;

@SuppressLint("NonConstantResourceId")
public class RequirementToolbar extends RelativeLayout {
    private Context mContext;

    @BindView(R2.id.img_close)
    AppCompatImageView imgClose;
    @BindView(R2.id.tv_step)
    TextView tvStep;

    /**
     * Holds the step_index attribute, or 1 when it is absent; it is used only to build the tv_step
     * text.
     */
    private int stepIndex;

    public OnCancelListener onCancelListener;

    private Unbinder unbinder;

    private AlertDialog closeConfirmDialog;

    public RequirementToolbar(Context context) {
        this(context, null);
    }

    public RequirementToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequirementToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Binding must run before initContentView, which needs tvStep filled in.
        unbinder = ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.engineering_toolbar_requirement, this));
        mContext = context;
        // attrs is null when the view is built from code; the default value then leaves stepIndex
        // at 1.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RequirementToolbar, defStyleAttr, 0);
        try {
            initStyleAttr(context, ta);
        } finally {
            // Recycling in finally returns the TypedArray even if reading it throws.
            ta.recycle();
        }
        initContentView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The binding is restored when the view returns to the window after a detach.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            // unbind clears imgClose and tvStep and removes the close listener, so a detached
            // toolbar has no bound views until it is attached again.
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @OnClick(R2.id.img_close)
    public void close() {
        // Without a listener, a close tap does nothing, not even show the dialog.
        if (null != onCancelListener) {
            closeConfirmDialog = DialogUtil.initConfirmDialog(mContext,
                    -1,
                    R.string.engineering_requirementCancelDialogInfo,
                    R.string.base_exit,
                    R.string.engineering_addContinue).create();
            closeConfirmDialog.show();
            // getButton only returns the buttons once the dialog has been shown, so these calls
            // must follow show.
            closeConfirmDialog.getButton(Dialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFFF3B30"));
            closeConfirmDialog.getButton(Dialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
            // Replacing the positive button's listener after show bypasses the dialog's automatic
            // dismiss, so dismiss is called here before the listener is notified.
            closeConfirmDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(view -> {
                closeConfirmDialog.dismiss();
                onCancelListener.OnCancel();
            });
        }
    }

    private void initStyleAttr(Context context, TypedArray ta) {
        stepIndex = ta.getInteger(R.styleable.RequirementToolbar_step_index, 1);
    }

    private void initContentView() {
        // With stepIndex 3, the format string receives 3 as its argument, and the surrounding text
        // comes from the string resource.
        tvStep.setText(mContext.getString(R.string.engineering_requirement_step, stepIndex));
    }

    public interface OnCancelListener {
        void OnCancel();
    }
}
