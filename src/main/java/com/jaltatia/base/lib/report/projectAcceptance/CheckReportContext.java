/*
 * Merges a BasicContext and a ProjectContext into one Lombok @Data object used while rendering,
 * and stamps it with the current formatted date. The HTML and CSS template paths are resolved from
 * the report type at construction. It also carries two mutable lists: temporary image paths
 * recorded during rendering, which CheckReportExporter later deletes, and the directory index
 * entries.
 */
package com.jaltatia.base.lib.report.projectAcceptance;

import android.util.Log;

import com.jaltatia.base.lib.report.projectAcceptance.bean.BasicContext;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckAreaInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckPointInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckRelatedStats;
import com.jaltatia.base.lib.report.projectAcceptance.bean.ProjectContext;
import com.jaltatia.base.lib.report.projectAcceptance.pdf.Index;
import com.jaltatia.base.lib.report.util.ReportUtil;
import com.jaltatia.base.lib.report.util.TimeUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import lombok.Data;

/**
 * The object which can be handled as a context writing a check
 * report to filesystem.
 */
@Data
public class CheckReportContext {
    // 项目id
    private Long projectId;
    // 当前日期
    private String date;
    // 报告的类型
    private String reportType;
    // 是否具有图纸
    private Boolean hasDrawing;
    // 项目名称
    private String projectName;
    // 测试时间
    private Long testTime;
    /**
     * 基于子区域的相关统计
     */
    private CheckRelatedStats relatedStats;
    /**
     * 项目所属的子区域
     */
    private List<CheckAreaInfo> childAreas;
    /**
     * 项目中所有的测试点
     */
    private List<CheckPointInfo> pointInfos;

    // 模板路径
    private String templateFile;
    /**
     * Resolved from the report type in the constructor; null for any type other than "pdf" or
     * "doc".
     */
    private String templateCssFile;

    // 临时用的图片
    private List<String> tmpImages;
    // 目录索引项
    private List<Index> indexList;

    /**
     * reportType must be assigned before the two fetch calls, which switch on it. A null type
     * makes those switches throw NullPointerException. The template directory comes from
     * ReportUtil rather than from the BasicContext template path.
     */
    public CheckReportContext(BasicContext basicContext, ProjectContext projectContext) {
        this.projectId = projectContext.getProjectId();
        this.reportType = basicContext.getReportType();
        this.hasDrawing = basicContext.getHasDrawing();
        this.date = TimeUtils.getFormattedDate();
        // Both lists start empty rather than null, so recordTmpImage and index additions need no
        // null checks.
        this.tmpImages = new LinkedList<>();
        this.indexList = new ArrayList<>();

        this.projectName = projectContext.getProjectName();
        this.testTime = projectContext.getTestTime();
        this.relatedStats = projectContext.getRelatedStats();
        this.childAreas = projectContext.getChildAreas();
        this.pointInfos = projectContext.getPointInfos();
        this.templateFile = fetchTemplateFile();
        this.templateCssFile = fetchTemplateCssFile();
    }

    /**
     * Paths recorded here are deleted in the background after each export attempt.
     */
    public void recordTmpImage(String tmpImage) {
        tmpImages.add(tmpImage);
    }

    /**
     * "pdf" maps to check_report_pdf.html and "doc" to check_report_doc.html. Any other type logs
     * an error and returns null, which the exporter then passes to new File.
     */
    private String fetchTemplateFile() {
        String path = ReportUtil.getTemplateDir();
        switch (reportType) {
            case "pdf":
                return path + "check_report_pdf.html";
            case "doc":
                return path + "check_report_doc.html";
        }
        Log.e("Invalid report type: {}", reportType);
        return null;
    }

    /**
     * Uses the same mapping as fetchTemplateFile, with .css names.
     */
    private String fetchTemplateCssFile() {
        String path = ReportUtil.getTemplateDir();
        switch (reportType) {
            case "pdf":
                return path + "check_report_pdf.css";
            case "doc":
                return path + "check_report_doc.css";
        }
        Log.e("error", "report type not found for template css file.");
        return null;
    }
}
