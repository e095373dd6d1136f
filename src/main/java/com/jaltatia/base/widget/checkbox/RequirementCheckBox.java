/*
 * Adds no behaviour to AppCompatCheckBox. The three constructors pass straight to the superclass,
 * so the view can be built in code or inflated from XML, with or without a style attribute.
 */
package com.jaltatia.base.widget.checkbox;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

/**
 * The check box of the requirement option screens.
 */
public class RequirementCheckBox extends AppCompatCheckBox {

    public RequirementCheckBox(Context context) {
        super(context);
    }

    public RequirementCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequirementCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
