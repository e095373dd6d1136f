/*
 * Shows the area-type step of the survey: a radio group of area types, where choosing "other"
 * needs free text. It seeds a model keyed "areaType" from the intent's "requirementOptionArray"
 * extra and restores a previous choice. When the user presses next, it stores the choice and
 * starts the install-type step with the updated list. The radio group listener and checkItem share
 * the isFirstCheck flag, so tapping the already selected button clears the selection. The back
 * button is hidden.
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

/**
 * 数据需求-区域类型，界面
 */
public class AddRequirementAreaTypeActivity extends BaseActivity implements RequirementToolbar.OnCancelListener {
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    RequirementToolbar toolbar;

    @BindView(R.id.last)
    Button btnLast;

    @BindView(R.id.next)
    Button btnNext;

    @BindView(R.id.rg_area_type)
    RadioGroup rgAreaType;

    @BindView(R.id.et_other)
    MaterialEditText etOther;

    @BindView(R.id.tv_error_text)
    TextView tvErrorText;

    private ModelManager.IRequirementModel requirementModel;

    /**
     * Set by the checked-change listener and read by checkItem. A tap that just changed the
     * selection finds it true and is left alone; a tap on the already checked button finds it
     * false and clears the group.
     */
    private boolean isFirstCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_add_requirement_area_type);
        unbinder = ButterKnife.bind(this);
        requirementModel = new RequirementModel("areaType");

        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.next)
    public void toNext() {
        // With "other" selected, an empty note blocks navigation; with nothing selected the check
        // passes and the id lookup below receives -1.
        if(rgAreaType.getCheckedRadioButtonId() == R.id.rb_other) {
            if(TextUtils.isEmpty(etOther.getText().toString())) {
                tvErrorText.setVisibility(View.VISIBLE);
                return;
            }
            tvErrorText.setVisibility(View.GONE);
        }

        // Maps the checked radio id to its stored option string; initView uses the model's reverse
        // map to turn that string back into an id.
        String tickOptions = requirementModel.getIdTickOptionSparseArray().get(rgAreaType.getCheckedRadioButtonId());
        String optionNote = rgAreaType.getCheckedRadioButtonId() == R.id.rb_other ? etOther.getText().toString() : null;

        RequirementOption requirementOption = new RequirementOption("areaType",
                tickOptions, optionNote, null, null);
        requirementModel.updateRequirementOptionArray(requirementOption);

        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray", (Serializable) requirementModel.getRequirementOptionArray());
        startActivity(AddRequirementInstallTypeActivity.class, bundle);
    }

    @Override
    public void OnCancel() {
        startActivityAndSingleClearTop(EngineeringSurveyRequirementActivity.class);
    }

    @Override
    protected View[] getClickableViews() {
        return new View[]{btnLast, btnNext};
    }

    private void initView() {
        // Hidden, and the binding attaches no click handler to it, so this step offers only next
        // and cancel.
        btnLast.setVisibility(View.GONE);
        btnNext.setEnabled(true);

        ArrayList<RequirementOption> requirementOptionArray = (ArrayList<RequirementOption>)getIntent().getSerializableExtra("requirementOptionArray");
        if(requirementOptionArray == null) {
            return;
        }

        requirementModel.getRequirementOptionArray().addAll(requirementOptionArray);

        RequirementOption requirementOption = requirementModel.getOption(requirementOptionArray);
        if(requirementOption == null) {
            return;
        }

        String tickOptions = requirementOption.getTickOptions();

        // A missing or unknown tick string gives null here, which leaves the group unchecked.
        Integer checkedId = requirementModel.getTickOptionIdMap().get(tickOptions);
        if(checkedId != null) {
            // check runs before initEvent attaches the listener, so the text field state is set by
            // hand below and isFirstCheck stays false.
            rgAreaType.check(checkedId);

            etOther.setEnabled(checkedId == R.id.rb_other);
            etOther.setFocusable(checkedId == R.id.rb_other);
            etOther.setFocusableInTouchMode(checkedId == R.id.rb_other);
            if(checkedId == R.id.rb_other) {
                etOther.setText(requirementOption.getOptionNote());
            }
        }
    }

    private void initEvent() {
        toolbar.setOnCancelListener(this);
        // Fires before the click handler for the same tap, because the button toggles before its
        // click listener runs; setting the flag tells checkItem that this tap made a new
        // selection.
        rgAreaType.setOnCheckedChangeListener((group, checkedId) -> {
            isFirstCheck = true;

            etOther.setEnabled(checkedId == R.id.rb_other);
            etOther.setFocusable(checkedId == R.id.rb_other);
            etOther.setFocusableInTouchMode(checkedId == R.id.rb_other);
            if(checkedId == R.id.rb_other) {
                etOther.requestFocus();
                CommonUtil.showKeyBoard(etOther);
                CommonUtil.adjustCursor(etOther);
            } else {
                // Leaving "other" hides the error, since the note is no longer required; any typed
                // text stays in the field but toNext does not save it.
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
                tvErrorText.setVisibility(TextUtils.isEmpty(etOther.getText().toString())? View.VISIBLE : View.GONE);
            }
        });
    }

    @SuppressWarnings("unused")
    @OnClick({R.id.rb_office, R.id.rb_dormitory, R.id.rb_hall, R.id.rb_corridor, R.id.rb_other})
    public void checkItem(View view) {
        // Tapping an unselected button has already fired the listener, so the flag is true here
        // and is only reset. Tapping the selected button changes nothing, so the flag is false and
        // the button is still checked; the group is then cleared.
        if(isFirstCheck || !((RadioButton) view).isChecked()) {
            isFirstCheck = false;
            return;
        }

        // clearCheck calls the listener with -1, which disables the field and leaves isFirstCheck
        // true until the next tap resets it.
        rgAreaType.clearCheck();

        // Deselecting "other" also removes focus from the field, which the listener does not do.
        if(view.getId() == R.id.rb_other) {
            etOther.clearFocus();
            etOther.setEnabled(false);
            etOther.setFocusable(false);
            etOther.setFocusableInTouchMode(false);
        }
    }
}
