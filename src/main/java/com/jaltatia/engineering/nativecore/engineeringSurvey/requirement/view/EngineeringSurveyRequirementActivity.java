/*
 * Shows one drawing with its "requirement" survey points and lets the user add, rename, move,
 * delete and select them, then open detail and option-editing screens for the selected point.
 * initPointInfos reads the points from StorageUtil by drawing id and type, parses each point's
 * JSON option list into a RequirementPointInfo, and builds EngineeringSurveyPoint views whose tags
 * carry an EngineeringSurveyPointInfo for the area layout. Adding, deleting and saving options
 * write to storage and then reload everything through initData, while renaming and moving update
 * storage and the views in place. selectedPointId is the shared state that the area, bottom card,
 * point list card, dialogs and storage writes all act on. Edited options come back through
 * onNewIntent and are saved against the point selected at that moment.
 */
package com.jaltatia.engineering.nativecore.engineeringSurvey.requirement.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.SharePreferenceUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.entity.EngineeringSurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.nativecore.engineeringSurvey.EngineeringSurveyPointListActivity;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the listener for the toolbar, area, bottom card, point list card and list button, and
 * initEvent registers it with each bound view.
 */
public class EngineeringSurveyRequirementActivity extends BaseActivity implements EngineeringSurveyToolbar.ToolbarOperateListener, EngineeringSurveyBottomCard.OnSlideUpListener, EngineeringSurveyAreaLayout.OnAreaActionListener, EngineeringSurveyBottomCard.OnBottomCardActionListener, EngineeringSurveyPointListCard.OnOperatePointListListener, ChangePointCardView.OnCardClickListener {
    /**
     * The four bound views are set by ButterKnife.bind in onCreate and set to null again by unbind
     * in onDestroy.
     */
    @BindView(R2.id.toolbar)
    EngineeringSurveyToolbar toolbar;
    @BindView(R2.id.fl_area)
    EngineeringSurveyAreaLayout flArea;
    @BindView(R2.id.card_point_info)
    EngineeringSurveyBottomCard pointInfoBottomCard;
    @BindView(R2.id.btn_show_point_list)
    ChangePointCardView btnShowPointList;

    /**
     * Kept in a field so the positive button's handler can dismiss the dialog it belongs to.
     */
    private AlertDialog confirmDialog;
    private Unbinder unbinder;
    /**
     * Both ids default to 0 when the intent lacks the extra, and all storage reads and new points
     * are keyed by them.
     */
    private Long drawId;
    private Long projectId;
    /**
     * String form of a stored point's Long id, or null when nothing is selected; storage writes
     * parse it back with Long.valueOf, so it must hold a point id at those moments.
     */
    private String selectedPointId;
    /**
     * Created on the first onShowPointList and reused after that.
     */
    private EngineeringSurveyPointListCard pointListCard;

