/*
 * A search bar that sends typed text, focus changes, cancel taps and toggles of the "only not
 * passed" filter to one listener. setLayoutType chooses between two modes. With input, the bar is
 * white and 56dp tall and shows the edit box. Without input, it is grey and 36dp tall and shows a
 * history label. It can also pick a drawer-list variant, where cancel stays visible and the box's
 * right margin is fixed. In the other modes, focus changes animate that margin between 108dp and
 * 64dp. The hasInput and isDrawList flags set by setLayoutType are read later by the focus and
 * click handlers.
 */
package com.jaltatia.engineering.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;

public class EngineeringSearchBar extends RelativeLayout implements View.OnFocusChangeListener, View.OnClickListener {

    @BindView(R2.id.rl_parent)
    RelativeLayout rlParent;
    @BindView(R2.id.tv_text_history)
    TextView tvHistory;
    @BindView(R2.id.iv_only_not_pass)
    ImageView ivOnlyNotPass;
    @BindView(R2.id.tv_only_not_pass)
    TextView tvOnlyNotPass;
    @BindView(R2.id.ll_searchview)
    LinearLayout llSearchView;
    @BindView(R2.id.tv_cancel)
    TextView tvCancel;
    @BindView(R2.id.et_search)
    EditTextWithClearBtn etSearch;

    /**
     * Filter toggle state. It flips on each tap of the icon and is sent to the listener.
     */
    private boolean isOnlyPassShow = false;
    /**
     * Decides whether the filter icon falls back to the white or the grey background when the
     * filter is off.
     */
    private boolean hasInput = true;
    /**
     * When true, focus changes keep cancel visible and skip the margin animation.
     */
    private boolean isDrawList = false;

    View contentView;

    /**
     * Callbacks for the host. onSearch carries the current text and onlyShowNotPassed carries the
     * new toggle state.
     */
    public interface OnSearchBarOperationListener{
        void onSearch(String str);
        void onFocusChange(boolean hasFocus);
        void onlyShowNotPassed(boolean isOnlyPassedShow);
        void onCancel();
    }

    private OnSearchBarOperationListener operationListener;

