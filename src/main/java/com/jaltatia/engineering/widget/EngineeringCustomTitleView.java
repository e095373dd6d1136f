/*
 * Draws a title bar with a title, a bottom line, and left and right slots that each hold either an
 * icon button or a text, all set from XML attributes. The constructor inflates and binds the
 * views, reads every attribute in initStyleAttr, and then applies them in initContentView, which
 * needs those fields already set. Clicks on the four slot views are forwarded to a
 * ToolbarOperateListener when one has been set. Bindings are released on detach and recreated on
 * the next attach, with the current Unbinder kept in a field.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.ViewUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;

/**
 * 自定义标题栏
 */
public class EngineeringCustomTitleView extends RelativeLayout {
    private static final int defaultTextSize = 16;  //默认标题字体大小
    private static final int defaultMargin = 12;  //默认左图标外边距

    private String mTitleText; //标题文本
    private ColorStateList mLeftTextColor;  //左文字图标颜色
    private ColorStateList mRightTextColor;  //右侧文字图标颜色
    private int mTitleTextColor;  //标题颜色
    private float mLeftTextSize;  //左侧文字图标尺寸
    private float mRightTextSize;  //右侧文字图标尺寸
    private float mTitleTextSize;  //标题尺寸
    private String mLeftText;  //左文字图标
    private String mRightText;  //右侧文字图标
    private boolean hasLeftIcon;  //是否有左边Icon
    private int mLeftIcon;  //左Icon样式
    private int mRightIcon;  //右Icon样式
    private int backgroundColor; //背景颜色
    private int titleLeftPadding;
    private boolean hasLeftText;  //是否有左边文字图
    private boolean hasRightText;  //是否有右侧文字
    private boolean hasRightIcon;  //是否有右Icon
    private boolean hasBottomLine;  //是否有底边
    private boolean isTitleScroll;  //标题是否可以滚动
    private boolean isTitleTextAlignCenter;  //标题居中显示
    @BindView(R2.id.btn_left)
    AppCompatImageButton btnLeft;
    @BindView(R2.id.btn_right)
    AppCompatImageButton btnRight;

    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.tv_left)
    TextView tvLeft;
    @BindView(R2.id.tv_right)
    TextView tvRight;
    @BindView(R2.id.line_bottom)
    View mBottomLine;
    @BindView(R2.id.ll_title)
    LinearLayout llTitle;

    private Unbinder unbinder;
    private int mLeftIconMargin;

    /**
     * Callbacks for the four clickable slots. A slot set to GONE in initContentView cannot receive
     * clicks, so only the configured slots ever call back.
     */
    public interface ToolbarOperateListener {
        void onLeftIconClicked();

        void onLeftTextClicked();

        void onRightIconClicked();

        void onRightTextClicked();
    }

    private ToolbarOperateListener toolbarOperateListener;

    public void setToolbarOperateListener(ToolbarOperateListener toolbarOperateListener) {
        this.toolbarOperateListener = toolbarOperateListener;
    }

    public EngineeringCustomTitleView(Context context) {
        this(context, null);
    }

    public EngineeringCustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringCustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.engineering_widget_custom_titleview, this);
        // The Unbinder is kept so onDetachedFromWindow can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.EngineeringCustomTitleView, defStyleAttr, 0);
        try {
            initStyleAttr(context, arr);
            // initContentView depends on the fields that initStyleAttr fills. The finally block
            // recycles the array even if either call throws.
            initContentView();
        } finally {
            arr.recycle();
        }
    }

    public void setTitle(String string) {
        this.tvTitle.setText(string);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On the first attach the constructor's binding is still in place. Only after a detach has
        // cleared it is the view bound again, this time with itself as the view source.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    /**
     * Bindings are released on detach and restored on reattach, so the bound fields are null
     * while detached. setTitle must not be called in that state.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Each click handler forwards to the listener only when one is set; without a listener, the
     * click does nothing.
     */
    @OnClick(R2.id.btn_left)
    public void leftIconClicked() {
        if (toolbarOperateListener != null)
            toolbarOperateListener.onLeftIconClicked();
    }

    @OnClick(R2.id.tv_left)
    public void leftTextClicked() {
        if (toolbarOperateListener != null)
            toolbarOperateListener.onLeftTextClicked();
    }

    @OnClick(R2.id.btn_right)
    public void rightIconClicked() {
        if (toolbarOperateListener != null)
            toolbarOperateListener.onRightIconClicked();
    }

    @OnClick(R2.id.tv_right)
    public void rightTextClicked() {
        if (toolbarOperateListener != null)
            toolbarOperateListener.onRightTextClicked();
    }

    /**
     * Reads every attribute into fields without touching any view.
     */
    private void initStyleAttr(Context context, TypedArray typedArray) {
        isTitleScroll = typedArray.getBoolean(R.styleable.EngineeringCustomTitleView_engineering_is_title_scroll, false);
        isTitleTextAlignCenter = typedArray.getBoolean(R.styleable.EngineeringCustomTitleView_engineering_is_title_text_align_center, true);
        mTitleTextColor = typedArray.getColor(R.styleable.EngineeringCustomTitleView_engineering_title_text_color, ContextCompat.getColor(context, R.color.base_000000_80));
        // The title size is kept in pixels. Its default is 16 converted from sp, for example 32 px
        // at a scaled density of 2.
        mTitleTextSize = typedArray.getDimension(R.styleable.EngineeringCustomTitleView_engineering_title_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSize, context.getResources().getDisplayMetrics()));
        mTitleText = typedArray.getString(R.styleable.EngineeringCustomTitleView_engineering_title_text);

        hasLeftIcon = typedArray.getBoolean(R.styleable.EngineeringCustomTitleView_engineering_has_left_icon, true);
        mLeftIcon = typedArray.getResourceId(R.styleable.EngineeringCustomTitleView_engineering_left_icon, R.drawable.wireless_black_back);
        hasLeftText = typedArray.getBoolean(R.styleable.EngineeringCustomTitleView_engineering_has_left_text, false);
        // Stays null when unset, and the left text then keeps the color from the layout.
        mLeftTextColor = typedArray.getColorStateList(R.styleable.EngineeringCustomTitleView_engineering_left_text_color);
        // Side text sizes are read as plain integers with a default of 16, unlike the title's
        // dimension, and are later applied as sp.
        mLeftTextSize = typedArray.getInteger(R.styleable.EngineeringCustomTitleView_engineering_left_text_size, defaultTextSize);
        mLeftText = typedArray.getString(R.styleable.EngineeringCustomTitleView_engineering_left_text);

        hasRightIcon = typedArray.getBoolean(R.styleable.EngineeringCustomTitleView_engineering_has_right_icon, false);
        mRightIcon = typedArray.getResourceId(R.styleable.EngineeringCustomTitleView_engineering_right_icon, 0);
        // Read in pixels and rounded to whole units here; the default is 12dp.
        mLeftIconMargin = Math.round(typedArray.getDimension(R.styleable.EngineeringCustomTitleView_engineering_left_icon_margin, DensityUtil.dp2px(defaultMargin)));
        hasRightText = typedArray.getBoolean(R.styleable.EngineeringCustomTitleView_engineering_has_right_text, false);
        mRightTextColor = typedArray.getColorStateList(R.styleable.EngineeringCustomTitleView_engineering_right_text_color);
        mRightTextSize = typedArray.getInteger(R.styleable.EngineeringCustomTitleView_engineering_right_text_size, defaultTextSize);
        mRightText = typedArray.getString(R.styleable.EngineeringCustomTitleView_engineering_right_text);

        hasBottomLine = typedArray.getBoolean(R.styleable.EngineeringCustomTitleView_engineering_has_bottom_line, true);

        backgroundColor = typedArray.getColor(R.styleable.EngineeringCustomTitleView_engineering_background_color, ContextCompat.getColor(context, R.color.base_FFFFFFFF));

        // Left padding of the title, in whole pixels, 0 by default.
        titleLeftPadding = Math.round(typedArray.getDimension(R.styleable.EngineeringCustomTitleView_engineering_title_left_padding, 0));
    }

    /**
     * Applies the fields read by initStyleAttr to the bound views, so it must run after that
     * method.
     */
    private void initContentView() {
        tvTitle.setText(mTitleText);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        tvTitle.setTextColor(mTitleTextColor);
        tvTitle.setGravity(isTitleTextAlignCenter ? Gravity.CENTER : Gravity.START);
        // setPadding replaces all four sides, so this left padding is the only padding the title
        // keeps.
        tvTitle.setPadding(titleLeftPadding,0,0,0);
        // The background is applied to the inner title row, not to this view itself.
        llTitle.setBackgroundColor(backgroundColor);

        if (isTitleScroll) {
            tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 makes the marquee repeat without limit.
            tvTitle.setMarqueeRepeatLimit(-1);
        }


        // On each side the icon is set up first and the text second, so when both flags are true
        // the text wins, because hasLeftText hides btnLeft again. With neither flag set, both
        // views are gone.
        btnLeft.setVisibility(hasLeftIcon ? VISIBLE : GONE);
        if (hasLeftIcon) {
            tvLeft.setVisibility(GONE);
            btnLeft.setImageResource(mLeftIcon);
            ViewUtil.setMargins(btnLeft, 0, 0, mLeftIconMargin, 0);
        }

        tvLeft.setVisibility(hasLeftText ? VISIBLE : GONE);
        if (hasLeftText) {
            btnLeft.setVisibility(GONE);
            tvLeft.setText(mLeftText);
            // setTextSize with a plain float uses sp, so 16 gives 16sp text.
            tvLeft.setTextSize(mLeftTextSize);
            if (mLeftTextColor != null) {
                tvLeft.setTextColor(mLeftTextColor);
            }
        }

        // Same order as the left side: when hasRightText is also true, the text replaces the icon.
        btnRight.setVisibility(hasRightIcon ? VISIBLE : GONE);
        if (hasRightIcon) {
            tvRight.setVisibility(GONE);
            btnRight.setImageResource(mRightIcon);
        }

        tvRight.setVisibility(hasRightText ? VISIBLE : GONE);
        if (hasRightText) {
            btnRight.setVisibility(GONE);
            tvRight.setText(mRightText);
            tvRight.setTextSize(mRightTextSize);
            if (mRightTextColor != null) {
                tvRight.setTextColor(mRightTextColor);
            }
        }

        // The bottom line is shown unless the attribute turns it off.
        mBottomLine.setVisibility(hasBottomLine ? VISIBLE : GONE);
    }


}
