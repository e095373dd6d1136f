/*
 * Wraps an inflated interference-level row as a custom view. The constructor inflates the row into
 * itself and caches its child views. Callers then set the level text and background through two
 * setters, and reach the two frequency labels and two number containers through getters to fill or
 * show them.
 */
package com.jaltatia.engineering.nativecore.arCheck.interferenceTest.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.engineering.R;

public class InterfereLevelLayout extends LinearLayout {

    private LinearLayout mLevelLayout;
    private TextView mIdenticalFrequencies;
    private TextView mAdjacentFrequencies;
    private TextView mLevel;
    private LinearLayout llLevelSame;
    private LinearLayout llLevelNotSame;

    public InterfereLevelLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the row's children to this view, so the
        // findViewById lookups below must run after this call.
        LayoutInflater.from(context).inflate(R.layout.engineering_div_interference_level, this);

        mLevel = (TextView) findViewById(R.id.interference_level);
        mLevelLayout = (LinearLayout) findViewById(R.id.interference_level_left);
        mIdenticalFrequencies = (TextView) findViewById(R.id.interference_level_IdenticalFrequencies);
        mAdjacentFrequencies = (TextView) findViewById(R.id.interference_level_AdjacentFrequencies);
        llLevelSame = (LinearLayout) findViewById(R.id.interference_level_ll_same_number);
        llLevelNotSame = (LinearLayout) findViewById(R.id.interference_level_ll_notSame_number);
    }

    public void setLevel(String level) {
        mLevel.setText(level);
    }

    /**
     * res is a resource id applied as the background of the container found by
     * interference_level_left, not to the level text.
     */
    public void setLevelBackground(int res) {
        mLevelLayout.setBackgroundResource(res);
    }

    public TextView getIdenticalFrequencies() {
        return mIdenticalFrequencies;
    }

    public TextView getAdjacentFrequencies() {
        return mAdjacentFrequencies;
    }

    public LinearLayout getLlLevelSame() {
        return llLevelSame;
    }

    public LinearLayout getLlLevelNotSame() {
        return llLevelNotSame;
    }
}