    /**
     * Both lists are emptied and refilled from storage on every initPointInfos call.
     */
    private List<PointEntity> pointList = new ArrayList<>();
    private List<RequirementPointInfo> requirementPointInfos = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_engineeringsurvey_requirement);

        // Binding must come first, because initEvent and initData both use the bound view fields.
        unbinder = ButterKnife.bind(this);

        drawId = getIntent().getLongExtra("extraDrawingId", 0L);
        projectId = getIntent().getLongExtra("projectId", 0L);
        initEvent();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The option list arrives under "requirementOptionArray"; when present it is stored as
        // JSON on the selected point and the screen reloads, so that point's tested state and icon
        // follow the new options.
        List<RequirementOption> requirementOptions= (ArrayList<RequirementOption>) intent.getSerializableExtra("requirementOptionArray");
        if(requirementOptions != null) {
            updateSelectedRequirementOption(requirementOptions);
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this the bound view fields are null, so nothing may use them once the activity is
        // destroyed.
        unbinder.unbind();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 17 is also the request code passed in expandPointList; the returned pointInfo becomes
        // the selection, the list card closes, and the bottom card shows that point.
        if (resultCode == 17) {
            EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) data.getSerializableExtra("pointInfo");
            updateSelectedPointInView(pointInfo.getId());
            if (pointListCard != null) {
                pointListCard.updateSelectedPoint(selectedPointId);
                pointListCard.dismiss();
            }

            if (pointInfoBottomCard != null) {
                pointInfoBottomCard.setRequirementPointCardView(pointInfo.getName(), pointInfo.isTested());
                showBottomPointInfoCard();
            }
        }
    }

    @Override
    public void onShowPointList() {
        if (pointListCard == null) {
            pointListCard = new EngineeringSurveyPointListCard(this);
            pointListCard.setOnOperatePointListListener(this);
        }
        // Reloads from storage before filling the card, so the list matches the points as they are
        // now stored.
        initPointInfos();
        pointListCard.updatePointList(selectedPointId, getEngineeringSurveyPointInfos());
        pointListCard.show();
    }

    public void setSelectedPointId(String selectedPointId) {
        this.selectedPointId = selectedPointId;
    }

    @Override
    public void toggleApVisibility(boolean isVisible) {
    }

    @Override
    public void cancel() {
        finish();
    }

    /**
     * Finishing is enough, because each change is written to storage as it happens.
     */
    @Override
    public void save() {
        finish();
    }

    @Override
    public void addPoint() {
        // Suggests a default name formatted from the next "requirement" index the area reports;
        // DialogConfirmAction receives the confirmed name.
        InnerUtil.showEditEngineeringSurveyPointDialog(this, R.string.engineering_inputPointName, getString(R.string.engineering_areaPointTag, flArea.getNextPointIndex("requirement", null)), "", "requirement",
                new DialogConfirmAction(this));
    }

    @Override
    public void toggleNameVisibility(boolean isVisible) {
        flArea.setNamesStatus(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onPointClick(EngineeringSurveyPointInfo pointInfo) {
        updateSelectedPointInView(pointInfo.getId());
        pointInfoBottomCard.setRequirementPointCardView(pointInfo.getName(), pointInfo.isTested());
        showBottomPointInfoCard();
    }

    @Override
    public void onPointLongClick(EngineeringSurveyPointInfo pointInfo) {
        updateSelectedPointInView(pointInfo.getId());
    }

    @Override
    public void onBackgroundClick() {
        // Tapping empty background clears the selection and collapses the bottom card.
        updateSelectedPointInView(null);
        hideBottomPointInfoCard();
    }

    @Override
    public void onPointMoved(String pointId,float newX,float newY) {
        // The drag result is stored at once with no reload, since the view is already at its new
        // place.
        StorageUtil.updatePointPosition(Long.valueOf(pointId),newX,newY);
    }

    @Override
    public void OnSlideUp() {
        // Opens the detail screen only when the selected point has a stored info whose option list
        // is not null.
        List<RequirementOption> requirementOptions = getSelectedRequirementOption();
        if(requirementOptions != null){
            toRequirementDetail();
        }
    }

    @Override
    public void OnRenamePoint() {
        // Returns silently when no point is selected or its view has no tag; otherwise the dialog
        // starts with the current name and a default tag built from the point's index.
        EngineeringSurveyPoint point = flArea.getPointMap().get(selectedPointId);
        if (point == null) {
            return;
        }

        EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) (point.getTag());
        if (pointInfo == null) {
            return;
        }
        InnerUtil.showEditEngineeringSurveyPointDialog(this, R.string.engineering_inputPointName, getString(R.string.engineering_areaPointTag, pointInfo.getIndex()), pointInfo.getName(), "requirement",
                new EngineeringSurveyRequirementActivity.DialogConfirmAction(this));
    }

    @Override
    public void OnDeletePoint() {
        showDeletePointConfirmDialog();
    }

    @Override
    public void OnBottomCardLeftBtnClick() {
        toRequirementDetail();
    }

    @Override
    public void OnBottomCardRightBtnClick() {
        //跳转至添加需求点位类型页面
        SharePreferenceUtil.setPointId(this,selectedPointId);
        // The selected id is also stored in shared preferences, and the current options travel
        // under the same key that onNewIntent later reads.
        Bundle bundle = new Bundle();
        bundle.putSerializable("requirementOptionArray", (Serializable) getSelectedRequirementOption());
        startActivity(AddRequirementAreaTypeActivity.class,bundle);
    }

    @Override
    public void OnPointNameLongClick() {
        EngineeringSurveyPoint point = flArea.getPointMap().get(selectedPointId);
        EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) (point.getTag());

        //弹窗显示全名
        EngineeringUtil.showPointTotalName(this,pointInfoBottomCard,pointInfo.getName(),R.layout.engineering_entity_point_total_name);
    }

    @Override
    public void expandPointList() {
        Bundle bundle = new Bundle();
        bundle.putString("selectedPointId", selectedPointId);
        bundle.putSerializable("pointInfoArray", (Serializable) getEngineeringSurveyPointInfos());
        // Sends the selection and every point's info to the list screen and animates from the
        // card's content view; the result comes back through onActivityResult.
        startActivityWithViewForResult(EngineeringSurveyPointListActivity.class, 17, bundle, pointListCard.llContentView);
    }

    @Override
    public void selectPoint(@NonNull EngineeringSurveyPointInfo pointInfo) {
        updateSelectedPointInView(pointInfo.getId());
        if (pointInfoBottomCard != null) {
            pointInfoBottomCard.setRequirementPointCardView(pointInfo.getName(), pointInfo.isTested());
            showBottomPointInfoCard();
        }
    }

    /**
     * Refreshes the toolbar name and background only when the drawing exists, but always reloads
     * the points.
     */
    private void initData() {
        DrawEntity drawEntity = StorageUtil.getDrawById(drawId);
        if (drawEntity != null) {
            toolbar.setAreaName(drawEntity.getDrawName());
            flArea.initAreaBg(drawEntity.getImgSrc());
        }

        initPointInfos();
    }

    private void initEvent() {
        toolbar.setToolbarOperateListener(this);
        flArea.setOnAreaActionListener(this);
        pointInfoBottomCard.setOnSlideUpListener(this);
        pointInfoBottomCard.setOnBottomCardActionListener(this);
        btnShowPointList.setOnCardClickListener(this);
    }

    /**
     * The layout height serves as the card's state: 0 means collapsed, so showCard runs only from
     * that state and hideCard only when the height is positive.
     */
    private void showBottomPointInfoCard(){
        //展开底部卡片
        if (pointInfoBottomCard.getLayoutParams().height == 0) {
            pointInfoBottomCard.showCard();
        }
    }

    private void hideBottomPointInfoCard(){
        if (pointInfoBottomCard.getLayoutParams().height > 0) {
            pointInfoBottomCard.hideCard();
        }
    }

    private void toRequirementDetail(){
        Bundle bundle = new Bundle();
        // Passes null when no stored point matches the selection.
        bundle.putSerializable("requirementPointInfo",getSelectedRequirementPointInfo());
        startActivityWithView(RequirementDetailActivity.class, bundle, pointInfoBottomCard);
    }

    private void updateSelectedPointInView(String pointId) {
        selectedPointId = pointId;
        // The area enlarges the point with this id; a null id clears the enlarged state.
        flArea.scaleSelectedPoint(selectedPointId);
    }

    /**
     * Holds the activity through a WeakReference so an open dialog does not keep it alive, and
     * each callback returns when the activity is gone or the type is not "requirement".
     */
    private static class DialogConfirmAction implements EngineeringSurveyEditDialogConfirmAction {
        private WeakReference<EngineeringSurveyRequirementActivity> target;

        DialogConfirmAction(EngineeringSurveyRequirementActivity activity) {
            target = new WeakReference<>(activity);
        }

        @Override
        public void createEngineeringSurveyPoint(String pointName,String pointType) {
            if (target == null || target.get() == null) {
                return;
            } else if (!"requirement".equals(pointType)) {
                return;
            }

            EngineeringSurveyRequirementActivity activity = target.get();
            EngineeringSurveyPoint engineeringSurveyPoint = new EngineeringSurveyPoint(activity);
            int width = 20;
            int height = 24;
            int textFontSize = 4;
            engineeringSurveyPoint.init(width, height, textFontSize);

            PointF initPoint = activity.flArea.getPointInitPos();
            // The index is derived from the name by InnerUtil.getPointIndex, and the position is
            // the area's initial point position.
            Long newPointId = StorageUtil.addPoint(activity.projectId, activity.drawId, InnerUtil.getPointIndex("\u533a\u57df\u70b9", pointName), pointName, "requirement", initPoint.x, initPoint.y, true);
            // Selecting the new id makes the following reload show the bottom card for the new
            // point.
            activity.setSelectedPointId(String.valueOf(newPointId));
            activity.initData();
        }

        @Override
        public void renameEngineeringSurveyPoint(String pointName,String pointType) {
            if (target == null || target.get() == null) {
                return;
            } else if (!"requirement".equals(pointType)) {
                return;
            }

            EngineeringSurveyRequirementActivity activity = target.get();

            // Rename relies on selectedPointId being set, as OnRenamePoint opens the dialog only
            // for an existing selected point.
            StorageUtil.updatePointName(Long.valueOf(activity.selectedPointId), pointName);
            if (activity.pointInfoBottomCard.isShown()) {
                activity.pointInfoBottomCard.updatePointName(pointName);
            }

            // The area view is renamed in place without a reload.
            activity.flArea.renamePoint(activity.selectedPointId, pointName);
        }
    }

    /** 删除选中点位 */
    private void showDeletePointConfirmDialog() {
        // Returns silently when nothing is selected or the selected view has no tag.
        EngineeringSurveyPoint point = flArea.getPointMap().get(selectedPointId);
        if (point == null) {
            return;
        }

        EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) (point.getTag());
        if (pointInfo == null) {
            return;
        }

        // The message depends on whether the point is tested, meaning at least one of its options
        // has content.
        int resId = pointInfo.isTested() ? R.string.engineering_deleteRequirementPointAndRequirementConfirmText :
                R.string.engineering_deleteRequirementPointConfirmText;
        String showContent = getString(resId, pointInfo.getName());
        confirmDialog = DialogUtil.initMakeSureDialog(this, -1, showContent, R.string.base_delete, true).create();
        confirmDialog.show();
        // Button colours are set after show(), because AlertDialog buttons only exist once the
        // dialog is shown.
        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#FFFF3B30"));
        confirmDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#FF000000"));
        // Setting the listener directly on the button stops the dialog closing by itself, so it is
        // dismissed here; then the point is deleted, the selection cleared, the card collapsed and
        // the screen reloaded.
        confirmDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener((view) -> {
            confirmDialog.dismiss();
            StorageUtil.deleteSelectedPoint(Long.valueOf(selectedPointId));
            setSelectedPointId(null);
            hideBottomPointInfoCard();
            initData();
        });
    }

    /**
     * Requires a selected point, since Long.valueOf cannot parse a null id.
     */
    private void updateSelectedRequirementOption(List<RequirementOption> requirementOptions) {
        StorageUtil.updatePointRequirementOptionListJson(Long.valueOf(selectedPointId),
                GsonUtil.bean2Json(requirementOptions));
    }

    /**
     * Linear search by string id; returns null for an empty list, a null selection or no match.
     */
    private RequirementPointInfo getSelectedRequirementPointInfo(){
        if(requirementPointInfos.isEmpty()){
            return null;
        }

        for (RequirementPointInfo requirementPointInfo :
                requirementPointInfos) {
            if(requirementPointInfo.getId().equals(selectedPointId)){
                return requirementPointInfo;
            }
        }

        return null;
    }

    /**
     * Null when no point matches, or when the matching point's options are null.
     */
    private List<RequirementOption> getSelectedRequirementOption() {
        RequirementPointInfo requirementPointInfo = getSelectedRequirementPointInfo();

        if(requirementPointInfo == null){
            return null;
        }else {
            return requirementPointInfo.getRequirementOptions();
        }
    }

    /**
     * Builds the entries shown by the point list card and the list screen, marking a point tested
     * when any option has content.
     */
    private List<EngineeringSurveyPointInfo> getEngineeringSurveyPointInfos(){
        List<EngineeringSurveyPointInfo> pointInfos = new ArrayList<>();
        for (RequirementPointInfo pointInfo : requirementPointInfos) {
            String pointName = pointInfo.getName();
            boolean isTestedPoint = !isRequirementEmpty(pointInfo.getRequirementOptions());
            pointInfos.add(new EngineeringSurveyPointInfo(pointInfo.getId(), InnerUtil.getPointIndex("\u533a\u57df\u70b9", pointName), "requirement", pointName, isTestedPoint));
        }
        return pointInfos;
    }

    /**
     * Rebuilds the whole in-memory model and the area from storage, then restores the selection by
     * id.
     */
    private void initPointInfos() {
        pointList.clear();
        requirementPointInfos.clear();
        pointList = StorageUtil.getPointsByDrawIdAndType(drawId, "requirement");

        if (!pointList.isEmpty()) {
            List<RequirementOption> requirementOptions;
            RequirementPointInfo requirementPointInfo;
            for (PointEntity pointEntity : pointList) {
                //把json格式转为对应的实体
                requirementOptions = GsonUtil.json2List(pointEntity.getRequirementOptionListJson(), RequirementOption[].class);

                // Ids are turned into strings so they compare equal to selectedPointId, and the
                // list after the options starts empty.
                requirementPointInfo = new RequirementPointInfo(String.valueOf(pointEntity.getProjectId()),
                        String.valueOf(pointEntity.getId()), pointEntity.getName(),
                        String.valueOf(pointEntity.getDrawId()), pointEntity.getPosX(), pointEntity.getPosY(),
                        requirementOptions, new ArrayList<>(), pointEntity.getLastUpdate(), pointEntity.getIndex());
                requirementPointInfos.add(requirementPointInfo);
            }
        }

        List<EngineeringSurveyPoint> engineeringSurveyPoints = initEngineeringSurveyPoints();
        flArea.init(engineeringSurveyPoints);
        // With zero points the list button is hidden; one or more points make it visible.
        btnShowPointList.setVisibility(engineeringSurveyPoints.size() > 0 ? View.VISIBLE : View.GONE);

        // If the selected point was deleted, the lookup gives null and the bottom card is left as
        // it is.
        flArea.scaleSelectedPoint(selectedPointId);
        EngineeringSurveyPoint point = flArea.getPointMap().get(selectedPointId);
        if (point != null) {
            EngineeringSurveyPointInfo pointInfo = (EngineeringSurveyPointInfo) point.getTag();
            pointInfoBottomCard.setRequirementPointCardView(pointInfo.getName(),pointInfo.isTested());
            showBottomPointInfoCard();
        }
    }

    /**
     * Makes one view per stored point; its tag holds the index, an icon chosen by tested state,
     * the measured label size and the stored position, which the area reads.
     */
    private List<EngineeringSurveyPoint> initEngineeringSurveyPoints() {
        List<EngineeringSurveyPoint> engineeringSurveyPoints = new ArrayList<>();
        EngineeringSurveyPoint engineeringSurveyPoint;
        for (RequirementPointInfo pointInfo : requirementPointInfos) {
            engineeringSurveyPoint = new EngineeringSurveyPoint(this);
            int width = 20;
            int height = 24;
            int textFontSize = 4;
            engineeringSurveyPoint.init(width, height, textFontSize);
            String pointName = pointInfo.getName();
            // The label is measured after init, so the measurement uses the font size set there.
            float textWidth = engineeringSurveyPoint.getCalculateWidth(pointName);
            float textHeight = engineeringSurveyPoint.getCalculateHeight();
            boolean isTestedPoint = !isRequirementEmpty(pointInfo.getRequirementOptions());
            int iconRes = isTestedPoint ? R.drawable.testpoint_on_m : R.drawable.testpoint_off_m;
            engineeringSurveyPoint.setTag(new EngineeringSurveyPointInfo(pointInfo.getId(), InnerUtil.getPointIndex("\u533a\u57df\u70b9", pointName), "requirement", pointName, isTestedPoint, iconRes, textWidth, textHeight, pointInfo.getPosX().floatValue(), pointInfo.getPosY().floatValue()));
            engineeringSurveyPoints.add(engineeringSurveyPoint);
        }

        return engineeringSurveyPoints;
    }

    /**
     * True for a null or empty list, or when every option is null or has no tick text, no note and
     * no image ids; for example, a single option whose note is "x" gives false.
     */
    private boolean isRequirementEmpty(List<RequirementOption> options){
        if (options == null) {
            return true;
        }

        for (RequirementOption option : options) {
            if (option == null) {
                continue;
            }

            if (!(TextUtils.isEmpty(option.getTickOptions()) && TextUtils.isEmpty(option.getNote())
                    && (option.getImageIds() == null || option.getImageIds().isEmpty()))) {
                return false;
            }
        }
        return true;
    }
}
