/*
 * Shows the check points of one project in a list, where the user can search them by name, filter
 * to failed checks, delete one by long press, open one in CheckingActivity, or export a report.
 * getPoints fills pointInfos, the rows the adapter draws, and pointDatas, an unfiltered copy, from
 * storage. Search and the not-passed filter rebuild pointInfos from pointDatas, so pointDatas must
 * already be loaded. The project id comes from the intent, or from a stored value when the intent
 * has none, and that choice also decides whether the add-point button is shown. Report export runs
 * on a thread returned by CheckReportBuilder and reports back to a dialog whose open button stays
 * disabled until a path arrives.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.drawManage;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.lib.report.projectAcceptance.CheckReportBuilder;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.OpenFileUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.report.interfaces.ReportListener;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterRecordPointList;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.CheckingActivity;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;
import com.jaltatia.engineering.widget.EngineeringSearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 无图纸现场记录列表页
 */
public class PointListActivity extends BaseActivity {

    @BindView(R2.id.ll_parent)
    LinearLayout llParent;
    @BindView(R2.id.toolbar)
    EngineeringCustomTitleView toolbar;
    @BindView(R2.id.wsb_searchbar)
    EngineeringSearchBar webSearchBar;
    @BindView(R2.id.lv_recordlist)
    ListView lvRecordList;
    @BindView(R2.id.iv_add_point)
    ImageView ivAddPoint;
    @BindView(R2.id.tv_empty_result)
    TextView tvEmptyResult;
    @BindView(R2.id.tv_no_record)
    TextView tvNoRecord;
    /**
     * Item id of the single context-menu entry; onContextItemSelected compares the chosen item
     * against it.
     */
    private static final int menuDeleteItemId = 2;
    private Unbinder unbinder;

    private AdapterRecordPointList adapterRecordPointList;

    /**
     * The same list object is handed to the adapter, so it is only cleared and refilled in place,
     * never reassigned.
     */
    private List<PointEntity> pointInfos = new ArrayList<>();
    /**
     * Unfiltered points from the last getPoints call; searchForResult and onlyShowNotPass read
     * from here and write into pointInfos.
     */
    private List<PointEntity> pointDatas = new ArrayList<>();
    /**
     * Tracks search-bar focus so that a back press first drops the focus instead of leaving the
     * page.
     */
    private boolean isEditFocus = false;
    /**
     * Set when the add-point page is opened, so the list is read again when this page resumes.
     */
    private boolean reloadOnResume = false;

    /**
     * Holds 0 when the intent carried no id, and initView then replaces it with the stored value;
     * the title, queries and report all use it.
     */
    private Long projectId;

