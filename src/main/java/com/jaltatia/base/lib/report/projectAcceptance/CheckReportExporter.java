/*
 * Parses the context's HTML template with jsoup, then runs a fixed chain of processors that fill
 * the DOM in place. The result is serialized and, for types starting with "pdf", handed to
 * CheckPdfExporter to write to the caller's stream. A failing processor is logged and skipped, so
 * the later processors still run. An IOException is rethrown as IllegalStateException. After every
 * attempt, including failures and early returns, the context's temporary images are deleted on a
 * static pool shared by all instances.
 */
package com.jaltatia.base.lib.report.projectAcceptance;

import android.content.Context;
import android.util.Log;

import com.jaltatia.base.lib.report.Exporter;
import com.jaltatia.base.lib.report.projectAcceptance.html.CheckHtmlProcessor;
import com.jaltatia.base.lib.report.projectAcceptance.html.CheckProjectBasicInfoProcessor;
import com.jaltatia.base.lib.report.projectAcceptance.html.CheckProjectInfoProcessor;
import com.jaltatia.base.lib.report.projectAcceptance.html.ContentProcessor;
import com.jaltatia.base.lib.report.projectAcceptance.pdf.CheckPdfExporter;
import com.jaltatia.base.lib.report.projectAcceptance.pdf.CheckPdfPageEvent;
import com.jaltatia.base.lib.report.util.CollectionUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Entities;

/**
 * Export a check report to file system.
 */
public class CheckReportExporter {
    /**
     * reportType is copied from the context at construction; later changes to the context's type
     * are not seen.
     */
    private CheckReportContext checkReportContext;
    private String reportType;
    // 报告导出后，在后台线程中删除临时图片
    private static ExecutorService releaseSourceExecutors = Executors.newFixedThreadPool(5);

    /**
     * Shared across calls; each export replaces it with a freshly parsed template.
     */
    private Document doc;
    private Context mContext;

    /**
     * 初始化构造器
     */
    public CheckReportExporter(Context context, CheckReportContext checkReportContext) {
        this.checkReportContext = checkReportContext;
        this.reportType = checkReportContext.getReportType();
        this.mContext = context;
    }

    /**
     * 导出报告文档
     *
     */
    public void export(OutputStream outputStream) {
        try {
            // For a type other than "pdf" or "doc", the template path is null, and new File throws
            // NullPointerException before the chain is built; finally still schedules cleanup.
            doc = Jsoup.parse(new File(checkReportContext.getTemplateFile()), "UTF-8");
            // Issue: "&nbsp;" keeps on escaping when using "xml" as jsoup parse mode.
            doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml).escapeMode(Entities.EscapeMode.xhtml);

            // 执行转化chain
            List<CheckHtmlProcessor> processors = buildHtmlProcessorChain();
            // Processors run in list order: basic info, project info, then content.
            if (!CollectionUtils.isEmpty(processors)) {
                for (CheckHtmlProcessor processor : processors) {
                    try {
                        // The loop continues on failure, so later processors work on a document
                        // the failed one may have partly changed.
                        processor.processHtmlTemplate(mContext, doc, checkReportContext);
                    } catch (Exception e) {
                        Log.i("error", String.valueOf(e));
                    }
                }
            }

            // 将doc输出到pdf文档中
            InputStream inputStream = new ByteArrayInputStream(doc.html().getBytes());
            // Serialized with the XML syntax set above, so that entities such as &nbsp; stay
            // intact.
            Exporter exporter = buildExport(inputStream);
            // Reached for every type not starting with "pdf". Nothing is written to the stream.
            if (exporter == null) {
                Log.w("warning","report export is null.");
                return;
            }
            exporter.export(outputStream);
        } catch (IOException e) {
            Log.i("report pdf exception : ", String.valueOf(e));
            // Only IOException is wrapped; runtime exceptions, such as the one thrown for an
            // unknown type, propagate unchanged.
            throw new IllegalStateException("report export failed", e);
        } finally {
            releaseSource();
        }
    }

    /**
     * Deletion is queued, not awaited: export returns before the files are gone, and a failed
     * delete is ignored.
     */
    private void releaseSource() {
        releaseSourceExecutors.execute(() -> {
            List<String> tmpImgs = checkReportContext.getTmpImages();
            if (!CollectionUtils.isEmpty(tmpImgs)) {
                for (String img : tmpImgs) {
                    File file = new File(img);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        });
    }

    private Exporter buildExport(InputStream inputStream) {
        // Prefix match, so any type beginning with "pdf" selects the PDF exporter; each export
        // gets a new page event.
        if (reportType.startsWith("pdf")) {
            CheckPdfPageEvent event = new CheckPdfPageEvent();
            return new CheckPdfExporter(event, checkReportContext, inputStream);
        } else {
            return null;
        }
    }

    /**
     * Both known types get the same three processors. Any other type throws
     * IllegalArgumentException, which the IOException handler does not catch.
     */
    private List<CheckHtmlProcessor> buildHtmlProcessorChain() {
        List<CheckHtmlProcessor> processors = new LinkedList<>();
        processors.add(new CheckProjectBasicInfoProcessor());
        processors.add(new CheckProjectInfoProcessor());
        switch (reportType) {
            case "doc":
                processors.add(new ContentProcessor());
                break;
            case "pdf":
                processors.add(new ContentProcessor());
                break;
            default:
                throw new IllegalArgumentException("Unknown report type: " + reportType);
        }
        return processors;
    }
}
