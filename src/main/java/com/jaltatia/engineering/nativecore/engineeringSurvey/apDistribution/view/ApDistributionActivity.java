/*
 * Shows the AP points of one drawing on the survey area layout and lets the user add, select,
 * move, rename and delete them, with a bottom card for the selected point. Storage is the source
 * of truth: initPointInfos reads the "ap" points for drawId, parses each one into apPointInfos,
 * builds one view point per info and hands them to mainBackground. Every edit (add, rename, move,
 * delete) writes to StorageUtil first and then calls initPointInfos, so the lists are rebuilt
 * rather than patched. selectedId is the shared state that links the map highlight, the card, the
 * dialogs and the note screens.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.apDistribution.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.util.wifi.WifiUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterSelectPointList;
import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ProductInfo;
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

public class ApDistributionActivity extends BaseActivity {

    @BindView(R2.id.toolbar)
    EngineeringSurveyToolbar toolbar;

    @BindView(R2.id.main_background)
    EngineeringSurveyAreaLayout mainBackground;

    @BindView(R2.id.card_ap_point)
    EngineeringSurveyBottomCard cardApPoint;

    @BindView(R2.id.bottom_point_list)
    EngineeringSurveyBottomList bottomPointList;

    @BindView(R2.id.cv_exchange_point)
    ChangePointCardView cvChangePoint;

    private Unbinder unbinder;
    private Long drawId;
    private Long projectId;
    /**
     * AP type for the next point to be created. The choice menu in apChoose sets it, and
     * DialogConfirmAction.createEngineeringSurveyPoint reads it after the name dialog is
     * confirmed.
     */
    private String apType = "CEILINGMOUNTAP";
    /**
     * String form of the storage id of the selected point, or null when nothing is selected. It is
     * both the key into mainBackground.getPointMap() and the value compared against ApPointInfo
     * ids.
     */
    private String selectedId = null;

    /**
     * Raw entities from the last reload; initPointInfos replaces this list with the one storage
     * returns.
     */
    private List<PointEntity> pointList = new ArrayList<>();
    private List<ApPointInfo> apPointInfos = new ArrayList<>();
    /**
     * View-side infos, kept in the same order as apPointInfos; the point-switch list adapter
     * indexes into this list by position.
     */
    private List<EngineeringSurveyPointInfo> pointInfoList = new ArrayList<>();
    /**
     * Only passed to mainBackground.init in initData together with the drawing image; the points
     * actually shown come from the list built in initPointInfos.
     */
    private List<EngineeringSurveyPoint> surveyPointList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_ap_distribution);
        // Must run before initData, which already uses toolbar and mainBackground.
        unbinder = ButterKnife.bind(this);

        // Missing extras fall back to 0; initData only sets the title and background when storage
        // returns a drawing for the id.
        drawId = getIntent().getLongExtra("extraDrawingId", 0);
        projectId = getIntent().getLongExtra("projectId", 0);

        // Registered here and unregistered in onDestroy, so these two calls stay paired.
        registeBroadcastReceiver();
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings and the receiver registered in onCreate.
        unbinder.unbind();
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Coming back with an "apPointInfo" extra selects that point again; without one the
        // selection is cleared. The reload afterwards picks up what the other screen stored and
        // reopens the card if the point still exists.
        ApPointInfo info = (ApPointInfo) intent.getSerializableExtra("apPointInfo");
        if (info == null) {
            updateSelectedPointInView(null);
        } else {
            updateSelectedPointInView(info.getId());
        }
        initPointInfos();
    }

    private void initData() {
        DrawEntity drawEntity = StorageUtil.getDrawById(drawId);
        if (drawEntity != null) {
            toolbar.setAreaName(drawEntity.getDrawName());
            // Sets the drawing image once; later reloads only swap the points through the
            // one-argument init.
            mainBackground.init(drawEntity.getImgSrc(), surveyPointList);
        }
        initPointInfos();
    }

    private void initListener() {
        // Cancel and save both just close the screen, because each action has already been written
        // to storage when it happened.
        toolbar.setToolbarOperateListener(new EngineeringSurveyToolbar.ToolbarOperateListener() {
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
                // The popup is anchored to the toolbar's add button, and apChoose uses that view's
                // screen position.
                apChoose(findViewById(R.id.tv_add_point));
            }

            @Override
            public void toggleNameVisibility(boolean toggleValue) {
                mainBackground.setNamesStatus(toggleValue ? View.VISIBLE : View.GONE);
            }

            @Override
            public void toggleApVisibility(boolean toggleValue) {

            }
        });

        mainBackground.setOnAreaActionListener(new EngineeringSurveyAreaLayout.OnAreaActionListener() {
            @Override
            public void onPointClick(EngineeringSurveyPointInfo info) {
                if (pointInfoList.size() > 0) {
                    for (EngineeringSurveyPointInfo pointInfo : pointInfoList) {
                        pointInfo.setSelected(false);
                    }
                }

                info.setSelected(true);
                updateSelectedPointInView(info.getId());
                for (ApPointInfo apPointInfo : apPointInfos) {
                    if (apPointInfo.getId().equals(selectedId)) {
                        cardApPoint.setApPointCardView(apPointInfo);
                    }
                }

                showBottomCard();
            }

            @Override
            public void onPointLongClick(EngineeringSurveyPointInfo info) {
                // A long press moves the highlight but leaves the card as it is.
                updateSelectedPointInView(info.getId());
            }

            @Override
            public void onBackgroundClick() {
                hideBottomCard();
                updateSelectedPointInView(null);
            }

            @Override
            public void onPointMoved(String id, float xPos, float yPos) {
                // The id is the storage id in string form; a value that is not numeric would make
                // Long.valueOf throw NumberFormatException. The reload redraws the point at its
                // stored position.
                StorageUtil.updatePointPosition(Long.valueOf(id), xPos, yPos);
                initPointInfos();
            }
        });

        cardApPoint.setOnBottomCardActionListener(new EngineeringSurveyBottomCard.OnBottomCardActionListener() {
            @Override
            public void OnRenamePoint() {
                // The view's tag holds the EngineeringSurveyPointInfo set in
                // initEngineeringSurveyPoints; both lookups are checked so that no dialog opens
                // for a missing point.
                EngineeringSurveyPoint point = mainBackground.getPointMap().get(selectedId);
                if (point != null) {
                    EngineeringSurveyPointInfo info = (EngineeringSurveyPointInfo) point.getTag();
                    if (info != null) {
                        int titleId = R.string.engineering_inputApName;
                        // The default name is the AP tag string formatted with the point's own
                        // index, and the current name is offered for editing.
                        String name = getString(R.string.engineering_apPointTag, info.getIndex());
                        InnerUtil.showEditEngineeringSurveyPointDialog(ApDistributionActivity.this,
                                titleId, name, info.getName(), "ap", new DialogConfirmAction(ApDistributionActivity.this));
                    }
                }
            }

            @Override
            public void OnDeletePoint() {
                showDeletePointConfirmDialog();
            }

            @Override
            public void OnBottomCardLeftBtnClick() {
                toApNote();
            }

            @Override
            public void OnBottomCardRightBtnClick() {
                // Opens the note editor with the selected point serialized under "apPointInfo",
                // the same key onNewIntent reads.
                for (ApPointInfo info : apPointInfos) {
                    if (info.getId().equals(selectedId)) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("apPointInfo", info);
                        startActivity(AddNoteActivity.class, bundle);
                    }
                }
            }

            @Override
            public void OnPointNameLongClick() {
                String selectedPointName = ((EngineeringSurveyPointInfo) mainBackground.getPointMap().get(selectedId).getTag()).getName();
                EngineeringUtil.showPointTotalName(ApDistributionActivity.this, cardApPoint,
                        selectedPointName, R.layout.engineering_entity_point_total_name);
            }
        });

        // Swiping the card up does the same as its left button.
        cardApPoint.setOnSlideUpListener(() -> toApNote());
        cvChangePoint.setOnCardClickListener(() -> changePointDialogShow());
    }

    private void changePointDialogShow() {
        // The adapter is rebuilt on each open over the shared pointInfoList, so the selection
        // flags it changes are the same objects the map uses.
        bottomPointList.setVisibility(View.VISIBLE);

        AdapterSelectPointList adapter =
                new AdapterSelectPointList(this, R.layout.engineering_entitiy_point_list_cell, pointInfoList);
        adapter.setOnItemClickListener((view, position) -> {
            // Marks only the tapped row, closes the list, then selects that point on the map and
            // fills and shows the card, as a point tap would.
            for (EngineeringSurveyPointInfo info : pointInfoList) {
                info.setSelected(false);
            }
            pointInfoList.get(position).setSelected(true);
            adapter.notifyDataSetChanged();
            bottomPointList.setVisibility(View.GONE);

            updateSelectedPointInView(pointInfoList.get(position).getId());
            for (ApPointInfo info : apPointInfos) {
                if (info.getId().equals(selectedId)) {
                    cardApPoint.setApPointCardView(info);
                }
            }
            showBottomCard();
        });

        bottomPointList.setListViewAdapter(adapter);
    }

    private void apChoose(View view) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.engineering_dialog_choose_ap, null, false);
        TextView tvCeilMountAp = contentView.findViewById(R.id.ceilingmount_ap);
        TextView tvWallJackAp = contentView.findViewById(R.id.walljack_ap);
        TextView tvOutdoorAp = contentView.findViewById(R.id.outdoor_ap);
        TextView tvOtherAp = contentView.findViewById(R.id.other_ap);

        // 160dp converted to pixels for the popup width, e.g. 320px at density 2.
        int widthPx = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                160.0F, getResources().getDisplayMetrics());
        final PopupWindow popupWindow = new PopupWindow(contentView, widthPx,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setElevation(10);

        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        view.measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.getSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        36.0F,
                        getResources().getDisplayMetrics())) + View.MeasureSpec.EXACTLY);

        // Shifts the popup left by its own width and back right by the anchor's measured width, so
        // the two right edges line up; at density 2 with an 80px anchor this is -320 + 80 =
        // -240px. The y offset puts the popup 40dp below the anchor's top.
        int xPopupOffset = -(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                160.0F, getResources().getDisplayMetrics()) + view.getMeasuredWidth();
        int yPopupOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                40.0F, getResources().getDisplayMetrics());

        int[] location = new int[2] ;
        //获取在整个屏幕内的绝对坐标
        view.getLocationOnScreen(location);

        // With NO_GRAVITY the x and y are screen coordinates counted from the top-left corner,
        // which matches the coordinates getLocationOnScreen returns.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + xPopupOffset,
                location[1]+ yPopupOffset);

        // Each option closes the popup before the name dialog opens, stores its type in apType and
        // then shows the dialog.
        tvCeilMountAp.setOnClickListener((v) -> {
            popupWindow.dismiss();
            apType = "CEILINGMOUNTAP";
            addPointDialogShow();
        });

        tvWallJackAp.setOnClickListener((v) -> {
            popupWindow.dismiss();
            apType = "WALLJACKAP";
            addPointDialogShow();
        });

        tvOutdoorAp.setOnClickListener((v) -> {
            popupWindow.dismiss();
            apType = "OUTDOORAP";
            addPointDialogShow();
        });

        tvOtherAp.setOnClickListener((v) -> {
            popupWindow.dismiss();
            apType = "OTHERAP";
            addPointDialogShow();
        });
    }

    /**
     * Kept as a field so the positive button's listener can dismiss the dialog.
     */
    private AlertDialog confirmDialog;
    private void showDeletePointConfirmDialog() {
        EngineeringSurveyPoint engineeringSurveyPoint = mainBackground.getPointMap().get(selectedId);
        if (engineeringSurveyPoint != null) {
            EngineeringSurveyPointInfo info = (EngineeringSurveyPointInfo)engineeringSurveyPoint.getTag();
            if (info != null) {
                // Points that are already tested get the text saying that their note is deleted as
                // well.
                int textId = info.isTested() ? R.string.engineering_deleteApPointAndNoteConfirmText
                        : R.string.engineering_deleteRequirementPointConfirmText;
                confirmDialog = DialogUtil.initMakeSureDialog(this,
                        -1, getString(textId, info.getName()), R.string.base_delete, true).create();
                confirmDialog.show();
                confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFFF3B30"));
                confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
                // Setting the listener on the button after show() replaces the dialog's own
                // handler, so the dialog no longer closes by itself and dismiss is called
                // explicitly.
                confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                    confirmDialog.dismiss();

                    // selectedId is non-null here, because the point was found in the map under
                    // it.
                    StorageUtil.deleteSelectedPoint(Long.valueOf(selectedId));
                    // Clearing the selection before the reload keeps initPointInfos from reopening
                    // the card for the deleted point.
                    updateSelectedPointInView(null);
                    hideBottomCard();
                    initPointInfos();
                });
            }
        }
    }

    private void addPointDialogShow() {
        hideBottomCard();

        int titleId = R.string.engineering_inputApName;
        // Suggests the name for the next free "ap" index, using the same tag format as rename.
        String name = getString(R.string.engineering_apPointTag, mainBackground.getNextPointIndex("ap", null));
        InnerUtil.showEditEngineeringSurveyPointDialog(this, titleId, name, "", "ap", new DialogConfirmAction(this));
    }

    /**
     * The single place that sets selectedId and also moves the highlight on the map; callers use
     * it so the two never differ.
     */
    private void updateSelectedPointInView(String newSelectedId) {
        selectedId = newSelectedId;
        mainBackground.scaleSelectedPoint(selectedId);
    }

    private void toApNote() {
        for (ApPointInfo info : apPointInfos) {
            if (info.getId().equals(selectedId)) {
                // The note screen opens once the point's note has been saved (AddNoteActivity stores
                // its text, "" when empty), so a note with only images or a spec opens it too.
                if (info.getNote() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("apPointInfo", info);
                    // The card is passed as the shared view for the transition into the note
                    // screen.
                    startActivityWithView(ShowNoteActivity.class, bundle, cardApPoint);
                }
            }
        }
    }

    private void showBottomCard() {
        // A layout height of 0 means the card is collapsed; the checks here and in hideBottomCard
        // avoid showing an open card again or hiding a closed one again.
        if (cardApPoint.getLayoutParams().height == 0) {
            cardApPoint.showCard();
        }

    }

    private void hideBottomCard() {
        if (cardApPoint.getLayoutParams().height > 0) {
            cardApPoint.hideCard();
        }

    }

    private void registeBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        // Both actions are handled the same way by mReceiver.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(mReceiver, intentFilter);
    }

    private ApPointInfo getSelectedApPointInfo() {
        ApPointInfo selectedInfo = null;
        // Returns null when nothing is selected, when there are no points, or when no info matches
        // selectedId.
        if (selectedId == null || apPointInfos.isEmpty()) {
            return selectedInfo;
        }

        for (ApPointInfo info : apPointInfos) {
            if (info.getId().equals(selectedId)) {
                selectedInfo = info;
                break;
            }
        }

        return selectedInfo;
    }

    private void initPointInfos() {
        pointList.clear();
        apPointInfos.clear();

        // Replaces the list instead of filling it, so the clear above only affects the previous
        // list.
        pointList = StorageUtil.getPointsByDrawIdAndType(drawId, "ap");

        if (!pointList.isEmpty()) {
            for (PointEntity pointEntity : pointList) {
                // Product info and image ids are stored as JSON on the entity and parsed again on
                // every reload.
                ProductInfo productInfo = GsonUtil.json2Bean(pointEntity.getApProductInfoJson(), ProductInfo.class);
                List<String> imageIds = GsonUtil.json2List(pointEntity.getApImageIdListJson(), String[].class);
                // Ids are turned into Strings here, which is why selectedId is compared with
                // equals and parsed back with Long.valueOf before storage calls.
                ApPointInfo info = new ApPointInfo(String.valueOf(pointEntity.getProjectId()), String.valueOf(pointEntity.getId()),
                        pointEntity.getName(), String.valueOf(pointEntity.getDrawId()),
                        pointEntity.getPosX(), pointEntity.getPosY(), pointEntity.getApType(), pointEntity.getApSpec(),
                        productInfo, pointEntity.getApNote(), imageIds, pointEntity.getLastUpdate(), pointEntity.getIndex());
                apPointInfos.add(info);
            }
        }

        List<EngineeringSurveyPoint> surveyPointList = initEngineeringSurveyPoints();
        mainBackground.init(surveyPointList);
        // Switching points is offered only when at least one point exists.
        cvChangePoint.setVisibility(surveyPointList.size() > 0 ? View.VISIBLE : View.GONE);
        // Highlights the selection again on the new views. The card is refreshed only if that id
        // still maps to a view: after a delete selectedId is null and the card stays hidden, while
        // after a create it is the new id and the card shows the new point.
        mainBackground.scaleSelectedPoint(selectedId);

        if (mainBackground.getPointMap().get(selectedId) != null) {
            cardApPoint.setApPointCardView(getSelectedApPointInfo());
            showBottomCard();
        }
    }

    private EngineeringSurveyPoint getEngineeringSurveyPoint(String type) {
        EngineeringSurveyPoint surveyPoint = new EngineeringSurveyPoint(this);
        // Picks the view's init arguments by AP type; any type other than the four falls back to
        // the ceiling-mount values, and getApPointIcon falls back the same way.
        switch (type) {
            case "CEILINGMOUNTAP":
                surveyPoint.init(22, 21, 4);
                break;
            case "WALLJACKAP":
                surveyPoint.init(20, 20, 4);
                break;
            case "OUTDOORAP":
                surveyPoint.init(21, 21, 4);
                break;
            case "OTHERAP":
                surveyPoint.init(17, 22, 4);
                break;
            default:
                surveyPoint.init(22, 21, 4);
                break;
        }

        return surveyPoint;
    }

    private int getApPointIcon(String type) {
        switch (type) {
            case "CEILINGMOUNTAP":
                return R.drawable.appoint_top_m;
            case "WALLJACKAP":
                return R.drawable.appoint_panel_m;
            case "OUTDOORAP":
                return R.drawable.appoint_outdoor_m;
            case "OTHERAP":
                return R.drawable.appoint_others_m;
            default:
                return R.drawable.appoint_top_m;
        }
    }

    private List<EngineeringSurveyPoint> initEngineeringSurveyPoints() {
        List<EngineeringSurveyPoint> surveyPointList = new ArrayList<>();
        // Fills pointInfoList in the same order as the returned views, so list positions and map
        // points refer to the same infos.
        pointInfoList.clear();

        for (ApPointInfo info : apPointInfos) {
            EngineeringSurveyPoint surveyPoint = getEngineeringSurveyPoint(info.getApType());
            String name = info.getName();
            // The size comes from the name, so every reload resizes the point after a rename.
            float width = surveyPoint.getCalculateWidth(name);
            float height = surveyPoint.getCalculateHeight();
            boolean testFinished = hasNote(info);
            int pointIcon = getApPointIcon(info.getApType());
            EngineeringSurveyPointInfo pointInfo = new EngineeringSurveyPointInfo(info.getId(),
                    InnerUtil.getPointIndex("AP", name), "ap",
                    name, testFinished, pointIcon, width, height, info.getPosX(), info.getPosY());
            pointInfo.setApType(info.getApType());
            surveyPoint.setTag(pointInfo);
            surveyPointList.add(surveyPoint);

            pointInfoList.add(pointInfo);
        }

        return surveyPointList;
    }

    private boolean hasNote(ApPointInfo apPointInfo) {
        if (apPointInfo == null)
            return false;

        // A point counts as tested when any one of spec, images or note is non-empty, or when
        // product info exists; for example, an empty note and no images but spec "X" still gives
        // true.
        boolean hasNote = (apPointInfo.getApSpec() != null && !apPointInfo.getApSpec().isEmpty())
                || (apPointInfo.getImageIds() != null && !apPointInfo.getImageIds().isEmpty())
                || (apPointInfo.getNote() != null && !apPointInfo.getNote().isEmpty())
                || apPointInfo.getProductInfo() != null;

        return hasNote;
    }

    /**
     * Holds the activity weakly so that a pending dialog callback does not keep a closed screen
     * alive; each callback does nothing when the activity is gone or the type is not "ap".
     */
    private static class DialogConfirmAction implements EngineeringSurveyEditDialogConfirmAction {
        private WeakReference<ApDistributionActivity> target;

        DialogConfirmAction(ApDistributionActivity activity) {
            target = new WeakReference<>(activity);
        }

        @Override
        public void createEngineeringSurveyPoint(String inputName, String type) {
            if (target != null && target.get() != null) {
                if ("ap".equals(type)) {
                    ApDistributionActivity activity = target.get();
                    // A new point is stored at the layout's initial position, with its index read
                    // from the typed name. The AP type is written in a second update, and then the
                    // point is selected before the reload so it appears highlighted with its card
                    // open.
                    PointF pointInitPos = activity.mainBackground.getPointInitPos();
                    Long pointId = StorageUtil.addPoint(activity.projectId, activity.drawId, InnerUtil.getPointIndex("AP", inputName),
                            inputName, "ap", pointInitPos.x, pointInitPos.y, true);
                    StorageUtil.updatePointApType(pointId, activity.apType);
                    activity.updateSelectedPointInView(String.valueOf(pointId));
                    activity.initPointInfos();
                }
            }
        }

        @Override
        public void renameEngineeringSurveyPoint(String inputName, String type) {
            if (target != null && target.get() != null) {
                if ("ap".equals(type)) {
                    ApDistributionActivity activity = target.get();
                    // Renames whichever point is selected when the dialog is confirmed.
                    StorageUtil.updatePointName(Long.valueOf(activity.selectedId), inputName);
                    activity.initPointInfos();
                }
            }
        }
    }

    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions lead to the same result: reload the points when the network is
            // reachable, otherwise show a short toast.
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                if (WifiUtil.isNetworkConnectivity()) {
                    initPointInfos();
                } else {
                    ToastUtil.showShortToast(getString(R.string.base_network_unable_connect));
                }
            } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                if (WifiUtil.isNetworkConnectivity()) {
                    initPointInfos();
                } else {
                    ToastUtil.showShortToast(getString(R.string.base_network_unable_connect));
                }
            }
        }
    };
}
