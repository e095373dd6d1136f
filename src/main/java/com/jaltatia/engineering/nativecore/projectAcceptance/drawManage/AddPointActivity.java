/*
 * Screen for checking one point without a drawing. On creation it saves a new point for the stored
 * project and lists that point plus the current Wi-Fi connection in a RecyclerView. The start
 * button then opens CheckingActivity for the point. objectList is the shared state: slot 0 holds
 * the PointEntity and slot 1 a CustomWifiInfo row, which setConnectedWifi replaces whenever the
 * connection is reloaded. A Wi-Fi resolver is registered in onCreate and unregistered in
 * onDestroy; its connectivity callback reloads the Wi-Fi row and toggles the start button. Leaving
 * by back deletes the point first, and an error result from the check offers a retest.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.drawManage;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.util.wifi.WifiUtilResolver;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterAddPointList;
import com.jaltatia.engineering.entity.projectAcceptance.CustomWifiInfo;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.CheckingActivity;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.util.PopupWindowUtil;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddPointActivity extends BaseActivity {
    /**
     * Sent to CheckingActivity as the openType extra for this flow.
     */
    public static final String OPEN_TYPE = "No Draw Check";
    /**
     * Request code for CheckingActivity; onActivityResult branches only on the result code, not on
     * this value.
     */
    private static final int REQUEST_CODE = 1;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.toolbar)
    EngineeringCustomTitleView toolbar;
    @BindView(R.id.rv_add_point)
    RecyclerView rvAddPoint;
    @BindView(R.id.btn_start)
    TextView btnStart;
    /**
     * Slot 0 is the saved PointEntity and slot 1 the Wi-Fi row. The adapter reads this same list,
     * so every change must be followed by notifyDataSetChanged.
     */
    List<Object> objectList = new ArrayList<>();
    AdapterAddPointList adapterAddPointList;
    AlertDialog errorDialog;
    Unbinder unbinder;
    /**
     * Read when the instance is constructed, before onCreate, and used by every point lookup and
     * insert here.
     */
    private long projectId = StorageUtil.getSPLong("engineeringProjectId");
    /**
     * True until the first connectivity callback, which only clears this flag because onCreate has
     * already loaded the Wi-Fi row.
     */
    private boolean isStarted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_add_point);
        ButterKnife.bind(this);
        WifiUtil.registerBroadcastReceiver(this,resolver);
        // The point is saved before initView so the adapter starts with it. If nothing can be read
        // back, the list has no point row and startTest does nothing.
        PointEntity pointEntity = savePoint(getString(R.string.engineering_check_point));
        if (pointEntity != null) {
            objectList.add(pointEntity);
        }
        initView();
        // Runs after initView, so the adapter exists when setConnectedWifi notifies it.
        getWifiInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null)
            unbinder.unbind();
        WifiUtil.unregisterBroadcastReceiver(this,resolver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the error result is handled. The dialog shows the errorMsg extra, its retest button
        // calls startTest again, and dismissing it clears errorDialog.
        if (resultCode == CheckingActivity.RESULT_CODE_ERROR) {
            errorDialog = InnerUtil.showInfoDialog(this, null, data.getStringExtra("errorMsg"), true,
                    getString(R.string.engineering_retest), -1, (dialog, which) -> {
                        dialog.dismiss();
                        startTest();
                    }, dialog -> errorDialog = null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back always removes the point this screen created from storage before finishing.
        deletePoint();
    }

    @OnClick(R.id.btn_start)
    public void startTest() {
        // Checked before the double-click guard, so every click made with Wi-Fi off shows the
        // toast.
        if (!WifiUtil.isWifiAvailable()) {
            ToastUtil.showShortToast(getString(R.string.engineering_wifi_disable));
            return;
        }
        if (isDoubleClick(findViewById(R.id.btn_start))) return;
        // Starts the check only when slot 0 holds a point; the id travels as a string extra.
        if (!objectList.isEmpty() && objectList.get(0) instanceof PointEntity) {
            Bundle bundle = new Bundle();
            PointEntity pointEntity = (PointEntity) objectList.get(0);
            bundle.putString("selectPointId", String.valueOf(pointEntity.getId()));
            bundle.putString("pointName", pointEntity.getName());
            bundle.putString("openType", OPEN_TYPE);
            startActivityForResult(CheckingActivity.class, bundle, REQUEST_CODE);
        }
    }

    @OnClick(R.id.btn_titleView_left)
    public void backToList() {
        if (isDoubleClick(findViewById(R.id.btn_titleView_left))) return;
        onBackPressed();
    }

    private void initView() {
        adapterAddPointList = new AdapterAddPointList(this, objectList);
        // The SSID row and the connect button both open the system Wi-Fi settings. The option icon
        // opens a popup whose first action renames the point and whose second deletes it and
        // finishes.
        adapterAddPointList.setOnItemClickListener(((view, position) -> {
            if (isDoubleClick(view)) return;
            if (view.getId() == R.id.rl_ssid_parent) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } else if (view.getId() == R.id.btn_connect) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
            } else if (view.getId() == R.id.iv_option) {
                PopupWindow popupWindow = new PopupWindow();
                PopupWindowUtil.showOption(this, view, popupWindow, (v) -> {
                    popupWindow.dismiss();
                    renamePoint();
                }, (dialog, which) -> deletePoint());
            }
        }));
        rvAddPoint.setLayoutManager(new LinearLayoutManager(AddPointActivity.this));
        rvAddPoint.setAdapter(adapterAddPointList);
    }

    private PointEntity savePoint(String name) {
        // The index is one past the project's highest no-draw index. addPoint's result is unused,
        // so the new point is read back through getEditingPoint.
        StorageUtil.addPoint(projectId, Constants.NO_DRAW_POINT_AREA_ID, String.valueOf(getNextIndex()), name, "check", null, null, false);
        return getEditingPoint();
    }

    private void getWifiInfo() {
        WifiInfo wifiInfo = WifiUtil.getWifiInfo();
        // When connected on Android 8.0 or later without fine location permission, a permission
        // dialog is shown and no Wi-Fi row is added on this call.
        if (WifiUtil.getWifiState() == WifiManager.WIFI_STATE_ENABLED && wifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                InnerUtil.permissionDialogShow(this, getString(R.string.engineering_ask_for_location_permission),
                        getString(R.string.engineering_ask_for_location_permission),
                        Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                setConnectedWifi(WifiUtil.getWifiInfo());
            }
        } else {
            // When not connected, setConnectedWifi still runs and adds a disconnected row.
            setConnectedWifi(wifiInfo);
        }
    }

    private void setConnectedWifi(WifiInfo connectedWifiInfo) {
        // A size of 2 means slot 1 already holds a Wi-Fi row; removing it first keeps the list at
        // two entries. With no point in the list, the Wi-Fi row lands at slot 0 instead.
        if (objectList.size() == 2) {
            objectList.remove(1);
        }
        if (WifiUtil.getWifiState() == WifiManager.WIFI_STATE_ENABLED && connectedWifiInfo.getSupplicantState() == SupplicantState.COMPLETED) {
            // getSSID returns the name wrapped in double quotes, which removeDoubleQuotes drops.
            // For example, "Office" in quotes becomes Office; an unquoted placeholder is kept.
            String ssid = WifiUtil.removeDoubleQuotes(connectedWifiInfo.getSSID());
            objectList.add(new CustomWifiInfo(true, ssid, connectedWifiInfo.getBSSID()));
        } else {
            // The disconnected row carries no SSID or BSSID.
            objectList.add(new CustomWifiInfo(false, null, null));
        }
        // The resolver is registered before initView, so this guards any call made before the
        // adapter exists.
        if (adapterAddPointList != null)
            adapterAddPointList.notifyDataSetChanged();
    }

    //region Popup options
    private void renamePoint() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.engineering_dialog_edit, null);
        AlertDialog dialog = DialogUtil.initEditDialog(this, R.string.engineering_rename, dialogView);
        EditTextWithClearBtn editText = dialogView.findViewById(R.id.edit_name);
        // Asks for the keyboard 10 ms later, by which time dialog.show below has already run.
        editText.postDelayed(() -> InnerUtil.showInput(this, editText), 10L);
        dialog.show();
        // The third argument is the button icon, left null. An empty name only shows a toast.
        // Otherwise the stored name is updated, slot 0 is rebuilt from storage and the Wi-Fi row
        // is loaded again.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.base_ok),
                null,
                (dialogInterface, which) -> {
                    if (editText.getText() == null || editText.getText().toString().isEmpty()) {
                        ToastUtil.showShortToast(getString(R.string.engineering_newname_must_not_empty));
                        return;
                    }
                    dialogInterface.dismiss();
                    String newName = editText.getText().toString();
                    StorageUtil.updatePointName(((PointEntity) objectList.get(0)).getId(), newName);
                    // Clearing the list lets getWifiInfo append the Wi-Fi row at slot 1 after the
                    // re-read point.
                    objectList.clear();
                    objectList.add(getEditingPoint());
                    getWifiInfo();
                });
        // The OK label starts faded because the field is empty; the 80 alpha prefix makes the blue
        // about half transparent.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#801994FF"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.base_000000_80));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Switches between the faded and solid blue as the text becomes empty or not.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(editText.getText() == null || editText.getText().toString().isEmpty() ? "#801994FF" : "#1994FF"));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void deletePoint() {
        // Only a PointEntity at slot 0 is deleted; finish runs either way.
        if (!objectList.isEmpty() && objectList.get(0) instanceof PointEntity) {
            StorageUtil.deleteSelectedPoint(((PointEntity) objectList.get(0)).getId());
        }
        finish();
    }
    //endregion

    WifiUtilResolver resolver = new WifiUtilResolver() {
        @Override
        public void onWifiScanResultsAvailable(List<ScanResult> scanResultList) {

        }

        @Override
        public void onStartScanFailed() {

        }

        @Override
        public void onWifiStateChanged(Boolean isEnabled) {

        }

        @Override
        public void onWifiSupplicantStateChanged(int error) {

        }

        @Override
        public void onRssiChanged(WifiInfo wifiInfo) {

        }

        @Override
        public void onConnectivity(WifiManager manager, Intent intent) {
            // Later broadcasts reload the Wi-Fi row. The button state is refreshed on every
            // broadcast, including the first one.
            if (isStarted) {
                isStarted = false;
            } else {
                getWifiInfo();
            }
            btnStart.setEnabled(WifiUtil.isWifiConnectivity());
            // Enabled and disabled states use different drawables because the enabled flag alone
            // does not change the background here.
            btnStart.setBackground(getResources().getDrawable(btnStart.isEnabled() ? R.drawable.wireless_blue_rec_8 : R.drawable.wireless_blue_rec_press_8));
        }

        @Override
        public void onGetConnectionInfo(WifiInfo wifiInfo) {

        }

        @Override
        public void onGpsServiceConfirmed(Boolean confirmed) {

        }
    };

    /**
     * Returns the newest no-draw point by sorting ids in descending order. For ids 3, 7 and 5 the
     * order becomes 7, 5, 3, so 7 is returned. Returns null when the project has no such point.
     */
    private PointEntity getEditingPoint() {
        List<PointEntity> pointEntities = StorageUtil.getNoDrawCheckPointsByProjectId(projectId);
        if (pointEntities.isEmpty()) return null;
        if (pointEntities.size() > 1) {
            Collections.sort(pointEntities, (o1, o2) -> {
                if (o1.getId() > o2.getId()) return -1;
                else if (o1.getId() < o2.getId()) return 1;
                else return 0;
            });
        }
        return pointEntities.get(0);
    }

    /**
     * Finds the highest index and adds one: indexes 1, 4 and 2 give 5, and an empty list gives 1.
     * Indexes at or below zero never raise the maximum, so a list of only those also gives 1.
     */
    private int getNextIndex() {
        int nextIndex = 0;
        List<PointEntity> pointEntities = StorageUtil.getNoDrawCheckPointsByProjectId(projectId);
        if (pointEntities.isEmpty()) return nextIndex + 1;
        for (PointEntity pointEntity : pointEntities) {
            if (pointEntity.getIndex() > nextIndex) nextIndex = pointEntity.getIndex();
        }
        return ++nextIndex;
    }
}
