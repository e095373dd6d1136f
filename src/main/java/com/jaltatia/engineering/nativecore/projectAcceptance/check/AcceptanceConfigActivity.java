/*
 * Lets the user switch acceptance test items on or off and edit their parameters, then saves them
 * as JSON in shared preferences. onCreate loads the stored config, attaches a pattern and message
 * to input layers, fills the eight EngineeringConfigLayout views, and wires switch listeners that
 * keep at least one item on and resolve internet and LAN speed conflicts through a dialog. On save
 * every enabled item must pass validation before switch states and inputs are copied into the
 * shared acceptanceConfig and written back. Touch dispatch hides the soft keyboard when a press
 * lands outside every input field.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.check;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.constant.SharePreferenceKeys;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceConfig;
import com.jaltatia.engineering.entity.projectAcceptance.ConfigLayoutLayer;
import com.jaltatia.engineering.nativecore.WindowSoftModeAdjustResizeExecutor;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.EngineeringConfigLayout;

import java.util.ArrayList;
import java.util.List;

public class AcceptanceConfigActivity extends BaseActivity {

    /**
     * Last input field the user pressed inside; dispatchTouchEvent uses its window token to hide
     * the keyboard on a later press outside all fields. It stays null until the first press on a
     * field, so no hiding happens before that.
     */
    private View focusView;
    private WindowSoftModeAdjustResizeExecutor windowSoftModeAdjustResizeExecutor;
    /**
     * Field initialisers run in textual order, so this must stay above the pattern arrays below,
     * which call context.getString while the activity is being constructed, before onCreate; moved
     * below them it would still be null there.
     */
    private Context context = BaseApplication.getAppContext();
    private AcceptanceConfig acceptanceConfig = new AcceptanceConfig();
    // 输入框的校验正则和对应的错误提示字符串
    private final String[] REG_MORE_THAN_0 = new String[]{context.getString(R.string.engineering_reg_more_than_0)};
    /**
     * Each pattern array holds one entry and is passed to setLayerValidator together with a
     * one-entry message array built in addAcceptanceConfigValidator.
     */
    private final String[] REG_TEST_COUNT_LIMIT_3 = new String[]{context.getString(R.string.engineering_reg_less_than_3)};
    private final String[] REG_TEST_COUNT_LIMIT_10 = new String[]{context.getString(R.string.engineering_reg_less_than_10)};
    private final String[] REG_TEST_COUNT_LIMIT_30 = new String[]{context.getString(R.string.engineering_reg_less_than_30)};
    private final String[] REG_TEST_COUNT_LIMIT_8000 = new String[]{context.getString(R.string.engineering_reg_less_than_8000)};
    private final String[] REG_TEST_COUNT_LIMIT_5000 = new String[]{context.getString(R.string.engineering_reg_less_than_5000)};
    private final String[] REG_URL = new String[]{context.getString(R.string.engineering_reg_url)};
    private final String[] REG_RSSI = new String[]{context.getString(R.string.engineering_reg_rssi)};

    @BindView(R.id.config_ping)
    EngineeringConfigLayout clPing;
    @BindView(R.id.config_rssi)
    EngineeringConfigLayout clRssi;
    @BindView(R.id.config_same_frequency_interference)
    EngineeringConfigLayout clSameFrequencyInterference;
    @BindView(R.id.config_neighbor_frequency_interference)
    EngineeringConfigLayout clNeighborFrequencyInterference;
    @BindView(R.id.config_web_connectivity)
    EngineeringConfigLayout clWebConnectivity;
    @BindView(R.id.config_ap_connectivity)
    EngineeringConfigLayout clApConnectivity;
    @BindView(R.id.config_internet_speed)
    EngineeringConfigLayout clInternetSpeed;
    @BindView(R.id.config_lan_speed)
    EngineeringConfigLayout clLanSpeed;

    /**
     * Shared by both dialog methods so that at most one info dialog is open at a time; each
     * dialog's dismiss listener sets it back to null, and the speed conflict buttons dismiss
     * through this field.
     */
    private AlertDialog acceptanceConfigInfoDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the window resizes when the soft keyboard appears rather
        // than covering the inputs.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.engineering_activity_acceptance_config);
        // Binding must happen before initView and initEvent, which dereference the bound config
        // layouts; the unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        windowSoftModeAdjustResizeExecutor = WindowSoftModeAdjustResizeExecutor.init(this);
        initView();
        initEvent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Both releases are null-checked, so a destroy after onCreate stopped early does not fail
        // here.
        if (windowSoftModeAdjustResizeExecutor != null) {
            windowSoftModeAdjustResizeExecutor.destory();
        }
    }

    @OnClick(R.id.iv_back)
    public void toBack() {
        finish();
    }

    @OnClick(R.id.tv_save)
    public void saveAcceptanceConfig() {
        // Validation runs first so nothing is copied or stored when any enabled item is invalid;
        // on failure the activity stays open with a toast so the user can correct the input.
        if (validateAllConfig()) {
            // setAcceptanceConfig mutates the instance loaded in initView, so disabled items keep
            // their previously stored values in the JSON written next.
            setAcceptanceConfig();
            StorageUtil.setSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG, GsonUtil.bean2Json(acceptanceConfig));
            finish();
        } else {
            ToastUtil.showShortToast(getString(R.string.engineering_check_config_input));
        }
    }

    /**
     * 解决键盘与输入框冲突的问题
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press starts the check; move and up events pass straight through. The event is
        // always forwarded to super, so hiding the keyboard never consumes the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && shouldHideKeyboard(ev)) {
            if (focusView != null) {
                closeKeyBoard(focusView.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 初始化部分控件，对每个测试项配置选择项使用正则表达式判定，并文字显示存储的信息
     */
    private void initView() {
        // 获取配置并显示
        String configString = StorageUtil.getSPString(SharePreferenceKeys.ACCEPTANCE_CONFIG);
        // No stored string gives defaults; a string that the JSON helper turns into null also
        // falls back to defaults, so later code can rely on acceptanceConfig being non-null.
        if (configString == null) {
            acceptanceConfig = new AcceptanceConfig();
        } else {
            acceptanceConfig = GsonUtil.json2Bean(configString, AcceptanceConfig.class);
            if (acceptanceConfig == null) {
                acceptanceConfig = new AcceptanceConfig();
            }
        }
        // 添加配置验证
        addAcceptanceConfigValidator();
        // 使用配置文件初始化页面
        initAcceptanceConfigShow();
    }

    /**
     * 添加配置验证
     */
    private void addAcceptanceConfigValidator() {
        // Error messages come from the activity's resources while the patterns are fields read
        // from the application context; each setLayerValidator call pairs one of each for one
        // input layer of one item.
        final String[] REG_MORE_THAN_0_ERR_MSG = new String[]{getString(R.string.engineering_more_than_0)};
        final String[] REG_RANGE_TEST_COUNT_1_5000_ERR_MSG = new String[]{getString(R.string.engineering_number_1_5000)};
        final String[] REG_RANGE_TEST_COUNT_1_8000_ERR_MSG = new String[]{getString(R.string.engineering_number_1_8000)};
        final String[] REG_TEST_COUNT_LIMIT_3_ERR_MSG = new String[]{getString(R.string.engineering_max_test_count_3)};
        final String[] REG_TEST_COUNT_LIMIT_10_ERR_MSG = new String[]{getString(R.string.engineering_max_test_count_10)};
        final String[] REG_TEST_COUNT_LIMIT_30_ERR_MSG = new String[]{getString(R.string.engineering_max_test_count_30)};
        final String[] REG_URL_ERR_MSG = new String[]{getString(R.string.engineering_url_invalidate)};
        // The layer used here must match the field each layer is shown from in
        // initAcceptanceConfigShow and saved to in setAcceptanceConfig; for example ping's first
        // layer is pingCount and its second pingAddress.
        clPing.setLayerValidator(ConfigLayoutLayer.FirstLayer, REG_TEST_COUNT_LIMIT_30, REG_TEST_COUNT_LIMIT_30_ERR_MSG);
        clPing.setLayerValidator(ConfigLayoutLayer.SecondLayer, REG_URL, REG_URL_ERR_MSG);
        clRssi.setLayerValidator(ConfigLayoutLayer.FirstLayer, REG_TEST_COUNT_LIMIT_30, REG_TEST_COUNT_LIMIT_30_ERR_MSG);
        final String[] REG_RSSI_ERR_MSG = new String[]{getString(R.string.engineering_rssi_input_limit)};
        clSameFrequencyInterference.setLayerValidator(ConfigLayoutLayer.FirstLayer, REG_RSSI, REG_RSSI_ERR_MSG);
        clSameFrequencyInterference.setLayerValidator(ConfigLayoutLayer.SecondLayer, REG_MORE_THAN_0, REG_MORE_THAN_0_ERR_MSG);
        clNeighborFrequencyInterference.setLayerValidator(ConfigLayoutLayer.FirstLayer, REG_RSSI, REG_RSSI_ERR_MSG);
        clNeighborFrequencyInterference.setLayerValidator(ConfigLayoutLayer.SecondLayer, REG_MORE_THAN_0, REG_MORE_THAN_0_ERR_MSG);
        clWebConnectivity.setLayerValidator(ConfigLayoutLayer.FirstLayer, REG_TEST_COUNT_LIMIT_10, REG_TEST_COUNT_LIMIT_10_ERR_MSG);
        clWebConnectivity.setLayerValidator(ConfigLayoutLayer.SecondLayer, REG_URL, REG_URL_ERR_MSG);
        clWebConnectivity.setLayerValidator(ConfigLayoutLayer.ThirdLayer, REG_TEST_COUNT_LIMIT_8000, REG_RANGE_TEST_COUNT_1_8000_ERR_MSG);
        clApConnectivity.setLayerValidator(ConfigLayoutLayer.FirstLayer, REG_TEST_COUNT_LIMIT_10, REG_TEST_COUNT_LIMIT_10_ERR_MSG);
        clApConnectivity.setLayerValidator(ConfigLayoutLayer.SecondLayer, REG_TEST_COUNT_LIMIT_5000, REG_RANGE_TEST_COUNT_1_5000_ERR_MSG);
        clInternetSpeed.setLayerValidator(ConfigLayoutLayer.FirstLayer, REG_TEST_COUNT_LIMIT_3, REG_TEST_COUNT_LIMIT_3_ERR_MSG);
        clLanSpeed.setLayerValidator(ConfigLayoutLayer.FirstLayer, REG_TEST_COUNT_LIMIT_3, REG_TEST_COUNT_LIMIT_3_ERR_MSG);
        clLanSpeed.setLayerValidator(ConfigLayoutLayer.SecondLayer, REG_URL, REG_URL_ERR_MSG);
    }

    /**
     * 使用配置信息初始化界面控件
     */
    private void initAcceptanceConfigShow() {
        // Runs after the validators are attached; each switch takes its item's Statue flag and
        // each text layer the matching config field.
        clPing.setChecked(acceptanceConfig.pingStatue);
        clPing.setText(ConfigLayoutLayer.FirstLayer, acceptanceConfig.pingCount);
        clPing.setText(ConfigLayoutLayer.SecondLayer, acceptanceConfig.pingAddress);
        clRssi.setChecked(acceptanceConfig.rssiStatue);
        clRssi.setText(ConfigLayoutLayer.FirstLayer, acceptanceConfig.rssiCount);
        clSameFrequencyInterference.setChecked(acceptanceConfig.sameInterferenceStatue);
        clSameFrequencyInterference.setText(ConfigLayoutLayer.FirstLayer, acceptanceConfig.minSameInterferenceRssi);
        clSameFrequencyInterference.setText(ConfigLayoutLayer.SecondLayer, acceptanceConfig.sameInterferenceLimit);
        clNeighborFrequencyInterference.setChecked(acceptanceConfig.neighborInterferenceStatue);
        clNeighborFrequencyInterference.setText(ConfigLayoutLayer.FirstLayer, acceptanceConfig.minNeighborInterferenceRssi);
        clNeighborFrequencyInterference.setText(ConfigLayoutLayer.SecondLayer, acceptanceConfig.neighborInterferenceLimit);
        clWebConnectivity.setChecked(acceptanceConfig.webConnectivityStatue);
        clWebConnectivity.setText(ConfigLayoutLayer.FirstLayer, acceptanceConfig.webConnectivityCount);
        clWebConnectivity.setText(ConfigLayoutLayer.SecondLayer, acceptanceConfig.webConnectivityAddress);
        clWebConnectivity.setText(ConfigLayoutLayer.ThirdLayer, acceptanceConfig.webConnectivityDelayLimit);
        clApConnectivity.setChecked(acceptanceConfig.apConnectivityStatue);
        clApConnectivity.setText(ConfigLayoutLayer.FirstLayer, acceptanceConfig.apConnectivityCount);
        clApConnectivity.setText(ConfigLayoutLayer.SecondLayer, acceptanceConfig.apConnectivityDelayLimit);
        clInternetSpeed.setChecked(acceptanceConfig.internetSpeedStatue);
        clInternetSpeed.setText(ConfigLayoutLayer.FirstLayer, acceptanceConfig.internetSpeedCount);
        clLanSpeed.setChecked(acceptanceConfig.lanSpeedStatue);
        clLanSpeed.setText(ConfigLayoutLayer.FirstLayer, acceptanceConfig.lanSpeedCount);
        clLanSpeed.setText(ConfigLayoutLayer.SecondLayer, acceptanceConfig.lanSpeedServerAddress);
    }

    private void initEvent() {
        // The change listener runs after the switch has already flipped, so when the user turns
        // off the last enabled item isAllConfigClose sees every switch off; the switch is turned
        // back on and a dialog says one test must stay enabled. Example: only ping on, user turns
        // it off, all eight read false, ping is rechecked, which fires this listener again with
        // true and takes the else branch.
        clPing.switchConfig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isAllConfigClose()) {
                clPing.switchConfig.setChecked(true);
                showNoneConfigOpenDialog();
            } else {
                clPing.setChecked(isChecked);
            }
        });
        clRssi.switchConfig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isAllConfigClose()) {
                clRssi.switchConfig.setChecked(true);
                showNoneConfigOpenDialog();
            } else {
                clRssi.setChecked(isChecked);
            }
        });
        // Same rule for the remaining items: a change that would leave every switch off is
        // reversed and explained by the dialog.
        clSameFrequencyInterference.switchConfig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isAllConfigClose()) {
                clSameFrequencyInterference.setChecked(true);
                showNoneConfigOpenDialog();
            } else {
                clSameFrequencyInterference.setChecked(isChecked);
            }
        });
        clNeighborFrequencyInterference.switchConfig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isAllConfigClose()) {
                clNeighborFrequencyInterference.setChecked(true);
                showNoneConfigOpenDialog();
            } else {
                clNeighborFrequencyInterference.setChecked(isChecked);
            }
        });
        clWebConnectivity.switchConfig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isAllConfigClose()) {
                clWebConnectivity.setChecked(true);
                showNoneConfigOpenDialog();
            } else {
                clWebConnectivity.setChecked(isChecked);
            }
        });
        clApConnectivity.switchConfig.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isAllConfigClose()) {
                clApConnectivity.setChecked(true);
                showNoneConfigOpenDialog();
            } else {
                clApConnectivity.setChecked(isChecked);
            }
        });
        // 设置互联网测速和局域网测速开关事件
        clInternetSpeed.switchConfig.setOnClickListener(v -> {
            // A click listener is used here, so the switch has already toggled when this runs and
            // isChecked below is its new state. When the user turns internet speed on while LAN
            // speed is on, the switch is put back off and the conflict dialog offers to enable it;
            // its positive button turns internet on and LAN off, swapping which speed test is
            // enabled.
            if (isAllConfigClose()) {
                clInternetSpeed.setChecked(true);
                showNoneConfigOpenDialog();
                return;
            }
            if (clInternetSpeed.switchConfig.isChecked()) {
                if (clLanSpeed.switchConfig.isChecked()) {
                    clInternetSpeed.setChecked(false);
                    // If another info dialog is already showing, showSpeedConfigConflictDialog
                    // does nothing and the switch simply stays off. The positive listener
                    // dismisses through the field, which holds showInfoDialog's return value by
                    // the time a button can be pressed.
                    showSpeedConfigConflictDialog("互联网测速", "局域网测速", (dialog, which) -> {
                        clInternetSpeed.setChecked(true);
                        clLanSpeed.setChecked(false);
                        acceptanceConfigInfoDialog.dismiss();
                    });
                } else {
                    clInternetSpeed.setChecked(true);
                }
            } else {
                clInternetSpeed.setChecked(false);
            }
        });
        // Mirror of the internet speed handler with the roles swapped: enabling LAN speed while
        // internet speed is on is reverted and offered through the same conflict dialog.
        clLanSpeed.switchConfig.setOnClickListener(v -> {
            if (isAllConfigClose()) {
                clLanSpeed.setChecked(true);
                showNoneConfigOpenDialog();
                return;
            }
            if (clLanSpeed.switchConfig.isChecked()) {
                if (clInternetSpeed.switchConfig.isChecked()) {
                    clLanSpeed.setChecked(false);
                    showSpeedConfigConflictDialog("局域网测速", "互联网测速", (dialog, which) -> {
                        clLanSpeed.setChecked(true);
                        clInternetSpeed.setChecked(false);
                        acceptanceConfigInfoDialog.dismiss();
                    });
                } else {
                    clLanSpeed.setChecked(true);
                }
            } else {
                clLanSpeed.setChecked(false);
            }
        });
    }

    /**
     * 查看所有配置项开关是不是全部关闭了
     *
     * @return 全部关闭返回true，否则返回false
     */
    private boolean isAllConfigClose() {
        // Reads the live switch states, not acceptanceConfig, so it reflects changes made since
        // the page opened; it is true only when all eight switches are off.
        return !clPing.switchConfig.isChecked() &&
                !clRssi.switchConfig.isChecked() &&
                !clSameFrequencyInterference.switchConfig.isChecked() &&
                !clNeighborFrequencyInterference.switchConfig.isChecked() &&
                !clWebConnectivity.switchConfig.isChecked() &&
                !clApConnectivity.switchConfig.isChecked() &&
                !clInternetSpeed.switchConfig.isChecked() &&
                !clLanSpeed.switchConfig.isChecked();
    }

    /**
     * 显示没有配置项是打开的对话框，如果已经显示则不再显示
     */
    private void showNoneConfigOpenDialog() {
        // A dialog already on screen is left as it is, so rapid repeated toggles produce one
        // dialog; the dismiss listener clears the field so the next call builds a fresh one.
        if (acceptanceConfigInfoDialog == null || !acceptanceConfigInfoDialog.isShowing()) {
            acceptanceConfigInfoDialog = InnerUtil.showInfoDialog(this,
                    null,
                    getString(R.string.engineering_open_one_test_at_least),
                    true,
                    getString(R.string.engineering_get_it),
                    -1,
                    (dialog, which) -> dialog.dismiss(),
                    dialog -> acceptanceConfigInfoDialog = null);
        }
    }

    /**
     * Formats targetName and conflictName into the conflict message and shows it with an open
     * button that runs positiveListener; like showNoneConfigOpenDialog it shares
     * acceptanceConfigInfoDialog and does nothing while one is showing.
     */
    private void showSpeedConfigConflictDialog(String targetName, String conflictName, DialogInterface.OnClickListener positiveListener) {
        if (acceptanceConfigInfoDialog == null || !acceptanceConfigInfoDialog.isShowing()) {
            acceptanceConfigInfoDialog = InnerUtil.showInfoDialog(this,
                    null,
                    getString(R.string.engineering_speed_test_conflict, targetName, conflictName),
                    true,
                    getString(R.string.engineering_open),
                    -1,
                    positiveListener,
                    dialog -> acceptanceConfigInfoDialog = null);
        }
    }

    /**
     * 验证所有配置输入是否合适
     * @return  都合适返回true，否则false
     */
    private boolean validateAllConfig() {
        // The && chain stops at the first item that fails, so later items are not validated once
        // one fails; the save handler learns only pass or fail, not which item. Disabled items
        // pass through validateConfig without their inputs being checked.
        return validateConfig(clPing) &&
                validateConfig(clRssi) &&
                validateConfig(clSameFrequencyInterference) &&
                validateConfig(clNeighborFrequencyInterference) &&
                validateConfig(clWebConnectivity) &&
                validateConfig(clApConnectivity) &&
                validateConfig(clInternetSpeed) &&
                validateConfig(clLanSpeed);
    }

    /**
     * 判断某项测试配置的输入是否合适
     * @param configLayout  对应的测试配置控件
     * @return  true合适，false不合适
     */
    private boolean validateConfig(EngineeringConfigLayout configLayout) {
        // 在某项测试的开关打开的状态下，需要验证输入的合法性
        return !configLayout.switchConfig.isChecked() || configLayout.getValidateResult();
    }

    /**
     * Each status flag is always overwritten from its switch, but an item's inputs are copied only
     * when it is enabled; a disabled item keeps the values it had from storage, so re-enabling it
     * later shows them again. Inputs are read only after validateAllConfig passed for the same
     * enabled items.
     */
    private void setAcceptanceConfig() {
        acceptanceConfig.pingStatue = clPing.switchConfig.isChecked();
        if (acceptanceConfig.pingStatue) {
            acceptanceConfig.pingCount = clPing.getLayerInput(ConfigLayoutLayer.FirstLayer);
            acceptanceConfig.pingAddress = clPing.getLayerInput(ConfigLayoutLayer.SecondLayer);
        }
        acceptanceConfig.rssiStatue = clRssi.switchConfig.isChecked();
        if (acceptanceConfig.rssiStatue) {
            acceptanceConfig.rssiCount = clRssi.getLayerInput(ConfigLayoutLayer.FirstLayer);
        }
        acceptanceConfig.sameInterferenceStatue = clSameFrequencyInterference.switchConfig.isChecked();
        if (acceptanceConfig.sameInterferenceStatue) {
            acceptanceConfig.minSameInterferenceRssi = clSameFrequencyInterference.getLayerInput(ConfigLayoutLayer.FirstLayer);
            acceptanceConfig.sameInterferenceLimit = clSameFrequencyInterference.getLayerInput(ConfigLayoutLayer.SecondLayer);
        }
        acceptanceConfig.neighborInterferenceStatue = clNeighborFrequencyInterference.switchConfig.isChecked();
        if (acceptanceConfig.neighborInterferenceStatue) {
            acceptanceConfig.minNeighborInterferenceRssi = clNeighborFrequencyInterference.getLayerInput(ConfigLayoutLayer.FirstLayer);
            acceptanceConfig.neighborInterferenceLimit = clNeighborFrequencyInterference.getLayerInput(ConfigLayoutLayer.SecondLayer);
        }
        acceptanceConfig.webConnectivityStatue = clWebConnectivity.switchConfig.isChecked();
        if (acceptanceConfig.webConnectivityStatue) {
            acceptanceConfig.webConnectivityCount = clWebConnectivity.getLayerInput(ConfigLayoutLayer.FirstLayer);
            acceptanceConfig.webConnectivityAddress = clWebConnectivity.getLayerInput(ConfigLayoutLayer.SecondLayer);
            acceptanceConfig.webConnectivityDelayLimit = clWebConnectivity.getLayerInput(ConfigLayoutLayer.ThirdLayer);
        }
        acceptanceConfig.apConnectivityStatue = clApConnectivity.switchConfig.isChecked();
        if (acceptanceConfig.apConnectivityStatue) {
            acceptanceConfig.apConnectivityCount = clApConnectivity.getLayerInput(ConfigLayoutLayer.FirstLayer);
            acceptanceConfig.apConnectivityDelayLimit = clApConnectivity.getLayerInput(ConfigLayoutLayer.SecondLayer);
        }
        // Internet speed stores only its count, while LAN speed below also stores its server
        // address from the second layer.
        acceptanceConfig.internetSpeedStatue = clInternetSpeed.switchConfig.isChecked();
        if (acceptanceConfig.internetSpeedStatue) {
            acceptanceConfig.internetSpeedCount = clInternetSpeed.getLayerInput(ConfigLayoutLayer.FirstLayer);
        }
        acceptanceConfig.lanSpeedStatue = clLanSpeed.switchConfig.isChecked();
        if (acceptanceConfig.lanSpeedStatue) {
            acceptanceConfig.lanSpeedCount = clLanSpeed.getLayerInput(ConfigLayoutLayer.FirstLayer);
            acceptanceConfig.lanSpeedServerAddress = clLanSpeed.getLayerInput(ConfigLayoutLayer.SecondLayer);
        }
    }

    /**
     * 根据点击事件点击的是否是输入框判断是否需要隐藏软键盘
     * 注意如果有其他类型的输入法输入框存在，需要加判断对应类型
     */
    private boolean shouldHideKeyboard(MotionEvent ev) {
        // Walks every view under the decor view on each press and tests only EditTextWithClearBtn
        // instances; other input types would need their own instanceof check to count as fields.
        List<View> sonViews = getChildViews(getWindow().getDecorView());
        for (View sonView : sonViews) {
            if ((sonView instanceof EditTextWithClearBtn)) {
                int[] location = new int[]{0, 0};
                sonView.getLocationOnScreen(location);
                int left = location[0];
                int top = location[1];
                int bottom = top + sonView.getHeight();
                int right = left + sonView.getWidth();
                // Bounds are the screen location plus width and height, compared strictly, so a
                // press exactly on an edge counts as outside. Example: a field at left 100 with
                // width 200 accepts x strictly between 100 and 300, so a press at x = 100 hides
                // the keyboard.
                if (ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom) {
                    // Remembering the pressed field supplies the token used later; returning false
                    // keeps the keyboard up while the user taps into any input.
                    focusView = sonView;
                    return false;
                }
            }
        }
        // A press outside every field, or a page with no such fields, asks for the keyboard to be
        // hidden.
        return true;
    }

    /**
     * 获取跟节点下的全部子控件
     *
     * @param parent 跟节点
     * @return 子控件列表
     */
    private List<View> getChildViews(View parent) {
        // Depth-first, each parent before its children, and the root itself is not included.
        // Example: a root with children A and B, where A holds C, yields [A, C, B]. A view that is
        // not a ViewGroup gives an empty list.
        List<View> childViews = new ArrayList<>();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View sonView = viewGroup.getChildAt(i);
                childViews.add(sonView);
                childViews.addAll(getChildViews(sonView));
            }
        }
        return childViews;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     *
     * @param token 需要隐藏输入法的控件对应的token
     */
    private void closeKeyBoard(IBinder token) {
        // The token is null when focusView is no longer attached to a window, and then nothing is
        // hidden. HIDE_NOT_ALWAYS leaves a keyboard that was shown forcibly on screen.
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
