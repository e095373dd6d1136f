/*
 * Input field that shows a 24dp clear icon at its right edge only while it is focused and holds
 * text, and empties the text when a tap ends on that icon. Text and focus callbacks both feed
 * setClearIconVisible, which keeps clearDrawable as the shared state: non-null means the icon is
 * shown, and onTouchEvent hit-tests only then.
 */
package com.jaltatia.base.widget.edittext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.base.R;
import com.jaltatia.base.util.DensityUtil;

public class EditTextWithClearBtn extends MaterialEditText {
    private Drawable clearDrawable;

    public EditTextWithClearBtn(Context context) {
        super(context);
        init();
    }

    public EditTextWithClearBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithClearBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Removes compound drawables set in XML so the right slot is free for the clear icon, then
     * limits display to two lines ending in an ellipsis.
     */
    private void init() {
        //获取右侧清空图标
        clearDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.textclean_nomal, null);
        //初始默认不显示
        //清空原始设置
        setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        //设置最多两行
        setMaxLines(2);
        setEllipsize(TextUtils.TruncateAt.END);
        //设置高亮颜色
        this.setPrimaryColor(Color.parseColor("#0090FF"));
        this.setErrorColor(Color.parseColor("#FF3B30"));
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Checks the new text's length and focus together, so text set from code while unfocused
        // leaves the icon hidden.
        setClearIconVisible(text.length() > 0 && isFocused());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        setClearIconVisible(length() > 0 && focused);
        // On losing focus the selection collapses to position 0, the start of the text.
        if (!focused) {
            Editable text = getText();
            if (text != null) {
                Selection.setSelection(text, 0);
            }
        }
    }

    /**
     * 设置清除图标显示与隐藏
     *
     * @param visible
     */
    private void setClearIconVisible(boolean visible) {
        // Reloads the drawable each time it is shown and sets explicit 24dp bounds, because
        // setCompoundDrawables uses the bounds as given rather than the intrinsic size.
        if (visible) {
            clearDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.textclean_nomal, null);
            clearDrawable.setBounds(0, 0, DensityUtil.dp2px(24), DensityUtil.dp2px(24));
        } else {
            clearDrawable = null;
        }
        //设置清除图标
        setCompoundDrawables(null, null, clearDrawable, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (clearDrawable != null) {
                // Accepts a tap in the icon-wide strip just inside the right padding; with width
                // 300px, right padding 20px and a 72px icon (24dp at density 3), x from 208 to 280
                // clears. Only x is checked.
                if (event.getX() <= (getWidth() - getPaddingRight()) && event.getX() >= (getWidth() - getPaddingRight() - clearDrawable.getBounds().width())) {
                    setText("");
                }
            }
        }
        // The event is passed on even after clearing, so normal EditText touch handling still
        // runs.
        return super.onTouchEvent(event);
    }
}
