/*
 * Inflates an entrance card layout into this RelativeLayout and fills its main image and button
 * text from XML attributes. Taps on the history icon and the start button go to a listener that
 * the host sets. Views are bound with ButterKnife in the constructor, before the click handlers
 * and attribute values touch them. They are unbound when the card leaves the window.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.tool.R;

public class EngineeringAcceptanceEntranceCard extends RelativeLayout {

    /**
     * Held so that the bindings can be released in onDetachedFromWindow; it is null once they are
     * released.
     */
    private Unbinder unbinder;

    @BindView(R.id.btn_start)
    TextView btnStart;

    @BindView(R.id.iv_main)
    ImageView ivMain;

    @BindView(R.id.iv_history)
    ImageView ivHistory;

    private int main_image;
    private String btn_text;

    private  OnItemClickListener onItemClickListener;

    public EngineeringAcceptanceEntranceCard(Context context) {
        this(context, null);
    }

    public EngineeringAcceptanceEntranceCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringAcceptanceEntranceCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this card as root attaches the layout's children directly to the card, so
        // the returned view is the card itself.
        View view = inflater.inflate(com.jaltatia.engineering.R.layout.engineering_widget_entrance_card, this);

        unbinder = ButterKnife.bind(this, view);

        // The lambdas read onItemClickListener at click time, so setOnItemClickListener may be
        // called after construction. It has to be set before the first tap on either view.
        ivHistory.setOnClickListener(view1 -> onItemClickListener.onHistoryClick());
        btnStart.setOnClickListener(view1 -> onItemClickListener.onStartClick());

        // Attributes are read with defStyleAttr as the default style and no default style
        // resource. The array is recycled in finally, even if applying the values throws.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, com.jaltatia.engineering.R.styleable.EngineeringAcceptanceEntranceCard, defStyleAttr, 0);
        try {
            getConfig(typedArray);
            initContentView();
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This guard stops a second detach from calling unbind again, which would throw once the
        // bindings are cleared.
        if (null != unbinder) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * 设置card为短白边
     */
    public void setShortMargin() {
        // Changes only the main image's size, to 204 by 96 dp converted to pixels, and keeps its
        // existing margins and layout rules.
        LayoutParams ivMainParams = (LayoutParams) ivMain.getLayoutParams();
        ivMainParams.width = DensityUtil.dp2px(204);
        ivMainParams.height = DensityUtil.dp2px(96);
        ivMain.setLayoutParams(ivMainParams);
    }

    private void getConfig(TypedArray typedArray) {
        // getResourceId falls back to -1 when the image attribute is absent, and getString returns
        // null when the text attribute is absent.
        main_image = typedArray.getResourceId(com.jaltatia.engineering.R.styleable.EngineeringAcceptanceEntranceCard_engineering_main_image, -1);
        btn_text = typedArray.getString(com.jaltatia.engineering.R.styleable.EngineeringAcceptanceEntranceCard_engineering_btn_text);
    }

    private void initContentView() {
        ivMain.setImageResource(main_image);
        btnStart.setText(btn_text);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onHistoryClick();

        void onStartClick();

    }
}
