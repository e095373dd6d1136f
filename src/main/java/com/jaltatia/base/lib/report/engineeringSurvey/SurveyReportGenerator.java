/*
 * Builds one survey report file as a Runnable and reports the outcome to an optional listener. run
 * has exportReport render the whole report into memory and builds a file name from the returned
 * project-based name. It writes the bytes under the report storage path and passes that path to
 * onFinished. Each failure path ends in onFailed with the same localized message.
 */
package com.jaltatia.base.lib.report.engineeringSurvey;

import android.content.Context;

import com.jaltatia.base.R;
import com.jaltatia.base.constant.StorageConstants;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.componentService.report.interfaces.ReportListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SurveyReportGenerator implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(SurveyReportGenerator.class);

    private Context context;
    private Long projectId;
    private String reportType;
    private String appVersion;
    private ReportListener listener;

    /**
     * Only id, type and version are kept; exportReport builds a fresh context from them instead of
     * reusing the one passed here.
     */
    public SurveyReportGenerator(Context context, SurveyReportContext reportContext, ReportListener listener) {
        this.listener = listener;
        this.context = context;
        this.projectId = reportContext.getProjectId();
        this.reportType = reportContext.getReportType();
        this.appVersion = reportContext.getAppVersion();
    }

    @Override
    public void run() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            // exportReport never throws and returns null on failure, which is reported as a failure.
            String reportName = exportReport(projectId, reportType, appVersion, bos);
            if (reportName == null) {
                if (listener != null) {
                    listener.onFailed(context.getString(R.string.base_report_export_failed_plz_retry));
                }
                return;
            }
            // Example: type pdf, project A and a millis value of 123 give report-123A_工勘报告.pdf;
            // types starting with doc get .docx instead.
            String extName = reportType.startsWith("doc") ? ".docx" : ".pdf";
            reportName = reportName + extName;

            String shortPrefix = "report-" + System.currentTimeMillis();
            reportName = shortPrefix + reportName;
            String reportPath = FileUtil.createFileIfNotExist(StorageConstants.REPORT_STORAGE_PATH, reportName);
            com.jaltatia.base.lib.report.util.FileUtil.writeToFile(reportPath, bos.toByteArray());
            if (listener != null) {
                listener.onFinished(reportPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(context.getString(R.string.base_report_export_failed_plz_retry));
            }
        }
    }

    /**
     * Can be called directly with any stream; any exception, including the RuntimeException
     * wrapping an IOException from the exporter or an unknown report type, is printed and turned
     * into null.
     */
    public String exportReport(Long projectId, String reportType, String appVersion, OutputStream os) {
        try {
            SurveyReportContext reportContext = new SurveyReportContext(context, projectId, reportType, appVersion);
            // 导出函数
            SurveyReportExporter exporter = new SurveyReportExporter(context, reportContext);
            exporter.export(os);
            return reportContext.getProjectInfo().getProjectName() + "_工勘报告";
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
