/*
 * Shows one test point's title, a signal bar and an RSSI reading, with a button that forwards
 * clicks to a StartTestListener. Child views are bound in the constructor, unbound on detach and
 * bound again on the next attach. setTestValue turns a reading into bar progress and changes the
 * button text to retest; reSetCard restores the button text and empties the bar.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.tool.R;

/**
 * 注意事项-测试卡片
 */
public class AttentionTestCard extends RelativeLayout {

    @BindView(R.id.tv_test_point)
    TextView tvTestPoint;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    @BindView(R.id.tv_rssi)
    TextView tvRssi;

    @BindView(R.id.btn_test)
    Button btnTest;

    private Unbinder unbinder;

    public interface StartTestListener {
        void startTest();
    }

    private StartTestListener startTestListener;

    public void setStartTestListener(StartTestListener listener) {
        this.startTestListener = listener;
    }

    public AttentionTestCard(Context context) {
        this(context, null);
    }

    public AttentionTestCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context)
                .inflate(com.jaltatia.engineering.R.layout.engineering_attention_test_card, this);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Rebinds only after a detach has cleared the unbinder; the first attach keeps the
        // constructor's binding.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Views are unbound here and bound again on re-attach, so the card's setters must not be used
        // while it is out of the window.
        unbinder.unbind();
        unbinder = null;
    }

    public void setCardTitle(String title) {
        tvTestPoint.setText(title);
    }

    public void setTestValue(int rssi) {
        // Maps -10 to 0 and -100 to 100; the bar then shows 100 minus that. Example: -55 gives
        // (-45)/(-90)*100 = 50, so progress is 50; -70 gives 67, so progress is 33. Readings
        // outside -100 to -10 give values outside 0 to 100.
        int percentage = Math.round((rssi - (-10)) / (float) (-100 - (-10)) * 100);
        progressbar.setProgress(100 - percentage);
        tvRssi.setText(String.valueOf(rssi));
        btnTest.setText(com.jaltatia.engineering.R.string.engineering_reTest2);
    }

    public String getTestValue() {
        return tvRssi.getText().toString();
    }

    public Integer getTestIntValue() {
        // Integer.valueOf throws NumberFormatException when the shown text isn't an integer.
        return Integer.valueOf(tvRssi.getText().toString());
    }

    /**
     * The RSSI text is left as it was, so getTestValue still returns the last reading.
     */
    public void reSetCard(Context context) {
        btnTest.setText(com.jaltatia.engineering.R.string.engineering_test);
        progressbar.setProgress(0);
    }

    public void setEnable(boolean isEnable) {
        btnTest.setEnabled(isEnable);
    }

    @OnClick(R.id.btn_test)
    public void startTest() {
        if (startTestListener != null) {
            startTestListener.startTest();
        }
    }
}
