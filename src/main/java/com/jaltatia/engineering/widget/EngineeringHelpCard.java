/*
 * A RelativeLayout card that inflates its own layout, binds two text views, and fills them with
 * the name and content strings given as XML attributes. The constructor must run in order:
 * inflate, then bind, then read attributes, because reading the attributes writes into the bound
 * views. The binding is released when the card leaves the window.
 */
package com.jaltatia.engineering.widget;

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

import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;

public class EngineeringHelpCard extends RelativeLayout {

    @BindView(R2.id.tv_card_name)
    TextView tvCardName;

    @BindView(R2.id.tv_card_content)
    TextView tvCardContent;

    private Unbinder unbinder;


    public EngineeringHelpCard(Context context) {
        // Chains to the three-argument constructor with no attributes, so both texts end up empty.
        this(context, null);
    }

    public EngineeringHelpCard(Context context, AttributeSet attrs) {
        this(context, attrs , 0);
    }

    public EngineeringHelpCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing `this` as the root attaches the inflated layout as children of this card.
        View contentView = LayoutInflater.from(context).inflate(R.layout.engineering_widget_help_card, this);
        // Must come before getConfig, because tvCardName and tvCardContent stay null until
        // binding.
        unbinder = ButterKnife.bind(this, contentView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EngineeringHelpCard, defStyleAttr, 0);
        // The finally block recycles the TypedArray even if setting the text throws.
        try {
            getConfig(typedArray);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Guards against a second detach after re-attachment, since calling unbind twice throws.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void getConfig(TypedArray a) {
        // getString returns null for an attribute the XML left out. setText(null) then shows empty
        // text.
        String name = a.getString(R.styleable.EngineeringHelpCard_engineering_card_name);
        String content = a.getString(R.styleable.EngineeringHelpCard_engineering_card_content);
        tvCardName.setText(name);
        tvCardContent.setText(content);
    }
}
