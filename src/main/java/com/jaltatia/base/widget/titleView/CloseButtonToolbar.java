/*
 * A RelativeLayout header that inflates a fixed layout into itself, binds its title text and
 * bottom divider with ButterKnife, and fills them from XML attributes. The constructor binds the
 * views, reads the attributes into fields and recycles the TypedArray. Only then does
 * initContentView copy those fields onto the bound views, so binding has to come first. The
 * binding is dropped on detach and rebuilt on attach.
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
import butterknife.Unbinder;

import com.jaltatia.base.R;
import com.jaltatia.base.R2;

public class CloseButtonToolbar extends RelativeLayout {

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.bottom_line)
    View mBottomLine;

    private Unbinder unbinder;

    private String title;
    private boolean hasBottomLine;

    public CloseButtonToolbar(Context context) {
        this(context, null);
    }

    public CloseButtonToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseButtonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children here and returns this, so
        // content and the view are the same object.
        View content = LayoutInflater.from(context).inflate(R.layout.base_toolbar_with_close_button, this);
        unbinder = ButterKnife.bind(this, content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CloseButtonToolbar, defStyleAttr, 0);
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
        // On the first attach the constructor's binding is kept. A new binding is made only after
        // a detach has cleared the old one.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Setting unbinder to null after unbind prevents a second call, which the binding would
        // reject with an IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void initStyleAttr(TypedArray a) {
        // The divider is shown unless has_divider is false. A missing toolbar_title leaves title
        // null, and the text view then shows empty text.
        hasBottomLine = a.getBoolean(R.styleable.CloseButtonToolbar_has_divider, true);
        title = a.getString(R.styleable.CloseButtonToolbar_toolbar_title);
    }

    private void initContentView() {
        tvTitle.setText(title);
        mBottomLine.setVisibility(hasBottomLine ? VISIBLE : GONE);
    }

}
