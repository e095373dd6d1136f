/*
 * Lists the no-drawing check points grouped by project id, highest id first, and lets the user
 * open a group in PointListActivity, delete a group by long press, or clear all groups after a
 * confirmation. On each resume, initData reloads all points from storage, groups them with
 * mergeEntitys and refreshes the adapter, the empty text and the clear button. groupOfPoints is
 * the list handed to the adapter, so it is refilled in place. Each delete goes to storage by group
 * id, and initData then rebuilds the list.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.drawManage;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterNoDrawRecordList;
import com.jaltatia.engineering.entity.projectAcceptance.GroupOfPoints;
import com.jaltatia.engineering.util.PopupWindowUtil;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 无图纸现场记录列表Activity
 */
public class RecordListNoDrawActivity extends BaseActivity {

    @BindView(2131427962)
    EngineeringCustomTitleView toolbar;
    @BindView(R2.id.lv_recordlist)
    ListView lvRecordList;
    @BindView(R2.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R2.id.tv_titleView_right)
    TextView btnTitleViewRight;
    private static final int menuDeleteItemId = 2;
    private Unbinder unbinder;
    private AdapterNoDrawRecordList adapterNoDrawRecordList;

    private List<GroupOfPoints> groupOfPoints = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_history_without_draw);
        unbinder = ButterKnife.bind(this);

        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in PointListActivity, such as the points
        // it deletes when it closes.
        initData();
        registerForContextMenu(lvRecordList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterForContextMenu(lvRecordList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, menuDeleteItemId, 0, getString(R.string.engineering_delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == menuDeleteItemId) {
            // The group is removed only in the confirm callback, which looks up the group at the
            // long-pressed position when it runs.
            PopupWindowUtil.deleteDraw(RecordListNoDrawActivity.this, (dialog, which) -> {
                StorageUtil.deletePointByGroup(groupOfPoints.get(menuInfo.position).getGroupId());
                initData();
            });
        }
        return super.onContextItemSelected(item);
    }

    private void initView() {
        toolbar.setToolbarOperateListener(new EngineeringCustomTitleView.ToolbarOperateListener() {
            @Override
            public void onLeftIconClicked() {
                finish();
            }

            @Override
            public void onLeftTextClicked() {
            }

            @Override
            public void onRightIconClicked() {
            }

            @Override
            public void onRightTextClicked() {
                // Returns early on an empty list, on top of initData disabling the button in that
                // case.
                if (groupOfPoints.isEmpty()) {
                    return;
                }

                comfirmToClear();
            }
        });

        adapterNoDrawRecordList = new AdapterNoDrawRecordList(this, R.layout.engineering_entity_no_draw_record, groupOfPoints);
        adapterNoDrawRecordList.setOnItemClickListener((view, position) -> {
            if (isDoubleClick(view)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The group id goes in as the project id, so PointListActivity treats it as a project
            // chosen by the caller and hides adding points.
            bundle.putLong("engineeringProjectId", groupOfPoints.get(position).getGroupId());
            startActivity(PointListActivity.class, bundle);
        });
        lvRecordList.setAdapter(adapterNoDrawRecordList);
    }

    private void initData() {
        groupOfPoints.clear();
        List<PointEntity> allPoints = StorageUtil.getAllNoDrawCheckPoints();
        groupOfPoints.addAll(mergeEntitys(allPoints));
        adapterNoDrawRecordList.notifyDataSetChanged();
        tvNoRecord.setVisibility(groupOfPoints.isEmpty() ? View.VISIBLE : View.GONE);

        // 列表空的话，禁用右侧的“清空”按钮
        btnTitleViewRight.setEnabled(!groupOfPoints.isEmpty());
        // The text color also shows the enabled state: the lighter color marks an empty list.
        btnTitleViewRight.setTextColor(ContextCompat.getColor(this, groupOfPoints.isEmpty() ?
                R.color.base_000000_28 : R.color.base_000000_80));
    }

    /**
     * 按工程id分组点位
     */
    private List<GroupOfPoints> mergeEntitys(List<PointEntity> allPoints) {
        List<GroupOfPoints> groups = new ArrayList<>();
        Map<Long, List<PointEntity>> pointMap = new HashMap<>();
        if (!allPoints.isEmpty()) {
            for (PointEntity pointEntity : allPoints) {
                Long projectId = pointEntity.getProjectId();
                // A point with no project id takes its drawId, and that value is written back to
                // storage as well as used for grouping here.
                if (projectId == null) {
                    // 将原有数据中的工程id为空的，设置工程id，等于drawId
                    projectId = pointEntity.getDrawId();
                    StorageUtil.updatePointProjectId(pointEntity.getId(), projectId);
                }

                // 计算各个组的点位
                List<PointEntity> pointsOfGroup = pointMap.get(projectId);
                // Example: points p1, p2, p3 with project ids 5, 9, 5 give {5: [p1, p3], 9: [p2]};
                // because HashMap order is arbitrary, the groups are sorted afterward.
                if (pointsOfGroup == null) {
                    pointsOfGroup = new ArrayList<>();
                }
                pointsOfGroup.add(pointEntity);
                pointMap.put(projectId, pointsOfGroup);
            }

            // 将数据转换为实体类显示
            for (Map.Entry<Long, List<PointEntity>> entry: pointMap.entrySet()) {
                groups.add(new GroupOfPoints(entry.getKey(), entry.getValue()));
            }
        }

        // 数据按groupId降序排列
        Collections.sort(groups, (o1, o2) -> {
            // Example: groups with ids 3, 9, 5 come out as 9, 5, 3.
            if (o1.getGroupId() > o2.getGroupId()) {
                return -1;
            } else if (o1.getGroupId() < o2.getGroupId()) {
                return 1;
            } else {
                return 0;
            }
        });

        return groups;
    }

    /**
     * 清空无图纸历史记录，需要二次提示确认操作
     */
    private void comfirmToClear() {
        // Each group is deleted from storage one by one, then initData rebuilds the list from
        // storage and updates the clear button.
        AlertDialog dialog = DialogUtil.showConfirmDialog(RecordListNoDrawActivity.this,
                getString(R.string.engineering_confirm_to_clear_all_record), "", true,
                getString(R.string.engineering_confirm), getString(R.string.engineering_cancel),
                getResources().getColor(R.color.base_FF3B30), getResources().getColor(R.color.base_000000_80),
                (dialogInterface, which) -> {
                    // 删除历史记录
                    for (GroupOfPoints group : groupOfPoints) {
                        StorageUtil.deletePointByGroup(group.getGroupId());
                    }
                    initData();
                }, null, null);

        dialog.show();
    }
}
