/*
 * Settings-style row with a title, a message text, an optional trailing icon and configurable
 * separator lines. The constructor inflates the row layout, binds its child views through
 * ButterKnife, reads the InfoItemView styleable into fields, and then applies those fields to the
 * children. Binding follows the window lifecycle: onDetachedFromWindow unbinds and nulls the
 * unbinder, and onAttachedToWindow binds again when it finds no unbinder. Separator visibility is
 * derived from three boolean attributes and can later be switched to the full-width bottom line.
 */
package com.jaltatia.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.tool.R;

public class InfoItemView extends LinearLayout {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_mes)
    TextView tvMes;
    @BindView(R.id.top_line)
    View mTopLine;
    @BindView(R.id.full_bottom_line)
    View mFullBottomLine;
    @BindView(R.id.normal_bottom_line)
    View mNormalBottomLine;

    private String mTitleText;
    private int mTitleTextColor;
    private float mTitleTextSize;
    private String mMesText;
    private String mMesHint;
    private int mMesTextColor;
    private float mMesTextSize;
    private int imgRight;
    private boolean hasTopLine;
    private boolean hasNormalBottomLine;
    private boolean hasFullBottomLine;
    /**
     * In sp; turned into pixels once and used as the fallback for both text sizes.
     */
    private static final int defaultTextSize = 16;
    private Unbinder unbinder;

    public InfoItemView(Context context) {
        this(context, null);
    }

    public InfoItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.cell_info_item, this);
        // Binds right after inflation because initContentView, later in the constructor, uses the
        // bound fields.
        unbinder = ButterKnife.bind(this, view);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.InfoItemView, defStyleAttr, 0);
        try {
            initStyleAttr(context, attributes);
            initContentView();

        } finally {
            attributes.recycle();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds only after a detach has cleared the unbinder; on first attach the constructor's
        // binding is still in place.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Bound fields are null after this, so the setters must not be called while the view is
        // detached.
        unbinder.unbind();
        unbinder = null;
    }

    private void initStyleAttr(Context context, TypedArray attributes) {
        mTitleText = attributes.getString(R.styleable.InfoItemView_item_title_text);
        mTitleTextColor = attributes.getColor(R.styleable.InfoItemView_item_title_text_color, ContextCompat.getColor(context, R.color.base_000000_87));
        // getDimension returns pixels, so the fallback is converted as well; at a font scale
        // density of 2, 16sp becomes 32px.
        float defaultTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSize,
                context.getResources().getDisplayMetrics());
        mTitleTextSize = attributes.getDimension(R.styleable.InfoItemView_item_title_text_size, defaultTextSizePx);
        mMesHint = attributes.getString(R.styleable.InfoItemView_mes_hint);
        mMesText = attributes.getString(R.styleable.InfoItemView_mes_text);
        mMesTextColor = attributes.getColor(R.styleable.InfoItemView_mes_text_color, ContextCompat.getColor(context, R.color.base_000000_54));
        mMesTextSize = attributes.getDimension(R.styleable.InfoItemView_mes_text_size, defaultTextSizePx);
        // -1 means no icon was given; initContentView tests for it.
        imgRight = attributes.getResourceId(R.styleable.InfoItemView_img_right, -1);
        hasTopLine = attributes.getBoolean(R.styleable.InfoItemView_has_top_line, false);
        hasNormalBottomLine = attributes.getBoolean(R.styleable.InfoItemView_has_normal_bottom_line, true);
        hasFullBottomLine = attributes.getBoolean(R.styleable.InfoItemView_has_full_bottom_line, false);
    }

    private void initContentView() {
        tvTitle.setText(mTitleText);
        // Sizes are already in pixels, so the PX unit keeps them from being scaled a second time.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        tvTitle.setTextColor(mTitleTextColor);
        tvMes.setHint(mMesHint);
        tvMes.setText(mMesText);
        tvMes.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMesTextSize);
        tvMes.setTextColor(mMesTextColor);
        if (imgRight != -1) {
            Drawable drawable = getContext().getResources().getDrawable(imgRight);
            // setCompoundDrawablesRelative uses the drawable's existing bounds, so they are set to
            // its minimum size first, or it could be drawn with empty bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable
                    .getMinimumHeight());
            tvMes.setCompoundDrawablesRelative(null, null, drawable, null);
        } else {
            tvMes.setCompoundDrawablesRelative(null, null, null, null);
        }
        // Separator rules: the full line shows only if it is requested and the normal line is off;
        // the normal line shows only if it is on and the full line is not requested. With both
        // flags true, neither shows. The defaults (normal true, full false) show the normal line.
        mTopLine.setVisibility(hasTopLine ? VISIBLE : View.GONE);
        mFullBottomLine.setVisibility(hasFullBottomLine && !hasNormalBottomLine ? VISIBLE : View.GONE);
        mNormalBottomLine.setVisibility(hasFullBottomLine || !hasNormalBottomLine ? View.GONE : VISIBLE);
    }

    public void setMesText(String mesText) {
        this.tvMes.setText(mesText);
    }

    public void setMesHint(String mesHint) {
        this.tvMes.setHint(mesHint);
    }

    /**
     * Switches to the full-width line whatever the attributes said; there is no call to switch
     * back.
     */
    public void showFullBottomLine() {
        mFullBottomLine.setVisibility(VISIBLE);
        mNormalBottomLine.setVisibility(View.GONE);
    }
}
