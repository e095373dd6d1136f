/*
 * Lists report files from two storage folders, newest first, and lets the user open one in an
 * external viewer or delete it through a long-press context menu. onCreate binds the views,
 * attaches an adapter that shares the reportEntities list, then fills that list from disk. Every
 * later change mutates that same list and calls notifyDataSetChanged. The context menu is
 * registered only while the activity is resumed, and the bindings are released in onDestroy.
 */
package com.jaltatia.engineering.nativecore.reportCenter;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaltatia.base.constant.AppConstants;
import com.jaltatia.base.constant.StorageConstants;
import com.jaltatia.base.home.BaseActivity;
import com.jaltatia.base.home.BaseApplication;
import com.jaltatia.base.util.OpenFileUtil;
import com.jaltatia.base.util.ToastUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.engineering.R;
import com.jaltatia.engineering.R2;
import com.jaltatia.engineering.adapter.AdapterReportList;
import com.jaltatia.engineering.entity.ReportEntity;
import com.jaltatia.engineering.widget.EngineeringCustomTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/engineering/reportCenter")
public class ReportCenterActivity extends BaseActivity {
    @BindView(R2.id.toolbar)
    EngineeringCustomTitleView toolBar;
    @BindView(R2.id.lv_report_list)
    ListView reportList;
    @BindView(R2.id.tv_empty)
    TextView tvEmpty;
    private static final int menuDeleteItemId = 2;
    private Unbinder unbinder;

    AdapterReportList adapterReportList;
    /**
     * Backing list shared by reference with the adapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    List<ReportEntity> reportEntities = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.engineering_activity_reportcenter);
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the unregister in onPause, so long presses bring up the delete menu only
        // while the activity is in the foreground.
        registerForContextMenu(reportList);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterForContextMenu(reportList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbinder.unbind();
    }

    @OnClick(R2.id.btn_titleView_left)
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, drops any listener held in the static BaseApplication
        // field.
        if(BaseApplication.permissionAskListener != null) {
            BaseApplication.permissionAskListener = null;
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.add(0, menuDeleteItemId, 0, getString(R.string.engineering_delete));
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info carries the long-pressed list position; the super call still runs after a
        // delete.
        AdapterView.AdapterContextMenuInfo itemInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        if (item.getItemId() == menuDeleteItemId) {
            deleteStorageAndItem(itemInfo);
        }
        return super.onContextItemSelected(item);
    }

    private void deleteStorageAndItem(AdapterView.AdapterContextMenuInfo itemInfo) {
        String filePath = reportEntities.get(itemInfo.position).getReportPath();
        // The list entry is removed only when the file deletion reports success, so list and disk
        // stay in step; on failure the entry stays and a short toast is shown.
        if (FileUtil.deleteFile(new File(filePath), false)) {
            reportEntities.remove(itemInfo.position);
            adapterReportList.notifyDataSetChanged();
        } else {
            ToastUtil.showShortToast(getString(R.string.engineering_delete_report_failed));
        }
    }

    private void initView() {
        adapterReportList = new AdapterReportList(this, R.layout.engineering_entity_report_list_cell, reportEntities);
        reportList.setAdapter(adapterReportList);
        adapterReportList.setOnItemClickListener((view, position) -> {
            String filePath = reportEntities.get(position).getReportPath();
            File file = new File(filePath);
            // A path ending in pdf opens as application/pdf; any other file, e.g. report.xls, is
            // handed over as application/vnd.ms-excel.
            String mimeType = filePath.endsWith("pdf")?"application/pdf":"application/vnd.ms-excel";
            OpenFileUtil.openFile(this, file, mimeType);
        });
        adapterReportList.setOnItemLongClickListener((view, position) -> {
            return false;
        });
    }

    private void initData() {
        List<File> pdfFileList = FileUtil.getFiles(StorageConstants.REPORT_STORAGE_PATH);
        List<File> txtFileList = FileUtil.getFiles(AppConstants.DOWNLOAD_FOLDER);
        mergeReportEntities(pdfFileList, txtFileList);
        adapterReportList.notifyDataSetChanged();
        // The empty-state text shows only when neither folder yielded any file.
        tvEmpty.setVisibility(reportEntities.isEmpty()?View.VISIBLE:View.GONE);
    }

    private void mergeReportEntities(List<File> pdfFileList, List<File> txtFileList) {
        // Cleared first so repeated loads do not duplicate entries; a null or empty folder listing
        // simply contributes nothing.
        reportEntities.clear();
        if((pdfFileList != null) && (!pdfFileList.isEmpty())) {
            for (File file:pdfFileList) {
                // Files from REPORT_STORAGE_PATH are tagged pdf and those from DOWNLOAD_FOLDER
                // txt, whatever their actual extension.
                reportEntities.add(new ReportEntity("pdf", file.getName(), file.getPath(), file.lastModified(), file.length()));
            }
        }
        if((txtFileList != null) && (!txtFileList.isEmpty())) {
            for (File file:txtFileList) {
                reportEntities.add(new ReportEntity("txt", file.getName(), file.getPath(), file.lastModified(), file.length()));
            }
        }
        // newest reports first
        Collections.sort(reportEntities, (reportEntity1, reportEntity2) -> {
            // Explicit comparisons of the long times avoid the overflow that a subtraction cast to
            // int could cause. Equal times return 0, and because Collections.sort is stable, those
            // entries keep their insertion order, with pdf entries ahead of txt ones.
            if (reportEntity1.getCreateTime() > reportEntity2.getCreateTime()) {
                return -1;
            }else if(reportEntity1.getCreateTime() < reportEntity2.getCreateTime()) {
                return 1;
            }else {
                return 0;
            }
        });
    }
}
