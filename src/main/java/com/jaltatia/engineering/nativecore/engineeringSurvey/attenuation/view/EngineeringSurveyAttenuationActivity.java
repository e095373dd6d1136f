/*
 * Runs the attenuation survey on a floor drawing. Users place up to five AP points and add
 * numbered test points under each AP. They record the current Wi-Fi reading on a point and see the
 * attenuation, which is the AP's RSSI minus the test point's RSSI. Every edit is written through
 * StorageUtil first; refreshPointDataAndView then reloads AttenuationModel for drawId and rebuilds
 * the area view, rather than the model being edited directly. selectedPointId is the shared
 * selection most handlers read, so it must be set before the bottom card or dialogs are updated.
 * Points load when the network receiver reports a connection; on newer systems location permission
 * and service are requested, since reading the Wi-Fi name needs them.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.rncore.permission.PermissionAskListener;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.network.NetBroadcastReceiver;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.componentService.entity.DrawAndFolder;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.home.ModelManager;
import com.jaltatia.engineering.nativecore.engineeringSurvey.EngineeringSurveyPointListActivity;
import com.jaltatia.engineering.nativecore.engineeringSurvey.attenuation.model.AttenuationModel;
import com.jaltatia.engineering.util.CompareDataUtil;
import com.jaltatia.engineering.util.EngineeringSurveyEditDialogConfirmAction;
import com.jaltatia.engineering.util.EngineeringUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.ChangePointCardView;
import com.jaltatia.engineering.widget.EngineeringSurveyToolbar;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomCard;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyPointListCard;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyAreaLayout;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyPoint;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * The activity is the single listener for the toolbar, area layout, bottom card, point list card,
 * list button and network receiver; initEvent wires the views, onCreate hands it to the receiver,
 * and onShowPointList registers it with the list card when that card is created.
 */
