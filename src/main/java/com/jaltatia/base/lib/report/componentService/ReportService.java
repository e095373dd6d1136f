/*
 * Implements IReportService by turning each request into one builder call: PDF or DOC acceptance
 * reports go through CheckReportBuilder, Excel solution reports through SolutionReportBuilder.
 * Each method forwards its arguments, builds the builder and calls export at once. Both methods
 * return nothing; the ReportListener is passed to the builder as its finish listener.
 */
package com.jaltatia.base.lib.report.componentService;

import android.content.Context;

import com.jaltatia.base.lib.report.projectAcceptance.CheckReportBuilder;
import com.jaltatia.base.lib.report.solution.SolutionReportBuilder;
import com.jaltatia.componentService.report.entity.DrawInfo;
import com.jaltatia.componentService.report.entity.PlanDevice;
import com.jaltatia.componentService.report.interfaces.ReportListener;
import com.jaltatia.componentService.service.IReportService;

import java.util.List;

public class ReportService implements IReportService {

    /**
     * hasDrawing and drawInfoList are forwarded separately, so the builder receives the list even
     * when hasDrawing is false.
     */
    @Override
    public void exportPdfOrDocReport(Context context, Long projectId, String reportType,
                                     boolean hasDrawing, List<DrawInfo> drawInfoList, ReportListener reportListener) {
        new CheckReportBuilder.Builder()
                .with(context)
                .setDrawInfoList(drawInfoList)
                .setHasDrawing(hasDrawing)
                .setReportType(reportType)
                .setProjectId(projectId)
                .setOnFinishListener(reportListener)
                .build()
                .export();
    }

    @Override
    public void exportExcelReport(Context context, Long projectId, String reportType, String projectName,
                                  List<PlanDevice> devices, ReportListener reportListener) {
        // projectName becomes the sheet name of the Excel export.
        new SolutionReportBuilder.Builder()
                .with(context)
                .setProjectId(projectId)
                .setReportType(reportType)
                .setSheetName(projectName)
                .setDeviceList(devices)
                .setOnFinishListener(reportListener)
                .build()
                .export();

    }
}
