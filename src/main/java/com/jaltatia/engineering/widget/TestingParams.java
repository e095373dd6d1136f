/*
 * A compound view with a name label, a switch and up to three label-plus-input lines, set up from
 * XML attributes when it is built. The constructor binds the child views, reads the attributes
 * into fields with getConfig, then applies them with initContentView, so binding must come first.
 * Callers attach regex rules to a line with the set...LineReg methods. Each rule-bearing line then
 * records pass or fail into lineResults and the shared validateResult flag, which getValidatResult
 * returns. switchOpen and switchClose show or hide the lines, keeping within the line count chosen
 * in XML.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.jaltatia.base.util.ValidatorUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.tool.R;

import java.util.HashMap;
import java.util.Map;

public class TestingParams extends LinearLayout {

    private boolean hasThirdLine = false;
    private boolean hasSecondLine = true;
    private boolean isFirstLineLong = false;
    private boolean isSecondLineLong = false;
    private boolean isThirdLineLong = false;
    private String name = null;
    private String firstText = null;
    private String secondText = null;
    private String thirdText = null;
    private String firstInputType = null;
    private String secondInputType = null;
    private String thirdInputType = null;

    /**
     * All three lines share this flag. Each text change records the result for the line that
     * changed and sets the flag to false if any recorded line failed. Losing focus can only set it to false.
     */
    private boolean validateResult = true;

    /**
     * Holds the last recorded outcome for each edit text that has rules: a text change stores pass
     * or fail, and losing focus can only store false. A line missing from the map counts as
     * neither, so with no entries validateResult stays true.
     */
    private final Map<EditTextWithClearBtn, Boolean> lineResults = new HashMap<>();

    @BindView(R.id.tv_params_name)
    TextView paramsName;

    @BindView(R.id.switch_set_params)
    public Switch setParamsSwitch;

    @BindView(R.id.rl_first_line)
    RelativeLayout firstLine;
    @BindView(R.id.tv_first_line)
    TextView tvFirst;
    @BindView(R.id.et_first_line)
    EditTextWithClearBtn etFirst;

    @BindView(R.id.rl_second_line)
    RelativeLayout secondLine;
    @BindView(R.id.tv_second_line)
    TextView tvSecond;
    @BindView(R.id.et_second_line)
    EditTextWithClearBtn etSecond;

    @BindView(R.id.rl_third_line)
    RelativeLayout thirdLine;
    @BindView(R.id.tv_third_line)
    TextView tvThird;
    @BindView(R.id.et_third_line)
    EditTextWithClearBtn etThird;


    public TestingParams(Context context) {
        this(context, null);
    }

    public TestingParams(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TestingParams(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this view and binds the fields first, because initContentView
        // below writes to those bound views.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(com.jaltatia.engineering.R.layout.engineering_entity_testing_params, this));
        // Values come from the XML attrs, then from the theme style named by defStyleAttr; no
        // default style resource is used.
        final TypedArray a = context.obtainStyledAttributes(attrs, com.jaltatia.engineering.R.styleable.TestingParams, defStyleAttr, 0);
        try {
            getConfig(a);
            initContentView();
        } finally {
            // Recycled in finally so the TypedArray is returned even when reading or applying the
            // config throws.
            a.recycle();
        }

    }

    /**
     * Rules are paired by index, so reg[i] is checked with ErrorMsgs[i]; see setValidator for the
     * length rule.
     */
    public void setFirstLineReg(String[] reg,String[] ErrorMsgs) {
        setValidator(etFirst,reg,ErrorMsgs);
    }

    public void setSecondLineReg(String[] reg,String[] ErrorMsgs) {
        setValidator(etSecond,reg,ErrorMsgs);
    }

    public void setThirdLineReg(String[] reg,String[] ErrorMsgs) {
        setValidator(etThird,reg,ErrorMsgs);
    }

    /**
     * Returns the line's current text as a String, or null when the edit text holds no Editable.
     */
    public String getFirstLineText() {
        if (etFirst.getText() != null) {
            return etFirst.getText().toString();
        } else {
            return  null;
        }
    }

    public String getSecondLineText() {
        if (etSecond.getText() != null) {
            return etSecond.getText().toString();
        } else {
            return  null;
        }
    }

    public String getThirdLineText() {
        if (etThird.getText() != null) {
            return etThird.getText().toString();
        } else {
            return  null;
        }
    }

    public void setFirstEditText(String text) {
        etFirst.setText(text);
    }

    public void setSecondEditText(String text) {
        etSecond.setText(text);
    }

    public void setThirdEditText(String text) {
        etThird.setText(text);
    }

    /**
     * Starts true, so it reports valid until some validated line fails, and also when no rules
     * were ever set.
     */
    public boolean getValidatResult() {
        return validateResult;
    }

    /**
     * The second line is hidden even if it was turned off in XML; hiding a view that is already
     * gone changes nothing, and switchOpen checks hasSecondLine before showing it again.
     */
    public void switchClose() {
        firstLine.setVisibility(GONE);
        secondLine.setVisibility(GONE);
        if(hasThirdLine) thirdLine.setVisibility(GONE);
    }

    /**
     * Honours both flags, so a line turned off in XML is never shown again here.
     */
    public void switchOpen() {
        firstLine.setVisibility(VISIBLE);
        if(hasSecondLine) secondLine.setVisibility(VISIBLE);
        if(hasThirdLine) thirdLine.setVisibility(VISIBLE);
    }
    /**
     * Copies the attributes into fields so the TypedArray can be recycled. Absent booleans take
     * the defaults given here (second line on, third off, all labels short), and absent strings
     * become null.
     */
    private void getConfig(TypedArray a) {
        hasThirdLine = a.getBoolean(com.jaltatia.engineering.R.styleable.TestingParams_has_third_line,false);
        hasSecondLine = a.getBoolean(com.jaltatia.engineering.R.styleable.TestingParams_has_second_line,true);
        isFirstLineLong = a.getBoolean(com.jaltatia.engineering.R.styleable.TestingParams_is_first_line_long,false);
        isSecondLineLong = a.getBoolean(com.jaltatia.engineering.R.styleable.TestingParams_is_second_line_long,false);
        isThirdLineLong = a.getBoolean(com.jaltatia.engineering.R.styleable.TestingParams_is_thrid_line_long,false);

        name = a.getString(com.jaltatia.engineering.R.styleable.TestingParams_params_name);
        firstText = a.getString(com.jaltatia.engineering.R.styleable.TestingParams_first_line_text);
        secondText = a.getString(com.jaltatia.engineering.R.styleable.TestingParams_second_line_text);
        thirdText = a.getString(com.jaltatia.engineering.R.styleable.TestingParams_thrid_line_text);

        firstInputType = a.getString(com.jaltatia.engineering.R.styleable.TestingParams_first_line_input_type);
        secondInputType = a.getString(com.jaltatia.engineering.R.styleable.TestingParams_second_line_input_type);
        thirdInputType = a.getString(com.jaltatia.engineering.R.styleable.TestingParams_third_line_input_type);

    }

    /**
     * Only values that differ from the defaults touch the views: visibility changes only when a
     * flag is switched, and null label or input-type strings leave the inflated layout's own
     * values.
     */
    private void initContentView() {
        if(hasThirdLine) thirdLine.setVisibility(VISIBLE);
        if(!hasSecondLine) secondLine.setVisibility(GONE);
        if(isFirstLineLong) setWidth(tvFirst);
        if(isSecondLineLong) setWidth(tvSecond);
        if(isThirdLineLong) setWidth(tvThird);
        if (name != null) paramsName.setText(name);
        if (firstText != null) tvFirst.setText(firstText);
        if (secondText != null) tvSecond.setText(secondText);
        if (thirdText != null) tvThird.setText(thirdText);
        if (firstInputType != null) etFirst.setInputType(getInputType(firstInputType));
        if (secondInputType != null) etSecond.setInputType(getInputType(secondInputType));
        if (thirdInputType != null) etThird.setInputType(getInputType(thirdInputType));
    }

    /**
     * Sets the label to a fixed 168dp converted to pixels for the screen density; at density 2.0
     * that is 336 px, and the int cast drops any fraction. The label's parent must be a
     * RelativeLayout, or the cast fails.
     */
    private void setWidth(TextView textView) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168f, getResources().getDisplayMetrics());
        textView.setLayoutParams(params);
    }

    /**
     * Both arrays are walked up to errorMsgs.length, so errorRegs must hold at least that many
     * entries. Calling this again for the same line replaces the focus listener but adds another
     * text watcher.
     */
    private void setValidator(final EditTextWithClearBtn edittext ,final String[] errorRegs,final String[] errorMsgs) {
        ValidatorUtil.setMultiValidator(edittext,errorMsgs,errorRegs);

        // On focus loss every rule is checked again. Any failure records false, but passing never
        // stores true, so only a later text change can clear a failure.
        edittext.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus){
                for (int i = 0;i<errorMsgs.length;i++) {
                    if (!edittext.validateWith(new RegexpValidator(errorMsgs[i], errorRegs[i]))) {
                        lineResults.put(edittext, false);
                        validateResult = false;
                    }
                }
            }
        });


        edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // valid only if every validator passes
                boolean result = true;
                // There is no early break, so every rule runs through validateWith even after one
                // fails. With rules A and B and text that fails only B, result ends false.
                for (int i = 0;i<errorMsgs.length;i++) {
                    if (!edittext.validateWith(new RegexpValidator(errorMsgs[i], errorRegs[i]))) {
                        result = false;
                    }
                }
                // The shared flag stays false while any recorded line has failed.
                lineResults.put(edittext, result);
                // For example, if the first line stored false and the second now stores true,
                // containsValue(false) is still true and the flag stays false.
                validateResult = !lineResults.containsValue(false);

            }
        });
    }

    /**
     * Maps the XML input-type string: "number" gives signed numeric input, while "text" and any
     * other value give plain text. A null string would throw in the switch, so callers check for
     * null first.
     */
    private int getInputType(String type) {
        int result;
        switch (type) {
            case "text":
                result = InputType.TYPE_CLASS_TEXT;
                break;
            case "number":
                result = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            default:
                result = InputType.TYPE_CLASS_TEXT;
        }
        return result;
    }


}
