/*
 * Lets the user pick a maximum user count for the requirement survey, either one of four preset
 * radio buttons or an "other" number typed into etOther. Pages pass the growing list of
 * RequirementOption entries to each other in the Intent extra requirementOptionArray. onCreate
 * binds the views, builds a RequirementModel keyed "maxUser", restores any earlier answer in
 * initView, and only then registers listeners in initEvent. toNext checks the input, records this
 * page's option and opens the power page, while toLast and the toolbar cancel leave without
 * recording it. The isFirstCheck flag is shared between the group's change listener and checkItem
 * so that tapping the checked button again unticks it.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.model.RequirementModel;
import com.jaltatia.engineering.widget.RequirementToolbar;

import java.io.Serializable;
import java.util.ArrayList;

public class AddRequirementMaxUserActivity extends BaseActivity implements RequirementToolbar.OnCancelListener {
    @BindView(R.id.toolbar)
    RequirementToolbar toolbar;
    @BindView(R.id.last)
    Button btnLast;
    @BindView(R.id.next)
    Button btnNext;
    @BindView(R.id.rg_max_user)
    RadioGroup rgMaxUser;
    @BindView(R.id.et_other)
    MaterialEditText etOther;
    @BindView(R.id.tv_error_text)
    TextView tvErrorText;
    private Unbinder unbinder;
    private ModelManager.IRequirementModel requirementModel;
    /**
     * Set by the group's change listener and consumed by the next checkItem call, so a click that
     * has just changed the selection is not mistaken for a second tap on a button that was already
     * checked.
     */
    private boolean isFirstCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_add_requirement_max_user);

        // Binding has to happen before initView and initEvent, which both read the bound fields;
        // the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        requirementModel = new RequirementModel("maxUser");
        // initView runs before initEvent, so restoring a saved choice with check() does not fire
        // the change listener; isFirstCheck stays false and the keyboard is not opened.
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound view fields and click listeners after the base teardown; a second
        // unbind call would throw.
        unbinder.unbind();
    }

    @OnClick(R.id.last)
    public void toLast() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray",
                (Serializable) requirementModel.getRequirementOptionArray());
        startActivityAndClearTop(AddRequirementApplicationActivity.class, bundle);
    }

    @OnClick(R.id.next)
    public void toNext() {
        // Only the "other" choice is checked: checkOtherContent rejects empty, non-numeric or
        // out-of-range text and sets tvErrorText, and the page stays where it is.
        if (rgMaxUser.getCheckedRadioButtonId() == R.id.rb_other && !checkOtherContent()) {
            return;
        }
        // Turns the checked button id back into the option string the model uses; with nothing
        // checked, the id looked up is -1.
        String tickOption = requirementModel.getIdTickOptionSparseArray().get(rgMaxUser.getCheckedRadioButtonId());
        String optionNote = null;
        if (rgMaxUser.getCheckedRadioButtonId() == R.id.rb_other) {
            optionNote = etOther.getText().toString();
        }
        RequirementOption option = new RequirementOption("maxUser",
                tickOption, optionNote, null, null);
        // Records this page's option in the model's list before the list is serialized, so the
        // power page receives it.
        requirementModel.updateRequirementOptionArray(option);
        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray",
                (Serializable) requirementModel.getRequirementOptionArray());
        startActivity(AddRequirementPowerActivity.class, bundle);
    }

    @OnClick({R.id.rb_less50, R.id.rb_less100, R.id.rb_less150, R.id.rb_less200, R.id.rb_other})
    public void checkItem(View view) {
        // On a RadioButton, the change listener runs before the click handler. Tapping an
        // unchecked button sets isFirstCheck, and this handler only resets it and returns. Tapping
        // the button that is already checked changes nothing, so the flag is false, isChecked is
        // true, and the group is cleared. Example: tap rb_less50 once and it is checked; tap it
        // again and it is unticked.
        if (isFirstCheck || !((RadioButton) view).isChecked()) {
            isFirstCheck = false;
            return;
        }
        // clearCheck fires the change listener with -1, which disables etOther and resets
        // tvErrorText. It also leaves isFirstCheck true until the next tap checks a button.
        rgMaxUser.clearCheck();
        if (view.getId() == R.id.rb_other) {
            // When the unticked button is "other", etOther also loses focus on top of being made
            // non-editable.
            etOther.clearFocus();
            etOther.setEnabled(false);
            etOther.setFocusable(false);
            etOther.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void OnCancel() {
        // Cancel returns to the requirement overview without recording this page.
        startActivityAndSingleClearTop(EngineeringSurveyRequirementActivity.class);
    }

    @Override
    protected View[] getClickableViews() {
        // Only the two navigation buttons are handed to BaseActivity here.
        return new View[]{btnLast, btnNext};
    }

    private void initView() {
        btnNext.setEnabled(true);
        ArrayList<RequirementOption> requirementOptionArray =
                (ArrayList<RequirementOption>) getIntent().getSerializableExtra("requirementOptionArray");
        // Opened without the extra, the page starts with nothing checked and the model's list
        // stays empty.
        if (requirementOptionArray == null) {
            return;
        }
        // Copies the incoming entries into the model so that moving on from this page keeps the
        // answers from earlier pages.
        requirementModel.getRequirementOptionArray().addAll(requirementOptionArray);
        // getOption picks out this page's earlier answer, if there is one, when the user has come
        // back to it.
        RequirementOption currentRequirementOption = requirementModel.getOption(requirementOptionArray);
        if (currentRequirementOption == null) {
            return;
        }
        String tickOption = currentRequirementOption.getTickOptions();
        // Maps the stored option string back to a button id; an unknown string gives null and
        // leaves the group unchecked.
        Integer tickOptionId = requirementModel.getTickOptionIdMap().get(tickOption);
        if (tickOptionId != null) {
            rgMaxUser.check(tickOptionId);
            // Sets etOther's state by hand because the change listener is not registered yet; the
            // field can be edited only when "other" is restored.
            etOther.setEnabled(tickOptionId == R.id.rb_other ? true : false);
            etOther.setFocusable(tickOptionId == R.id.rb_other ? true : false);
            etOther.setFocusableInTouchMode(tickOptionId == R.id.rb_other ? true : false);
            if (tickOptionId == R.id.rb_other) {
                etOther.setText(currentRequirementOption.getOptionNote());
            }
        }
    }

    private void initEvent() {
        toolbar.setOnCancelListener(this);
        // Runs on every selection change, including the -1 from clearCheck. It sets isFirstCheck
        // for checkItem and makes etOther editable only while "other" is checked.
        rgMaxUser.setOnCheckedChangeListener((group, checkedId) -> {
            isFirstCheck = true;
            etOther.setEnabled(checkedId == R.id.rb_other ? true : false);
            etOther.setFocusable(checkedId == R.id.rb_other ? true : false);
            etOther.setFocusableInTouchMode(checkedId == R.id.rb_other ? true : false);
            // make the edit focus when checked other
            if (checkedId == R.id.rb_other) {
                etOther.requestFocus();
                CommonUtil.showKeyBoard(etOther);
                CommonUtil.adjustCursor(etOther);
            } else {
                // reset tvErrorText status
                tvErrorText.setText(R.string.engineering_needToLessThan1024);
                tvErrorText.setTextColor(Color.parseColor("#8A000000"));
            }
        });
        etOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks the text on every edit so the hint turns red or neutral while typing; the
                // boolean result is not used here.
                checkOtherContent();
            }
        });
    }

    /**
     * Returns true only for whole numbers from 1 to 1023 and sets tvErrorText to match. "" gives
     * the input-content message, and "abc" or a number too large for int fails parsing. "0" or
     * "-5" gives the more-than-0 message, "1024" gives the less-than-1024 message, and "1023"
     * passes and restores the neutral hint.
     */
    private boolean checkOtherContent() {
        String content = etOther.getText().toString();
        if (TextUtils.isEmpty(content)) {
            tvErrorText.setText(R.string.engineering_inputContent);
            tvErrorText.setTextColor(Color.parseColor("#FF3B30"));
            return false;
        }
        int value;
        try {
            value = Integer.parseInt(content);
        } catch (NumberFormatException e) {
            tvErrorText.setText(R.string.engineering_needToLessThan1024);
            tvErrorText.setTextColor(Color.parseColor("#FF3B30"));
            return false;
        }
        if (value <= 0) {
            tvErrorText.setText(R.string.engineering_needToMoreThan0);
            tvErrorText.setTextColor(Color.parseColor("#FF3B30"));
            return false;
        }
        if (value >= 1024) {
            tvErrorText.setText(R.string.engineering_needToLessThan1024);
            tvErrorText.setTextColor(Color.parseColor("#FF3B30"));
            return false;
        }
        // On success, the upper-limit text stays as a neutral hint and only its colour changes
        // back.
        tvErrorText.setText(R.string.engineering_needToLessThan1024);
        tvErrorText.setTextColor(Color.parseColor("#8A000000"));
        return true;
    }
}
