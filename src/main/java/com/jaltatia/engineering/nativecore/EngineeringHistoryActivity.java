/*
 * Shows locally stored engineering drawings grouped into projects, in either survey or
 * acceptance-check mode chosen by an intent extra, and lets the user open, delete, clear or sync
 * them. onCreate reads the mode and login state, then builds the list adapter over the shared
 * engineeringProjects list. Each onResume rebuilds that list from storage through mergeEntitys and
 * registers the context menu and broadcast receiver, which onPause removes again. Sync starts
 * ComparatorService and shows a dialog whose buttons the receiver switches when a compareFinish
 * broadcast arrives. Without the mode extra, isEngineeringSurvey stays null and loading, view
 * setup and sync all return early.
 */
package com.jaltatia.engineering.nativecore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.entity.RouteData;
import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.rncore.RouterModule;
import com.jaltatia.base.util.CommonUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterDrawRecordList;
import com.jaltatia.engineering.compatibility.ComparatorService;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.EngineeringProject;
import com.jaltatia.engineering.nativecore.engineeringSurvey.drawingManage.view.DrawManagerActivity;
import com.jaltatia.engineering.nativecore.projectAcceptance.drawManage.DrawListActivity;
import com.jaltatia.engineering.util.PopupWindowUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EngineeringHistoryActivity extends BaseActivity {
    @BindView(R2.id.tv_clear) TextView tvClear;
    @BindView(R2.id.tv_sync) TextView tvSync;
    @BindView(R2.id.lv_recordlist) ListView lvRecordList;
    @BindView(R2.id.tv_no_record) TextView tvNoRecord;
    @BindView(R2.id.btn_back) AppCompatImageButton btnBack;

    /**
     * Item id of the one context-menu entry; onContextItemSelected matches on it to run the
     * delete.
     */
    private static final int menuDeleteItemId = 2;
    private Unbinder unbinder;
    /**
     * Built anew by each showSyncDialog and kept after it is dismissed, so the receiver can test
     * both whether it exists and whether it is still showing.
     */
    private AlertDialog syncDialog;
    /**
     * Backing list shared with the adapter, so positions in it are the row positions used by item
     * clicks and the context menu.
     */
    private List<EngineeringProject> engineeringProjects = new ArrayList<>();
    private AdapterDrawRecordList adapterDrawRecordList;
    /**
     * Read once in initStates; it sets the sync button's visibility and decides whether initData
     * updates the empty-list label.
     */
    private boolean isLogin = false;
    /**
     * Stays null until initStates finds a mode extra; then true for survey and false for
     * acceptance check.
     */
    private Boolean isEngineeringSurvey = null;

    private MyBroadCastReceiver mReceiver = new MyBroadCastReceiver();

    /**
     * Handles broadcasts only while the activity is resumed, since onResume registers it and
     * onPause unregisters it.
     */
    private class MyBroadCastReceiver extends BroadcastReceiver {
        @Override public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            // On finish the dialog hides Cancel and shows Confirm, so the user closes it through
            // the positive button, which also reloads the list.
            if (intent.getAction().equals("compareFinish")) {
                if (syncDialog != null) {
                    syncDialog.setMessage(getString(R.string.engineering_update_complete));
                    syncDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(View.GONE);
                    syncDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equals("compareDownloadDraw")) {
                if (syncDialog == null) {
                    return;
                }

                // Downloaded drawings reload the list only when the sync dialog is no longer on
                // screen; while it shows, the reload waits for its Confirm button.
                if (!syncDialog.isShowing()) {
                    initData();
                }
            }
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_history_with_draw);
        // Binding must come before initStates, which sets tvSync's visibility.
        unbinder = ButterKnife.bind(this);
        initStates();
        initView();
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the drawing screens opened from this
        // list.
        initData();
        registerForContextMenu(lvRecordList);
        IntentFilter intentFilter = new IntentFilter("compareFinish");
        intentFilter.addAction("compareDownloadDraw");
        registerReceiver(mReceiver, intentFilter);
    }

    @Override protected void onPause() {
        super.onPause();
        unregisterForContextMenu(lvRecordList);
        unregisterReceiver(mReceiver);
    }

    @Override protected void onDestroy() {
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if (syncDialog != null && syncDialog.isShowing()) {
            syncDialog.dismiss();
        }
        super.onDestroy();
        // Unbinding nulls the bound view fields and removes their click listeners.
        unbinder.unbind();
    }

    @Override public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(Menu.NONE, menuDeleteItemId, Menu.NONE, getString(R.string.engineering_delete));
    }

    @Override public boolean onContextItemSelected(MenuItem item) {
        // info.position is the long-pressed row index, which matches an index in
        // engineeringProjects because the adapter is built on that list.
        final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case menuDeleteItemId:
                // The listener handed to PopupWindowUtil.deleteDraw removes the project, its
                // groups and its drawings from storage, then rebuilds the list.
                PopupWindowUtil.deleteDraw(this, (dialog, which) -> {
                    final EngineeringProject project = engineeringProjects.get(info.position);
                    StorageUtil.deleteProjectById(project.getProjectId());
                    StorageUtil.deleteGroupsByProjectId(project.getProjectId());
                    StorageUtil.deleteDrawsByProjectId(project.getProjectId());
                    initData();
                });
                break;
            default:
        }
        return super.onContextItemSelected(item);
    }

    @OnClick(R2.id.btn_back) public void back() {
        super.onBackPressed();
    }

    @OnClick(R2.id.tv_clear) public void clearRecord() {
        // With nothing listed, no confirmation is shown.
        if (engineeringProjects.isEmpty()) {
            return;
        }
        confirmToClear();
    }

    @OnClick(R2.id.tv_sync) public void startSync() {
        if (isEngineeringSurvey == null) {
            return;
        }
        // check if service is running
        if (CommonUtil.isServiceRunning(this, ComparatorService.class.getName())) {
            // A tap while ComparatorService is running stops it instead of starting a second sync.
            Intent intent = new Intent(this, ComparatorService.class);
            stopService(intent);
            return;
        }
        Intent intent = new Intent(this, ComparatorService.class);
        // The service learns which drawing set to compare from the syncType extra.
        String syncType = isEngineeringSurvey ? "syncTypeSurvey" : "syncTypeCheck";
        intent.putExtra("syncType", syncType);
        getApplication().startService(intent);
        showSyncDialog();
    }

    private void initStates() {
        String type = getIntent().getStringExtra("engineeringHistoryType");
        if (type == null) {
            return;
        }
        // Any value other than engineeringSurvey selects acceptance-check mode.
        isEngineeringSurvey = type.equals("engineeringSurvey");

        isLogin = StorageUtil.getSPBoolean("login_status");
        if (isLogin) {
            tvSync.setVisibility(View.VISIBLE);
        } else {
            tvSync.setVisibility(View.GONE);
        }
    }

    private void initData() {
        if (isEngineeringSurvey == null) {
            return;
        }
        // The list is cleared and refilled in place rather than replaced, because the adapter
        // holds this same reference.
        engineeringProjects.clear();
        List<DrawEntity> drawEntities = new ArrayList<>(
                isEngineeringSurvey ? StorageUtil.getAllSurveyDraws() : StorageUtil.getAllCheckDraws());
        engineeringProjects.addAll(mergeEntitys(drawEntities));
        adapterDrawRecordList.notifyDataSetChanged();
        // The clear button is disabled and drawn in the lighter colour whenever the list is empty.
        tvClear.setEnabled(!engineeringProjects.isEmpty());
        tvClear.setTextColor(ContextCompat.getColor(this, engineeringProjects.isEmpty() ?
                R.color.base_000000_28 :
                R.color.base_000000_80));

        // The empty label is only updated when logged in, so for logged-out users it keeps its
        // layout visibility.
        if (isLogin) {
            tvNoRecord.setVisibility(engineeringProjects.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private void initView() {
        if (isEngineeringSurvey == null) {
            return;
        }
        adapterDrawRecordList =
                new AdapterDrawRecordList(this, R.layout.engineering_entity_draw_record, engineeringProjects);
        // Clicks are dropped when isDoubleClick reports a repeat; otherwise the row's project id
        // goes to the drawing screen that matches the mode.
        adapterDrawRecordList.setOnItemClickListener((view, position) -> {
            if (isDoubleClick(view)) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("engineeringProjectId", engineeringProjects.get(position).getProjectId());
            if (isEngineeringSurvey) {
                startActivity(DrawManagerActivity.class, bundle);
            } else {
                startActivity(DrawListActivity.class, bundle);
            }
        });
        lvRecordList.setAdapter(adapterDrawRecordList);
    }

    /**
     * Groups drawings by project id, migrates each project that has no stored record through
     * compOldVersion, wraps each group in an EngineeringProject and sorts by id, largest first;
     * for example ids 3, 9 and 5 come out as 9, 5, 3.
     */
    private List<EngineeringProject> mergeEntitys(List<DrawEntity> drawEntities) {
        List<EngineeringProject> projectList = new ArrayList<>();
        Map<Long, List<DrawEntity>> drawEntityMap = mergeDrawsByProjectId(drawEntities);

        // HashMap iteration order is arbitrary, which is why the sort below follows.
        for (Long key : drawEntityMap.keySet()) {
            if (key == null || drawEntityMap.get(key) == null) {
                continue;
            }
            List<DrawEntity> drawEntityList = drawEntityMap.get(key);
            compOldVersion(drawEntityList, key);
            EngineeringProject engineeringProject = new EngineeringProject(key, drawEntityList, isEngineeringSurvey);
            projectList.add(engineeringProject);
        }

        Collections.sort(projectList, (o1, o2) -> {
            if (o1.getProjectId() > o2.getProjectId()) {
                return -1;
            } else if (o1.getProjectId() < o2.getProjectId()) {
                return 1;
            }
            return 0;
        });
        return projectList;
    }

    /**
     * A drawing without a project id takes its group id as project id, written onto the entity
     * itself so later steps see it; null entries and drawings with neither id are skipped. For
     * example, drawings (project 7), (no project, group 4) and (project 7) give {7: two drawings,
     * 4: one drawing}.
     */
    private Map<Long, List<DrawEntity>> mergeDrawsByProjectId(List<DrawEntity> drawEntities) {
        Map<Long, List<DrawEntity>> drawEntityMap = new HashMap<>();
        for (DrawEntity drawEntity : drawEntities) {
            if (drawEntity == null) {
                continue;
            }
            if (drawEntity.getProjectId() == null) {
                if (drawEntity.getGroupId() == null) {
                    continue;
                }
                drawEntity.setProjectId(drawEntity.getGroupId());
            }
            List<DrawEntity> drawEntityList = drawEntityMap.get(drawEntity.getProjectId());
            if (drawEntityList == null) {
                drawEntityList = new ArrayList<>();
            }
            drawEntityList.add(drawEntity);
            drawEntityMap.put(drawEntity.getProjectId(), drawEntityList);
        }
        return drawEntityMap;
    }

    /**
     * Runs only for project ids with no stored project. It creates the project and one group named
     * after the mode, then points each drawing in the bucket, and each of its points, at them and
     * stores the mode flag on the drawing.
     */
    private void compOldVersion(List<DrawEntity> drawEntityList, Long projectId) {
        if (StorageUtil.getProjectById(projectId) != null) {
            return;
        }
        StorageUtil.saveProjectById(projectId, getString(isEngineeringSurvey ?
                R.string.engineering_engineeringSurvey :
                R.string.engineering_acceptance_check));
        Long groupId = StorageUtil.addGroup(projectId, 0L, getString(
                isEngineeringSurvey ?
                        R.string.engineering_engineeringSurvey :
                        R.string.engineering_acceptance_check), 0, isEngineeringSurvey);
        for (DrawEntity drawEntity : drawEntityList) {
            StorageUtil.updateDrawGroupId(drawEntity.getId(), groupId);
            StorageUtil.updateDrawProjectId(drawEntity.getId(), projectId);
            StorageUtil.updateDrawIsSurvey(drawEntity.getId(), isEngineeringSurvey);
            List<PointEntity> pointEntities = StorageUtil.getPointsByDrawId(drawEntity.getId());
            for (PointEntity pointEntity : pointEntities) {
                StorageUtil.updatePointProjectId(pointEntity.getId(), projectId);
                // Only points with a test record get a check timestamp, taken from the record's ts
                // by integer division by 1000; for example ts 12345 stores 12.
                if (pointEntity.getTestRecord() != null) {
                    AcceptanceCheckResult result =
                            GsonUtil.json2Bean(pointEntity.getTestRecord(), AcceptanceCheckResult.class);
                    StorageUtil.updatePointCheckTimestamp(pointEntity.getId(), result.getTs() / 1000L);
                }
            }
        }
    }

    /**
     * Deletes every drawing of the current mode in one call, then the project and group records of
     * each project in the current list.
     */
    private void clearHistoryList() {
        if (isEngineeringSurvey == null || engineeringProjects == null) {
            return;
        }
        if (isEngineeringSurvey) {
            StorageUtil.deleteAllSurveyDrawings();
        } else {
            StorageUtil.deleteAllCheckDrawings();
        }
        for (EngineeringProject project : engineeringProjects) {
            if (project == null) {
                continue;
            }
            StorageUtil.deleteProjectById(project.getProjectId());
            StorageUtil.deleteGroupsByProjectId(project.getProjectId());
        }
    }

    private void confirmToLogin() {
        DialogUtil.showConfirmDialog(this, getString(R.string.engineering_login_description), "",
                true, getString(R.string.engineering_go_to_login),
                getString(R.string.engineering_cancel),
                getResources().getColor(R.color.base_0088FF), getResources().getColor(R.color.base_000000_80),
                (dialog, which) -> {
                    RouterModule.sendRouteEvent(new RouteData("LoginApp", ""));
                }, null, null).show();
    }

    /**
     * Confirming clears storage for this mode and then rebuilds the list from it.
     */
    private void confirmToClear() {
        DialogUtil.showConfirmDialog(this, getString(R.string.engineering_confirm_to_clear_all_record), "",
                true, getString(R.string.engineering_clear),
                getString(R.string.engineering_cancel),
                getResources().getColor(R.color.base_FF3B30), getResources().getColor(R.color.base_000000_80),
                (dialog, which) -> {
                    clearHistoryList();
                    initData();
                }, null, null).show();
    }

    /**
     * The dialog cannot be cancelled, so only its buttons close it. Cancel dismisses it and stops
     * ComparatorService; Confirm, hidden until compareFinish arrives, dismisses it and reloads the
     * list.
     */
    private void showSyncDialog() {
        AlertDialog.Builder builder = DialogUtil.initConfirmDialog(this, -1, R.string.engineering_update_ing_data,
                R.string.engineering_cancel, R.string.engineering_confirm);
        builder.setCancelable(false).setNegativeButton(R.string.engineering_cancel, (dialog, which) -> {
            if (syncDialog != null) {
                syncDialog.dismiss();
                Intent intent = new Intent(this, ComparatorService.class);
                getApplication().stopService(intent);
            }
        }).setPositiveButton(getString(R.string.engineering_confirm), (dialog, which) -> {
            syncDialog.dismiss();
            initData();
        });
        syncDialog = builder.create();
        syncDialog.show();
        // AlertDialog buttons exist only once the dialog is shown, so hiding Confirm must follow
        // show().
        syncDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
    }
}
