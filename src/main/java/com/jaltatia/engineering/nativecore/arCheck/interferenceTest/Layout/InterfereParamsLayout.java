/*
 * Wraps an inflated parameter-setting block as a custom view. The constructor inflates it into
 * itself and caches a name label, two rows each holding a type label and an editable field, and a
 * switch. Callers fill labels and fields through setters and read typed values back as strings.
 * hideView and showView toggle both rows together. The raw switch, rows and fields are handed out
 * through getters so callers can attach their own listeners or set visibility.
 */
package com.jaltatia.engineering.nativecore.arCheck.interferenceTest.Layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;

public class InterfereParamsLayout extends LinearLayout {

    private RelativeLayout mFirstLine;
    private RelativeLayout mSecondLine;

    private TextView mSetName;
    // 设置项名称
    private TextView mSetTypeFirst;
    private TextView mSetTypeSecond;
    // 设置项值/策略
    private EditTextWithClearBtn mSetContentFirst;
    private EditTextWithClearBtn mSetContentSecond;

    private Switch mSetSwitch;

    public InterfereParamsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflation must come before the lookups, because the children only become findable once
        // they are attached to this view.
        LayoutInflater.from(context).inflate(R.layout.engineering_div_interference_params, this);
        mSetName = (TextView) findViewById(R.id.inference_set_name);
        mSetTypeFirst = (TextView) findViewById(R.id.inference_set_tv_first_line);
        mSetTypeSecond = (TextView) findViewById(R.id.inference_set_tv_second_line);
        mSetContentFirst = (EditTextWithClearBtn) findViewById(R.id.inference_set_tv_first_param_set);
        mSetContentSecond = (EditTextWithClearBtn) findViewById(R.id.inference_set_tv_second_param_set);
        mSetSwitch = (Switch) findViewById(R.id.inference_set_switch);

        mFirstLine = (RelativeLayout) findViewById(R.id.inference_set_rl_first_line);
        mSecondLine = (RelativeLayout) findViewById(R.id.inference_set_rl_second_line);
    }

    public void setName(String name) {
        mSetName.setText(name);
    }

    public void setTypeFirst(String first) {
        mSetTypeFirst.setText(first);
    }

    public void setTypeSecond(String second) {
        mSetTypeSecond.setText(second);
    }

    public void setContentFirst(String first) {
        mSetContentFirst.setText(first);
    }

    /**
     * Reads the field's text at call time, so the result reflects whatever is typed now rather
     * than what setContentFirst last set.
     */
    public String getContentFirst() {
        return mSetContentFirst.getText().toString();
    }

    public void setContentSecond(String second) {
        mSetContentSecond.setText(second);
    }

    public String getContentSecond() {
        return mSetContentSecond.getText().toString();
    }

    public Switch getSwitch() {
        return mSetSwitch;
    }

    public RelativeLayout getFirst() {
        return mFirstLine;
    }

    public RelativeLayout getSecond() {
        return mSecondLine;
    }

    /**
     * GONE removes both rows from the layout so they take no space; only the two row containers
     * are changed here.
     */
    public void hideView() {
        mFirstLine.setVisibility(View.GONE);
        mSecondLine.setVisibility(View.GONE);
    }

    /**
     * Undoes hideView by making both rows VISIBLE again; calling it while they are already shown
     * changes nothing.
     */
    public void showView() {
        mFirstLine.setVisibility(View.VISIBLE);
        mSecondLine.setVisibility(View.VISIBLE);
    }

    public EditTextWithClearBtn getFirstEditText() {
        return mSetContentFirst;
    }

    public EditTextWithClearBtn getSecondEditText() {
        return mSetContentSecond;
    }

}
