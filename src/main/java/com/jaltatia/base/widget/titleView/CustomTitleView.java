/*
 * A white title bar with a centre title, a left and a right slot that each show either an icon
 * button or a text label, and an optional bottom line. Construction inflates the layout into the
 * view, binds the child views and their click handlers with ButterKnife, and reads the XML
 * attributes into fields. initContentView then applies those fields to the views. Taps on the four
 * slot views go to an optional ToolbarOperateListener and are ignored when none is set. After
 * construction, setTitle is the only way to change anything, and it changes only the title text.
 */
package com.jaltatia.base.widget.titleView;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.R;
import com.jaltatia.base.R2;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.ViewUtil;

public class CustomTitleView extends RelativeLayout {

    @BindView(R2.id.tv_titleView_left)
    TextView tvLeft;
    @BindView(R2.id.btn_titleView_left)
    AppCompatImageButton btnLeft;
    @BindView(R2.id.title)
    TextView tvTitle;
    @BindView(R2.id.tv_titleView_right)
    TextView tvRight;
    @BindView(R2.id.btn_titleView_right)
    AppCompatImageButton btnRight;

    @BindView(R2.id.bottom_line)
    View mBottomLine;

    private Unbinder unbinder;

    private boolean isTitleScroll;
    private boolean isTitleTextAlignCenter;
    private int mTitleTextColor;
    private float mTitleTextSize;
    private String mTitleText;
    private boolean hasLeftIcon;
    private int mLeftIcon;
    private int mLeftIconMargin;
    private boolean hasLeftText;
    private ColorStateList mLeftTextColor;
    private float mLeftTextSize;
    private String mLeftText;
    private boolean hasRightIcon;
    private int mRightIcon;
    private boolean hasRightText;
    private ColorStateList mRightTextColor;
    private float mRightTextSize;
    private String mRightText;
    private boolean hasBottomLine;

    /**
     * May stay null; each click handler checks it before calling.
     */
    private ToolbarOperateListener toolbarOperateListener;

    public void setToolbarOperateListener(ToolbarOperateListener listener) {
        this.toolbarOperateListener = listener;
    }

    private static final int defaultTextSize = 16;//文字默认大小
    private static final int defaultMargin = 12;//默认外间距

    public CustomTitleView(Context context) {
        this(context, null);
    }

