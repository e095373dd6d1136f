/*
 * Quantity stepper: minus and plus buttons around a numeric field. The value is kept between 1 and
 * maxValue in three places: the focus listener clamps typed text when the field loses focus, the
 * text watcher strips a leading zero and enables or disables the buttons on every edit, and the
 * click handlers step the value by one. setMaxValue also caps how many digits can be typed. Each
 * path that settles a value reports it through the optional ValueChangeListener.
 */
package com.jaltatia.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.ipc.R;

public class CalculatorView extends LinearLayout {
    @BindView(R.id.sub)
    ImageButton btnSub;
    @BindView(R.id.num)
    EditText etNum;
    @BindView(R.id.add)
    ImageButton btnAdd;
    /**
     * Upper bound for the value; the constructor sets it again via setMaxValue so the digit-length
     * filter is installed too.
     */
    private int maxValue = 9999;
    /**
     * Digits only; because it also matches an empty string, every use is paired with a
     * TextUtils.isEmpty check before Integer.parseInt.
     */
    private String regexNum = "\\d*";
    private ValueChangeListener mValueChangeListener;

    public CalculatorView(Context context) {
        this(context, null);
    }

    public CalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.base_calculator, this);
        ButterKnife.bind(this);
        etNum.setText("1");
        etNum.setInputType(InputType.TYPE_CLASS_NUMBER);
        int defMaxValue = 9999;
        // With 9999 the field accepts at most 4 characters.
        setMaxValue(defMaxValue);
        // On losing focus the text is clamped, e.g. maxValue 50 and typed "75": count 75 > 50, so
        // the text becomes "50" and btnAdd is disabled; typed "0" becomes "1". Empty or non-digit
        // text is reset to "1". The listener then gets the clamped value.
        etNum.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                CommonUtil.adjustCursor(etNum);
            } else {
                CommonUtil.closeEditBoard(getContext(), etNum);
                String newText = etNum.getText().toString();
                if (!TextUtils.isEmpty(newText) && newText.matches(regexNum)) {
                    int count = Integer.parseInt(newText);
                    int min = 1;
                    etNum.setText(count < min ? "1" : count > maxValue ? String.valueOf(maxValue) : newText);
                    // Button states come from the value before clamping, so "0" disables minus and
                    // "75" (max 50) disables plus.
                    btnSub.setEnabled(count > min);
                    btnAdd.setEnabled(count < maxValue);
                } else {
                    etNum.setText("1");
                }
                if (mValueChangeListener != null) {
                    mValueChangeListener.OnValueChange(Integer.parseInt(etNum.getText().toString()));
                }
            }
        });
        etNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int length = 1;
                // eg. "00000" -> "0"; "00001" -> "1"
                if(s.toString().length()>length && text.startsWith("0")){
                    // Removing a character fires afterTextChanged again, so the loop repeats one
                    // zero at a time; a lone "0" stays because its length is not greater than 1.
                    s.replace(0,length,"");
                }
                // Read from the field after any zero was removed above, so button states match
                // what is shown.
                String sNum = etNum.getText().toString();
                if (!TextUtils.isEmpty(sNum) && sNum.matches(regexNum)) {
                    int value = Integer.parseInt(sNum);
                    btnSub.setEnabled(value > 1);
                    btnAdd.setEnabled(value < maxValue);
                }
            }
        });
    }

    public void setOnValueChangeListener(ValueChangeListener valueChangeListener) {
        mValueChangeListener = valueChangeListener;
    }

    /**
     * Lowers the value by one only while it is above 1, yet still notifies the listener with the
     * unchanged value at 1. Invalid text is reset to "1" without notifying.
     */
    @OnClick(R.id.sub)
    public void sub() {
        String newText = etNum.getText().toString();
        if (!TextUtils.isEmpty(newText) && newText.matches(regexNum)) {
            int count = Integer.parseInt(newText);
            int min = 1;
            if (count > min) {
                etNum.setText(String.valueOf(count - 1));
            }
            if (mValueChangeListener != null) {
                mValueChangeListener.OnValueChange(Integer.parseInt(etNum.getText().toString()));
            }
        } else {
            etNum.setText("1");
        }
        // If the field had focus, clearing it runs the focus listener, which clamps and notifies
        // again.
        etNum.clearFocus();
    }

    /**
     * No maxValue check here; the upper bound relies on the text watcher disabling btnAdd once the
     * value reaches maxValue.
     */
    @OnClick(R.id.add)
    public void add() {
        String newText = etNum.getText().toString();
        if (!TextUtils.isEmpty(newText) && newText.matches(regexNum)) {
            int count = Integer.parseInt(etNum.getText().toString());
            etNum.setText(String.valueOf(count + 1));
            if (mValueChangeListener != null) {
                mValueChangeListener.OnValueChange(Integer.parseInt(etNum.getText().toString()));
            }
        } else {
            etNum.setText("1");
        }
        etNum.clearFocus();
    }

    /**
     * Raw text, which may be empty or unclamped while the field is being edited.
     */
    public String getNum() {
        return etNum.getText().toString();
    }

    /**
     * Not clamped and does not notify the listener; the text watcher still updates the button
     * states.
     */
    public void setNum(int num) {
        etNum.setText(String.valueOf(num));
    }

    /**
     * Limits typing to the digit count of the bound, e.g. 250 gives 3 characters, so 999 can still
     * be entered and is clamped on focus loss. The current text is not rechecked.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        String max = String.valueOf(this.maxValue);
        if (!TextUtils.isEmpty(max)) {
            etNum.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max.length())});
        }
    }

    public interface ValueChangeListener {
        void OnValueChange(int newValue);
    }
}
