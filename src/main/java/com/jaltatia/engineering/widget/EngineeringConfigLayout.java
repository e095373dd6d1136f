/*
 * Builds a settings block of up to three labelled input lines under a name and a switch, all
 * configured from XML attributes. The constructor inflates the layout, binds the child views,
 * reads the attributes into fields through getConfig, and only then applies them in
 * initContentView, which depends on those fields already being set. Callers show or hide the lines
 * through setChecked or setLayerVisibility, attach regex rules per line with setLayerValidator,
 * and read or write line text by ConfigLayoutLayer. Each validated line reports into a shared map,
 * and getValidateResult sums up all lines as one flag.
 */
package com.jaltatia.engineering.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.validation.RegexpValidator;
import com.jaltatia.base.util.ValidatorUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.projectAcceptance.ConfigLayoutLayer;

public class EngineeringConfigLayout extends LinearLayout {
    /**
     * Line presence flags from XML. The first line is never switched off by this class, so only
     * the second and third can be disabled.
     */
    private boolean hasThirdLine = false;
    private boolean hasSecondLine = true;
    /**
     * Raw attribute strings. Each stays null when its attribute is absent, and initContentView
     * then leaves that part of the layout as inflated, or hides it in the case of the
     * recommendation texts.
     */
    private String name = null;
    private String firstText = null;
    private String secondText = null;
    private String thirdText = null;
    private String firstRecommand = null;
    private String secondRecommand = null;
    private String thirdRecommand = null;
    private String firstInputType = null;
    private String secondInputType = null;
    private String thirdInputType = null;
    /**
     * Kept so initContentView can load the recommendation prefix string.
     */
    private Context context;
    @BindView(R2.id.tv_config_name)
    public TextView tvConfig;
    @BindView(R2.id.switch_config)
    public Switch switchConfig;
    @BindView(R2.id.rl_first_line)
    public RelativeLayout firstLine;
    @BindView(R2.id.rl_second_line)
    public RelativeLayout secondLine;
    @BindView(R2.id.rl_third_line)
    public RelativeLayout thirdLine;
    @BindView(R2.id.tv_first_line)
    public TextView tvFirst;
    @BindView(R2.id.tv_second_line)
    public TextView tvSecond;
    @BindView(R2.id.tv_third_line)
    public TextView tvThird;
    @BindView(R2.id.et_first_line)
    public EditTextWithClearBtn etFirst;
    @BindView(R2.id.et_second_line)
    public EditTextWithClearBtn etSecond;
    @BindView(R2.id.et_third_line)
    public EditTextWithClearBtn etThird;
    @BindView(R2.id.tv_first_recommand)
    public TextView tvFirstRecommand;
    @BindView(R2.id.tv_second_recommand)
    public TextView tvSecondRecommand;
    @BindView(R2.id.tv_third_recommand)
    public TextView tvThirdRecommand;

    /**
     * Overall validity flag, true until a validated line fails; getValidateResult returns it.
     */
    private boolean validateResult = true;
    /**
     * Latest pass/fail result per validated edit text, keyed by the view. Lines that were never
     * edited have no entry, so they do not count as failures.
     */
    private final Map<View, Boolean> fieldResults = new HashMap<>();

    public EngineeringConfigLayout(Context context) {
        this(context, null);
    }