    public CustomTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);

        // This runs after the superclass has applied any android:background from XML, so the bar
        // always starts out white.
        setBackgroundColor(Color.WHITE);

        View content = LayoutInflater.from(context).inflate(R.layout.custom_titleview, this);
        unbinder = ButterKnife.bind(this, content);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomTitleView, defStyleAttr, 0);
        // initContentView reads only the copied fields, not the array. The finally block recycles
        // the array even if an attribute lookup throws.
        try {
            initStyleAttr(context, typedArray);
            initContentView();
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // Changes only the text; the size, colour, alignment and marquee set from attributes stay
        // as they were.
        tvTitle.setText(title);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @OnClick(R2.id.btn_titleView_left)
    public void leftIconClicked() {
        // With no listener set, the tap is dropped silently; the same holds for the three handlers
        // below.
        if (toolbarOperateListener != null) {
            toolbarOperateListener.onLeftIconClicked();
        }
    }

    @OnClick(R2.id.tv_titleView_left)
    public void leftTextClicked() {
        if (toolbarOperateListener != null) {
            toolbarOperateListener.onLeftTextClicked();
        }
    }

    @OnClick(R2.id.btn_titleView_right)
    public void rightIconClicked() {
        if (toolbarOperateListener != null) {
            toolbarOperateListener.onRightIconClicked();
        }
    }

    @OnClick(R2.id.tv_titleView_right)
    public void rightTextClicked() {
        if (toolbarOperateListener != null) {
            toolbarOperateListener.onRightTextClicked();
        }
    }

    private void initStyleAttr(Context context, TypedArray a) {

        isTitleScroll = a.getBoolean(R.styleable.CustomTitleView_is_title_scroll, false);
        isTitleTextAlignCenter = a.getBoolean(R.styleable.CustomTitleView_is_title_text_align_center, true);
        mTitleTextColor = a.getColor(R.styleable.CustomTitleView_title_text_color, ContextCompat.getColor(context, R.color.base_000000_87));
        // getDimension returns pixels, and the 16 sp fallback is converted to pixels the same way.
        // With a scaled density of 2, the default becomes 32 px.
        mTitleTextSize = a.getDimension(R.styleable.CustomTitleView_title_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, defaultTextSize, context.getResources().getDisplayMetrics()));
        mTitleText = a.getString(R.styleable.CustomTitleView_title_text);

        hasLeftIcon = a.getBoolean(R.styleable.CustomTitleView_has_left_icon, true);
        // The left icon slot is on by default and uses the back_black drawable when left_icon is
        // unset.
        mLeftIcon = a.getResourceId(R.styleable.CustomTitleView_left_icon, R.drawable.back_black);
        hasLeftText = a.getBoolean(R.styleable.CustomTitleView_has_left_text, false);
        // getColorStateList returns null when the attribute is absent; initContentView then keeps
        // the colour set by the layout.
        mLeftTextColor = a.getColorStateList(R.styleable.CustomTitleView_left_text_color);
        // Side text sizes are read as plain integers, not dimensions, and later applied with
        // setTextSize in sp. So left_text_size=14 means 14 sp, unlike the title size, which is in
        // pixels.
        mLeftTextSize = a.getInteger(R.styleable.CustomTitleView_left_text_size, defaultTextSize);
        mLeftText = a.getString(R.styleable.CustomTitleView_left_text);

        hasRightIcon = a.getBoolean(R.styleable.CustomTitleView_has_right_icon, false);
        // 0 is the null resource id, used when right_icon is unset.
        mRightIcon = a.getResourceId(R.styleable.CustomTitleView_right_icon, 0);
        // Rounded to whole pixels; 12.4 becomes 12.
        mLeftIconMargin = Math.round(a.getDimension(R.styleable.CustomTitleView_left_icon_margin, DensityUtil.dp2px(defaultMargin)));
        hasRightText = a.getBoolean(R.styleable.CustomTitleView_has_right_text, false);
        mRightTextColor = a.getColorStateList(R.styleable.CustomTitleView_right_text_color);
        mRightTextSize = a.getInteger(R.styleable.CustomTitleView_right_text_size, defaultTextSize);
        mRightText = a.getString(R.styleable.CustomTitleView_right_text);

        hasBottomLine = a.getBoolean(R.styleable.CustomTitleView_has_bottom_line, true);
    }

    private void initContentView() {
        tvTitle.setText(mTitleText);
        // The unit is px because mTitleTextSize already holds pixels; the default sp unit would
        // scale it a second time.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        tvTitle.setTextColor(mTitleTextColor);

        tvTitle.setTextAlignment(isTitleTextAlignCenter ? TEXT_ALIGNMENT_CENTER : TEXT_ALIGNMENT_VIEW_START);
        // With scrolling on, the title marquees, and -1 repeats it without limit. Otherwise
        // ellipsize stays as the layout sets it.
        if (isTitleScroll){
            tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvTitle.setMarqueeRepeatLimit(-1);
        }

        // On each side the icon and the text exclude each other, and the text block runs second.
        // So when both has_left_icon and has_left_text are true, the label shows and the button is
        // hidden. With the defaults (icon true, text false), the button shows and the label is
        // gone.
        btnLeft.setVisibility(hasLeftIcon ? VISIBLE : GONE);
        if (hasLeftIcon) {
            tvLeft.setVisibility(GONE);

            btnLeft.setImageResource(mLeftIcon);

            // The margin is applied only when the left icon is shown.
            ViewUtil.setMargins(btnLeft, 0, 0, mLeftIconMargin, 0);
        }

        tvLeft.setVisibility(hasLeftText ? VISIBLE : GONE);
        if (hasLeftText) {
            btnLeft.setVisibility(GONE);

            tvLeft.setText(mLeftText);
            tvLeft.setTextSize(mLeftTextSize);
            if (mLeftTextColor != null) {
                tvLeft.setTextColor(mLeftTextColor);
            }
        }

        // The right side follows the same rule, but both of its slots default to off, so neither
        // shows unless enabled.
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

        mBottomLine.setVisibility(hasBottomLine ? VISIBLE : GONE);
    }

    /**
     * Callbacks for the four slot views. A callback can fire only for a view left visible above,
     * since views set to GONE receive no taps.
     */
    public interface ToolbarOperateListener {

        void onLeftIconClicked();

        void onLeftTextClicked();

        void onRightIconClicked();

        void onRightTextClicked();
    }
}
