/*
 * Shows a floor plan with its interference test points and lets the user add, rename, move, delete
 * and select them, then opens the test screen or a result screen for the selected point. Every
 * edit is written through StorageUtil first, and then the view is rebuilt by initPointInfos. That
 * method reloads the points of type "interference" for drawId, decodes their stored JSON results
 * and connected Wi-Fi, and recreates the markers and the picker list. selectedId is the shared
 * selection state: updateSelectedPointInView sets it, and the bottom card, delete, rename, move
 * warning and result navigation all read it. Network changes and onNewIntent trigger the same
 * reload.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.interferenceTest.view;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.rncore.permission.PermissionAskListener;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.PermissionUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.network.NetBroadcastReceiver;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterSelectPointList;
import com.jaltatia.engineering.entity.ConnectedWifi;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.engineering.util.EngineeringSurveyEditDialogConfirmAction;
import com.jaltatia.engineering.util.EngineeringUtil;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.widget.ChangePointCardView;
import com.jaltatia.engineering.widget.EngineeringSurveyToolbar;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomCard;
import com.jaltatia.engineering.widget.bottomDialog.EngineeringSurveyBottomList;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyAreaLayout;
import com.jaltatia.engineering.widget.engineeringArea.EngineeringSurveyPoint;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 干扰测试分布图
 */
public class InterferDistributionActivity extends BaseActivity implements NetBroadcastReceiver.NetEvent {

    @BindView(R2.id.toolbar)
    EngineeringSurveyToolbar toolbar;
    @BindView(R2.id.main_background)
    EngineeringSurveyAreaLayout mainBackground;
    @BindView(R2.id.card_interfer_point)
    EngineeringSurveyBottomCard cardInterferPoint;
    @BindView(R2.id.cv_exchange_point)
    ChangePointCardView cvChangePoint;
    @BindView(R2.id.bottom_point_list)
    EngineeringSurveyBottomList bottomPointList;

    /**
     * Reassigned on every reload, so no other object should keep a reference to this list.
     */
    private List<PointEntity> pointList = new ArrayList<>();   // 根据drawId找到数据库中对应的测试点
    /**
     * One entry per stored point, built in storage order; lookups by selectedId scan it linearly.
     */
    private List<InterferencePointInfo> interferencePointInfos = new ArrayList<>();    // 从数据库中得到的干扰测试结果信息

    /**
     * Passed to mainBackground.init together with the floor-plan image in initData.
     */
    private List<EngineeringSurveyPoint> surveyPointList = new ArrayList<>();
    /**
     * Rebuilt alongside the markers in initEngineeringSurveyPoints, in the same order, so a
     * position in the point picker indexes this list directly.
     */
    private List<EngineeringSurveyPointInfo> pointInfoList = new ArrayList<>();

    /**
     * Id of the highlighted point as a decimal string, or null when nothing is selected; it must
     * only be changed through updateSelectedPointInView so that the highlight stays in step.
     */
    private String selectedId = null;

    private Unbinder unbinder;
    private AlertDialog confirmDialog;
    private Long drawId;
    private Long projectId;
    private NetBroadcastReceiver nbReceiver;

