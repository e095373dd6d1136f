/*
 * Styles a radio button in code with 16sp centred text and a colour state list. The
 * radio_group_button drawable is shown at the start side in place of the default button mark.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.jaltatia.base.R;
import com.jaltatia.base.util.DensityUtil;

public class RequirementRadioButton extends AppCompatRadioButton {
    public RequirementRadioButton(Context context) {
        this(context, null);
    }

    public RequirementRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RequirementRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(16);
        // Clearing the button drawable removes the standard indicator, so the only mark is the
        // compound drawable set below.
        setButtonDrawable(null);
        setCompoundDrawablePadding(DensityUtil.dp2px(16));
        setClickable(true);
        setTextColor(getResources().getColorStateList(R.color.textview_text_color_black_87));
        Drawable leftDrawable = getContext().getResources().getDrawable(R.drawable.radio_group_button);
        // setCompoundDrawablesRelative does not size the drawable, so without these bounds it
        // would draw with an empty size.
        leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        setGravity(Gravity.CENTER);
        setCompoundDrawablesRelative(leftDrawable, null, null, null);
    }
}