    public EngineeringConfigLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EngineeringConfigLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.engineering_widget_config_layout, this);
        // Binding has to come before initContentView, because that method writes to the bound
        // views.
        ButterKnife.bind(this, view);
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.EngineeringConfigLayout, defStyleAttr, 0);
        try {
            // Order matters here: initContentView reads the fields that getConfig fills. The
            // finally block recycles the TypedArray even if either call throws.
            getConfig(arr);
            initContentView();
        } finally {
            arr.recycle();
        }
    }

    /**
     * A null argument only unchecks the switch and leaves line visibility as it is. True shows the
     * enabled lines and false removes them, through setLayerVisibility.
     */
    public void setChecked(Boolean isChecked) {
        if (isChecked == null) {
            switchConfig.setChecked(false);
        } else {
            switchConfig.setChecked(isChecked);
            setLayerVisibility(isChecked ? VISIBLE : LinearLayout.GONE);
        }
    }

    /**
     * A null layer is ignored. errorReg and errorMsg are paired by index, and errorReg must be at
     * least as long as errorMsg, because the checks in setValidator loop over the length of
     * errorMsg.
     */
    public void setLayerValidator(ConfigLayoutLayer layer, String[] errorReg, String[] errorMsg) {
        if (layer == null) return;
        switch (layer) {
            case FirstLayer:
                setValidator(etFirst, errorReg, errorMsg);
                break;
            case SecondLayer:
                setValidator(etSecond, errorReg, errorMsg);
                break;
            case ThirdLayer:
                setValidator(etThird, errorReg, errorMsg);
                break;
        }
    }

    /**
     * Returns the trimmed text of the chosen line, so "  12 " gives "12". A null layer or null
     * text gives an empty string.
     */
    public String getLayerInput(ConfigLayoutLayer layer) {
        if (layer == null) return "";
        switch (layer) {
            case FirstLayer:
                return etFirst.getText() != null ? etFirst.getText().toString().trim() : "";
            case SecondLayer:
                return etSecond.getText() != null ? etSecond.getText().toString().trim() : "";
            case ThirdLayer:
                return etThird.getText() != null ? etThird.getText().toString().trim() : "";
        }
        return "";
    }

    /**
     * Setting text fires any watcher added by setValidator, so a validated line is checked again
     * and the overall flag is updated.
     */
    public void setText(ConfigLayoutLayer layer, String text) {
        if (layer == null) return;
        switch (layer) {
            case FirstLayer:
                etFirst.setText(text);
                break;
            case SecondLayer:
                etSecond.setText(text);
                break;
            case ThirdLayer:
                etThird.setText(text);
                break;
        }
    }

    /**
     * Reflects the latest text-change result across all validated lines. Between text changes, a
     * failing focus-loss check can lower it.
     */
    public boolean getValidateResult() {
        return validateResult;
    }

    public void setLayerVisibility(int visibility) {
        // hidden lines never keep their space
        if (visibility == INVISIBLE) {
            visibility = GONE;
        }
        // The first line follows every call. The second and third follow only when enabled in XML,
        // so a disabled line stays hidden even when the block is shown.
        firstLine.setVisibility(visibility);
        if (hasSecondLine) {
            secondLine.setVisibility(visibility);
        }
        if (hasThirdLine) {
            thirdLine.setVisibility(visibility);
        }
    }

    /**
     * Defaults are no third line, a second line, and null for every string attribute that is not
     * set.
     */
    private void getConfig(TypedArray arr) {
        hasThirdLine = arr.getBoolean(R.styleable.EngineeringConfigLayout_engineering_has_third_line, false);
        hasSecondLine = arr.getBoolean(R.styleable.EngineeringConfigLayout_engineering_has_second_line, true);
        name = arr.getString(R.styleable.EngineeringConfigLayout_engineering_params_name);
        firstText = arr.getString(R.styleable.EngineeringConfigLayout_engineering_first_line_text);
        secondText = arr.getString(R.styleable.EngineeringConfigLayout_engineering_second_line_text);
        thirdText = arr.getString(R.styleable.EngineeringConfigLayout_engineering_thrid_line_text);
        firstRecommand = arr.getString(R.styleable.EngineeringConfigLayout_engineering_first_line_recommand);
        secondRecommand = arr.getString(R.styleable.EngineeringConfigLayout_engineering_second_line_recommand);
        thirdRecommand = arr.getString(R.styleable.EngineeringConfigLayout_engineering_thrid_line_recommand);
        firstInputType = arr.getString(R.styleable.EngineeringConfigLayout_engineering_first_line_input_type);
        secondInputType = arr.getString(R.styleable.EngineeringConfigLayout_engineering_second_line_input_type);
        thirdInputType = arr.getString(R.styleable.EngineeringConfigLayout_engineering_third_line_input_type);
    }

    private void initContentView() {
        // The third line is only ever made visible here, and the second only ever hidden;
        // otherwise the visibility from the inflated layout is kept.
        if (hasThirdLine) {
            thirdLine.setVisibility(VISIBLE);
        }
        if (!hasSecondLine) {
            secondLine.setVisibility(GONE);
        }
        if (name != null) {
            tvConfig.setText(name);
        }
        if (firstText != null) {
            tvFirst.setText(firstText);
        }
        if (secondText != null) {
            tvSecond.setText(secondText);
        }
        if (thirdText != null) {
            tvThird.setText(thirdText);
        }
        // A recommendation is shown as the shared prefix string followed by the attribute value.
        // Without a value, its TextView is removed from the layout.
        if (firstRecommand != null) {
            String recStr = context.getString(R.string.engineering_recommand_head) + firstRecommand;
            tvFirstRecommand.setText(recStr);
        } else {
            tvFirstRecommand.setVisibility(GONE);
        }
        if (secondRecommand != null) {
            String recStr = context.getString(R.string.engineering_recommand_head) + secondRecommand;
            tvSecondRecommand.setText(recStr);
        } else {
            tvSecondRecommand.setVisibility(GONE);
        }
        if (thirdRecommand != null) {
            String recStr = context.getString(R.string.engineering_recommand_head) + thirdRecommand;
            tvThirdRecommand.setText(recStr);
        } else {
            tvThirdRecommand.setVisibility(GONE);
        }

        // Input types are only overridden when the attribute is set. These null checks also keep
        // getInputType from switching on null, which would throw.
        if (firstInputType != null) {
            etFirst.setInputType(getInputType(firstInputType));
        }
        if (secondInputType != null) {
            etSecond.setInputType(getInputType(secondInputType));
        }
        if (thirdInputType != null) {
            etThird.setInputType(getInputType(thirdInputType));
        }
    }

    private void setValidator(final EditTextWithClearBtn editText, final String[] errorReg, final String[] errorMsg) {
        // The rules are registered on the field first. The listeners below then feed the results
        // into validateResult and fieldResults.
        ValidatorUtil.setMultiValidator(editText, errorMsg, errorReg);
        // Losing focus reruns every rule and can only lower the overall flag. It leaves
        // fieldResults alone, so the next text change recomputes the flag from the map.
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                for (int i = 0; i < errorMsg.length; i++) {
                    if (!editText.validateWith(new RegexpValidator(errorMsg[i], errorReg[i]))) {
                        validateResult = false;
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // drop a leading zero
                if (editable.toString().length() > 1 && text.startsWith("0")) {
                    // Replacing text inside afterTextChanged runs this watcher again, so "007"
                    // becomes "07" and then "7". A lone "0" is kept because of the length check.
                    editable.replace(0, 1, "");
                }
                // Every rule is evaluated, since &= does not short-circuit, so each failing rule
                // can show its error. The field is valid only if all of its rules pass.
                boolean valid = true;
                for (int i = 0; i < errorMsg.length; i++) {
                    valid &= editText.validateWith(new RegexpValidator(errorMsg[i], errorReg[i]));
                }
                fieldResults.put(editText, valid);
                // The flag is true only when no recorded line is false. For example, first line
                // true and second line false gives false until the second line passes again.
                validateResult = !fieldResults.containsValue(false);
            }
        });
    }

    /**
     * "number" allows signed integers; "text" and any unknown value fall back to plain text.
     */
    private int getInputType(String type) {
        switch (type) {
            case "number":
                return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
            case "text":
                return InputType.TYPE_CLASS_TEXT;
        }

        return InputType.TYPE_CLASS_TEXT;
    }

}
