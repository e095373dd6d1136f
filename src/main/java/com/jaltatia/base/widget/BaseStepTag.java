/*
 * Compound view showing a step index inside a background container, inflated from a layout and
 * styled from XML attributes. The constructor inflates the layout into this view, looks up the
 * index text and container, reads the styled attributes into fields, and then applies those fields
 * to the child views. After construction the index text can be changed through its setter, and
 * enabling or disabling this view is passed on to the container.
 */
package com.jaltatia.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.jaltatia.base.R;

public class BaseStepTag extends LinearLayout {

    private TextView tvIndex;
    private LinearLayout llStepTag;

    private String mStepTagIndex;
    private int mIndexTextColor;
    private float mIndexTextSize;
    private Drawable mStepTagBg;

    public BaseStepTag(Context context) {
        this(context, null);
    }

    public BaseStepTag(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseStepTag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.base_step_tag_layout, this);
        tvIndex = view.findViewById(R.id.tv_step_circle_index);
        llStepTag = view.findViewById(R.id.ll_step_tag);
        // Reads from the BaseStepTag styleable, falling back to the theme attribute given by
        // defStyleAttr; with the one- and two-argument constructors that value is 0.
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.BaseStepTag, defStyleAttr, 0);
        try {
            initStyleAttr(context, attributes);
            initView();
        } finally {
            // Recycled in finally so the TypedArray is released even if reading or applying an
            // attribute throws.
            attributes.recycle();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // setEnabled is not propagated to children by LinearLayout, so the container holding the
        // background is updated explicitly to follow this view's state.
        llStepTag.setEnabled(enabled);
    }

    /**
     * Only the displayed text changes; mStepTagIndex keeps the value read from XML.
     */
    public void setStepTagIndex(String index) {
        this.tvIndex.setText(index);
    }

    private void initStyleAttr(Context context, TypedArray attributes) {
        mStepTagIndex = attributes.getString(R.styleable.BaseStepTag_base_step_tag_index_text);
        mIndexTextColor = attributes.getColor(R.styleable.BaseStepTag_base_step_tag_index_color, ContextCompat.getColor(context, R.color.base_FFFFFFFF));
        // Read as a plain float and later passed to setTextSize(float), which treats it as sp, so
        // 11 means 11sp.
        mIndexTextSize = attributes.getFloat(R.styleable.BaseStepTag_base_step_tag_index_text_size, 11f);
        // Null when the attribute is absent, in which case initView clears the container's
        // background.
        mStepTagBg = attributes.getDrawable(R.styleable.BaseStepTag_base_step_tag_bg);
    }

    private void initView() {
        tvIndex.setText(mStepTagIndex);
        tvIndex.setTextColor(mIndexTextColor);
        tvIndex.setTextSize(mIndexTextSize);
        llStepTag.setBackground(mStepTagBg);
    }
}
