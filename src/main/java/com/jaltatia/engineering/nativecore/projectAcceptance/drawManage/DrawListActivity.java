/*
 * Shows one project's draws as a list, with a search bar that filters them by name, a
 * rename/remove menu on each item and a title-bar action that exports a check report. getAllDraws
 * rebuilds two lists from storage: drawInfoData holds every draw, and drawInfos is the list the
 * adapter renders, so a search refills drawInfos from drawInfoData without querying storage.
 * Focusing the search bar collapses the toolbar and empties the visible list until a query is
 * submitted, and losing focus reloads everything. isEditFocus and lastSearchText carry that state
 * so onResume can restore it. Leaving the screen while the shown list is empty asks StorageUtil to
 * delete the project and its groups.
 */
package com.jaltatia.engineering.nativecore.projectAcceptance.drawManage;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.lib.report.projectAcceptance.CheckReportBuilder;
import com.jaltatia.base.util.DensityUtil;
import com.jaltatia.base.util.DialogUtil;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.OpenFileUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.base.widget.edittext.EditTextWithClearBtn;
import com.jaltatia.componentService.report.entity.DrawInfo;
import com.jaltatia.componentService.report.interfaces.ReportListener;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.adapter.AdapterDrawList;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.nativecore.projectAcceptance.check.AcceptanceAreaActivity;
import com.jaltatia.engineering.util.InnerUtil;
import com.jaltatia.engineering.util.PopupWindowUtil;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;
import com.jaltatia.engineering.widget.EngineeringSearchBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 平面图列表
 */
public class DrawListActivity extends BaseActivity {

    private Unbinder unbinder;
    /**
     * Read from the "engineeringProjectId" extra. A value of 0 means the extra was absent, and
     * initView then replaces it with the value saved in preferences.
     */
    private Long projectId;
    @BindView(R.id.toolbar)
    EngineeringCustomTitleView toolbar;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    @BindView(R.id.wsb_searchbar)
    EngineeringSearchBar wsbSearchBar;
    @BindView(R.id.lv_draw_list)
    ListView lvDrawList;
    @BindView(R.id.tv_empty_result)
    TextView tvEmptyResult;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;


