package com.jaltatia.engineering.entity;

/**
 * A report file in the report centre: its type ("pdf" or "txt"), file name, path, time of last change
 * (ms) and size (bytes).
 */
public class ReportEntity {
    private String reportType;
    private String reportName;
    private String reportPath;
    private long createTime;
    private long reportSize;

    public ReportEntity(String reportType, String reportName, String reportPath, long createTime, long reportSize) {
        this.reportType = reportType;
        this.reportName = reportName;
        this.reportPath = reportPath;
        this.createTime = createTime;
        this.reportSize = reportSize;
    }

    public String getReportType() {
        return reportType;
    }

    public String getReportName() {
        return reportName;
    }

    public String getReportPath() {
        return reportPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getReportSize() {
        return reportSize;
    }
}
