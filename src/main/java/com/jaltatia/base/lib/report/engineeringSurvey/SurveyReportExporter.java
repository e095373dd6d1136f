/*
 * Turns a survey HTML template into a PDF or Word report written to a caller's stream. export
 * parses the template file named by the report context with jsoup and runs a processor chain that
 * edits the parsed document in place. It then hands the result to a PDF or Word exporter chosen by
 * report type. The report type is read once at construction and drives both choices. Temporary
 * images listed in the context are deleted afterwards on a shared background pool.
 */
package com.jaltatia.base.lib.report.engineeringSurvey;

import android.content.Context;

import com.jaltatia.base.lib.report.Exporter;
import com.jaltatia.base.lib.report.engineeringSurvey.html.SurveyHtmlProcessor;
import com.jaltatia.base.lib.report.engineeringSurvey.html.SurveyProjectInfoProcessor;
import com.jaltatia.base.lib.report.engineeringSurvey.html.doc.DocProjectInfoProcessor;
import com.jaltatia.base.lib.report.engineeringSurvey.html.pdf.SurveyPdfContentProcessor;
import com.jaltatia.base.lib.report.engineeringSurvey.pdf.SurveyPdfExporter;
import com.jaltatia.base.lib.report.engineeringSurvey.pdf.SurveyPdfPageEvent;
import com.jaltatia.base.lib.report.engineeringSurvey.word.SurveyWordExporter;
import com.jaltatia.base.lib.report.util.CollectionUtils;
import com.jaltatia.base.lib.report.util.ReportUtil;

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

public class SurveyReportExporter {

    /**
     * Shared by every exporter instance, so cleanup tasks from all exports queue here, at most
     * five deletions run at once, and export does not wait for them.
     */
    private static ExecutorService releaseSourceExecutors = Executors.newFixedThreadPool(5);

    private Context context;
    private String reportType;
    private SurveyReportContext reportContext;
    /**
     * Set by export before buildExport runs, because the Word exporter takes this parsed document
     * itself rather than the serialized bytes.
     */
    private Document doc;

    public SurveyReportExporter(Context context, SurveyReportContext reportContext) {
        this.context = context;
        this.reportContext = reportContext;
        this.reportType = reportContext.getReportType();
    }

    /**
     * Writes the finished report to os. IOException is printed and rethrown wrapped in a
     * RuntimeException, so the caller learns that the write failed.
     */
    public void export(OutputStream os) {
        try {
            doc = Jsoup.parse(new File(reportContext.getTemplateFile()), "UTF-8");
            // XML syntax and XHTML escaping govern how doc.html() serializes the edited document
            // further down.
            Document.OutputSettings outputSettings = doc.outputSettings();
            outputSettings.syntax(Document.OutputSettings.Syntax.xml);
            outputSettings.escapeMode(Entities.EscapeMode.xhtml);

            // 处理HTML模板
            List<SurveyHtmlProcessor> htmlProcessors = buildHtmlProcessorChain();
            // Processors run in list order on the same document; a failure in one is printed and
            // skipped, so later processors and the export still run on whatever edits were already
            // made.
            if (!CollectionUtils.isEmpty(htmlProcessors)) {
                for (SurveyHtmlProcessor htmlProcessor : htmlProcessors) {
                    try {
                        htmlProcessor.processHtmlTemplate(context, doc, reportContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // 转成pdf/word
            byte[] html = doc.html().getBytes();
            // The PDF path receives the serialized markup as a stream, while the Word path ignores
            // that stream and reads doc directly.
            Exporter exporter = buildExport(new ByteArrayInputStream(html));
            // With no matching exporter nothing is written to os, and cleanup is still queued from
            // finally.
            if (exporter == null) {
                return;
            }
            exporter.export(os);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            // 释放资源
            releaseSource();
        }
    }

    private void releaseSource() {
        // Runs later on the pool, so temporary images may still exist when export returns; the
        // image list is read when the task runs, not when it is queued.
        releaseSourceExecutors.execute(() -> {
            List<String> tmpImages = reportContext.getTmpImages();
            if (!CollectionUtils.isEmpty(tmpImages)) {
                for (String tmpImage : tmpImages) {
                    File file = new File(tmpImage);
                    if (file.exists()) {
                        file.delete();
                    }
                }
            }
        });
    }

    private Exporter buildExport(InputStream htmlInputStream) {
        String imageDir = ReportUtil.getImageDir();
        // Prefix match: a type beginning with pdf gets the watermark and logo through the page
        // event, and a type beginning with doc gets the logo plus a separate doc watermark.
        if (reportType.startsWith("pdf")) {
            SurveyPdfPageEvent pageEvent = new SurveyPdfPageEvent(imageDir + "waterMark.png", imageDir + "logo.png", reportContext);
            return new SurveyPdfExporter(pageEvent, reportContext, htmlInputStream);
        } else if (reportType.startsWith("doc")) {
            return new SurveyWordExporter(doc, reportContext, imageDir + "logo.png", imageDir + "waterMark_doc.png");
        }
        return null;
    }

    private List<SurveyHtmlProcessor> buildHtmlProcessorChain() {
        List<SurveyHtmlProcessor> processorList = new LinkedList<>();
        processorList.add(new SurveyProjectInfoProcessor());
        // The project-info processor always runs first; the type must then equal doc or pdf
        // exactly, otherwise IllegalArgumentException leaves export unwrapped because it is not an
        // IOException.
        switch (reportType) {
            case "doc": processorList.add(new DocProjectInfoProcessor());break;
            case "pdf": processorList.add(new SurveyPdfContentProcessor()); break;
            default: throw new IllegalArgumentException("Unknown report type: " + reportType);
        }
        return processorList;
    }

}