public class EngineeringSurveyAttenuationActivity extends BaseActivity implements
        EngineeringSurveyToolbar.ToolbarOperateListener, EngineeringSurveyToolbar.IntoHelpPageListener,
        EngineeringSurveyAreaLayout.OnAreaActionListener,
        EngineeringSurveyBottomCard.OnBottomCardActionListener, NetBroadcastReceiver.NetEvent,
        EngineeringSurveyPointListCard.OnOperatePointListListener, ChangePointCardView.OnCardClickListener {
    @BindView(R2.id.et_engineering_survey_toolbar)
    EngineeringSurveyToolbar   toolbar;
    @BindView(R2.id.et_engineering_survey_area_layout)
    EngineeringSurveyAreaLayout flArea;
    @BindView(R2.id.et_bottom_point_card)
    EngineeringSurveyBottomCard pointInfoBottomCard;
    @BindView(R2.id.et_btn_show_point_list)
    ChangePointCardView        btnShowPointList;

    /**
     * Id of the selected point as a string, null when nothing is selected; storage calls parse it
     * with Long.valueOf, and updateAreaView, updatePointInfoBottomCard and the dialog callbacks
     * all read it, so it must name the intended point before they run.
     */
    private String                                selectedPointId;
    /**
     * Both come from the launching intent and default to 0 when the extra is missing; drawId
     * decides which points the model loads, and both are stored with every new point.
     */
    private Long                                  drawId;
    private Long                                  projectId;
    private NetBroadcastReceiver                  nbReceiver;
    private Unbinder                              unbinder;
    private AlertDialog                           ssidChangeDialog;
    private AlertDialog                           confirmDialog;
    /**
     * Kept so updateAreaView does not open a second result dialog while one is already showing.
     */
    private AlertDialog                           showTestResDialog;
    private AlertDialog                           pointMovedInfoDialog;
    /**
     * Created lazily the first time the list is requested and reused afterwards.
     */
    private EngineeringSurveyPointListCard        pointListCard;
    /**
     * Holds the points loaded for drawId and is refilled by initPointInfos on each refresh, so its
     * lookups only reflect a stored change once refreshPointDataAndView has run.
     */
    private ModelManager.IAttenuationModel        attenuationModel;
    /**
     * Only created on systems above Android O, where the Wi-Fi name needs location; onResume
     * closes it once location service is on.
     */
    private AlertDialog setGPSDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_attenuation);
        // Binding must come before initEvent, which sets listeners on the bound views; the
        // Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        drawId = getIntent().getLongExtra("extraDrawingId", 0);
        projectId = getIntent().getLongExtra("projectId", 0);
        attenuationModel = new AttenuationModel();
        initEvent();

        // 创建网络状态广播接收者
        nbReceiver = new NetBroadcastReceiver(this);
        // 注册网络状态广播
        NetBroadcastReceiver.registerReceiver(this, nbReceiver);
        // 高版本系统获取wifi名称需要定位权限
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            // The non-cancelable dialog goes to InnerUtil.showGPSPermissionDialog with two
            // actions: open the system location settings, or close it with a notice that the Wi-Fi
            // name cannot be shown.
            setGPSDialog = DialogUtil.initMakeSureDialog(this, -1,
                    R.string.engineering_needPermissionToShowWifiName,
                    R.string.base_to_set, true).create();
            setGPSDialog.setCancelable(false);
            InnerUtil.showGPSPermissionDialog(setGPSDialog, (View v) -> {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, 4885);
            }, v -> {
                setGPSDialog.dismiss();
                ToastUtil.showShortToast(getString(R.string.engineering_noPermissionToShowWifiName));
            });

            // Coarse location is required for testing: a denial finishes the screen with a notice,
            // while a grant needs no action because point loading waits for the network callback.
            PermissionUtil.requestPermission(this, new PermissionAskListener() {
                @Override
                public void onGranted() {

                }

                @Override
                public void onDenied() {
                    finish();
                    ToastUtil.showShortToast(getString(R.string.engineering_no_location_permission_can_not_test));
                }

                @Override
                public String getPermissionRequestDesc() {
                    return getString(R.string.engineering_location_chech_permission);
                }

                @Override
                public String getPermissionSettingDesc() {
                    return getString(R.string.engineering_location_chech_permission);
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // When the user comes back from the location settings with location service on, the prompt
        // is no longer needed and is closed.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && WifiUtil.checkLocationService()) {
            if (setGPSDialog != null && setGPSDialog.isShowing()) {
                setGPSDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the network receiver registered in onCreate, after releasing the view binding.
        super.onDestroy();
        unbinder.unbind();
        NetBroadcastReceiver.unregisterReceiver(this, nbReceiver);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 17 is handled, the same number expandPointList passes as request code;
        // the chosen point is read from the "pointInfo" extra, and nothing happens when it is
        // missing.
        if (resultCode == 17) {
            EngineeringSurveyPointInfo pointInfo =
                    (EngineeringSurveyPointInfo) data.getSerializableExtra("pointInfo");
            if (pointInfo == null) {
                return;
            }
            // Selection is updated first because updatePointInfoBottomCard looks the point up
            // through selectedPointId, not through the passed object.
            updateSelectedPointInView(pointInfo.getId());

            if (pointListCard != null) {
                pointListCard.updateSelectedPoint(selectedPointId);
                pointListCard.dismiss();
            }
            if (pointInfoBottomCard != null) {
                updatePointInfoBottomCard(pointInfo);
                showBottomPointInfoCard();
            }
        }
    }

    @Override
    public void onNetStatue(NetBroadcastReceiver.NetStatue netStatue) {
        // Any status other than None counts as connected: adding points is enabled only then, and
        // each connected status reloads the drawing and points through initData.
        boolean netEnable = netStatue != NetBroadcastReceiver.NetStatue.None;
        toolbar.setAddPointEnable(netEnable);
        if (netEnable) {
            initData();
        } else {
            ToastUtil.showShortToast(getString(R.string.base_network_unable_connect));
        }
        // On Wi-Fi the selected point's card is rebuilt so a test point can show its AP's result;
        // points are told apart here by their name prefix, AP or 测试点, not by stored type.
        if (netStatue == NetBroadcastReceiver.NetStatue.Wifi) {
            AttenuationPointInfo pointInfo = attenuationModel.getAttenuationPointInfo(selectedPointId);
            if (pointInfo == null) {
                return;
            }
            if (pointInfo.getName().startsWith("AP")) {
                pointInfoBottomCard.setAttenuationApPointCardView(this, pointInfo);
            } else if (pointInfo.getName().startsWith("测试点")) {
                pointInfoBottomCard.setAttenuationTestPointCardView(
                        this, attenuationModel.getAttenuationApPointTestResult(selectedPointId), pointInfo);
            }
        }
    }

    @Override
    public void onShowPointList() {
        if (pointListCard == null) {
            pointListCard = new EngineeringSurveyPointListCard(this);
            pointListCard.setOnOperatePointListListener(this);
        }
        // The list is refilled from the model on each show, so it reflects points added or deleted
        // since it was last open.
        pointListCard.updatePointList(selectedPointId, attenuationModel.getPointInfoArray());
        pointListCard.show();
    }



    @Override
    public void toHelpPage() {
        startActivity(EngineeringSurveyAttenuationHelpActivity.class);
    }

    @Override
    public void cancel() {
        finish();
    }

    /**
     * Changes are written to storage as they are made, so save, like cancel and back, only closes
     * the screen.
     */
    @Override
    public void save() {
        finish();
    }

    @Override
    public void addPoint() {
        // Caps AP points at five: with four existing the name dialog opens, prefilled with the
        // next free AP index, and with five only a warning appears; refreshPointDataAndView greys
        // the button at the same count.
        if (flArea.getPointNum("attenuationAp") < 5) {
            InnerUtil.showEditEngineeringSurveyPointDialog(this, R.string.engineering_inputApPointName,
                    getString(R.string.engineering_apPointTag,
                            flArea.getNextPointIndex("attenuationAp",
                                    null)), "",
                    "attenuationAp", new DialogConfirmAction(this));
        } else {
            ToastUtil.showShortToast(
                    getString(R.string.engineering_maxAttentionPointWarning));
        }
    }

    @Override
    public void toggleNameVisibility(boolean show) {
        flArea.setNamesStatus(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleApVisibility(boolean show) {
        // 衰减不需要这个功能
    }

    @Override
    public void onPointClick(EngineeringSurveyPointInfo pointInfo) {
        // Selection first, because updatePointInfoBottomCard reads selectedPointId.
        updateSelectedPointInView(pointInfo.getId());
        updatePointInfoBottomCard(pointInfo);
        showBottomPointInfoCard();
    }

    @Override
    public void onPointLongClick(EngineeringSurveyPointInfo pointInfo) {
        // A long click only selects and enlarges the point, without opening the bottom card.
        updateSelectedPointInView(pointInfo.getId());
    }

    @Override
    public void onBackgroundClick() {
        updateSelectedPointInView(null);
        hideBottomPointInfoCard();
    }

    @Override
    public void onPointMoved(String witchPointId, float newX, float newY) {
        // The new position is stored at once, the string id being the point's local numeric id; if
        // the point already has a test result, a notice naming the moved point is shown.
        StorageUtil.updatePointPosition(Long.valueOf(witchPointId), newX, newY);
        AttenuationPointInfo pointInfo =
                attenuationModel.getAttenuationPointInfo(witchPointId);
        if (pointInfo == null) {
            return;
        }
        if (pointInfo.getTestResult() != null) {
            showPosChangeInfoDialog(pointInfo.getName());
        }
    }

    @Override
    public void OnRenamePoint() {
        EngineeringSurveyPoint point = flArea.getPointMap().get(selectedPointId);
        if (point == null) {
            return;
        }
        EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) point.getTag();
        if (pointInfo == null) {
            return;
        }
        // The stored type decides both the dialog title and the pointType handed back to
        // renameEngineeringSurveyPoint; the default name is rebuilt from the index
        // InnerUtil.getPointIndex reads out of the current name, and the current name is given as
        // the text to edit.
        boolean isApPoint = "attenuationAp".equals(pointInfo.getType());
        int dialogTitle = isApPoint ? R.string.engineering_inputApPointName :
                R.string.engineering_inputTestPointName;
        String pointType = isApPoint ? "attenuationAp" : "attenuationTest";

        String defaultName = getString(isApPoint ? R.string.engineering_apPointTag :
                        R.string.engineering_testPointTag,
                InnerUtil.getPointIndex("AP", pointInfo.getName()));
        InnerUtil.showEditEngineeringSurveyPointDialog(this, dialogTitle, defaultName,
                pointInfo.getName(), pointType, new DialogConfirmAction(this));
    }

    @Override
    public void OnDeletePoint() {
        showDeletePointConfirmDialog();
    }

    @Override
    public void OnBottomCardLeftBtnClick() {
        // The left button adds a test point under the selected AP, or under the AP of the selected
        // test point.
        addTestPoint();
    }

    @Override
    public void OnBottomCardRightBtnClick() {
        // Without Wi-Fi there is nothing to measure, so the user is asked to connect to the AP
        // first.
        if (!WifiUtil.isWifiAvailable()) {
            ToastUtil.showShortToast(getString(R.string.engineering_connectApWifiFirst));
            return;
        }

        WifiInfo info = WifiUtil.getWifiInfo();
        String bssid = info.getBSSID();
        // getSSID wraps a UTF-8 name in double quotes; removeDoubleQuotes drops them, so
        // "\"Office\"" becomes "Office". An empty or unquoted value is kept as it is.
        String ssid = WifiUtil.removeDoubleQuotes(info.getSSID());
        // The frequency is filed as "2g" when WifiUtil.is2g accepts it and "5g" otherwise; the
        // timestamp is whole seconds since the epoch, cast to int, and with BSSID, SSID and RSSI
        // forms the result stored as JSON on the selected point.
        String band = WifiUtil.is2g(info.getFrequency())
                ? "2g" : "5g";
        AttenuationTestResult testResult = new AttenuationTestResult(bssid, ssid, info.getRssi(),
                band, (int) (System.currentTimeMillis() / 1000));
        // A check of 0 means the Wi-Fi matches what the point expects, and the result is stored at
        // once. Any other value opens the change dialog, which stores it only on testing anyway.
        int check = attenuationModel.checkSSIDChange(bssid, band, ssid, selectedPointId);
        if (check == 0) {
            StorageUtil.updatePointAttenuationTestResultJson(Long.valueOf(selectedPointId),
                    GsonUtil.bean2Json(testResult));
            refreshPointDataAndView();
        } else {
            showSSIDChangeDialog(check, testResult);
        }
    }

    @Override
    public void OnPointNameLongClick() {
        EngineeringSurveyPoint point = flArea.getPointMap().get(selectedPointId);
        EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) point.getTag();
        // Shows the selected point's full name through EngineeringUtil.showPointTotalName, passing
        // the bottom card and the layout for the name view.
        EngineeringUtil.showPointTotalName(this, pointInfoBottomCard, pointInfo.getName(),
                R.layout.engineering_entity_point_total_name);
    }

    @Override
    public void expandPointList() {
        // The list screen receives the current selection and the model's point array, cast to
        // Serializable so it fits in the Bundle, and starts with the list card's content view; the
        // card calling here is the one onShowPointList creates.
        Bundle bundle = new Bundle();
        bundle.putString("selectedPointId", selectedPointId);
        bundle.putSerializable("pointInfoArray",
                (Serializable) attenuationModel.getPointInfoArray());
        startActivityWithViewForResult(EngineeringSurveyPointListActivity.class,
                17,
                bundle, pointListCard.llContentView);
    }

    @Override
    public void selectPoint(@NonNull EngineeringSurveyPointInfo pointInfo) {
        // Same steps as a point click, reached from a pick in the list card.
        updateSelectedPointInView(pointInfo.getId());
        if (pointInfoBottomCard != null) {
            updatePointInfoBottomCard(pointInfo);
            showBottomPointInfoCard();
        }
    }

    public void updateAreaView(List<EngineeringSurveyPoint> pointArray) {
        // Init replaces the point views, so the selection is reapplied to enlarge the selected
        // point again.
        flArea.init(pointArray);
        updateSelectedPointInView(selectedPointId);
        AttenuationPointInfo pointInfo = attenuationModel.getAttenuationPointInfo(selectedPointId);
        if (pointInfo == null) {
            return;
        }
        // When the bottom card is visible it is refreshed for the selected point and, unless a
        // result dialog is already open, that point's result dialog opens; this is how storing a
        // test result, and any other refresh while the card is open, brings up the readings.
        if (pointInfoBottomCard.isShown()) {
            // The name prefix picks the view: AP points show their own result, while 测试点 points
            // also get their AP's result so the attenuation can be worked out.
            if (pointInfo.getName().startsWith("AP")) {
                pointInfoBottomCard.setAttenuationApPointCardView(this, pointInfo);
                if (showTestResDialog == null || !showTestResDialog.isShowing()) {
                    showAttenuationApResDialog(pointInfo.getTestResult());
                }
            } else if (pointInfo.getName().startsWith("测试点")) {
                AttenuationTestResult apResult = attenuationModel.getAttenuationApPointTestResult(selectedPointId);
                pointInfoBottomCard.setAttenuationTestPointCardView(
                        this, apResult, pointInfo);
                if (showTestResDialog == null || !showTestResDialog.isShowing()) {
                    showAttenuationTestResDialog(apResult, pointInfo);
                }
            }
        }
    }

    /**
     * Used by DialogConfirmAction and the delete dialog; unlike updateSelectedPointInView it does
     * not enlarge the point, which the following refresh does through updateAreaView.
     */
    public void setSelectedPointId(String selectedPointId) {
        this.selectedPointId = selectedPointId;
    }

    /**
     * Applies the saved drawing's name and background when one is stored, then reloads points; it
     * runs from the network callback with a connection and after a delete.
     */
    private void initData() {
        DrawAndFolder draw = SharePreferenceUtil.getAreaMes(this);
        if (draw != null) {
            toolbar.setAreaName(draw.getName());
            flArea.initAreaBg(draw.getImgMain());
        }
        refreshPointDataAndView();
    }

    private void initEvent() {
        toolbar.setIntoHelpPageListener(this);
        toolbar.setToolbarOperateListener(this);
        flArea.setOnAreaActionListener(this);
        pointInfoBottomCard.setOnBottomCardActionListener(this);
        btnShowPointList.setOnCardClickListener(this);
    }

    private void showBottomPointInfoCard() {
        // The card's layout height serves as its open state, 0 meaning closed, so showCard runs
        // only when closed and hideCard only when open, and a call in the current state does
        // nothing.
        if (pointInfoBottomCard.getLayoutParams().height == 0) {
            pointInfoBottomCard.showCard();
        }
    }

    private void hideBottomPointInfoCard() {
        if (pointInfoBottomCard.getLayoutParams().height > 0) {
            pointInfoBottomCard.hideCard();
        }
    }

    /**
     * Picks the card view by stored type, while the lookups go through selectedPointId, so callers
     * set the selection first; any other type leaves the card as it was.
     */
    private void updatePointInfoBottomCard(EngineeringSurveyPointInfo pointInfo) {
        String type = pointInfo.getType();
        if ("attenuationAp".equals(type)) {
            pointInfoBottomCard.setAttenuationApPointCardView(this,
                    attenuationModel.getAttenuationPointInfo(selectedPointId));
        } else if ("attenuationTest".equals(type)) {
            pointInfoBottomCard.setAttenuationTestPointCardView(
                    this, attenuationModel.getAttenuationApPointTestResult(selectedPointId),
                    attenuationModel.getAttenuationPointInfo(selectedPointId));
        }
    }

    /**
     * Nothing opens unless the selected point is known to the model. For a selected test point,
     * its stored AP id is mapped to the local id and that AP's name is used, so the new point is
     * numbered under the same AP; getNextPointIndex then gives the next free test index for the
     * prefix InnerUtil.getPointIndex derives from that name.
     */
    private void addTestPoint() {
        AttenuationPointInfo pointInfo =
                attenuationModel.getAttenuationPointInfo(selectedPointId);
        if (pointInfo != null) {
            String prefix = pointInfo.getName();
            EngineeringSurveyPoint selectedPoint = flArea.getPointMap().get(selectedPointId);
            if (selectedPoint != null && "attenuationTest".equals(
                    ((EngineeringSurveyPointInfo) selectedPoint.getTag()).getType())) {
                AttenuationPointInfo apPoint = attenuationModel.getAttenuationPointInfo(String.valueOf(
                        CompareDataUtil.getLocalIdByServerId(pointInfo.getApPoint(), "idTypePoint")));
                if (apPoint != null) {
                    prefix = apPoint.getName();
                }
            }
            prefix = InnerUtil.getPointIndex("AP", prefix);
            InnerUtil.showEditEngineeringSurveyPointDialog(this,
                    R.string.engineering_inputTestPointName,
                    getString(
                            R.string.engineering_testPointTag,
                            flArea.getNextPointIndex("attenuationTest",
                                    prefix)), "",
                    "attenuationTest", new DialogConfirmAction(this));
        }
    }

    private void updateSelectedPointInView(String pointId) {
        // Keeps the selection and the enlarged point in the area in step; a null id clears both.
        selectedPointId = pointId;
        flArea.scaleSelectedPoint(selectedPointId);
    }

    private void showDeletePointConfirmDialog() {
        EngineeringSurveyPoint point = flArea.getPointMap().get(selectedPointId);
        if (point == null) {
            return;
        }
        EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) point.getTag();
        if (pointInfo == null) {
            return;
        }
        // The confirmation text differs depending on whether the point has been tested, and names
        // the point.
        String msg = pointInfo.isTested() ?
                getString(R.string.engineering_deleteTestPointAndTestResConfirmText,
                        pointInfo.getName())
                :
                getString(R.string.engineering_deleteTestPointConfirmText,
                        pointInfo.getName());
        confirmDialog = DialogUtil.initMakeSureDialog(this, -1, msg,
                R.string.base_delete, true).create();
        confirmDialog.show();
        // Button colours and listeners are set after show, since the dialog's buttons only exist
        // once it has been shown; the other dialogs here follow the same order.
        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#FFFF3B30"));
        confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#FF000000"));
        // Deletion reads selectedPointId, so it runs before the selection is cleared; initData
        // then reloads the points and redraws the area.
        confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener((v) -> {
            confirmDialog.dismiss();
            deleteSelectedIdPoints();
            setSelectedPointId(null);
            hideBottomPointInfoCard();
            initData();
        });
    }

    private void showAttenuationApResDialog(AttenuationTestResult apResult) {
        // No dialog unless the AP has a stored result.
        if (apResult == null) {
            return;
        }
        View view = LayoutInflater.from(this).inflate(R.layout.engineering_dialog_show_attenuation_ap_res, null);
        TextView tvFrequency = view.findViewById(R.id.tv_frequency);
        TextView tvrssi = view.findViewById(R.id.tv_rssi);
        tvrssi.setText(String.valueOf(apResult.getRssi()));
        tvFrequency.setText(getString(R.string.engineering_frequencyText,
                apResult.getBand().equals("2g")
                        ? "2.4G"
                        :
                        "5G"));
        showTestResDialog = DialogUtil.initCustomDialog(this, view, R.string.base_done,
                R.string.engineering_addTestPoint);
        showTestResDialog.show();
        Button btnNegative = showTestResDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        btnNegative.setTextColor(Color.parseColor("#000000"));
        Button btnPosi = showTestResDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnPosi.setTextColor(Color.parseColor("#1994FF"));
        // The negative button, labelled for adding a test point, closes the dialog and starts
        // addTestPoint; the positive one only closes.
        btnNegative.setOnClickListener((v) -> {
            showTestResDialog.dismiss();
            addTestPoint();
        });
        btnPosi.setOnClickListener((v) -> showTestResDialog.dismiss());
    }

    private void showAttenuationTestResDialog(AttenuationTestResult apResult,
                                              AttenuationPointInfo pointInfo) {
        // Nothing is shown until the test point has its own result.
        if (pointInfo == null || pointInfo.getTestResult() == null) {
            return;
        }
        AttenuationTestResult testResult = pointInfo.getTestResult();
        View view = LayoutInflater.from(this).inflate(R.layout.engineering_dialog_show_attenuation_test_res, null);
        TextView tvFrequency = view.findViewById(R.id.tv_frequency);
        TextView tvrssi = view.findViewById(R.id.tv_rssi);
        TextView tvNoTest = view.findViewById(R.id.tv_attenuation_ap_no_test);
        RelativeLayout rlNoTest = view.findViewById(R.id.rl_attenuation_res);
        TextView tvAttenuation = view.findViewById(R.id.tv_attenuation);
        tvFrequency.setText(getString(R.string.engineering_frequencyText,
                testResult.getBand().equals("2g")
                        ? "2.4G"
                        :
                        "5G"));
        tvrssi.setText(String.valueOf(testResult.getRssi()));
        boolean apHavTest = apResult != null;
        // Without an AP result the attenuation row is hidden and a no-test notice takes its place.
        tvNoTest.setVisibility(apHavTest ? View.GONE : View.VISIBLE);
        rlNoTest.setVisibility(apHavTest ? View.VISIBLE : View.GONE);
        if (apHavTest) {
            // Attenuation is the AP's RSSI minus this point's: an AP reading of -42 and a test
            // reading of -67 give 25.
            tvAttenuation.setText(String.valueOf(apResult.getRssi() - testResult.getRssi()));
        }
        showTestResDialog = DialogUtil.initCustomDialog(this, view, R.string.base_done,
                R.string.engineering_addTestPointContinue);
        showTestResDialog.show();
        Button btnNegative = showTestResDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button btnPosi = showTestResDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        btnNegative.setTextColor(Color.parseColor("#000000"));
        btnPosi.setTextColor(Color.parseColor("#1994FF"));
        // Continue adding hands off to addTestPoint, which numbers the next test point under the
        // same AP.
        btnNegative.setOnClickListener((v) -> {
            showTestResDialog.dismiss();
            addTestPoint();
        });
        btnPosi.setOnClickListener((v) -> showTestResDialog.dismiss());
    }

    private void showPosChangeInfoDialog(String pointName) {
        // Shown when a point that already has a test result is moved; it only informs, with a
        // single acknowledge button.
        pointMovedInfoDialog = DialogUtil.initMakeSureDialog(this, -1,
                getString(R.string.engineering_posChangedInfoText, pointName),
                R.string.engineering_i_see, false).create();
        pointMovedInfoDialog.show();
        pointMovedInfoDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#1994FF"));
        pointMovedInfoDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setOnClickListener((view) -> pointMovedInfoDialog.dismiss());
    }

    private void showSSIDChangeDialog(int type, AttenuationTestResult testResult) {
        // A check of 2 selects the test-point title, any other non-zero check the AP title; both
        // share one message.
        ssidChangeDialog = DialogUtil.initConfirmDialog(this,
                type == 2 ? R.string.engineering_testPointSSIDChange : R.string.engineering_apPointSSIDChange,
                R.string.engineering_SSIDChangeInfoText, R.string.engineering_i_see,
                R.string.engineering_testContinue).create();
        ssidChangeDialog.show();
        ssidChangeDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(Color.parseColor("#FF1994FF"));
        ssidChangeDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#FF000000"));
        ssidChangeDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener((view -> ssidChangeDialog.dismiss()));
        // Testing anyway stores the new result on the selected point and refreshes, as a matching
        // Wi-Fi does. The other button stores nothing.
        ssidChangeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> {
            ssidChangeDialog.dismiss();
            StorageUtil.updatePointAttenuationTestResultJson(Long.valueOf(selectedPointId),
                    GsonUtil.bean2Json(testResult));
            refreshPointDataAndView();
        });
    }

    private void refreshPointDataAndView() {
        // Every stored change ends here: the model reloads all points of drawId, the area is
        // rebuilt, the list button hides when there are no points, and add-point turns grey once
        // more than four APs exist, matching the limit in addPoint.
        attenuationModel.initPointInfos(this, drawId);
        List<EngineeringSurveyPoint> pointArray = attenuationModel.getPointArray(this);
        updateAreaView(pointArray);
        btnShowPointList.setVisibility(pointArray.isEmpty() ? View.GONE : View.VISIBLE);
        toolbar.setAddpointGrey(
                flArea.getPointNum("attenuationAp") > 4);
    }

    private void deleteSelectedIdPoints() {
        EngineeringSurveyPoint point = flArea.getPointMap().get(selectedPointId);
        // For an AP, deletePointsByAttenuationApPoint runs with its id before the point itself is
        // deleted.
        if (((EngineeringSurveyPointInfo) point.getTag()).getType()
                .equals("attenuationAp")) {
            StorageUtil.deletePointsByAttenuationApPoint(selectedPointId);
        }
        StorageUtil.deleteSelectedPoint(Long.valueOf(selectedPointId));
    }

    @Override
    protected boolean isRegisterNetBroadcastReceiver() {
        // This screen creates, registers and unregisters its own receiver in onCreate and
        // onDestroy.
        return false;
    }

    /**
     * Callback for the name-edit dialog; it holds the activity through a WeakReference, so a
     * confirmation arriving after the activity has been collected does nothing.
     */
    private static class DialogConfirmAction
            implements EngineeringSurveyEditDialogConfirmAction {
        private WeakReference<EngineeringSurveyAttenuationActivity> target;

        DialogConfirmAction(EngineeringSurveyAttenuationActivity act) {
            target = new WeakReference<>(act);
        }

        @Override
        public void createEngineeringSurveyPoint(String name, String pointType) {
            if (target == null || target.get() == null) {
                return;
            }
            // Only the two attenuation types are handled; any other pointType is ignored.
            if ("attenuationAp".equals(pointType)
                    || "attenuationTest".equals(pointType)) {
                EngineeringSurveyAttenuationActivity act = target.get();
                EngineeringSurveyPoint point = new EngineeringSurveyPoint(act);
                PointF pos = act.flArea.getPointInitPos();
                if ("attenuationAp".equals(pointType)) {
                    point.init(22, 21, 4);
                    // The AP is stored at the layout's initial position with an index read from
                    // its name, becomes the selection, and the refresh draws and enlarges it.
                    act.setSelectedPointId(String.valueOf(StorageUtil.addPoint(act.projectId,
                            act.drawId,
                            InnerUtil.getPointIndex("AP", name),
                            name,
                            "attenuationAp",
                            pos.x, pos.y, true)));
                    act.refreshPointDataAndView();
                } else {
                    point.init(20, 24, 4);
                    // By default the selected point is itself the AP the new test point belongs
                    // to.
                    String apPointId = act.selectedPointId;
                    AttenuationPointInfo apPointInfo =
                            act.attenuationModel.getAttenuationPointInfo(act.selectedPointId);
                    if (apPointInfo == null) {
                        return;
                    }
                    EngineeringSurveyPoint selectedPoint = act.flArea.getPointMap().get(act.selectedPointId);
                    if (selectedPoint != null && "attenuationTest".equals(
                            ((EngineeringSurveyPointInfo) selectedPoint.getTag()).getType())) {
                        // The stored AP id may be a server id, mapped as in AttenuationModel.
                        apPointId = String.valueOf(CompareDataUtil.getLocalIdByServerId(
                                apPointInfo.getApPoint(), "idTypePoint"));
                        apPointInfo = act.attenuationModel.getAttenuationPointInfo(apPointId);
                        // Without its AP the test point has nothing to attach to.
                        if (apPointInfo == null) {
                            return;
                        }
                    }

                    // The test point is stored with an index built from its AP's index and the
                    // entered name, then linked both ways: its AP id is saved on it, and its id is
                    // appended to the AP's test-point list, which is written back as JSON. Both
                    // links need the id addPoint returns.
                    Long testPointId =
                            StorageUtil.addPoint(act.projectId, act.drawId,
                                    InnerUtil.getAttenuationTestPointIndex(
                                            InnerUtil.getPointIndex("AP",
                                                    apPointInfo.getName()), name), name,
                                    "attenuationTest", pos.x, pos.y, true);
                    StorageUtil.updatePointAttenuationApPoint(testPointId, apPointId);
                    List<String> testPointIdsJson = apPointInfo.getTestPoints();
                    testPointIdsJson.add(String.valueOf(testPointId));
                    StorageUtil.updatePointAttenuationTestPointListJson(Long.valueOf(apPointId),
                            GsonUtil.bean2Json(testPointIdsJson));
                    // The new test point becomes the selection before the refresh, so the area
                    // enlarges it and an open card follows it.
                    act.setSelectedPointId(String.valueOf(testPointId));
                    act.refreshPointDataAndView();
                }

            }
        }

        @Override
        public void renameEngineeringSurveyPoint(String name, String pointType) {
            if (target == null || target.get() == null) {
                return;
            }
            if ("attenuationAp".equals(pointType)
                    || "attenuationTest".equals(pointType)) {
                EngineeringSurveyAttenuationActivity act = target.get();
                // Saves the new name for the selected point and reloads the points; an open bottom
                // card also gets the name directly.
                StorageUtil.updatePointName(Long.valueOf(act.selectedPointId), name);
                act.refreshPointDataAndView();
                if (act.pointInfoBottomCard.isShown()) {
                    act.pointInfoBottomCard.updatePointName(name);
                }
                // 重命名过后，强制更新布局
                act.flArea.renamePoint(act.selectedPointId, name);
            }
        }
    }
}
