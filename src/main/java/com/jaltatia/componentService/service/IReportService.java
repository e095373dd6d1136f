/*
 * Declares the two report exports a module offers: a pdf or doc report that can include drawings,
 * and an Excel list of planned devices. Both work on one project and report type, return nothing,
 * and report back only through the ReportListener.
 */
package com.jaltatia.componentService.service;

import android.content.Context;

import com.jaltatia.componentService.report.entity.DrawInfo;
import com.jaltatia.componentService.report.entity.PlanDevice;
import com.jaltatia.componentService.report.interfaces.ReportListener;

import java.util.List;

/**
 * 报告服务：导出验收报告（pdf/doc）与设备清单（Excel）
 */
public interface IReportService {

    void exportPdfOrDocReport(Context context, Long projectId, String reportType,
                              boolean hasDrawing, List<DrawInfo> drawInfoList, ReportListener reportListener);

    void exportExcelReport(Context context, Long projectId, String reportType, String projectName,
                           List<PlanDevice> devices, ReportListener reportListener);
}