    /**
     * Kept so the dialog's cancel button can interrupt the report while it is still being built.
     */
    private Thread reportThread;
    private AlertDialog exportReportDialog;
    /**
     * Stays empty until onFinished sets it, which is why the open-report button is disabled until
     * then.
     */
    private String reportPath = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_point_list);
        unbinder = ButterKnife.bind(this);

        // A missing extra yields 0, which initView takes to mean that the caller chose no project.
        projectId = getIntent().getLongExtra("engineeringProjectId", 0L);

        // initView must run first, because getPoints notifies the adapter that initView creates
        // and queries with the id it may fill in.
        initView();
        getPoints();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The context menu is registered only while the page is resumed and is unregistered again
        // in onPause.
        registerForContextMenu(lvRecordList);
        // Reloads after returning from AddPointActivity so that new points appear; the flag is
        // cleared first so that later resumes skip the query.
        if (reloadOnResume) {
            reloadOnResume = false;
            getPoints();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterForContextMenu(lvRecordList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R2.id.btn_titleView_left)
    public void back() {
        if (isDoubleClick(findViewById(R.id.btn_titleView_left))) {
            return;
        }
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // While searching, back only drops the focus, which triggers searchBarLossFocus and
        // restores the full list; without focus, points lacking a test record are deleted and the
        // page closes.
        if (isEditFocus) {
            webSearchBar.clearFocus();
        } else {
            deleteNoRecordPoint();
            finish();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, menuDeleteItemId, 0, getString(R.string.engineering_delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // menuInfo.position indexes pointInfos, the rows currently shown, so a delete during a
        // search or filter removes the point of the visible row.
        AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == menuDeleteItemId) {
            StorageUtil.deleteSelectedPoint(pointInfos.get(menuInfo.position).getId());
            // The reload also resets any active search or filter to the full list.
            getPoints();
        }
        return super.onContextItemSelected(item);
    }

    @OnClick(R2.id.tv_titleView_right)
    public void exportReport() {
        if (isDoubleClick(findViewById(R.id.tv_titleView_right))) {
            return;
        }

        // Without any shown point that has a test record there is nothing to report, so only a
        // toast appears.
        if (!hasCheckedPoint()) {
            ToastUtil.showShortToast(getString(R.string.engineering_no_checked_point));
            return;
        }

        // The dialog is created before the builder starts, so both callbacks find
        // exportReportDialog already set.
        showExportReportDialog();

        // export() starts the work and returns the thread, which is stored for cancelling; both
        // callbacks switch to the UI thread with runOnUiThread before touching views.
        reportThread = new CheckReportBuilder.Builder()
                .with(PointListActivity.this)
                .setProjectId(projectId)
                .setHasDrawing(false)
                .setOnFinishListener(new ReportListener(){
                    @Override
                    public void onFinished(String path) {
                        reportPath = path;
                        runOnUiThread(() -> {
                            if (exportReportDialog != null) {
                                exportReportDialog.setTitle(getString(R.string.engineering_export_report_success));
                                // Enables the open button and gives it the full color, replacing
                                // the dimmed state set in showExportReportDialog.
                                exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                                exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1994FF"));
                            }
                        });
                    }

                    @Override
                    public void onFailed(String errorMsg) {
                        runOnUiThread(() -> {
                            // On failure the message is shown and the dialog closed; reportPath
                            // keeps whatever value it had before.
                            ToastUtil.showShortToast(errorMsg);
                            if (exportReportDialog != null) {
                                exportReportDialog.dismiss();
                            }
                        });
                    }
                })
                .build()
                .export();
    }


    private void initView() {
        // With no id from the intent, the stored id is used, the search bar gets its first layout
        // type and the add button stays visible; with an id from the intent, the add button is
        // hidden.
        if (projectId == 0) {
            webSearchBar.setLayoutType(false, false);
            projectId = StorageUtil.getSPLong("engineeringProjectId");
        } else {
            webSearchBar.setLayoutType(true, false);
            ivAddPoint.setVisibility(View.GONE);
        }

        setTitleView();

        webSearchBar.setOnSearchBarOperationListener(new EngineeringSearchBar.OnSearchBarOperationListener() {
            @Override
            public void onFocusChange(boolean isFocus) {
                isEditFocus = isFocus;
                if (isFocus) {
                    searchBarGetFocus();
                } else {
                    searchBarLossFocus();
                }
            }

            @Override
            public void onSearch(String key) {
                searchForResult(key);
            }

            @Override
            public void onlyShowNotPassed(boolean isCheck) {
                if (isCheck) {
                    // Turning the filter off reloads from storage rather than copying back from
                    // pointDatas.
                    onlyShowNotPass();
                } else {
                    getPoints();
                }
            }

            @Override
            public void onCancel() {
            }
        });

        adapterRecordPointList = new AdapterRecordPointList(PointListActivity.this, R.layout.engineering_entity_point_record_item, pointInfos);
        adapterRecordPointList.setOnItemClickListener((view, position) -> {
            if (isDoubleClick(view)) {
                return;
            }
            Bundle bundle = new Bundle();
            // The position is range-checked; outside the range, CheckingActivity still opens, but
            // with an empty bundle.
            if (position >= 0 && position < pointInfos.size()) {
                PointEntity pointEntity = pointInfos.get(position);
                bundle.putString("checkResult", pointEntity.getTestRecord());
                bundle.putString("pointName", pointEntity.getName());
            }
            startActivity(CheckingActivity.class, bundle);
        });
        lvRecordList.setAdapter(adapterRecordPointList);

        ivAddPoint.setOnClickListener(v -> {
            // The flag is set before leaving, so onResume knows to reload the list.
            reloadOnResume = true;
            startActivity(AddPointActivity.class);
        });
    }

    private void setTitleView() {
        ProjectEntity project = StorageUtil.getProjectById(projectId);
        // Falls back to the generic acceptance-check title when storage has no project for this
        // id.
        if (project == null) {
            toolbar.setTitle(getString(R.string.engineering_draw_acceptance_check));
        } else {
            toolbar.setTitle(project.getProjectName());
        }
    }

    private void getPoints() {
        // Both lists are cleared first so that repeated calls do not duplicate rows; pointDatas is
        // then copied from pointInfos, so the two start out equal.
        pointInfos.clear();
        pointDatas.clear();
        pointInfos.addAll(StorageUtil.getNoDrawCheckPointsByProjectId(projectId));
        pointDatas.addAll(pointInfos);
        adapterRecordPointList.notifyDataSetChanged();
        tvNoRecord.setVisibility(pointInfos.isEmpty() ? View.VISIBLE : View.GONE);
        // onlyShowNotPass puts another message into this same view, so the text is reset here.
        tvNoRecord.setText(getString(R.string.engineering_no_history));
    }

    private void searchBarGetFocus() {
        toolbar.setVisibility(View.INVISIBLE);
        // Collapses the title bar from 44dp to 0 while the search bar shrinks from 56dp to 44dp;
        // searchBarLossFocus plays both animations in reverse.
        toolbarAnimate(DensityUtil.dp2px(44), 0);
        searchBarAnimate(DensityUtil.dp2px(56), DensityUtil.dp2px(44));
        pointInfos.clear(); // 当选中搜索，选项卡置空
        adapterRecordPointList.notifyDataSetChanged();
        llParent.setBackgroundColor(getResources().getColor(R.color.base_E6E6E6));
        webSearchBar.setHint(getString(R.string.engineering_search_point_name));
    }

    private void searchBarLossFocus() {
        toolbar.setVisibility(View.VISIBLE);
        toolbarAnimate(0, DensityUtil.dp2px(44));
        searchBarAnimate(DensityUtil.dp2px(44), DensityUtil.dp2px(56));
        // Refills the rows that searchBarGetFocus cleared.
        getPoints();
        llParent.setBackgroundColor(getResources().getColor(R.color.base_FFFFFFFF));
        webSearchBar.setHint(getString(R.string.engineering_search));
        tvEmptyResult.setVisibility(View.INVISIBLE);
    }

    /**
     * 标题栏动画
     */
    private void toolbarAnimate(int start, int end) {
        // Changes the height linearly over 100 ms, writing each frame's value into the toolbar's
        // params; the cast requires the toolbar's parent to be a RelativeLayout.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animator.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
                params.height = value;
                toolbar.setLayoutParams(params);
            }
        });
        animator.start();
    }

    /**
     * 更改布局后，动态改变搜索框的高度
     */
    private void searchBarAnimate(int start, int end) {
        // Same scheme as toolbarAnimate, but the cast requires the search bar to sit in a
        // LinearLayout.
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animator.getAnimatedValue();
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webSearchBar.getLayoutParams();
                params.height = value;
                webSearchBar.setLayoutParams(params);
            }
        });
        animator.start();
    }

    private void searchForResult(String key) {
        pointInfos.clear();
        // An empty key yields no rows rather than all rows; matching is a case-sensitive substring
        // test, so key "A1" matches "A12" but not "a12".
        if (pointDatas.isEmpty() || key.isEmpty()) {
            // 如果没有点位或者搜索关键词为空，搜索结果为空
        } else {
            // 如果点位不为空，则查询匹配的点位
            for (PointEntity pointEntity : pointDatas) {
                if (!pointEntity.getName().contains(key)) {
                    continue;
                }
                pointInfos.add(pointEntity);
            }
        }

        // The empty-result text is shown only when the search matched nothing.
        tvEmptyResult.setVisibility(pointInfos.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        adapterRecordPointList.notifyDataSetChanged();
    }

    private void onlyShowNotPass() {
        pointInfos.clear();
        if (!pointDatas.isEmpty()) {
            for (PointEntity pointEntity : pointDatas) {
                String testRecord = pointEntity.getTestRecord();
                // Points without a test record are left out; a record is parsed as
                // AcceptanceCheckResult JSON, and the point is kept only when its check did not
                // pass.
                if (testRecord != null && !testRecord.isEmpty()) {
                    AcceptanceCheckResult checkResult = GsonUtil.json2Bean(testRecord, AcceptanceCheckResult.class);
                    if (!checkResult.isCheckPass()) {
                        pointInfos.add(pointEntity);
                    }
                }
            }
        }

        tvNoRecord.setVisibility(pointInfos.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        tvNoRecord.setText(getString(R.string.engineering_no_record));
        adapterRecordPointList.notifyDataSetChanged();
    }

    /**
     * Runs when the page closes and deletes from storage each point in pointInfos, the currently
     * shown rows, whose test record is null or empty.
     */
    private void deleteNoRecordPoint() {
        for (PointEntity pointEntity : pointInfos) {
            if (pointEntity.getTestRecord() == null || pointEntity.getTestRecord().isEmpty()) {
                StorageUtil.deleteSelectedPoint(pointEntity.getId());
            }
        }
    }

    /**
     * Returns true as soon as one shown point has a non-empty test record; an empty list gives
     * false.
     */
    private boolean hasCheckedPoint() {
        if (pointInfos.isEmpty()) {
            return false;
        }

        for (PointEntity pointEntity : pointInfos) {
            if (pointEntity.getTestRecord() != null && !pointEntity.getTestRecord().isEmpty()) {
                return true;
            }
        }

        return false;
    }

    private void showExportReportDialog() {
        // The positive button opens the PDF at reportPath, and the negative one interrupts the
        // report thread if it is still alive.
        exportReportDialog = DialogUtil.showConfirmDialog(PointListActivity.this,
                getString(R.string.engineering_exporting_report), "",
                false, getString(R.string.engineering_show_report),
                getString(R.string.engineering_cancel),
                Color.parseColor("#1994FF"),
                getResources().getColor(R.color.base_000000_80),
                (dialog, which) -> {
                    OpenFileUtil.openFile(PointListActivity.this, new File(reportPath), "application/pdf");
                },
                (dialog, which) -> {
                    if (reportThread != null && reportThread.isAlive()) {
                        reportThread.interrupt();
                    }
                }, dialog -> {
                });

        // The open button starts disabled and dimmed, using the same color at alpha 0x80, until
        // onFinished supplies a path.
        exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#801994FF"));
    }
}
