/*
 * Runs on a worker thread to produce the acceptance report file. It builds a CheckReportContext
 * from the basic and project contexts, and CheckReportExporter writes the document into an
 * in-memory buffer. The bytes are then saved under the target directory, and the listener receives
 * either the saved path or a localized failure message. The constructor sets the template path
 * through a static ReportUtil call, so the path is in place before run() starts the export.
 */
package com.jaltatia.base.lib.report.projectAcceptance;

import android.content.Context;
import android.util.Log;

import com.jaltatia.base.R;
import com.jaltatia.base.lib.report.projectAcceptance.bean.BasicContext;
import com.jaltatia.base.lib.report.projectAcceptance.bean.ProjectContext;
import com.jaltatia.base.lib.report.util.FileUtil;
import com.jaltatia.base.lib.report.util.ReportUtil;
import com.jaltatia.componentService.report.interfaces.ReportListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;

public class CheckReportGenerator implements Runnable {

    private Context mContext;
    private ReportListener reportListener;
    private BasicContext basicContext;
    private ProjectContext projectContext;

    public CheckReportGenerator(Context context, BasicContext basicContext, ProjectContext projectContext, ReportListener
            reportListener) {
        this.mContext = context;
        this.reportListener = reportListener;
        this.basicContext = basicContext;
        this.projectContext = projectContext;
        ReportUtil.setTemplatePath(basicContext.getTemplatePath());
    }

    @Override
    public void run() {

        // The document is buffered in memory, so nothing reaches disk unless exportReport returns
        // a name.
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            String name = exportReport(basicContext, projectContext, bos);
            // A null name means exportReport caught and logged an exception; throwing here routes
            // control to the catch block, so the listener gets onFailed instead of onFinished.
            if (name == null) {
                throw new IllegalStateException("export failed");
            }
            // The extension follows the report type's prefix: "doc" or "docx" gives ".docx", and
            // any other value gives ".pdf".
            if(basicContext.getReportType().startsWith("doc"))
                name += ".docx";
            else
                name += ".pdf";
            byte[] buffer = bos.toByteArray();
            String filePath = basicContext.getTargetFilePath() + File.separator + name;
            FileUtil.writeToFile(filePath, buffer);
            if (reportListener != null) {
                reportListener.onFinished(filePath);
            }

        } catch (Exception e) {
            // The listener is optional; without one, a failure is dropped silently.
            if (reportListener != null) {
                reportListener.onFailed(mContext.getString(R.string.base_report_export_failed_plz_retry));
            }
        }
    }

    /**
     * Returns the file's base name without extension, built only after export succeeds, e.g.
     * project "P" gives "P_验收报告" plus the current millisecond count; on any exception it logs and
     * returns null, and os may then hold partial bytes.
     */
    public String exportReport(BasicContext basicContext, ProjectContext projectContext, OutputStream os) {
        try {
            CheckReportContext checkReportContext = new CheckReportContext(basicContext, projectContext);
            CheckReportExporter exporter = new CheckReportExporter(mContext, checkReportContext);
            exporter.export(os);
            return checkReportContext.getProjectName() + "_" + "验收报告" + System.currentTimeMillis();
        } catch (Exception e) {
            Log.w("", e);
        }
        return null;
    }
}