    public void setOnSearchBarOperationListener(OnSearchBarOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public EngineeringSearchBar(Context context) {
        this(context, null);
    }

    public EngineeringSearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringSearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root returns this view itself, so contentView is the bar.
        contentView = LayoutInflater.from(context).inflate(R.layout.engineering_widget_searchbar, this);
        ButterKnife.bind(this, contentView);
        // Taps on the bar background reach onClick but match neither id branch. They only make the
        // bar focusable.
        contentView.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        ivOnlyNotPass.setOnClickListener(this);
        etSearch.setOnFocusChangeListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every text change, including the clearing that happens when focus is
                // lost. The listener then receives an empty search string.
                operationListener.onSearch(String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // On focus, the filter controls hide and cancel appears.
        if (hasFocus) {
            ivOnlyNotPass.setVisibility(GONE);
            tvOnlyNotPass.setVisibility(GONE);
            tvCancel.setVisibility(VISIBLE);
            if (!isDrawList) {
                // Right margin animates from dp2px(108) to dp2px(64), so the box gains 44dp of
                // width while focused.
                layoutAnimate(DensityUtil.dp2px(64 + 44), DensityUtil.dp2px(64));
            }
        } else {
            // On blur, drawer-list mode keeps cancel and hides the filter; the other modes restore
            // the filter and hide cancel.
            ivOnlyNotPass.setVisibility(isDrawList ? GONE : VISIBLE);
            tvOnlyNotPass.setVisibility(isDrawList ? GONE : VISIBLE);
            tvCancel.setVisibility(isDrawList ? VISIBLE : GONE);
            // Clears the query on blur, which also triggers onSearch with an empty string.
            etSearch.setText("");
            if (!isDrawList) {
                // Reverses the focus animation, from 64dp back to 108dp.
                layoutAnimate(DensityUtil.dp2px(64), DensityUtil.dp2px(64 + 44));
            }
        }
        if (operationListener != null) {
            operationListener.onFocusChange(hasFocus);
        }
    }

    @Override
    public void onClick(View v) {
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        if (v.getId() == R.id.tv_cancel) {
            if (operationListener != null) {
                operationListener.onCancel();
            }
        }

        // The toggle only runs when a listener is set. Without one, the icon keeps its look and
        // the state does not flip.
        if (v.getId() == R.id.iv_only_not_pass) {
            if (operationListener != null) {
                isOnlyPassShow = !isOnlyPassShow;
                if (isOnlyPassShow) {
                    tvOnlyNotPass.setTextColor(getResources().getColor(R.color.base_1994FF));
                    ivOnlyNotPass.setBackground(getResources().getDrawable(R.drawable.wireless_blue_rec_12_border));
                } else {
                    tvOnlyNotPass.setTextColor(getResources().getColor(R.color.base_000000_54));
                    // Off state uses the same white/grey choice as setLayoutType, so the icon
                    // matches the bar's mode.
                    ivOnlyNotPass.setBackground(getResources().getDrawable(hasInput ? R.drawable.wireless_white_rec_12_border : R.drawable.wireless_grey_rec_12_border));
                }
                operationListener.onlyShowNotPassed(isOnlyPassShow);
            }
        }
    }

    public void setHint(String hint) {
        etSearch.setHint(hint);
    }

    //带有输入框的搜索栏，为白色；不带输入框的搜索栏，为灰色
    public void setLayoutType(boolean hasInput, boolean isDrawerListLayout) {
        this.hasInput = hasInput;
        this.isDrawList = isDrawerListLayout;
        tvHistory.setVisibility(hasInput ? GONE : VISIBLE);
        // INVISIBLE rather than GONE keeps the box's space, so the layout around it does not
        // shift.
        llSearchView.setVisibility(hasInput ? VISIBLE : INVISIBLE);
        ivOnlyNotPass.setBackground(getResources().getDrawable(hasInput ? R.drawable.wireless_white_rec_12_border : R.drawable.wireless_grey_rec_12_border));
        // Drawer-list mode pins the margin at 64dp. onFocusChange never animates in this mode, so
        // the margin stays there.
        if (isDrawerListLayout) {
            setSearchViewLayout();
            ivOnlyNotPass.setVisibility(GONE);
            tvOnlyNotPass.setVisibility(GONE);
            tvCancel.setVisibility(VISIBLE);
        }
        rlParent.setBackgroundColor(hasInput ? getResources().getColor(R.color.base_FFFFFFFF) : getResources().getColor(R.color.base_F2F2F2));

        // getLayoutParams returns null until the bar has layout params from a parent. This method
        // therefore needs the bar already added to a layout.
        ViewGroup.LayoutParams layoutParam = contentView.getLayoutParams();
        // 56dp with the input box, 36dp for the history-only bar.
        layoutParam.height = DensityUtil.dp2px(hasInput ? 56 : 36);
        contentView.setLayoutParams(layoutParam);
    }

    /**
     * 以动画改变搜索框的右边距
     **/
    private void layoutAnimate(int startMargin, int endMargin) {
        // Interpolates integer pixels linearly over 100 ms. Each frame writes the current value
        // into the box's right margin and re-applies the params.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(startMargin, endMargin);
        valueAnimator.setDuration(100);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            int value = (Integer) valueAnimator.getAnimatedValue(); // 改变的值
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) llSearchView.getLayoutParams();
            linearParams.rightMargin = value;
            llSearchView.setLayoutParams(linearParams);
        });
        valueAnimator.start();
    }

    /**
     * Sets the 64dp margin directly, with no animation, for the drawer-list layout.
     */
    private void setSearchViewLayout() {
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) llSearchView.getLayoutParams();
        linearParams.rightMargin = DensityUtil.dp2px(64);
        llSearchView.setLayoutParams(linearParams);
    }


}
