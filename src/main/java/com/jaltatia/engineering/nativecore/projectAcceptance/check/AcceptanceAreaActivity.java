/*
 * Drives the check-point screen for one drawing: it loads the drawing saved in preferences, builds
 * map points from stored check points, and switches between a point-list card and a point-info
 * card. Every add, rename, delete or finished test writes to storage and then calls
 * initAreaLayout, which reloads the points and picks the card to show. selectPointId is the shared
 * key into the layout's point map for the info card, renaming, deleting and starting a test.
 * Leaving the screen deletes the first untested point, saves a screenshot of the drawing and
 * finishes.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.check;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.rncore.permission.PermissionAskListener;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.ShareUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.util.wifi.WifiUtilResolver;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.AreaPointInfo;
import com.jaltatia.componentService.report.entity.DrawInfo;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.AreaLayout;
import com.jaltatia.engineering.widget.AreaPoint;
import com.jaltatia.engineering.widget.EngineeringAcceptanceFloatingImage;
import com.jaltatia.engineering.widget.EngineeringAcceptancePointInfoCard;
import com.jaltatia.engineering.widget.EngineeringAcceptancePointListCard;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AcceptanceAreaActivity extends BaseActivity implements EngineeringAcceptancePointListCard.PointListCardListener, EngineeringAcceptancePointInfoCard.PointInfoCardListener, AreaLayout.OnAreaActionListener {

    @BindView(R2.id.title_view)
    EngineeringCustomTitleView titleView;

    @BindView(R2.id.area_layout)
    AreaLayout areaLayout;

    @BindView(R2.id.img_add_point)
    ImageView imgAddPoint;

    @BindView(R2.id.card_add_point)
    EngineeringAcceptancePointListCard pointListCard;

    @BindView(R2.id.card_point_info)
    EngineeringAcceptancePointInfoCard pointInfoCard;

    @BindView(R2.id.image_toggle_point_name_visibility)
    EngineeringAcceptanceFloatingImage imgTogglePointNameVisibility;

    private Long projectId;

    private Unbinder unbinder;

    private DrawInfo drawInfo;
    
    /**
     * Toggled by the floating image; it starts false, so names begin hidden.
     */
    private boolean isNameShowing = false;    // 点位名称是否显示

    private static final String POINT_TYPE = "check";

    /**
     * Passed for every checking launch, but onActivityResult switches on the result code only.
     */
    private static int REQUEST_CODE = 1;

    /**
     * Area height while the card is slid up, e.g. on a 2000px screen where 68dp is 204px: 1000 -
     * 204 = 796px.
     */
    private static int areaLayoutShrinkHeight = DensityUtil.getScreenHeight() / 2 - DensityUtil.dp2px(68);

    /**
     * Area height while the card is slid down; with the same 2000px screen and 240dp as 720px it
     * is 1280px.
     */
    private static int areaLayoutExpandHeight = DensityUtil.getScreenHeight() - DensityUtil.dp2px(240);

    /**
     * String form of the selected point's id, used as the key into areaLayout.getPointMap(); null
     * means no selection yet.
     */
    private String selectPointId;

    /**
     * Points of this drawing with type "check" as last read from storage; onBack and the list card
     * work on this copy.
     */
    private List<PointEntity> pointEntityArray = new ArrayList<>();

    /**
     * Views rebuilt from pointEntityArray on each initAreaLayout and handed to the area layout.
     */
    private List<AreaPoint> pointArray = new ArrayList<>();

    /**
     * Each dialog field is checked before showing so a second tap does not stack a duplicate
     * dialog.
     */
    private AlertDialog errorDialog;

    private AlertDialog editDialog;

    private AlertDialog deleteDialog;

    private AlertDialog checkPermissionDialog;

    /**
     * Only connectivity changes are acted on; the other callbacks are left empty.
     */
    private WifiUtilResolver wifiResolver = new WifiUtilResolver() {
        @Override
        public void onWifiStateChanged(Boolean isWorking) {

        }

        @Override
        public void onWifiScanResultsAvailable(List<ScanResult> scanResults) {

        }

        @Override
        public void onStartScanFailed() {

        }

        @Override
        public void onGetConnectionInfo(WifiInfo wifiInfo) {

        }

        @Override
        public void onRssiChanged(WifiInfo wifiInfo) {
        }

        @Override
        public void onGpsServiceConfirmed(Boolean isConfirm) {

        }

        @Override
        public void onWifiSupplicantStateChanged(int wifiError) {
        }

        @Override
        public void onConnectivity(WifiManager wifiManager, Intent intent) {
            // The binding clears these fields on unbind, so a broadcast after teardown must stop
            // here.
            if (pointInfoCard == null || areaLayout == null) {
                return;
            }
            // Refreshes the info card for the selected point; a null selection yields a null point
            // from the map.
            AreaPoint selectedPoint = areaLayout.getPointMap().get(selectPointId);
            pointInfoCard.setContentView(selectedPoint);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the layout from resizing when the rename keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        setContentView(R.layout.engineering_activity_acceptance_area);
        // Must run before initView, which reads the bound title, area and card views.
        unbinder = ButterKnife.bind(this);
        //WIFI网络监听
        WifiUtil.registerBroadcastReceiver(this, wifiResolver);
        // Defaults to 0 when no project id was passed; it is only used when a new point is stored.
        projectId = getIntent().getLongExtra("projectId", 0L);
        initView();
        areaLayout.setInnerView(imgAddPoint);
        areaLayout.setOnAreaActionListener(this);
        pointListCard.setPointListCardListener(this);
        pointInfoCard.sePointInfoCardListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Below Android O no location permission is requested here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        PermissionUtil.requestPermission(this, new PermissionAskListener() {
            @Override
            public void onGranted() {
                // Even with permission granted, the GPS dialog is shown while location service is
                // off.
                if (!WifiUtil.checkLocationService()) {
                    checkGpsService();
                }
            }

            @Override
            public void onDenied() {
                ToastUtil.showShortToast(getString(R.string.engineering_permission_not_granted));
                // Without location permission the screen is left through onBack, which also tidies
                // points and saves the screenshot.
                onBack();
            }

            @Override
            public String getPermissionRequestDesc() {
                return getString(R.string.engineering_pleaseCheckLocationPermissionForWifi);
            }

            @Override
            public String getPermissionSettingDesc() {
                return getString(R.string.engineering_pleaseCheckLocationPermissionForWifi);
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WifiUtil.unregisterBroadcastReceiver(this, wifiResolver);
        if (unbinder != null) {
            // Nulls the view fields, which the wifi callback checks for.
            unbinder.unbind();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            // A finished test clears the selection so initAreaLayout picks the first untested
            // point again, if any.
            case CheckingActivity.RESULT_CODE_DONE:
                selectPointId = null;
                initAreaLayout();
                break;
            case CheckingActivity.RESULT_CODE_ERROR:
                // An error while the error dialog is up, or without data, is dropped.
                if (errorDialog != null && errorDialog.isShowing()) {
                    break;
                }
                if (data == null) {
                    break;
                }
                String errorMsg = data.getStringExtra("errorMsg");
                // The retest button runs startTest again with the same selection; dismissing the
                // dialog clears the field so the next error can show.
                errorDialog = InnerUtil.showInfoDialog(this, null, errorMsg, true, getString(R.string.engineering_retest), -1, (dialog, which) -> {
                    dialog.dismiss();
                    startTest();
                }, dialog -> errorDialog = null);
                break;
            default:
                break;
        }
    }

    @OnClick(R2.id.btn_titleView_left)
    public void backToDrawers() {
        onBack();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Follows the default back handling with the point cleanup and screenshot of onBack.
        onBack();
    }

    @OnClick(R2.id.image_toggle_point_name_visibility)
    public void setPointNameVisibility() {
        isNameShowing = !isNameShowing;
        imgTogglePointNameVisibility.setImageResource(isNameShowing ? R.drawable.wireless_name_on : R.drawable.wireless_name_off);
        // Names are shown or fully removed from layout, not just hidden.
        areaLayout.setNamesStatus(isNameShowing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackgroundClick() {
    }

    @Override
    public void onPointClick(AreaPointInfo areaPointInfo) {
    }

    @Override
    public void onPointMoved(String pointId, float posX, float posY) {
        // 设置点位坐标
        Long pointId1 = TransformUtil.stringSafe2Long(pointId);
        if (pointId1 == null) {
            return;
        }
        StorageUtil.updatePointPosition(pointId1, posX, posY);
    }

    @Override
    public void onPointLongClick(AreaPointInfo areaPointInfo) {
    }

    @Override
    public void OnAddPoint() {
        onPointHandler(true, "");
    }

    @Override
    public void OnPointListItemClick(int position) {
        Bundle bundle = new Bundle();
        // An out-of-range position still opens the checking screen, only without the record and
        // name extras.
        if (position >= 0 && position < pointEntityArray.size()) {
            PointEntity pointEntity = pointEntityArray.get(position);
            bundle.putString("checkResult", pointEntity.getTestRecord());
            bundle.putString("pointName", pointEntity.getName());
        }
        startActivityForResult(CheckingActivity.class, bundle, REQUEST_CODE);
    }

    @Override
    public void OnCardSlideUp() {
        InnerUtil.scaleHeight(areaLayout, areaLayoutShrinkHeight);
    }

    @Override
    public void OnCardSlideDown() {
        InnerUtil.scaleHeight(areaLayout, areaLayoutExpandHeight);
    }

    @Override
    public void OnRenamePoint() {
        // 获取当前点位名称
        AreaPointInfo pointInfo = getSelectPointInfo();
        if (pointInfo != null) {
            onPointHandler(false, pointInfo.getName());
        }
    }

    @Override
    public void OnDeletePoint() {
        if (deleteDialog != null && deleteDialog.isShowing()) {
            return;
        }
        // On confirm the selected point is deleted, the selection cleared and the area reloaded;
        // an id that is not a number leaves storage untouched but still closes the dialog.
        deleteDialog = DialogUtil.showConfirmDialog(this, null, getString(R.string.engineering_delete_test_point_text), true, null, null
                , -1, -1, (dialog, which) -> {
                    Long pointId1 = TransformUtil.stringSafe2Long(selectPointId);
                    if (pointId1 != null) {
                        StorageUtil.deleteSelectedPoint(pointId1);
                        selectPointId = null;
                        // 重新初始化
                        initAreaLayout();
                    }
                    dialog.dismiss();
                }, null, dialog -> deleteDialog.dismiss());
    }

    @Override
    public void OnSelectWifi() {
        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    @Override
    public void OnStartTest() {
        // Repeat taps on the start button that isDoubleClick flags are ignored.
        if (isDoubleClick(findViewById(R.id.btn_start_test))) {
            return;
        }
        startTest();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // Reads the drawing chosen earlier from preferences as JSON; without it the screen cannot
        // build points, so it shows a toast and finishes.
        drawInfo = GsonUtil.json2Bean(StorageUtil.getSPString("selectedDrawInfo"), DrawInfo.class);
        if (drawInfo != null) {
            titleView.setTitle(drawInfo.getDrawingName());
            // 设置图纸底图
            areaLayout.initAreaBg(drawInfo.getImageSrc());
            // 初始化点位列表和界面
            initAreaLayout();
        } else {
            ToastUtil.showShortToast(getString(R.string.engineering_drawInfo_load_fail));
            finish();
        }
    }

    // 初始化点位列表和界面
    private void initAreaLayout() {
        // Needs drawInfo set, which initView checks before the first call.
        List<PointEntity> pointEntityList = StorageUtil.getPointsByDrawIdAndType(drawInfo.getDrawId(), POINT_TYPE);
        pointEntityArray.clear();
        pointEntityArray.addAll(pointEntityList);
        // 构建点位
        initPointArray(pointEntityArray);
        areaLayout.init(pointArray);
        // 根据点位数量来设置开关控件是否显示在界面上
        imgTogglePointNameVisibility.setVisibility(pointArray.isEmpty() ? View.GONE : View.VISIBLE);
        // The info card is used only when the first stored point has no test record; if nothing is
        // selected that point becomes the selection, otherwise the existing selection (such as a
        // just-added point) is kept.
        if (!pointEntityArray.isEmpty() && pointEntityArray.get(0).getTestRecord() == null) {
            if (selectPointId == null) {
                selectPointId = TransformUtil.numberSafe2String(pointEntityArray.get(0).getId());
            }
            pointListCard.setCardVisible(false);
            pointInfoCard.setCardVisible(true);
            // Restores the expanded height if the list card had left the area shrunk.
            adjustAreaLayout();
            AreaPoint selectedPoint = areaLayout.getPointMap().get(selectPointId);
            pointInfoCard.setContentView(selectedPoint);
            areaLayout.scaleSelectedPoint(selectPointId);
        } else {
            pointInfoCard.setCardVisible(false);
            pointListCard.setCardVisible(true);
            pointListCard.setContentView(pointEntityArray);
        }
        // Keeps the title above the area layout after its children are rebuilt.
        titleView.bringToFront();
    }

    // 初始化点位数组
    private void initPointArray(List<PointEntity> pointEntityList) {
        pointArray.clear();
        for (PointEntity pointEntity : pointEntityList) {
            AreaPoint areaPoint = new AreaPoint(this);
            areaPoint.init(26, 31, 0);
            String name = pointEntity.getName();
            float pointWidth = areaPoint.getCalculatePointWidth(name);
            float pointHeight = areaPoint.getCalculatePointHeight();
            // A point with no record shows as new, and a parsed record as qualified or unqualified
            // by isCheckPass.
            AcceptanceCheckResult acceptanceCheckResult = getAcceptanceCheckResult(pointEntity);
            int imgId =
                    acceptanceCheckResult == null ? R.drawable.point_new : (acceptanceCheckResult.isCheckPass() ? R.drawable.point_qualified : R.drawable.point_unqualified);
            String id = TransformUtil.numberSafe2String(pointEntity.getId());
            String index = String.valueOf(pointEntity.getIndex());
            // A point without an id stops the loop here, so it and any points after it get no
            // view.
            if (id == null) {
                return;
            }
            AreaPointInfo areaPointInfo = new AreaPointInfo(id, index, name, pointEntity.getPosX(), pointEntity.getPosY(),
                    pointWidth, pointHeight, imgId);
            // The tag is what getSelectPointInfo later casts back to AreaPointInfo.
            areaPoint.setTag(areaPointInfo);
            pointArray.add(areaPoint);
        }
    }

    private void checkGpsService() {
        if (checkPermissionDialog != null && checkPermissionDialog.isShowing()) {
            return;
        }
        checkPermissionDialog = DialogUtil.showConfirmDialog(this, "", "请开启GPS服务用于获取Wifi信息，部分机型需要设置成高精确度模式", false, getString(R.string.base_to_set), null, -1, -1
                , (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }, (dialog, which) -> {
                    dialog.dismiss();
                    ToastUtil.showShortToast(getString(R.string.engineering_permission_not_granted));
                    onBack();
                }, dialog -> checkPermissionDialog = null);
    }

    // 开始测试
    private void startTest() {
        // Tests need Wi-Fi; otherwise only a toast is shown.
        if (!WifiUtil.isWifiAvailable()) {
            ToastUtil.showShortToast(getString(R.string.engineering_wifi_disable));
            return;
        }
        Bundle bundle = new Bundle();
        // Sends the selected id and, if the point is in the map, its name to the checking screen.
        bundle.putString("selectPointId", selectPointId);
        AreaPointInfo pointInfo = getSelectPointInfo();
        if (pointInfo != null) {
            bundle.putString("pointName", pointInfo.getName());
        }
        startActivityForResult(CheckingActivity.class, bundle, REQUEST_CODE);
    }

    // 新增或重命名点位的操作
    private void onPointHandler(boolean isAdd, String existName) {
        // The dialog view is inflated before the duplicate check, so a second call while the
        // dialog is showing just discards it.
        View nameDialogView = LayoutInflater.from(this).inflate(R.layout.engineering_dialog_edit, null);
        EditTextWithClearBtn etPointName = nameDialogView.findViewById(R.id.edit_name);
        etPointName.setMaxCharacters(64);
        // Both the widget's counter and an input filter cap the name at 64 characters.
        etPointName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        if (editDialog != null && editDialog.isShowing()) {
            return;
        }
        editDialog = InnerUtil.showCustomDialog(this, getString(isAdd ? R.string.engineering_add_test_point_name : R.string.engineering_edit_test_point_name), null, nameDialogView, true, null, null
                , -1, -1, (dialog, which) -> {
                    if (drawInfo != null && etPointName.getText() != null) {
                        if (isAdd) {    // 添加点位操作
                            // A new point is named from the layout's next index: with index 3 and
                            // typed text "Lobby" it is the engineering_checkPointTag text for 3
                            // followed by ":Lobby", or the tag alone if nothing was typed.
                            String pointIndex = String.valueOf(areaLayout.getNextPointIndex());
                            String pointName = etPointName.getText().toString();
                            String defaultTag = getString(R.string.engineering_checkPointTag,pointIndex);
                            String finalPointName = TextUtils.isEmpty(pointName) ? defaultTag : (defaultTag + ":" + pointName);
                            // New points are stored at position 0.5, 0.5 and selected, and
                            // initAreaLayout then shows them in the info card if the first stored
                            // point is untested.
                            Long id = StorageUtil.addPoint(projectId, drawInfo.getDrawId(), pointIndex, finalPointName, POINT_TYPE,
                                    0.5f, 0.5f, false);
                            selectPointId = String.valueOf(id);
                            initAreaLayout();
                        } else {
                            Long pointId1 = TransformUtil.stringSafe2Long(selectPointId);
                            if (pointId1 != null) {
                                // A rename stores the typed text as is, without the index tag
                                // added on creation.
                                StorageUtil.updatePointName(pointId1, etPointName.getText().toString());
                                initAreaLayout();
                            }
                        }
                        dialog.dismiss();
                    }
                }, null, dialog -> editDialog = null);
        // 显示键盘
        showKeyBoard(etPointName);
        Button confirmButton = editDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        // The confirm button starts disabled and grayed with the half-transparent blue until the
        // text is non-empty.
        confirmButton.setEnabled(false);
        confirmButton.setTextColor(Color.parseColor("#801994FF"));
        etPointName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables confirm only for non-empty text; this also runs on the setText below.
                if (etPointName.getText() == null || TextUtils.isEmpty(etPointName.getText().toString())) {
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(Color.parseColor("#801994FF"));
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setTextColor(Color.parseColor("#1994FF"));
                }
            }
        });
        // Set after the watcher is attached, so a rename with a non-empty name starts with confirm
        // enabled, while an add with "" stays disabled.
        etPointName.setText(existName);
        adjustCursor(etPointName);
    }

    private void onBack() {
        // 删除第一个未测试的点位
        for (PointEntity pointEntity : pointEntityArray) {
            AcceptanceCheckResult acceptanceCheckResult = getAcceptanceCheckResult(pointEntity);
            if (acceptanceCheckResult == null) {
                StorageUtil.deleteSelectedPoint(pointEntity.getId());
                break;
            }
        }
        // Saved before finish so the drawing's preview path is updated.
        saveShotView();
        finish();
    }

    private AreaPointInfo getSelectPointInfo() {
        // Null when nothing is selected or the id has no point in the layout.
        AreaPoint selectedPoint = areaLayout.getPointMap().get(selectPointId);
        if (selectedPoint != null) {
            return (AreaPointInfo) selectedPoint.getTag();
        }
        return null;
    }

    // 获取测试结果
    private AcceptanceCheckResult getAcceptanceCheckResult(PointEntity pointEntity) {
        String testRecord = pointEntity.getTestRecord();
        // A null record means the point was never tested; otherwise the JSON is parsed into a
        // result.
        if (testRecord == null) {
            return null;
        }
        return GsonUtil.json2Bean(testRecord, AcceptanceCheckResult.class);
    }

    // 调整区域布局高度
    private void adjustAreaLayout() {
        // Only a shrunk area is expanded; any other height is left alone.
        if (areaLayout.getLayoutParams().height == areaLayoutShrinkHeight) {
            InnerUtil.scaleHeight(areaLayout, areaLayoutExpandHeight);
        }
    }

    // 显示键盘
    private void showKeyBoard(@NonNull AppCompatEditText editText) {
        // Focus and keyboard requests run 150 ms later on a Handler for the current thread.
        new Handler().postDelayed(() -> {
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }, 150);
    }

    // 确保光标在最末尾
    private void adjustCursor(@NonNull EditText editText) {
        CharSequence charSequence = editText.getText();
        if (charSequence != null) {
            // EditText text is Editable, which is Spannable, so the cast holds; the cursor goes
            // after the last character.
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }
    }

    /**
     * 保存图纸截图到本地
     */
    private void saveShotView() {
        try {
            // The background is set to white before capture; only an existing file updates the
            // stored path, and any exception is printed and ignored.
            areaLayout.resizeLayout();
            // 截图前将背景设为白色
            areaLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.base_FFFFFFFF));
            File viewFile = ShareUtil.getShotView(this, areaLayout, true);
            if (viewFile == null || !viewFile.exists()) {
                return;
            }
            StorageUtil.updateDrawShotView(drawInfo.getDrawId(), viewFile.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
