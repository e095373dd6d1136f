/*
 * Shows the application-scenario step of the data-requirement survey: five checkboxes, where
 * ticking "other" unlocks a free-text field that must then be filled in. onCreate binds the views,
 * creates a model keyed "application", restores earlier answers from the intent's
 * "requirementOptionArray" extra, and then wires the listeners. The model's option list is the
 * state carried between steps. It is seeded from the intent, updated with this screen's choice
 * when the user presses next, and passed as a Serializable extra to the next or previous step.
 * Cancel starts the requirement overview screen.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.base.widget.checkbox.RequirementCheckBox;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.model.RequirementModel;
import com.jaltatia.engineering.widget.RequirementToolbar;
import com.jaltatia.tool.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 数据需求-应用场景，界面
 */
public class AddRequirementApplicationActivity extends BaseActivity implements RequirementToolbar.OnCancelListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, which also nulls the bound
     * view fields below.
     */
    private Unbinder unbinder;

    @BindView(R.id.toolbar)
    RequirementToolbar toolbar;

    @BindView(R.id.last)
    Button btnLast;

    @BindView(R.id.next)
    Button btnNext;

    @BindView(R.id.cb_telecoms)
    RequirementCheckBox cbTelecoms;

    @BindView(R.id.cb_office)
    RequirementCheckBox cbOffice;

    @BindView(R.id.cb_game)
    RequirementCheckBox cbGame;

    @BindView(R.id.cb_video)
    RequirementCheckBox cbVideo;

    @BindView(R.id.cb_other)
    RequirementCheckBox cbOther;

    @BindView(R.id.et_other)
    MaterialEditText etOther;

    @BindView(R.id.tv_error_text)
    TextView tvErrorText;

    /**
     * Holds the answered options of the survey so far; every navigation from this screen sends its
     * current list on.
     */
    private ModelManager.IRequirementModel requirementModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_add_requirement_application);
        // Must run before initView and initEvent, because both dereference the bound view fields.
        unbinder = ButterKnife.bind(this);
        requirementModel = new RequirementModel("application");

        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the bound fields and click listeners, so no callback may touch the views after
        // this.
        unbinder.unbind();
    }

    @OnClick(R.id.last)
    public void toLast() {
        // Going back does not record this screen's current ticks; the list is passed exactly as it
        // stands in the model.
        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray", (Serializable) requirementModel.getRequirementOptionArray());
        startActivityAndClearTop(AddRequirementInstallTypeActivity.class, bundle);
    }

    @OnClick(R.id.next)
    public void toNext() {
        // An "other" tick with empty text shows the error line and stays on this screen, for
        // example when only other is ticked and the field is left blank.
        if(cbOther.isChecked()) {
            if(TextUtils.isEmpty(etOther.getText().toString())) {
                tvErrorText.setVisibility(View.VISIBLE);
                return;
            }
            tvErrorText.setVisibility(View.GONE);
        }

        String tickOptions = getTickOptions();
        // The note is kept only while "other" is ticked, so text left behind in the disabled field
        // is not saved.
        String optionNote = cbOther.isChecked() ? etOther.getText().toString() : null;

        RequirementOption requirementOption = new RequirementOption("application",
                tickOptions, optionNote, null, null);
        // Hands the model this screen's answer before the list is serialized, so the next step
        // receives it.
        requirementModel.updateRequirementOptionArray(requirementOption);

        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray", (Serializable) requirementModel.getRequirementOptionArray());
        startActivity(AddRequirementMaxUserActivity.class, bundle);
    }

    @Override
    public void OnCancel() {
        startActivityAndSingleClearTop(EngineeringSurveyRequirementActivity.class);
    }

    @Override
    protected View[] getClickableViews() {
        return new View[]{btnLast, btnNext};
    }

    /**
     * Only cbOther has this listener. Ticking it enables, focuses and raises the keyboard for the
     * text field; unticking disables the field and hides the error, since an empty note no longer
     * matters.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        etOther.setEnabled(isChecked);
        etOther.setFocusable(isChecked);
        etOther.setFocusableInTouchMode(isChecked);

        if(isChecked) {
            etOther.requestFocus();
            CommonUtil.showKeyBoard(etOther);
            CommonUtil.adjustCursor(etOther);
        } else {
            etOther.clearFocus();
            tvErrorText.setVisibility(View.GONE);
        }
    }

    /**
     * Restores earlier answers; each early return leaves all boxes unticked, as on a first visit.
     */
    private void initView() {
        btnNext.setEnabled(true);

        ArrayList<RequirementOption> requirementOptionArray = (ArrayList<RequirementOption>)getIntent().getSerializableExtra("requirementOptionArray");
        if(requirementOptionArray == null) {
            return;
        }

        // Copies the incoming list into the model, so entries from other steps survive when this
        // screen forwards the list.
        requirementModel.getRequirementOptionArray().addAll(requirementOptionArray);

        RequirementOption requirementOption = requirementModel.getOption(requirementOptionArray);
        if(requirementOption == null) {
            return;
        }

        String tickOptions = requirementOption.getTickOptions();
        if(TextUtils.isEmpty(tickOptions)) {
            return;
        }

        // Matches by substring against the comma-joined string built by getTickOptions; for
        // example, "office,other" ticks office and other.
        cbTelecoms.setChecked(tickOptions.contains("telecoms"));
        cbOffice.setChecked(tickOptions.contains("office"));
        cbGame.setChecked(tickOptions.contains("game"));
        cbVideo.setChecked(tickOptions.contains("video"));
        cbOther.setChecked(tickOptions.contains("other"));

        // Set by hand because the cbOther listener is attached only later in initEvent, so
        // setChecked above does not trigger it.
        etOther.setEnabled(cbOther.isChecked());
        etOther.setFocusable(cbOther.isChecked());
        etOther.setFocusableInTouchMode(cbOther.isChecked());
        if(cbOther.isChecked()) {
            etOther.setText(requirementOption.getOptionNote());
        }
    }

    private void initEvent() {
        toolbar.setOnCancelListener(this);
        cbOther.setOnCheckedChangeListener(this);
        etOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit: the error shows while the field is empty, including when
                // it is cleared, and hides once text appears.
                tvErrorText.setVisibility(TextUtils.isEmpty(etOther.getText().toString())? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Joins the ticked keys in fixed order with commas, then drops the trailing comma. With
     * telecoms and game ticked, "telecoms,game," becomes "telecoms,game". With nothing ticked the
     * result is an empty string, which the length check leaves unchanged.
     */
    private String getTickOptions() {
        String tickOptions = "";
        tickOptions += cbTelecoms.isChecked() ? "telecoms," : "";
        tickOptions += cbOffice.isChecked() ? "office," : "";
        tickOptions += cbGame.isChecked() ? "game," : "";
        tickOptions += cbVideo.isChecked() ? "video," : "";
        tickOptions += cbOther.isChecked() ? "other," : "";

        if(tickOptions.length() > 1) {
            tickOptions = tickOptions.substring(0, tickOptions.length() - 1);
        }

        return tickOptions;
    }
}
