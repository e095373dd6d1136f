/*
 * A header with a title, a close control and an optional bottom line, built by inflating a fixed
 * layout into this RelativeLayout and binding it with ButterKnife. The constructor reads the title
 * and line attributes into fields, recycles the TypedArray, and then applies the fields to the
 * views. A tap on the close view goes through closePage to an optional listener. The binding,
 * including that click handler, is dropped on detach and rebuilt on attach.
 */
package com.jaltatia.base.widget.titleView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.R;
import com.jaltatia.base.R2;

public class HelpPageToolbar extends RelativeLayout {

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.bottom_line)
    View bottomLine;

    private Unbinder unbinder;

    /**
     * Optional; while it is null, closePage does nothing.
     */
    private ToolbarOperateListener toolbarOperateListener;

    private String title;
    private boolean hasBottomLine;

    public void setToolbarOperateListener(ToolbarOperateListener toolbarOperateListener) {
        this.toolbarOperateListener = toolbarOperateListener;
    }

    public HelpPageToolbar(Context context) {
        this(context, null);
    }

    public HelpPageToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HelpPageToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View content = LayoutInflater.from(context).inflate(R.layout.toolbar_help_page, this);
        // Binding has to come before initContentView, which writes to tvTitle and bottomLine.
        unbinder = ButterKnife.bind(this, content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HelpPageToolbar, defStyleAttr, 0);
        try {
            initStyleAttr(typedArray);
        } finally {
            typedArray.recycle();
        }
        initContentView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Binds again when the view returns after a detach.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the bindings; they are restored on the next attach.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R2.id.img_close)
    public void closePage() {
        if (toolbarOperateListener != null) {
            toolbarOperateListener.closePage();
        }
    }

    private void initStyleAttr(TypedArray a) {
        title = a.getString(R.styleable.HelpPageToolbar_help_page_title);
        // An unset title leaves the text empty. The line is shown unless the attribute is false.
        hasBottomLine = a.getBoolean(R.styleable.HelpPageToolbar_help_page_has_bottom_line, true);
    }

    private void initContentView() {
        tvTitle.setText(title);
        bottomLine.setVisibility(hasBottomLine ? VISIBLE : GONE);
    }

    /**
     * Implemented by the host to react to the close tap; closePage is its only callback.
     */
    public interface ToolbarOperateListener{

        void closePage();
    }
}
