/*
 * Shows and saves the interference test settings: a signal-level count and, for same-frequency and
 * neighbor-frequency interference, a level threshold and a count, each group with its own on/off
 * switch. onCreate binds the views, then initSwitch sets the input validators and the switch
 * listeners, and initView fills the fields from stored InterferenceParams or from default strings.
 * Saving takes two checks: validateAllConfig runs each enabled layout's validator, then
 * returnResult parses every field, checks the sign of each value and writes the result back to
 * SharePreferenceUtil. The switch listeners keep at least one group enabled.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.entity.toolbox.InterferenceParams;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.projectAcceptance.ConfigLayoutLayer;
import com.jaltatia.engineering.widget.EngineeringConfigLayout;

public class ParamsSettingActivity extends BaseActivity {
    private final static String SAME = "same";
    private final static String NOT_SAME = "notSame";
    /**
     * Field initializers run when the activity is constructed, before onCreate, so the pattern
     * arrays below read strings from the application context.
     */
    private final Context context = BaseApplication.getAppContext();
    /**
     * One-element pattern arrays. initSwitch passes each one with a message array of the same
     * length to setLayerValidator.
     */
    private final String[] REG_MORE_THAN_0 = {
            context.getString(R.string.engineering_reg_more_than_0)
    };
    private final String[] REG_RSSI = {
            context.getString(R.string.engineering_reg_rssi)
    };
    @BindView(R2.id.title)
    TextView tvTitle;
    @BindView(R2.id.tv_titleView_right)
    TextView tvRight;
    @BindView(R2.id.config_rssi)
    EngineeringConfigLayout clRssi;
    @BindView(R2.id.config_same_frequency_interference)
    EngineeringConfigLayout clSameFrequencyInterference;
    @BindView(R2.id.config_neighbor_frequency_interference)
    EngineeringConfigLayout clNeighborFrequencyInterference;
    private Unbinder unbinder;
    private AlertDialog allSwitchCloseDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_params_setting);
        unbinder = ButterKnife.bind(this);
        initSwitch();
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            // isShouldHideKeyboard returns false for a null focus view, so view is non-null on the
            // next line.
            if (isShouldHideKeyboard(view, motionEvent)) {
                closeKeyBoard(view.getWindowToken());
            }
        }
        return super.onTouchEvent(motionEvent);
    }

    @OnClick(R2.id.tv_titleView_left)
    public void back() {
        finish();
    }

    @OnClick(R2.id.tv_titleView_right)
    public void save() {
        if (validateAllConfig()) {
            try {
                // returnResult parses the fields of disabled layouts too, and validateConfig skips
                // those. Text there that is not an integer therefore throws NumberFormatException
                // and ends up in the catch below.
                if (returnResult()) {
                    // On a false result returnResult has already shown its own toast and the
                    // screen stays open.
                    finish();
                }
            } catch (NumberFormatException e) {
                ToastUtil.showShortToast(getString(R.string.engineering_validateFailCheckTryAgain));
            }
        } else {
            ToastUtil.showShortToast(getString(R.string.engineering_validateFailCheckTryAgain));
        }
    }

    private void initSwitch() {
        String[] reg_rssi_fault = {
                getString(R.string.engineering_rssi_input_limit)
        };
        String[] warn_more_than_0 = {
                getString(R.string.engineering_more_than_0)
        };
        // Both interference layouts get a level pattern on the first layer and a positive-number
        // pattern on the second. clRssi gets no validator here, so its count is checked only in
        // returnResult.
        clSameFrequencyInterference.setLayerValidator(
                ConfigLayoutLayer.FirstLayer, REG_RSSI, reg_rssi_fault);
        clSameFrequencyInterference.setLayerValidator(
                ConfigLayoutLayer.SecondLayer, REG_MORE_THAN_0, warn_more_than_0);

        clNeighborFrequencyInterference.setLayerValidator(
                ConfigLayoutLayer.FirstLayer, REG_RSSI, reg_rssi_fault);
        clNeighborFrequencyInterference.setLayerValidator(
                ConfigLayoutLayer.SecondLayer, REG_MORE_THAN_0, warn_more_than_0);

        // Keeps at least one switch on. If this change turned off the last one, the switch is
        // forced back on. That re-enters this listener with isChecked true, takes the else branch
        // and re-enables the layout, and the dialog then explains why.
        clRssi.switchConfig.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isAllConfigClose()) {
                clRssi.switchConfig.setChecked(true);
                dialogShow();
            } else {
                clRssi.setChecked(isChecked);
            }
        });
        // Uses the same last-switch guard as the clRssi listener above.
        clSameFrequencyInterference.switchConfig.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isAllConfigClose()) {
                clSameFrequencyInterference.switchConfig.setChecked(true);
                dialogShow();
            } else {
                clSameFrequencyInterference.setChecked(isChecked);
            }
        });
        clNeighborFrequencyInterference.switchConfig.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isAllConfigClose()) {
                clNeighborFrequencyInterference.switchConfig.setChecked(true);
                dialogShow();
            } else {
                clNeighborFrequencyInterference.setChecked(isChecked);
            }
        });
    }

    private void initView() {
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        // When nothing has been saved this returns null, and the else branch enables all three
        // groups with default texts.
        InterferenceParams interferenceParams = SharePreferenceUtil.getInterferenceParams(this, false);

        if (interferenceParams != null) {
            clRssi.setChecked(interferenceParams.getLevelSwitch());
            // Each stored value that is null falls back on its own to the matching default string,
            // so older or partial data still fills every field.
            clRssi.setText(ConfigLayoutLayer.FirstLayer, interferenceParams.getLevelTimes() == null ? getString(R.string.engineering_default_5) : interferenceParams.getLevelTimes().toString());
            clSameFrequencyInterference.setChecked(interferenceParams.getSameSwitch());
            clSameFrequencyInterference.setText(ConfigLayoutLayer.FirstLayer, interferenceParams.getSameMinLevel() == null ? getString(R.string.engineering_default_90) : interferenceParams.getSameMinLevel().toString());
            clSameFrequencyInterference.setText(ConfigLayoutLayer.SecondLayer, interferenceParams.getSameMax() == null ? getString(R.string.engineering_default_5) : interferenceParams.getSameMax().toString());
            clNeighborFrequencyInterference.setChecked(interferenceParams.getNotSameSwitch());
            clNeighborFrequencyInterference.setText(ConfigLayoutLayer.FirstLayer, interferenceParams.getNotSameMinLevel() == null ? getString(R.string.engineering_default_90) : interferenceParams.getNotSameMinLevel().toString());
            clNeighborFrequencyInterference.setText(ConfigLayoutLayer.SecondLayer, interferenceParams.getNotSameMax() == null ? getString(R.string.engineering_default_5) : interferenceParams.getNotSameMax().toString());
        } else {
            clRssi.setChecked(true);
            clRssi.setText(ConfigLayoutLayer.FirstLayer, getResources().getString(R.string.engineering_default_5));
            clSameFrequencyInterference.setChecked(true);
            clSameFrequencyInterference.setText(ConfigLayoutLayer.FirstLayer, getResources().getString(R.string.engineering_default_90));
            clSameFrequencyInterference.setText(ConfigLayoutLayer.SecondLayer, getResources().getString(R.string.engineering_default_5));
            clNeighborFrequencyInterference.setChecked(true);
            clNeighborFrequencyInterference.setText(ConfigLayoutLayer.FirstLayer, getResources().getString(R.string.engineering_default_90));
            clNeighborFrequencyInterference.setText(ConfigLayoutLayer.SecondLayer, getResources().getString(R.string.engineering_default_5));
        }
    }

    private void dialogShow() {
        // A new dialog is built on each call. The negative button is hidden and the positive
        // button only dismisses it.
        allSwitchCloseDialog = DialogUtil.initMakeSureDialog(this, -1, R.string.engineering_all_switch_close_dialog, R.string.engineering_i_see, true).create();
        allSwitchCloseDialog.show();
        allSwitchCloseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1994FF"));
        allSwitchCloseDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
        allSwitchCloseDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> allSwitchCloseDialog.dismiss());
    }

    private boolean returnResult() {
        // Switch states are saved as they are, even for a group whose values were not validated.
        boolean rssiSwitch = clRssi.switchConfig.isChecked();
        boolean sameFrequencySwitch = clSameFrequencyInterference.switchConfig.isChecked();
        boolean neighborFreSwitch = clNeighborFrequencyInterference.switchConfig.isChecked();
        // An empty field is parsed from the default string used in initView, so saving an empty
        // field stores the default.
        int levelTimesValue = Integer.parseInt(TextUtils.isEmpty(clRssi.getLayerInput(ConfigLayoutLayer.FirstLayer)) ? getString(R.string.engineering_default_5) : clRssi.getLayerInput(ConfigLayoutLayer.FirstLayer));
        int sameRssiValue = Integer.parseInt(TextUtils.isEmpty(clSameFrequencyInterference.getLayerInput(ConfigLayoutLayer.FirstLayer)) ? getString(R.string.engineering_default_90) : clSameFrequencyInterference.getLayerInput(ConfigLayoutLayer.FirstLayer));
        int sameTimesValue = Integer.parseInt(TextUtils.isEmpty(clSameFrequencyInterference.getLayerInput(ConfigLayoutLayer.SecondLayer)) ? getString(R.string.engineering_default_5) : clSameFrequencyInterference.getLayerInput(ConfigLayoutLayer.SecondLayer));
        int notSameRssiValue = Integer.parseInt(TextUtils.isEmpty(clNeighborFrequencyInterference.getLayerInput(ConfigLayoutLayer.FirstLayer)) ? getString(R.string.engineering_default_90) : clNeighborFrequencyInterference.getLayerInput(ConfigLayoutLayer.FirstLayer));
        int notSameTimesValue = Integer.parseInt(TextUtils.isEmpty(clNeighborFrequencyInterference.getLayerInput(ConfigLayoutLayer.SecondLayer)) ? getString(R.string.engineering_default_5) : clNeighborFrequencyInterference.getLayerInput(ConfigLayoutLayer.SecondLayer));
        InterferenceParams interferenceParams = new InterferenceParams(rssiSwitch, sameFrequencySwitch, neighborFreSwitch,
                levelTimesValue, sameRssiValue, sameTimesValue, notSameRssiValue, notSameTimesValue);
        // Levels must be negative and counts at least 1. For example, same level -90 with counts
        // 5, 5 and 5 is saved. A same level of 0 fails this first test, and a neighbor count of 0
        // fails the second. The level check runs first, so a bad level hides a bad count.
        if (sameRssiValue >= 0 || notSameRssiValue >= 0) {
            makeToast(true);
            return false;
        } else if ((levelTimesValue <= 0 || sameTimesValue <= 0 || notSameTimesValue <= 0)) {
            makeToast(false);
            return false;
        } else {
            SharePreferenceUtil.setInterferenceParams(this, interferenceParams, false);
            return true;
        }
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        // Only the clearable edit text type triggers hiding. Focus on any other view leaves the
        // keyboard alone.
        if ((v != null) && (v instanceof EditTextWithClearBtn)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // True when the touch lies outside the view's window bounds, and the edges count as
            // outside. For a view at left 10 with width 100, right is 110, so x = 110 hides the
            // keyboard and x = 109 does not.
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    private void closeKeyBoard(IBinder iBinder) {
        if (iBinder != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isAllConfigClose() {
        // Reads the raw switch states. The listeners call it after the toggle, so it sees the new
        // state.
        return !clRssi.switchConfig.isChecked()
                && !clSameFrequencyInterference.switchConfig.isChecked()
                && !clNeighborFrequencyInterference.switchConfig.isChecked();
    }

    private boolean validateAllConfig() {
        // The && stops at the first failing layout, so later layouts are not validated in that
        // call.
        return validateConfig(clRssi) && validateConfig(clSameFrequencyInterference) && validateConfig(clNeighborFrequencyInterference);
    }

    private boolean validateConfig(EngineeringConfigLayout config) {
        // A disabled group always passes, whatever its fields contain.
        if (config.switchConfig.isChecked()) {
            return config.getValidateResult();
        }
        return true;
    }

    private void makeToast(boolean isLevel) {
        // true selects the level message and false the count message, matching the two rejection
        // cases in returnResult.
        if (isLevel) {
            ToastUtil.showLongToast(getString(R.string.engineering_signal_level_less_than_0));
        } else {
            ToastUtil.showLongToast(getString(R.string.engineering_times_and_ap_more_than_0));
        }
    }
}
