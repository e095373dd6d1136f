/*
 * Lets the user choose a power source for the requirement survey, either one of two preset radio
 * buttons or free text under "other". It forwards the shared RequirementOption list to the custom
 * page. The flow matches the max-user page: bind the views, create a RequirementModel keyed
 * "power", restore an earlier answer in initView, then register listeners in initEvent. Here
 * "other" only needs non-empty text, and tvErrorText is shown or hidden rather than recoloured.
 * toLast and the toolbar cancel leave without recording this page.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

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

public class AddRequirementPowerActivity extends BaseActivity implements RequirementToolbar.OnCancelListener {
    @BindView(R.id.toolbar)
    RequirementToolbar toolbar;
    @BindView(R.id.last)
    Button btnLast;
    @BindView(R.id.next)
    Button btnNext;
    @BindView(R.id.rg_power)
    RadioGroup rgPower;
    @BindView(R.id.et_other)
    MaterialEditText etOther;
    @BindView(R.id.tv_error_text)
    TextView tvErrorText;
    private Unbinder unbinder;
    private ModelManager.IRequirementModel requirementModel;
    /**
     * Set by the group's change listener and cleared by the next checkItem call, so a click that
     * has just selected a button does not also untick it.
     */
    private boolean isFirstCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_add_requirement_power);

        // Views must be bound before initView and initEvent read them; the Unbinder is released in
        // onDestroy.
        unbinder = ButterKnife.bind(this);
        requirementModel = new RequirementModel("power");
        // Restoring runs before the listeners are registered, so check() in initView neither sets
        // isFirstCheck nor opens the keyboard.
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R.id.last)
    public void toLast() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray",
                (Serializable) requirementModel.getRequirementOptionArray());
        // Goes back to the max-user page with the list as it stands; a selection made here but not
        // moved forward is not recorded.
        startActivityAndClearTop(AddRequirementMaxUserActivity.class, bundle);
    }

    @OnClick(R.id.next)
    public void toNext() {
        // With "other" checked, blank text shows tvErrorText and stops. Any non-empty text,
        // numeric or not, is accepted and hides the error.
        if (rgPower.getCheckedRadioButtonId() == R.id.rb_other) {
            if (TextUtils.isEmpty(etOther.getText().toString())) {
                tvErrorText.setVisibility(View.VISIBLE);
                return;
            } else {
                tvErrorText.setVisibility(View.GONE);
            }
        }
        // Maps the checked button id to the model's option string; with nothing checked, the id
        // looked up is -1.
        String tickOption = requirementModel.getIdTickOptionSparseArray().get(rgPower.getCheckedRadioButtonId());
        String optionNote = null;
        if (rgPower.getCheckedRadioButtonId() == R.id.rb_other) {
            optionNote = etOther.getText().toString();
        }
        RequirementOption option = new RequirementOption("power",
                tickOption, optionNote, null, null);
        // Records this page's option in the model's list before it is serialized for the custom
        // page.
        requirementModel.updateRequirementOptionArray(option);
        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray",
                (Serializable) requirementModel.getRequirementOptionArray());
        startActivity(AddRequirementCustomActivity.class, bundle);
    }

    @OnClick({R.id.rb_poe, R.id.rb_ac_adapter, R.id.rb_other})
    public void checkItem(View view) {
        // The change listener runs before the click handler. A tap on an unchecked button
        // therefore finds isFirstCheck true and just resets it. A repeat tap on the checked button
        // finds it false and clears the group. Example: tap rb_poe to select it, then tap rb_poe
        // again to untick it.
        if (isFirstCheck || !((RadioButton) view).isChecked()) {
            isFirstCheck = false;
            return;
        }
        // clearCheck fires the change listener with -1, which disables etOther and hides
        // tvErrorText.
        rgPower.clearCheck();
        if (view.getId() == R.id.rb_other) {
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
        return new View[]{btnLast, btnNext};
    }

    private void initView() {
        btnNext.setEnabled(true);
        ArrayList<RequirementOption> requirementOptionArray =
                (ArrayList<RequirementOption>) getIntent().getSerializableExtra("requirementOptionArray");
        // Without the extra, the page starts empty and so does the model's list.
        if (requirementOptionArray == null) {
            return;
        }
        // Copies earlier pages' answers into the model so they travel on with this page's answer.
        requirementModel.getRequirementOptionArray().addAll(requirementOptionArray);
        RequirementOption currentRequirementOption = requirementModel.getOption(requirementOptionArray);
        if (currentRequirementOption == null) {
            return;
        }
        String tickOption = currentRequirementOption.getTickOptions();
        // An unknown stored string maps to null, and the group is left unchecked.
        Integer tickOptionId = requirementModel.getTickOptionIdMap().get(tickOption);
        if (tickOptionId != null) {
            rgPower.check(tickOptionId);
            // Set by hand because the change listener is not registered yet; etOther can be edited
            // only when "other" is restored.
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
        // and makes etOther editable only for "other".
        rgPower.setOnCheckedChangeListener((group, checkedId) -> {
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
                // Leaving "other" hides any error so it does not linger over a preset choice.
                tvErrorText.setVisibility(View.GONE);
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
                // Shows or hides the error on each edit, using the same blank check as toNext.
                tvErrorText.setVisibility(TextUtils.isEmpty(etOther.getText().toString()) ? View.VISIBLE : View.GONE);
            }
        });
    }
}
