/*
 * A pair of texts: a start label styled from XML attributes and an end text set at run time. The
 * constructor binds both views, reads the colours, sizes, label text and bold flag into fields,
 * recycles the attributes, then applies them. setEndText writes any message, and setPassed
 * replaces both the end text's colour and its text with a pass or not-pass resource.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.engineering.R;

public class TwoHeadTextLayout extends LinearLayout {

    @BindView(R.id.tv_start_text)
    TextView startText;
    @BindView(R.id.tv_end_text)
    TextView endText;

    /**
     * Fallback for both text sizes, read as a plain integer and applied in sp by setTextSize.
     */
    private static final int defaultTextSize = 13;

    private int startColor;
    private int endColor;
    private float startSize;
    private float endSize;
    private String startTextContent;
    private boolean isStartTextBold = false;

    public TwoHeadTextLayout(Context context) {
        this(context, null);
    }

    public TwoHeadTextLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoHeadTextLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.engineering_entity_two_head_text, this));
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TwoHeadTextLayout, defStyleAttr, 0);
        try {
            getConfig(context,a);
        } finally {
            a.recycle();
        }
        // Runs after recycling, which works because the values were already copied into fields.
        initContentView();
    }

    public void setEndText(String msg) {
        endText.setText(msg);
    }
    /**
     * The colour set here stays through later setEndText calls, since setEndText changes only the
     * text.
     */
    public void setPassed(Context context, boolean result) {
        if (result) {
            endText.setTextColor(ContextCompat.getColor(context, R.color.base_5ACC69));
            endText.setText(context.getString(R.string.engineering_pass));
        } else {
            endText.setTextColor(ContextCompat.getColor(context, R.color.base_FF3B30));
            endText.setText(context.getString(R.string.engineering_notPass));
        }
    }

    private void getConfig(Context context,TypedArray a) {
        startColor = a.getColor(R.styleable.TwoHeadTextLayout_start_text_color,ContextCompat.getColor(context,R.color.base_000000_54));
        endColor = a.getColor(R.styleable.TwoHeadTextLayout_end_text_color,ContextCompat.getColor(context,R.color.base_000000_80));
        // Sizes are read as integers, not dimensions, so XML gives 15 rather than 15sp, and
        // setTextSize treats the number as sp.
        startSize = a.getInteger(R.styleable.TwoHeadTextLayout_start_text_size,defaultTextSize);
        endSize = a.getInteger(R.styleable.TwoHeadTextLayout_end_text_size,defaultTextSize);
        startTextContent = a.getString(R.styleable.TwoHeadTextLayout_start_text);
        isStartTextBold = a.getBoolean(R.styleable.TwoHeadTextLayout_is_start_text_bold,false);
    }

    private void initContentView() {
        // A missing start_text leaves startTextContent null, and the TextView then shows empty
        // text.
        startText.setText(startTextContent);
        startText.setTextColor(startColor);
        startText.setTextSize(startSize);
        endText.setTextColor(endColor);
        endText.setTextSize(endSize);
        // The typeface is set only when bold is requested; otherwise the layout's own typeface
        // stays.
        if (isStartTextBold) {
            startText.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