    private AlertDialog pointMovedInfoDialog;
    private AlertDialog setGPSDialog;   // 要求在Android 8.1及以上版本开启GPS，才可获取当前Wi-Fi名称


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_interfer_distribution);
        unbinder = ButterKnife.bind(this);

        // Both ids default to 0 when the extra is absent, and the storage lookups then run with 0.
        drawId = getIntent().getLongExtra("extraDrawingId", 0);
        projectId = getIntent().getLongExtra("projectId", 0);
        // initData loads points and binds views, so it must come after ButterKnife.bind;
        // initListener then attaches handlers to those same views.
        initData();
        initListener();
        nbReceiver = new NetBroadcastReceiver(this);
        // Registering the receiver causes onNetStatue to run on network changes until onDestroy
        // unregisters it.
        NetBroadcastReceiver.registerReceiver(this, nbReceiver);

        // The condition holds from API 27 upward; older versions skip the GPS dialog entirely.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            setGPSDialog = DialogUtil.initMakeSureDialog(this,
                    -1,
                    R.string.engineering_needPermissionToShowWifiName,
                    R.string.base_to_set, true).create();

            setGPSDialog.setCancelable(false);  // 无法通过点击外部的布局或点击返回键进行关闭对话框
            // The first handler opens the system location settings; when the user comes back,
            // onStart dismisses the dialog if location is now on. The second handler closes the
            // dialog and only shows a toast.
            InnerUtil.showGPSPermissionDialog(
                    setGPSDialog,
                    (View.OnClickListener) view -> {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 4885);
                    },
                    view -> {
                        setGPSDialog.dismiss();
                        ToastUtil.showShortToast(getString(R.string.engineering_noPermissionToShowWifiName));
                    }
            );
        }
    }


    /**
     * 应用恢复时，执行检查是否开启GPS
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including the return from the location settings screen opened in
        // onCreate.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            if (WifiUtil.checkLocationService()) {
                if (setGPSDialog != null && setGPSDialog.isShowing()) {
                    setGPSDialog.dismiss();
                }
            }
        }

        // Coarse location is requested on every start. If it is denied, the activity finishes,
        // because this screen cannot test without it.
        PermissionUtil.requestPermission(this, new PermissionAskListener() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onDenied() {
                finish();
                ToastUtil.showShortToast(getString(
                        R.string.engineering_cannotTestWithoutLocationPermission,
                        getString(R.string.engineering_interferenceTest)));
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


    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unbinding sets the view fields to null, so no handler that touches a view may run after
        // this point.
        super.onDestroy();
        unbinder.unbind();
        NetBroadcastReceiver.unregisterReceiver(this, nbReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A point passed back through this extra becomes the selection before the reload, so
        // initPointInfos highlights it and reopens its card.
        EngineeringSurveyPointInfo engineeringSurveyPointInfo = (EngineeringSurveyPointInfo) intent.getSerializableExtra("engineeringSurveyPointInfo");
        if (engineeringSurveyPointInfo != null) {
            updateSelectedPointInView(engineeringSurveyPointInfo.getId());
        }
        // Reloads from storage even without the extra, so results saved by another screen appear.
        initPointInfos();
    }


    @Override
    public void onNetStatue(NetBroadcastReceiver.NetStatue netStatue) {
        // Show the bottom connected ssid when the network is switched.
        boolean isNetAvailable = netStatue != NetBroadcastReceiver.NetStatue.None;
        // 前端点缓存
        EngineeringSurveyPoint surveyPoint = mainBackground.getPointMap().get(selectedId);
        // Passes the selected point's info, or null when nothing is selected or the id is not
        // found.
        cardInterferPoint.setInterferencePointCardView(getSelectedPointInfo());
        if (surveyPoint != null) {
            EngineeringSurveyPointInfo cachePointInfo = (EngineeringSurveyPointInfo) surveyPoint.getTag();

            // 只有在未测试的点才显示连接的ssid
            if (cachePointInfo != null && !cachePointInfo.isTested()) {
                cardInterferPoint.refreshLinkedSSID();
            }
        }

        // Any status other than None triggers a full reload; None only shows a toast.
        if (isNetAvailable) {
            initPointInfos();
        } else {
            ToastUtil.showShortToast(getString(R.string.base_network_unable_connect));
        }

        // For Wi-Fi, the SSID refresh is repeated and a second reload is gated on
        // WifiUtil.isNetworkConnectivity(), so a Wi-Fi change can reload the points twice.
        if (netStatue == NetBroadcastReceiver.NetStatue.Wifi) {
            EngineeringSurveyPoint selectedPoint = mainBackground.getPointMap().get(selectedId);

            if (selectedPoint != null) {
                EngineeringSurveyPointInfo cachePointInfo = (EngineeringSurveyPointInfo) selectedPoint.getTag();

                // 只有在未测试的点才显示连接的ssid
                if (cachePointInfo != null && !cachePointInfo.isTested()) {
                    cardInterferPoint.refreshLinkedSSID();
                }
            }

            if (WifiUtil.isNetworkConnectivity()) {
                initPointInfos();
            } else {
                ToastUtil.showShortToast(getString(R.string.base_network_unable_connect));
            }
        }
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Points are loaded before the floor plan is looked up; if no drawing exists for drawId,
        // the markers are still built but the title and image stay unchanged.
        initPointInfos();
        // 从数据库中获取指定平面图
        DrawEntity drawEntity = StorageUtil.getDrawById(drawId);
        if (drawEntity != null) {
            toolbar.setAreaName(drawEntity.getDrawName());
            mainBackground.init(drawEntity.getImgSrc(), surveyPointList);
        }
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Save and cancel both just finish, because every point change has already been stored by
        // the time it is made.
        toolbar.setIntoHelpPageListener(() -> startActivity(InterferHelpActivity.class));
        toolbar.setToolbarOperateListener(
                new EngineeringSurveyToolbar.ToolbarOperateListener() {
                    @Override
                    public void cancel() {
                        finish();
                    }

                    @Override
                    public void save() {
                        finish();
                    }

                    @Override
                    public void addPoint() {
                        hideBottomCard();
                        // The default name comes from mainBackground's next free index for
                        // "interference" points. On confirm, DialogConfirmAction stores the point
                        // and reloads.
                        InnerUtil.showEditEngineeringSurveyPointDialog(
                                InterferDistributionActivity.this,
                                R.string.engineering_inputTestPointName,
                                getString(R.string.engineering_testPointTag, mainBackground.getNextPointIndex("interference",null)),
                                "",
                                "interference",
                                new DialogConfirmAction(InterferDistributionActivity.this)
                        );
                    }

                    @Override
                    public void toggleNameVisibility(boolean isVisible) {
                        mainBackground.setNamesStatus(isVisible ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void toggleApVisibility(boolean isVisible) {
                    }
                }
        );

        mainBackground.setOnAreaActionListener(
                new EngineeringSurveyAreaLayout.OnAreaActionListener() {
                    @Override
                    public void onPointClick(EngineeringSurveyPointInfo engineeringSurveyPointInfo) {
                        // Selection is set first so that the loop below can match the card data
                        // against selectedId.
                        updateSelectedPointInView(engineeringSurveyPointInfo.getId());
                        for (InterferencePointInfo interferencePointInfo : interferencePointInfos) {
                            if (interferencePointInfo.getId().equals(selectedId)) {
                                cardInterferPoint.setInterferencePointCardView(interferencePointInfo);
                            }
                        }
                        showBottomCard();
                    }

                    @Override
                    public void onPointLongClick(EngineeringSurveyPointInfo engineeringSurveyPointInfo) {
                        // A long press only changes the selection and does not open the card.
                        updateSelectedPointInView(engineeringSurveyPointInfo.getId());
                    }

                    @Override
                    public void onBackgroundClick() {
                        hideBottomCard();
                        updateSelectedPointInView(null);
                    }

                    @Override
                    public void onPointMoved(String pointId, float x, float y) {
                        // The position is stored immediately using the marker's numeric id. The
                        // warning that follows checks the currently selected point rather than
                        // pointId, and appears only if that point already has test results.
                        StorageUtil.updatePointPosition(Long.valueOf(pointId), x, y);
                        InterferencePointInfo interferencePointInfo = getSelectedPointInfo();
                        if (interferencePointInfo != null &&
                                interferencePointInfo.getTestResults() != null &&
                                !interferencePointInfo.getTestResults().isEmpty()) {
                            showPosChangeInfoDialog(interferencePointInfo.getName());
                        }
                    }
                }
        );

        cardInterferPoint.setOnBottomCardActionListener(
                new EngineeringSurveyBottomCard.OnBottomCardActionListener() {
                    @Override
                    public void OnRenamePoint() {
                        EngineeringSurveyPoint surveyPoint = mainBackground.getPointMap().get(selectedId);
                        if (surveyPoint != null) {
                            EngineeringSurveyPointInfo engineeringSurveyPointInfo = (EngineeringSurveyPointInfo) (surveyPoint.getTag());
                            if (engineeringSurveyPointInfo != null) {
                                // The dialog is prefilled with the current name and index. On
                                // confirm, DialogConfirmAction renames whichever point is selected
                                // at that moment.
                                InnerUtil.showEditEngineeringSurveyPointDialog(
                                        InterferDistributionActivity.this,
                                        R.string.engineering_inputTestPointName,
                                        getString(R.string.engineering_testPointTag, engineeringSurveyPointInfo.getIndex()),
                                        engineeringSurveyPointInfo.getName(),
                                        "interference",
                                        new DialogConfirmAction(InterferDistributionActivity.this)
                                );
                            }
                        }
                    }

                    @Override
                    public void OnDeletePoint() {
                        showDeletePointConfirmDialog();
                    }

                    @Override
                    public void OnBottomCardLeftBtnClick() {
                        toInterferTestResult();
                    }

                    @Override
                    public void OnBottomCardRightBtnClick() {
                        // Hands the selected point's info to the loading screen, which runs the
                        // test; results come back through storage and onNewIntent.
                        EngineeringSurveyPoint surveyPoint = mainBackground.getPointMap().get(selectedId);
                        if (surveyPoint != null) {
                            EngineeringSurveyPointInfo engineeringSurveyPointInfo = (EngineeringSurveyPointInfo) surveyPoint.getTag();
                            if (engineeringSurveyPointInfo != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("engineeringSurveyPointInfo", engineeringSurveyPointInfo);
                                startActivity(InterferLoadingActivity.class, bundle);
                            }
                        }
                    }

                    @Override
                    public void OnPointNameLongClick() {
                        EngineeringSurveyPoint surveyPoint = mainBackground.getPointMap().get(selectedId);
                        EngineeringSurveyPointInfo engineeringSurveyPointInfo = (EngineeringSurveyPointInfo) (surveyPoint.getTag());
                        EngineeringUtil.showPointTotalName(InterferDistributionActivity.this, cardInterferPoint, engineeringSurveyPointInfo.getName(), R.layout.engineering_entity_point_total_name);
                    }
                }
        );
        // Sliding the card up has the same effect as the left button.
        cardInterferPoint.setOnSlideUpListener(() -> toInterferTestResult());

        cvChangePoint.setOnCardClickListener(() ->
                changePointDialogShow()
        );
    }

    /**
     * 显示删除点位确认Dialog
     */
    private void showDeletePointConfirmDialog() {
        EngineeringSurveyPoint surveyPoint = mainBackground.getPointMap().get(selectedId);
        if (surveyPoint != null) {
            EngineeringSurveyPointInfo engineeringSurveyPointInfo = (EngineeringSurveyPointInfo) (surveyPoint.getTag());
            if (engineeringSurveyPointInfo != null) {
                // The message depends on the tested flag: tested points get the text that mentions
                // their results being deleted as well.
                confirmDialog = DialogUtil.initMakeSureDialog(this,
                        -1,
                        getString(engineeringSurveyPointInfo.isTested() ?
                                R.string.engineering_deleteTestPointAndTestResConfirmText :
                                R.string.engineering_deleteRequirementPointConfirmText,
                                engineeringSurveyPointInfo.getName()),
                        R.string.base_delete,
                        true).create();
                // show() must come before getButton, because AlertDialog creates its buttons only
                // when first shown.
                confirmDialog.show();
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFFF3B30"));
                confirmDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
                confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> {
                    confirmDialog.dismiss();
                    // Deletion is stored, the selection is cleared, and everything is reloaded, so
                    // the deleted marker and its card disappear together.
                    StorageUtil.deleteSelectedPoint(Long.valueOf(selectedId));
                    updateSelectedPointInView(null);       // 删除点后全部取消选中点
                    initData();
                });
            }
        }
    }

    /**
     *  exchange points Dialog
     */
    private void changePointDialogShow() {
        bottomPointList.setVisibility(View.VISIBLE);

        // A new adapter over the shared pointInfoList is created each time the picker opens.
        AdapterSelectPointList selectPointList = new AdapterSelectPointList(this, R.layout.engineering_entitiy_point_list_cell, pointInfoList);
        selectPointList.setOnItemClickListener((view, position) -> {
            // Clears every selected flag first, so that at most one entry is marked after a tap.
            for (EngineeringSurveyPointInfo engineeringSurveyPointInfo : pointInfoList) {
                engineeringSurveyPointInfo.setSelected(false);
            }

            // Positions match pointInfoList, which follows the same order as the markers built in
            // initEngineeringSurveyPoints.
            pointInfoList.get(position).setSelected(true);
            selectPointList.notifyDataSetChanged();
            bottomPointList.setVisibility(View.GONE);

            updateSelectedPointInView(pointInfoList.get(position).getId());

            for (InterferencePointInfo interferencePointInfo : interferencePointInfos) {
                if (interferencePointInfo.getId().equals(selectedId)) {
                    cardInterferPoint.setInterferencePointCardView(interferencePointInfo);
                }
            }
            showBottomCard();

        });

        bottomPointList.setListViewAdapter(selectPointList);

    }

    /**
     * 显示点位位置变更提示Dialog
     */
    private void showPosChangeInfoDialog(String name) {
        // The final false argument is passed to DialogUtil as it stands, and the name fills the
        // message template.
        pointMovedInfoDialog = DialogUtil.initMakeSureDialog(
                this,
                -1,
                getString(R.string.engineering_posChangedInfoText, name),
                R.string.engineering_i_see,
                false).create();
        // As with the delete dialog, the buttons exist only after show().
        pointMovedInfoDialog.show();
        pointMovedInfoDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1994FF"));
        pointMovedInfoDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(view -> pointMovedInfoDialog.dismiss());
    }

    /**
     * Single place where the selection changes; a null id removes every highlight.
     */
    private void updateSelectedPointInView(String pointId) {
        selectedId = pointId;
        mainBackground.scaleSelectedPoint(selectedId);
    }

    /**
     * 点击底部弹窗，跳转至干扰测试结果页面
     */
    private void toInterferTestResult() {
        EngineeringSurveyPoint surveyPoint = mainBackground.getPointMap().get(selectedId);
        if (surveyPoint != null) {
            InterferencePointInfo targetInterferencePointInfo = null;
            EngineeringSurveyPointInfo engineeringSurveyPointInfo = (EngineeringSurveyPointInfo) (surveyPoint.getTag());
            // Only points whose stored result list is non-null qualify; if several match the id,
            // the last one wins.
            for (InterferencePointInfo pointInfo : interferencePointInfos) {
                if (pointInfo.getId().equals(engineeringSurveyPointInfo.getId()) &&
                        pointInfo.getTestResults() != null) {
                    targetInterferencePointInfo = pointInfo;
                }
            }

            if (targetInterferencePointInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("interferencePointInfo", targetInterferencePointInfo);
                bundle.putSerializable("engineeringSurveyPointInfo", engineeringSurveyPointInfo);

                // No stored connected Wi-Fi means the unconnected result screen; otherwise the
                // Wi-Fi is added to the bundle for the connected one.
                if (targetInterferencePointInfo.getConnectedWifi() == null) {
                    startActivityWithView(ShowUnconnResultActivity.class, bundle, cardInterferPoint);
                } else {
                    bundle.putSerializable("connectedWifi", targetInterferencePointInfo.getConnectedWifi());
                    startActivityWithView(ShowConnResultActivity.class, bundle, cardInterferPoint);
                }
            }
        }
    }

    /**
     * 显示底部卡片
     */
    private void showBottomCard() {
        // A layout height of 0 marks the card as hidden, so showCard runs only from that state and
        // an open card is not animated again.
        if (cardInterferPoint.getLayoutParams().height == 0) {
            cardInterferPoint.showCard();
        }
    }

    /**
     * 隐藏底部卡片
     */
    private void hideBottomCard() {
        // Any positive height counts as shown, so hideCard runs only on a card that is open.
        if (cardInterferPoint.getLayoutParams().height > 0) {
            cardInterferPoint.hideCard();
        }
    }

    /**
     * Returns null when the list is empty, nothing is selected, or no entry has the selected id.
     */
    private InterferencePointInfo getSelectedPointInfo() {
        if (!interferencePointInfos.isEmpty()) {
            if (selectedId != null) {
                for (InterferencePointInfo interferencePointInfo : interferencePointInfos) {
                    if (interferencePointInfo.getId().equals(selectedId)) {
                        return interferencePointInfo;
                    }
                }
            }
        }

        return null;
    }

    /**
     * 从数据库中获取指定平面图中的干扰测试点并初始化测试结果列表
     * 和当前平面图下摆放的点
     */
    private void initPointInfos() {
        pointList.clear();
        interferencePointInfos.clear();

        // Replaces the list that was just cleared with a fresh query result; only points of type
        // "interference" on this drawing are returned.
        pointList = StorageUtil.getPointsByDrawIdAndType(drawId, "interference");

        if (!pointList.isEmpty()) {
            for (PointEntity pointEntity : pointList) {
                // Each point stores its results and its connected Wi-Fi as JSON; both are decoded
                // through GsonUtil for every point on each reload.
                List<InterferenceTestResult> interferenceTestResultList = GsonUtil.json2List(pointEntity.getInterferenceTestResultListJson(),
                        InterferenceTestResult[].class);
                ConnectedWifi connectedWifi = GsonUtil.json2Bean(pointEntity.getInterferenceConnectedWifiJson(), ConnectedWifi.class);

                // A missing timestamp becomes 0; otherwise the stored seconds are passed on as they are.
                Integer ts = pointEntity.getInterferenceTs();
                InterferencePointInfo interferencePointInfo = new InterferencePointInfo(String.valueOf(projectId),
                        String.valueOf(pointEntity.getId()),
                        pointEntity.getName(),
                        String.valueOf(pointEntity.getDrawId()),
                        pointEntity.getPosX(),
                        pointEntity.getPosY(),
                        ts == null ? 0 : ts,
                        interferenceTestResultList,
                        connectedWifi,
                        pointEntity.getLastUpdate(),
                        pointEntity.getIndex());

                interferencePointInfos.add(interferencePointInfo);
            }
        }

        // Markers and the picker list are rebuilt from the entries above, so they always reflect
        // the freshest storage state.
        List<EngineeringSurveyPoint> engineeringSurveyPoints = initEngineeringSurveyPoints();
        mainBackground.init(engineeringSurveyPoints);
        // The change-point card is shown only when at least one point exists; with zero points it
        // is gone.
        cvChangePoint.setVisibility(engineeringSurveyPoints.size() > 0 ? View.VISIBLE : View.GONE);
        // Reapplies the highlight, which the rebuilt markers do not carry over on their own.
        mainBackground.scaleSelectedPoint(selectedId);

        // The card is refreshed and opened only if the selected id still maps to a marker, so
        // after a delete with the selection cleared it stays as it is.
        EngineeringSurveyPoint surveyPoint = mainBackground.getPointMap().get(selectedId);
        if (surveyPoint != null) {
            cardInterferPoint.setInterferencePointCardView(getSelectedPointInfo());
            showBottomCard();
        }
    }

    /**
     * 根据从数据库中获取到的InterferencePointInfo列表来初始化Engineering Survey Point
     */
    private List<EngineeringSurveyPoint> initEngineeringSurveyPoints() {
        List<EngineeringSurveyPoint> engineeringSurveyPointList = new ArrayList<>();
        pointInfoList.clear();

        for (InterferencePointInfo pointInfo : interferencePointInfos) {
            EngineeringSurveyPoint surveyPoint = new EngineeringSurveyPoint(this);
            // The label width is measured from the name, and the height from the settings passed
            // to init; both feed the point info used for layout.
            surveyPoint.init(20, 24, 4);

            String name = pointInfo.getName();
            float x = surveyPoint.getCalculateWidth(name);
            float y = surveyPoint.getCalculateHeight();

            int icon;
            boolean isTested;
            // A point counts as tested when at least one of its results is non-null, and the icon
            // is chosen to match.
            if (isTestResultEmpty(pointInfo.getTestResults())) {
                isTested = false;
                icon = R.drawable.testpoint_off_m;
            } else {
                isTested = true;
                icon = R.drawable.testpoint_on_m;
            }
            // The index is derived from the name by InnerUtil.getPointIndex with a fixed prefix,
            // not taken from the stored index.
            EngineeringSurveyPointInfo engineeringSurveyPointInfo = new EngineeringSurveyPointInfo(pointInfo.getId(),InnerUtil.getPointIndex("\u6d4b\u8bd5\u70b9", name),
                    "interference", name, isTested, icon, x, y, pointInfo.getPosX(), pointInfo.getPosY()
            );
            surveyPoint.setTag(engineeringSurveyPointInfo);
            engineeringSurveyPointList.add(surveyPoint);

            // Added in the same iteration as the marker, keeping picker positions aligned with
            // marker order.
            pointInfoList.add(engineeringSurveyPointInfo);
        }

        return engineeringSurveyPointList;
    }

    /**
     * Examples: null gives true, an empty list gives true, [null, null] gives true, and [null, r]
     * gives false because r is non-null.
     */
    private boolean isTestResultEmpty(List<InterferenceTestResult> testResultList) {
        if (testResultList == null) {
            return true;
        }

        for (InterferenceTestResult interferenceTestResult : testResultList) {
            if (interferenceTestResult != null) {
                return false;
            }
        }
        return true;
    }


    /**
     * Holds the activity only through a WeakReference, so an open edit dialog does not keep a
     * finished activity reachable; each callback returns silently once the activity is gone.
     */
    private static class DialogConfirmAction implements EngineeringSurveyEditDialogConfirmAction {
        private WeakReference<InterferDistributionActivity> target;

        DialogConfirmAction(InterferDistributionActivity target) {
            this.target = new WeakReference<>(target);
        }

        @Override
        public void createEngineeringSurveyPoint(String newName, String newType) {
            if (target == null || target.get() == null) {
                return;
            }

            // Only the "interference" type is acted on; any other type is ignored.
            if ("interference".equals(newType)) {
                InterferDistributionActivity activity = target.get();
                PointF initPos = activity.mainBackground.getPointInitPos();
                // The new point is stored at mainBackground's initial position, and the id
                // returned by storage becomes the selection before reloading, so the new marker
                // appears highlighted.
                Long id = StorageUtil.addPoint(activity.projectId, activity.drawId, InnerUtil.getPointIndex("\u6d4b\u8bd5\u70b9", newName), newName, newType, initPos.x, initPos.y, true);
                activity.updateSelectedPointInView(String.valueOf(id));
                activity.initData();
            }
        }

        @Override
        public void renameEngineeringSurveyPoint(String newName, String newType) {
            if (target == null || target.get() == null) {
                return;
            }

            if ("interference".equals(newType)) {
                InterferDistributionActivity activity = target.get();
                // Renames the currently selected point, so the selection must still be set when
                // the dialog is confirmed.
                StorageUtil.updatePointName(Long.valueOf(activity.selectedId), newName);
                activity.initData();
            }
        }
    }



}
