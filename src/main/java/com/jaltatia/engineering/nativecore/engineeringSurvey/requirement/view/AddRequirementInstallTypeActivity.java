/*
 * Lets the user choose one installation type from a radio group, with a note required when the
 * "other" button is chosen, as one step of the requirement wizard. initView restores an earlier
 * choice from the "requirementOptionArray" extra before initEvent installs the listeners, so the
 * restore triggers none of them. Tapping the chosen button again clears the selection;
 * isFirstCheck, set by the group's change listener, tells a new selection apart from a repeat tap.
 * Next stores the choice and opens AddRequirementApplicationActivity, Previous returns to
 * AddRequirementAreaTypeActivity, and both carry the whole option array.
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
import com.jaltatia.engineering.R2;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.model.RequirementModel;
import com.jaltatia.engineering.widget.RequirementToolbar;

import java.io.Serializable;
import java.util.ArrayList;

public class AddRequirementInstallTypeActivity extends BaseActivity implements RequirementToolbar.OnCancelListener {

    /**
     * 加载控件 start
     */
    @BindView(R2.id.toolbar)
    RequirementToolbar toolbar;
    @BindView(R2.id.last)
    Button btnLast;
    @BindView(R2.id.next)
    Button btnNext;
    @BindView(R2.id.rg_install_type)
    RadioGroup rgInstallType;
    @BindView(R2.id.et_other)
    MaterialEditText etOther;
    @BindView(R2.id.tv_error_text)
    TextView tvErrorText;

    /**
     * 加载控件 end
     */

    private ModelManager.IRequirementModel requirementModel;

    private Unbinder unbinder;

    /**
     * True between a group change and the click that caused it; checkItem reads and resets it.
     */
    private boolean isFirstCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_add_requirement_install_type);
        unbinder = ButterKnife.bind(this);
        requirementModel = new RequirementModel("installType");
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    protected View[] getClickableViews() {
        return new View[]{btnLast, btnNext};
    }


    @Override
    public void OnCancel() {
        startActivityAndSingleClearTop(EngineeringSurveyRequirementActivity.class);
    }

    /* ********************************
     * 上一步按钮点击监听事件
     * *********************************/
    @OnClick(R2.id.last)
    public void toLast() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray", (Serializable)requirementModel.getRequirementOptionArray());
        startActivityAndClearTop(AddRequirementAreaTypeActivity.class, bundle);
    }

    /* ********************************
     * 下一步按钮点击监听事件
     * *********************************/
    @OnClick(R2.id.next)
    public void toNext() {
        // Leaving with "other" chosen needs a non-empty note; the error stays until text is
        // entered or another button is chosen.
        if(rgInstallType.getCheckedRadioButtonId() == R.id.rb_other){
            if(TextUtils.isEmpty(etOther.getText().toString())){
                tvErrorText.setVisibility(View.VISIBLE);
                return;
            } else {
                tvErrorText.setVisibility(View.GONE);
            }

        }

        // Maps the checked button id to its tick-option value; with nothing checked the id is -1,
        // and a SparseArray without that key returns null, so the option is stored without a tick.
        String tickOption = requirementModel.getIdTickOptionSparseArray().get(rgInstallType.getCheckedRadioButtonId());
        // A note is kept only for "other", so text left in the field after switching away is
        // dropped.
        String optionNote = rgInstallType.getCheckedRadioButtonId() == R.id.rb_other?etOther.getText().toString():null;
        RequirementOption requirementOption = new RequirementOption("installType", tickOption, optionNote, null, null);
        requirementModel.updateRequirementOptionArray(requirementOption);

        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray", (Serializable)requirementModel.getRequirementOptionArray());
        // Unlike Previous, this opens the next step without clearing the activities above it.
        startActivity(AddRequirementApplicationActivity.class, bundle);
    }


    /* ********************************
     * 选项被点击后的事件监听
     * 再次点击已选中的选项时取消选择
     * *********************************/
    @OnClick({R2.id.rb_ceiling, R2.id.rb_hanging, R2.id.rb_panel, R2.id.rb_boom, R2.id.rb_other})
    public void checkItem(View view){
        // Selecting a new button fires the group listener before this click, so isFirstCheck is
        // true and only gets reset. Tapping the already-checked button fires no change, leaving
        // the flag false, so the selection is cleared.
        if(!isFirstCheck && ((RadioButton)view).isChecked()){
            rgInstallType.clearCheck();
            // 点击取消后, "其他"choice下, 取消输入框的可输入状态和焦点
            if(view.getId() == R.id.rb_other){
                // The change listener already disables the field on clearCheck; this also drops
                // its focus.
                etOther.clearFocus();
                etOther.setEnabled(false);
                etOther.setFocusable(false);
                etOther.setFocusableInTouchMode(false);
            }
        } else {
            isFirstCheck = false;
        }
    }

    /**
     * 初始化界面控件和其他数据
     */
    private void initView(){
        btnNext.setEnabled(true);
        ArrayList<RequirementOption> requirementOptionArray = (ArrayList<RequirementOption>)getIntent().getSerializableExtra("requirementOptionArray");
        if(requirementOptionArray==null){
            return;
        }
        // Copies every earlier option so Previous and Next pass them on.
        requirementModel.getRequirementOptionArray().addAll(requirementOptionArray);
        RequirementOption requirementOption = requirementModel.getOption(requirementOptionArray);
        if(requirementOption == null){
            return;
        }
        String tickOptions = requirementOption.getTickOptions();
        // A tick value with no mapped id gives null, leaving every button unchecked.
        Integer checkId = requirementModel.getTickOptionIdMap().get(tickOptions);

        if (checkId != null) {
            // initEvent has not run yet, so check() fires no listener and the field's state is set
            // by hand below.
            rgInstallType.check(checkId);
            etOther.setEnabled(checkId == R.id.rb_other);
            etOther.setFocusable(checkId == R.id.rb_other);
            etOther.setFocusableInTouchMode(checkId == R.id.rb_other);
            if(checkId == R.id.rb_other){
                etOther.setText(requirementOption.getOptionNote());
            }
        }
    }

    private void initEvent(){
        toolbar.setOnCancelListener(this);
        // Each change, including the -1 sent by clearCheck, sets isFirstCheck and enables the note
        // only for "other".
        rgInstallType.setOnCheckedChangeListener((group, checkedId) -> {
            isFirstCheck = true;
            etOther.setEnabled(checkedId == R.id.rb_other);
            etOther.setFocusable(checkedId == R.id.rb_other);
            etOther.setFocusableInTouchMode(checkedId == R.id.rb_other);
            // "其他"choice下, 自动开启输入框的可输入状态和焦点
            if(checkedId == R.id.rb_other){
                etOther.requestFocus();
                CommonUtil.showKeyBoard(etOther);
                CommonUtil.adjustCursor(etOther);
            } else {
                // Leaving "other" hides a pending error, since the note is no longer required.
                tvErrorText.setVisibility(View.GONE);
            }
        });
        etOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the error whenever the note becomes empty and hides it once text is
                // entered.
                tvErrorText.setVisibility(TextUtils.isEmpty(etOther.getText().toString())? View.VISIBLE : View.GONE);
            }
        });
    }
}
