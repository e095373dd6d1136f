/*
 * Serializable record of a downloaded file: its name, download time and size as strings, an
 * Integer progress, and three report fields that only the seven-argument constructor fills.
 * getFileType classifies the file by the ending of its name, and getWaitReportUrl builds a second
 * URL from downloadReportUrl by replacing text.
 */
package com.jaltatia.base.entity;

import android.text.TextUtils;

import com.jaltatia.base.constant.FileType;

import java.io.Serializable;

public class DownloadFile implements Serializable {

    private String fileName;
    private String downloadTime;
    private String fileSize;
    private Integer progress;
    private String reportModuleId,
            reportModuleType,
            downloadReportUrl;

    /**
     * Leaves reportModuleId, reportModuleType and downloadReportUrl null. The first two have
     * setters, but downloadReportUrl has none, so getWaitReportUrl throws NullPointerException on
     * an object built here.
     */
    public DownloadFile(String filename, String downloadtime, String size, Integer progress) {
        this.fileName = filename;
        this.downloadTime = downloadtime;
        this.fileSize = size;
        this.progress = progress;
    }

    public DownloadFile(String filename, String downloadtime, String size, Integer progress, String reportModuleId, String reportModuleType, String downloadReportUrl) {
        this.fileName = filename;
        this.downloadTime = downloadtime;
        this.fileSize = size;
        this.progress = progress;
        this.reportModuleId = reportModuleId;
        this.reportModuleType = reportModuleType;
        this.downloadReportUrl = downloadReportUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDownloadTime() {
        return downloadTime;
    }

    public void setDownloadTime(String downloadTime) {
        this.downloadTime = downloadTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public Integer getProgress() {
        return progress;
    }

    public void setProgress(Integer progress) {
        this.progress = progress;
    }

    public String getReportModuleId() {
        return reportModuleId;
    }

    public void setReportModuleId(String reportModuleId) {
        this.reportModuleId = reportModuleId;
    }

    public String getReportModuleType() {
        return reportModuleType;
    }

    public void setReportModuleType(String reportModuleType) {
        this.reportModuleType = reportModuleType;
    }

    public String getDownloadReportUrl() {
        return downloadReportUrl;
    }

    public String getWaitReportUrl() {
        // Replaces every occurrence of the literal text flag=true, so id=7&flag=true becomes
        // id=7&flag=false. A URL without that text comes back unchanged.
        return downloadReportUrl.replace("flag=true","flag=false");
    }

    public String getFileType() {
        String fileName = getFileName();
        // A null or empty name, like a name with any other ending, falls through to the empty
        // string at the end.
        if (!TextUtils.isEmpty(fileName)){
            // Matching is case-sensitive and covers the whole suffix, so report.PDF or report.pdfx
            // gives the empty string rather than the PDF value.
            if (fileName.endsWith(".pdf")){
                return FileType.PDF.getValue();
            }else if (fileName.endsWith(".docx") || fileName.endsWith(".doc") || fileName.endsWith(".docm")){
                return FileType.DOC.getValue();
            }else if (fileName.endsWith(".xlsx") || fileName.endsWith(".xls") || fileName.endsWith(".xlsm")){
                return FileType.EXCEL.getValue();
            }
        }
        return "";
    }
}
