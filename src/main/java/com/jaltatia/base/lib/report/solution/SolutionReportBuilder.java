/*
 * Collects report settings through a fluent Builder and, on export, turns the plan device list
 * into Excel rows and writes them on a new thread. export first copies the bundled "template"
 * asset folder to the storage root if that folder is missing. exportExcel then builds the rows on
 * the calling thread and starts a worker thread that calls one of two ExportExcelUtil writers,
 * chosen by hasTemplate. The ReportListener is therefore called from that worker thread, not from
 * the thread that called export.
 */
package com.jaltatia.base.lib.report.solution;

import android.content.Context;

import com.jaltatia.base.lib.report.util.CheckMergeDataUtil;
import com.jaltatia.base.lib.report.util.ExportExcelUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.componentService.report.entity.PlanDevice;
import com.jaltatia.componentService.report.interfaces.ReportListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class SolutionReportBuilder {

    private Context mContext;
    private Long mProjectId;
    private String mSheetName;
    private ReportListener mListener;
    private List<PlanDevice> mDeviceList;
    private String mProjectName;
    private String mReportType;
    private boolean mHasTemplate;

    private SolutionReportBuilder(Builder builder) {
        mContext = builder.context;
        mProjectId = builder.projectId;
        mSheetName = builder.sheetName;
        mProjectName = builder.projectName;
        mReportType = builder.reportType;
        mDeviceList = builder.deviceList;
        mListener = builder.listener;
        mHasTemplate = builder.hasTemplate;
    }

    /**
     * Returns the thread already started, so a caller can join it or check whether it is still
     * running. Only the folder's existence is checked, so once it exists nothing is copied again.
     * A failed copy is only printed, and the export still goes ahead.
     */
    public Thread export() {
        // 检查模板是否存在
        File filePath = new File(FileUtil.getRootPath(mContext) + File.separator + "template");
        if (!filePath.exists()) {
            try {
                CheckMergeDataUtil.copyTemplate(
                        mContext,
                        "template", FileUtil.getRootPath(mContext) + File.separator + "template");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return exportExcel();
    }

    private Thread exportExcel() {
        Thread thread;
        // The rows are built here, before the thread starts, so the device fields are read at
        // export time on the caller's thread.
        List<List<String>> excelReportDataList = CheckMergeDataUtil.getExcelReportDataList(mDeviceList);
        // The template branch passes the project name and ignores the sheet name. The plain branch
        // uses the sheet name for the new sheet and ignores the project name.
        if (mHasTemplate) {
            thread = new Thread(
                    () -> ExportExcelUtil.exportDeviceListReportWithTemplate(mContext, mProjectId, mProjectName,
                            excelReportDataList, mListener));
        } else {
            thread = new Thread(
                    () -> ExportExcelUtil.exportPlanListExcelReport(mContext, mProjectId, mSheetName,
                            excelReportDataList, mListener));
        }
        thread.start();
        return thread;
    }

    /**
     * All fields start as null except hasTemplate, which starts false, so a build without
     * hasTemplate(true) gives the plain sheet export. build() checks nothing, but export later
     * needs the context for assets and strings.
     */
    public static final class Builder {
        private Context context;
        private Long projectId;
        private String projectName;
        private String reportType;
        private String sheetName;
        private List<PlanDevice> deviceList;
        private ReportListener listener;
        private boolean hasTemplate = false;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setProjectId(Long projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setReportType(String reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setProjectName(String projectName) {
            this.projectName = projectName;
            return this;
        }

        public Builder setSheetName(String sheetName) {
            this.sheetName = sheetName;
            return this;
        }

        public Builder setDeviceList(List<PlanDevice> deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        public Builder setOnFinishListener(ReportListener onFinishListener) {
            this.listener = onFinishListener;
            return this;
        }

        public Builder hasTemplate(boolean hasTemplate) {
            this.hasTemplate = hasTemplate;
            return this;
        }

        public SolutionReportBuilder build() {
            return new SolutionReportBuilder(this);
        }

    }

}