    /**
     * 列表数据源
     */
    private List<DrawInfo> drawInfos = new ArrayList<>();
    /**
     * 搜索需要使用
     */
    private List<DrawInfo> drawInfoData = new ArrayList<>();
    private AdapterDrawList adapterDrawList;
    /**
     * Mirrors the search bar's focus as its listener reports it. It decides whether back closes
     * the search or the screen, and how onResume refreshes the list.
     */
    private boolean isEditFocus = false;
    private AlertDialog exportReportDialog;
    /**
     * Path passed back by the report builder on success. The show-report button opens it as a PDF,
     * and that button stays disabled until the path is set.
     */
    private String reportPath = "";
    /**
     * Thread returned by export(), kept so the dialog's cancel button can interrupt it while it is
     * alive.
     */
    private Thread reportThread;
    /**
     * 当前搜索内容（未搜索时为null）
     */
    private String lastSearchText = null;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_draw_list);
        unbinder = ButterKnife.bind(this);
        // getLongExtra returns the default 0 when the caller passed no project id.
        projectId = getIntent().getLongExtra("engineeringProjectId", 0);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads both lists from storage on every resume, which resets drawInfos to the full
        // list. A pending search, or the empty focused state, must therefore be reapplied
        // afterwards.
        getAllDraws();
        if (isEditFocus && lastSearchText != null) {
            searchForResult(lastSearchText);
        } else if (isEditFocus) {
            drawInfos.clear();
            adapterDrawList.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onBackPressed() {
        // While searching, back only drops focus, which runs searchBarLossFocus and restores the
        // full list instead of leaving.
        if (isEditFocus) {
            wsbSearchBar.clearFocus();
        } else {
            //当前无平面图
            if (drawInfos.isEmpty()) {
                //删除项目
                StorageUtil.deleteProjectById(projectId);
                StorageUtil.deleteGroupsByProjectId(projectId);
            }
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btn_titleView_left)
    public void back() {
        // Ignores rapid repeated taps on the same button.
        if (isDoubleClick(findViewById(R.id.btn_titleView_left))) {
            return;
        }
        //当前无平面图
        if (drawInfos.isEmpty()) {
            //删除项目
            StorageUtil.deleteProjectById(projectId);
            StorageUtil.deleteGroupsByProjectId(projectId);
        }
        finish();
    }

    @OnClick(R.id.tv_titleView_right)
    public void exportReport() {
        if (isDoubleClick(findViewById(R.id.tv_titleView_right))) {
            return;
        }
        // The report needs at least one shown draw with a recorded check point. Otherwise only a
        // toast appears and no dialog opens.
        if (!hasCheckedDraw()) {
            ToastUtil.showShortToast(getString(R.string.engineering_no_checked_draw));
            return;
        }
        // The dialog must exist before export starts, since both listener callbacks update or
        // dismiss exportReportDialog.
        showExportReportDialog();
        // runOnUiThread in the callbacks makes the dialog updates run on the UI thread, whichever
        // thread reports the result.
        CheckReportBuilder.Builder builder = new CheckReportBuilder
                .Builder()
                .with(DrawListActivity.this)
                .setHasDrawing(true)
                .setProjectId(projectId)
                .setDrawInfoList(drawInfos)
                .setOnFinishListener(new ReportListener() {
                    @Override
                    public void onFinished(String path) {
                        // Stored before posting, so the positive button, once enabled, opens this
                        // path.
                        reportPath = path;
                        runOnUiThread(() -> {
                            // 检查是否正在导出报告
                            if (exportReportDialog != null) {
                                exportReportDialog.setTitle(getString(R.string.engineering_export_report_success));
                                // Enabling the positive button and giving it the full-opacity blue
                                // marks the report as ready to view.
                                exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
                                exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1994FF"));
                            }
                        });
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure the message is toasted and the dialog closed, and reportPath
                        // keeps its previous value.
                        runOnUiThread(() -> {
                            ToastUtil.showShortToast(msg);
                            // 检查是否正在导出报告
                            if (exportReportDialog != null) {
                                exportReportDialog.dismiss();
                            }
                        });
                    }
                });
        // export() returns the worker thread, and keeping it lets the cancel button interrupt the
        // export.
        reportThread = builder
                .build().export();
    }

    private void initView() {
        // Without a project id from the intent, the search bar is hidden and the id comes from the
        // saved "engineeringProjectId" preference. setTitleView runs after this so it looks up the
        // resolved project.
        if (projectId == 0) {
            wsbSearchBar.setVisibility(View.GONE);
            projectId = StorageUtil.getSPLong("engineeringProjectId");
        }

        // 设置标题栏
        setTitleView();

        //设置搜索框布局
        wsbSearchBar.setLayoutType(true, true);
        // Search bar events drive the list: a focus change toggles search mode, and each submitted
        // query filters drawInfoData into drawInfos.
        wsbSearchBar.setOnSearchBarOperationListener(new EngineeringSearchBar.OnSearchBarOperationListener() {
            @Override
            public void onFocusChange(boolean hasFocus) {
                // Recorded before the focus handlers run, so back and onResume see the new mode.
                isEditFocus = hasFocus;
                if (hasFocus) {
                    searchBarGetFocus();
                } else {
                    searchBarLossFocus();
                }
            }

            @Override
            public void onSearch(String str) {
                searchForResult(str);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onlyShowNotPassed(boolean onlyShowNotPassed) {
            }
        });

        //初始化列表
        adapterDrawList = new AdapterDrawList(this, R.layout.engineering_entity_draw_info, drawInfos);
        //设置列表点击监听
        adapterDrawList.setOnItemClickListener((view, position) -> {
            if (isDoubleClick(view)) {
                return;
            }
            TPLog.e("viewId", String.valueOf(view.getId()));
            // Tapping the row stores the chosen DrawInfo as JSON under "selectedDrawInfo" in
            // preferences and opens the area screen with the project id. The option icon opens a
            // rename/remove popup instead.
            if (view.getId() == R.id.rl_draw_info) {
                //跳转空间列表
                StorageUtil.setSPString("selectedDrawInfo", GsonUtil.bean2Json(drawInfos.get(position)));
                startActivity(AcceptanceAreaActivity.class, getJumpBundle());
            } else if (view.getId() == R.id.iv_option) {
                // 选项框：重命名或移除
                PopupWindow popupWindow = new PopupWindow();
                // The first callback closes the popup and starts the rename. The second, a dialog
                // listener, asks storage to delete the draw by id and then reloads both lists.
                PopupWindowUtil.showOption(DrawListActivity.this, view, popupWindow, view1 -> {
                    popupWindow.dismiss();
                    reNameDraw(position);
                }, (dialog1, which1) -> {
                    StorageUtil.deleteSelectedDraw(drawInfos.get(position).getDrawId());
                    getAllDraws();
                });
            }
        });

        lvDrawList.setAdapter(adapterDrawList);

    }

    private void setTitleView() {
        ProjectEntity curProject = StorageUtil.getProjectById(projectId);
        // Falls back to a generic check title when no project with this id is stored.
        if (curProject == null) {
            toolbar.setTitle(getString(R.string.engineering_draw_acceptance_check));
        } else {
            toolbar.setTitle(curProject.getProjectName());
        }
    }

    private void reNameDraw(int position) {
        // Captured before the dialog opens, so the rename applies to this draw's id even if the
        // list is rebuilt meanwhile.
        DrawInfo drawInfo = drawInfos.get(position);
        @SuppressLint("InflateParams")
        View dialogView = LayoutInflater.from(DrawListActivity.this).inflate(R.layout.engineering_dialog_edit, null);
        // 设置对话框样式
        AlertDialog reNameDialog = DialogUtil.initEditDialog(DrawListActivity.this, R.string.engineering_rename, dialogView);
        EditTextWithClearBtn editName = dialogView.findViewById(R.id.edit_name);
        // 自动弹出输入法
        editName.postDelayed(() -> InnerUtil.showInput(DrawListActivity.this, editName), 10);
        reNameDialog.show();
        reNameDialog.setButton(DialogInterface.BUTTON_POSITIVE,
                DrawListActivity.this.getString(R.string.base_ok),
                null, (dialog, which) -> {
                    // An empty or missing name shows a toast and returns without updating storage.
                    if (editName.getText() == null || editName.getText().toString().isEmpty()) {
                        Toast.makeText(DrawListActivity.this, DrawListActivity.this.getString(R.string.engineering_newname_must_not_empty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    String drawName = editName.getText().toString();
                    dialog.dismiss();
                    // Renames the draw in storage by its id, then reloads so the list shows the
                    // new name.
                    StorageUtil.updateDrawName(drawInfo.getDrawId(), drawName);
                    getAllDraws();
                });

        // The positive button starts in the dimmed blue (the same blue at 0x80 alpha) because the
        // field starts empty. The text watcher switches it to full blue once text is present.
        reNameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#801994FF"));
        reNameDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.base_000000_80));

        // 根据输入内容更新确定按钮颜色
        editName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the color changes here; the empty-name check in the button listener still
                // guards the rename.
                if (editName.getText() == null || editName.getText().toString().isEmpty()) {
                    reNameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#801994FF"));
                } else {
                    reNameDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1994FF"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //遍历DB获取所有平面图
    private void getAllDraws() {
        // The adapter was built on drawInfos, so both lists are cleared and refilled in place
        // rather than replaced.
        drawInfos.clear();
        drawInfoData.clear();
        List<DrawEntity> checkDraws = StorageUtil.getCheckDrawsByProjectId(projectId);
        if (!checkDraws.isEmpty()) {
            for (DrawEntity drawEntity : checkDraws) {
                // Each draw gets a summary line that setDescription builds from its check points.
                String description = setDescription(drawEntity.getId());
                drawInfos.add(new DrawInfo(drawEntity.getId(), drawEntity.getDrawName(), drawEntity.getImgSrc(), description, drawEntity.getShotView()));
            }
        }
        // drawInfoData receives the same DrawInfo references, so later searches can filter from
        // the complete set.
        drawInfoData.addAll(drawInfos);
        adapterDrawList.notifyDataSetChanged();
        // tvNoRecord reflects the full list, unlike tvEmptyResult, which searchForResult uses for
        // an empty search result.
        if (drawInfos.isEmpty()) {
            tvNoRecord.setVisibility(View.VISIBLE);
        } else {
            tvNoRecord.setVisibility(View.GONE);
        }
    }

    //输入框获得焦点动画（隐藏顶部标题）
    private void searchBarGetFocus() {
        // The toolbar height animates from 44dp to 0 while the search bar shrinks from 56dp to
        // 44dp. searchBarLossFocus plays the reverse.
        toolbar.setVisibility(View.INVISIBLE);
        toolbarAnimate(DensityUtil.dp2px(44), 0);
        searchBarAnimate(DensityUtil.dp2px(56), DensityUtil.dp2px(44));
        //更新列表视图
        lastSearchText = null;
        // Search mode starts with an empty list and no remembered query until the user submits
        // text.
        drawInfos.clear();
        adapterDrawList.notifyDataSetChanged();
        //更新页面颜色
        llParent.setBackgroundColor(getResources().getColor(R.color.base_E6E6E6));
        wsbSearchBar.setHint(getString(R.string.engineering_search_draw_name));
    }

    //输入框失去焦点动画（恢复顶部标题）
    private void searchBarLossFocus() {
        toolbar.setVisibility(View.VISIBLE);
        toolbarAnimate(0 , DensityUtil.dp2px(44));
        searchBarAnimate(DensityUtil.dp2px(44) , DensityUtil.dp2px(56));
        //更新平面图列表UI
        getAllDraws();
        //更新页面颜色
        llParent.setBackgroundColor(getResources().getColor(R.color.base_FFFFFFFF));

        wsbSearchBar.setHint(getString(R.string.engineering_search));
        // Hides the empty-result label a previous search may have shown; getAllDraws above has
        // already refilled the list.
        tvEmptyResult.setVisibility(View.INVISIBLE);
    }

    private void toolbarAnimate(int startH , int endH) {
        // Each animation frame writes the current value into the toolbar's layout height over 100
        // ms. The cast requires the toolbar's layout params to be RelativeLayout.LayoutParams.
        ValueAnimator anim = ValueAnimator.ofInt(startH , endH);
        anim.setDuration(100L);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(animation -> {
            int curValue = (Integer) anim.getAnimatedValue();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = curValue ;
            toolbar.setLayoutParams(layoutParams);
        });
        anim.start();
    }

    //搜索框动画
    private void searchBarAnimate(int startH , int endH) {
        // The same per-frame height update for the search bar, whose layout params are cast to
        // LinearLayout.LayoutParams.
        ValueAnimator anim = ValueAnimator.ofInt(startH, endH);
        anim.setDuration(100L);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(animation -> {
            int curValue = (Integer) anim.getAnimatedValue();
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) wsbSearchBar.getLayoutParams();
            layoutParams.height = curValue;
            wsbSearchBar.setLayoutParams(layoutParams);
        });
        anim.start();
    }

    //搜索匹配功能实现
    private void searchForResult(String s) {
        // Remembered so onResume can rerun the same query after reloading.
        lastSearchText = s;
        drawInfos.clear();
        // An empty query or no stored draws leaves the result empty, so the empty-result label
        // shows. Matching is a case-sensitive substring test: with names "Floor 1" and "floor 2",
        // the query "Floor" keeps only the first.
        if (!(drawInfoData.isEmpty() || s.isEmpty())) {
            for (DrawInfo drawInfo : drawInfoData) {
                if (drawInfo.getDrawingName().contains(s)) {
                    drawInfos.add(drawInfo);
                }
            }
        }
        //显示空结果
        if (drawInfos.isEmpty()) {
            tvEmptyResult.setVisibility(View.VISIBLE);
        } else {
            tvEmptyResult.setVisibility(View.INVISIBLE);
        }
        //更新列表
        adapterDrawList.notifyDataSetChanged();
    }

    private String setDescription(Long drawId) {
        // For example, three check points where one has no record, one parses as passed and one as
        // failed give num 3 and passNum 1. When no check points exist, the no-record string is
        // returned unchanged.
        List<PointEntity> checkPoints = StorageUtil.getPointsByDrawIdAndType(drawId, "check");
        String description = getString(R.string.engineering_no_test_record);
        if (checkPoints != null && !checkPoints.isEmpty()) {
            int num = 0;
            int passNum = 0;
            for (PointEntity point : checkPoints) {
                num++;
                if (point.getTestRecord() != null && !point.getTestRecord().isEmpty()) {
                    String result = point.getTestRecord();
                    //按是否合格统计
                    AcceptanceCheckResult acceptResultRecord = GsonUtil.json2Bean(result, AcceptanceCheckResult.class);
                    // A record whose parse yields null still counts toward num but never toward
                    // passNum.
                    if (acceptResultRecord != null) {
                        passNum = acceptResultRecord.isCheckPass() ? passNum + 1 : passNum;
                    }
                }
            }
            description = getString(R.string.engineering_record_pointnum_and_passnum, num, passNum);
        }
        return description;
    }

    private void showExportReportDialog() {
        // The dialog opens in its exporting state with the show-report button disabled and dimmed,
        // and onFinished later enables it. Its positive action opens reportPath as a PDF.
        exportReportDialog = DialogUtil.showConfirmDialog(
                DrawListActivity.this,
                getString(R.string.engineering_exporting_report),
                "",
                false,
                getString(R.string.engineering_show_report),
                getString(R.string.engineering_cancel),
                Color.parseColor("#1994FF"), getResources().getColor(R.color.base_000000_80),
                (DialogInterface.OnClickListener) (dialog, which) -> {
                    //查看报告
                    OpenFileUtil.openFile(DrawListActivity.this, new File(reportPath), "application/pdf");
                }, (DialogInterface.OnClickListener) (dialog, which) -> {
                    // Cancel interrupts the export thread only while it is still running.
                    if (reportThread != null && reportThread.isAlive()){
                        reportThread.interrupt();
                    }
                }, dialog -> {
                }
        );
        exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
        exportReportDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#801994FF"));
    }

    private boolean hasCheckedDraw() {
        // Returns true at the first check point with a non-empty test record. The outer break then
        // stops further storage queries for the remaining draws.
        if (drawInfos.isEmpty()) {
            return false;
        }
        boolean hasCheckedDraw = false;
        for (DrawInfo draw : drawInfos) {
            List<PointEntity> checkPoints = StorageUtil.getPointsByDrawIdAndType(draw.getDrawId(), "check");
            if (!checkPoints.isEmpty()) {
                for (PointEntity checkPoint : checkPoints) {
                    if (checkPoint.getTestRecord() != null && !checkPoint.getTestRecord().isEmpty()) {
                        hasCheckedDraw = true;
                        break;
                    }
                }
            }
            if (hasCheckedDraw) {
                break;
            }
        }

        return hasCheckedDraw;
    }

    //封装跳转数据
    private Bundle getJumpBundle() {
        Bundle bundle = new Bundle();
        // The area screen receives the project id under "projectId"; the selected draw travels
        // through preferences instead.
        bundle.putLong("projectId", projectId);
        return bundle;
    }

}
