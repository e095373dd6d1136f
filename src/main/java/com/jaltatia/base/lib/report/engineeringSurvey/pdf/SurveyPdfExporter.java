/*
 * Turns an HTML template into a PDF in two passes. First, the iText 5 XML worker parses the HTML
 * with the template CSS into an in-memory PDF, using custom heading and table processors and the
 * page event for watermark, header and footer. Bookmarks read back from that PDF are then filtered
 * against the headings recorded in the shared map, and each match is appended to the report
 * context's index list. Second, iText 7 sets the first page aside as the cover and writes a
 * catalog page. It copies the remaining pages after the catalog, then inserts the cover in front.
 * The index list is appended to, not cleared.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.pdf;

import android.os.Build;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.geom.Rectangle;
import com.itextpdf.kernel.pdf.PdfArray;
import com.itextpdf.kernel.pdf.PdfDocument;
import com.itextpdf.kernel.pdf.PdfName;
import com.itextpdf.kernel.pdf.PdfNumber;
import com.itextpdf.kernel.pdf.PdfPage;
import com.itextpdf.kernel.pdf.action.PdfAction;
import com.itextpdf.kernel.pdf.canvas.PdfCanvas;
import com.itextpdf.kernel.pdf.canvas.draw.DottedLine;
import com.itextpdf.kernel.pdf.extgstate.PdfExtGState;
import com.itextpdf.layout.element.Paragraph;
import com.itextpdf.layout.element.Tab;
import com.itextpdf.layout.element.TabStop;
import com.itextpdf.layout.element.Text;
import com.itextpdf.layout.property.Property;
import com.itextpdf.layout.property.TabAlignment;
import com.itextpdf.layout.property.TextAlignment;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.SimpleBookmark;
import com.itextpdf.tool.xml.XMLWorker;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.itextpdf.tool.xml.css.CssFile;
import com.itextpdf.tool.xml.css.StyleAttrCSSResolver;
import com.itextpdf.tool.xml.html.CssAppliersImpl;
import com.itextpdf.tool.xml.html.TagProcessorFactory;
import com.itextpdf.tool.xml.html.Tags;
import com.itextpdf.tool.xml.parser.XMLParser;
import com.itextpdf.tool.xml.pipeline.css.CSSResolver;
import com.itextpdf.tool.xml.pipeline.css.CssResolverPipeline;
import com.itextpdf.tool.xml.pipeline.end.PdfWriterPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipeline;
import com.itextpdf.tool.xml.pipeline.html.HtmlPipelineContext;
import com.jaltatia.base.lib.report.Exporter;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.projectAcceptance.pdf.Index;
import com.jaltatia.base.lib.report.projectAcceptance.pdf.PdfFontHolder;
import com.jaltatia.base.lib.report.projectAcceptance.pdf.PdfFontProvider;
import com.jaltatia.base.lib.report.util.CollectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SurveyPdfExporter implements Exporter {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Shared with the heading processor, which fills it during parsing; it is used only to check
     * whether a key exists.
     */
    private Map<String,Integer> indexMap = new HashMap<>();

    /**
     * The same instance is the writer's page event and the heading processor's page source, so its
     * counter tracks the page being written.
     */
    private SurveyPdfPageEvent pageEvent;

    private SurveyReportContext reportContext;

    private InputStream htmlIs;


    public SurveyPdfExporter(SurveyPdfPageEvent pageEvent,SurveyReportContext reportContext,InputStream htmlIs){
        this.pageEvent = pageEvent;
        this.reportContext = reportContext;
        this.htmlIs = htmlIs;
    }

    @Override
    public void export(OutputStream os) {
        try {
            Document document = new Document();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The first pass goes to memory because its bytes are read twice, once for bookmarks
            // and once for page copying.
            PdfWriter writer = PdfWriter.getInstance(document, baos);
            writer.setViewerPreferences(PdfWriter.HideToolbar);
            writer.setPageEvent(pageEvent);
            document.open();

            HtmlPipelineContext htmlContext = new HtmlPipelineContext(new CssAppliersImpl(new PdfFontProvider()));
            TagProcessorFactory tagProcessors = Tags.getHtmlTagProcessorFactory();

            SurveyHeadTagProcess headTagProcess = new SurveyHeadTagProcess(pageEvent, indexMap);

            // The stock h1 and h2 processors are removed first so the recording processor replaces
            // them rather than sitting beside them.
            tagProcessors.removeProcessor("h1");
            tagProcessors.removeProcessor("h2");

            tagProcessors.addProcessor(headTagProcess, "h1");
            tagProcessors.addProcessor(headTagProcess, "h2");

            tagProcessors.removeProcessor("table");
            tagProcessors.addProcessor(new SurveyTableTagProcess(), "table");
            htmlContext.setTagFactory(tagProcessors);

            // css
            CssFile cssFile = XMLWorkerHelper.getCSS(
                    new FileInputStream(reportContext.getTemplateCssFile()));
            CSSResolver cssResolver = new StyleAttrCSSResolver();
            cssResolver.addCss(cssFile);
            CssResolverPipeline pip = new CssResolverPipeline(cssResolver, new HtmlPipeline(htmlContext, new PdfWriterPipeline(document,
                    writer)));
            XMLWorker worker = new XMLWorker(pip, true);
            XMLParser parser = new XMLParser(worker);

            // Parsing drives the whole first pass; headings reach indexMap and pages get decorated
            // as this call runs.
            parser.parse(htmlIs);
            // Closing is required before the bytes are complete enough for PdfReader to read.
            document.close();

            List<HashMap<String, Object>> listBms =
                    SimpleBookmark.getBookmark(new PdfReader(new ByteArrayInputStream(baos.toByteArray())));
            // The catalog is built from bookmarks, not indexMap pages, so each entry carries the
            // page number stored in the outline.
            buildCatalog(listBms);
            addCatalog(new ByteArrayInputStream(baos.toByteArray()), os);
        } catch (DocumentException e) {
            throw new IllegalStateException("export pdf failed", e);
        } catch (FileNotFoundException e) {
            throw new IllegalStateException("export pdf failed", e);
        } catch (IOException e) {
            throw new IllegalStateException("export pdf failed", e);
        }
    }

    /**
     * Only two outline levels are read: top-level entries are matched as h1, their "Kids" as h2,
     * and anything deeper is ignored.
     */
    private void buildCatalog(List<HashMap<String, Object>> listBms) {
        if(!CollectionUtils.isEmpty(listBms)){
            for(HashMap<String, Object> entry : listBms){
                buildIndex(entry,"#h1");
                List<HashMap<String, Object>> secondIndexList = (List<HashMap<String, Object>>) entry.get("Kids");
                if(!CollectionUtils.isEmpty(secondIndexList)){
                    for (HashMap<String, Object> second : secondIndexList) {
                        buildIndex(second,"#h2");
                    }
                }

            }
        }
    }

    /**
     * A bookmark is indexed only when its title plus level suffix was recorded by the heading
     * processor; for example, a top-level bookmark "概述" matches the key "概述#h1".
     */
    private void buildIndex(HashMap<String, Object> entry, String hx) {
        String content = (String) entry.get("Title");
        String page = (String) entry.get("Page");
        if(indexMap.get(content+hx) != null){
            reportContext.getIndexList().add(new Index(content + hx, getPage(page)));
        }
    }

    /**
     * The bookmark "Page" string begins with the page number followed by the destination type, so
     * "3 XYZ 36 806 0" gives 3.
     */
    private Integer getPage(String str) {
        return Integer.valueOf(str.split(" ")[0]);
    }

    /**
     * Builds the output in one pass over the source pages. The catalog is laid out on page 1 of
     * the new document while source pages 2 to total are appended behind it. With the catalog on
     * page 1, source page k (k ≥ 2) sits at new page k until the cover is inserted.
     */
    private void addCatalog(InputStream is, OutputStream os) {
        try {
            com.itextpdf.kernel.pdf.PdfReader reader = new com.itextpdf.kernel.pdf.PdfReader(is);
            PdfDocument pdfDocument = new PdfDocument(reader);
            int total = pdfDocument.getNumberOfPages();
            ByteArrayOutputStream baposCatelog = new ByteArrayOutputStream();
            PdfDocument mergePdfDoc = new PdfDocument(new com.itextpdf.kernel.pdf.PdfWriter(baposCatelog));
            com.itextpdf.layout.Document mergeDocument = new com.itextpdf.layout.Document(mergePdfDoc);
            PdfDocument newPdfDoc = new PdfDocument(new com.itextpdf.kernel.pdf.PdfWriter(os));
            com.itextpdf.layout.Document newDocument = new com.itextpdf.layout.Document(newPdfDoc);

            //copy the first page
            PdfPage firstPage = pdfDocument.getPage(1).copyTo(mergePdfDoc);
            mergePdfDoc.addPage(firstPage);
            mergePdfDoc.close();
            mergeDocument.close();

            // Below API level 24 no header or catalog text is written, so page 1 is not created by
            // layout at this point.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                addWaterMarkForCatalog(newPdfDoc,newDocument);
            }
            PdfFont catalogFont = PdfFontHolder.getCatalogFont();

            newDocument.setFontSize(18);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // The font size is set to 18 before this title and back to 12 after it, so only
                // the title is larger.
                newDocument.add(new Paragraph(new Text("目录")).setTextAlignment(TextAlignment.CENTER).setFont(catalogFont).setBold());
            }
            newDocument.setFontSize(12);
            //copy the other page by page, add catalog and link
            // The last round copies nothing and lists the headings of the last source page.
            for (int k = 1; k <= total; k++) {
                if (k < total) {
                    newPdfDoc.addPage(pdfDocument.getPage(k+1).copyTo(newPdfDoc));
                }

                // For k equal to 1 this is the catalog page itself, since source page 1 is the
                // cover.
                PdfPage page = newPdfDoc.getPage(k);
                for(Index index : reportContext.getIndexList()){
                    if(k == index.getPage()){

                        // The label is k-1. This matches the page event, which numbers source
                        // page k as k-1 because the cover is unnumbered. Headings on the same page
                        // share one destination name.
                        String linkName = "p" + (k-1);
                        PdfArray linkAttr = new PdfArray();
                        linkAttr.add(page.getPdfObject());
                        linkAttr.add(PdfName.XYZ);
                        linkAttr.add(new PdfNumber(0));
                        // The destination array is [page, /XYZ, left 0, top at media box height,
                        // zoom 1]; it opens the page at its top edge at 100%.
                        linkAttr.add(new PdfNumber(page.getMediaBox().getHeight()));
                        linkAttr.add(new PdfNumber(1));
                        newPdfDoc.addNamedDestination(linkName, linkAttr);

                        Paragraph paragraph = new Paragraph();
                        paragraph.setFont(PdfFontHolder.getCatalogFont());
                        // A right-aligned tab at 540 points with a dotted leader pushes the page
                        // number to the right margin, with dots filling the gap.
                        paragraph.addTabStops(new TabStop(540, TabAlignment.RIGHT, new DottedLine()));
                        //写入章节标题(一级，二级)
                        if(index.getTitle().endsWith("#h1")){
                            paragraph.setPaddingLeft(0);
                            paragraph.setBold();
                        }else if(index.getTitle().endsWith("#h2")){
                            paragraph.setPaddingLeft(32);
                        }
                        // The last three characters are the "#h1" or "#h2" suffix, so "概述#h1"
                        // prints as "概述".
                        paragraph.add(index.getTitle().substring(0,index.getTitle().length() - 3));
                        paragraph.add(new Tab());
                        //写入页码,即页脚上的页码（封面不计）
                        paragraph.add(String.valueOf(k-1));

                        PdfAction action = PdfAction.createGoTo(linkName);
                        // property 1: link action of the paragraph
                        paragraph.setProperty(Property.ACTION, action);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                            newDocument.add(paragraph);
                        }
                    }
                }
            }

            // The buffer holds the cover page copied earlier; placing it at index 1 puts it before
            // the catalog.
            com.itextpdf.kernel.pdf.PdfReader mergeReader = new com.itextpdf.kernel.pdf.PdfReader(new ByteArrayInputStream(baposCatelog.toByteArray()));
            PdfDocument mergeDoc = new PdfDocument(mergeReader);
            PdfPage catelogPage = mergeDoc.getPage(1).copyTo(newPdfDoc);
            newPdfDoc.addPage(1, catelogPage);
            mergeReader.close();
            mergeDoc.close();
            pdfDocument.close();
            newPdfDoc.close();
            newDocument.close();

        } catch (IOException ex) {
            logger.error("build pdf exception : ",ex);
            throw new IllegalStateException("build pdf failed", ex);
        } catch (Exception e) {
            logger.error("build pdf exception : ",e);
            throw new IllegalStateException("build pdf failed", e);
        }
    }

    /**
     * The blank paragraph makes the layout document create page 1, so getPage(1) can then return
     * the catalog page for drawing. A gray rule is drawn 42 points below the top, from x 32 to 36
     * short of the right edge. The project title is right-aligned so that it ends 36 points from
     * the edge, 32 points below the top, at size 10. For example, on a 595-point page with a title
     * width w, the text starts at 595 − w − 36.
     */
    private void addWaterMarkForCatalog(PdfDocument pdfDoc, com.itextpdf.layout.Document document) throws Exception {
        document.add(new Paragraph(new Text("   ")).setTextAlignment(TextAlignment.CENTER));
        PdfPage page = pdfDoc.getPage(1);
        PdfCanvas canvas = new PdfCanvas(page);
        PdfExtGState gs1 = new PdfExtGState();
        gs1.setFillOpacity(0.9f);
        gs1.setStrokeOpacity(0.9f);
        gs1.setFillOverPrintFlag(false);
        Rectangle pageSize = page.getPageSize();
        canvas.saveState().setExtGState(gs1);
        String projectName = reportContext.getProjectInfo().getProjectName();
        String text = projectName+ "工程勘测";
        //横线
        canvas.moveTo(32, pageSize.getHeight() - 32-10).
                lineTo(pageSize.getWidth()-36, pageSize.getHeight()-32-10).setLineWidth(0.8f).setStrokeColorGray(0.1f).stroke();
        //标题
        canvas.beginText().setTextMatrix(pageSize.getWidth()-getTitleWidth(text)-32-4, pageSize.getHeight()-32).setFontAndSize(PdfFontHolder.getCatalogFont(),10).showText(text).endText();
        canvas.restoreState().release();
    }

    /**
     * The width comes from PdfFontHolder.getStringWidth, and the title position relies on it
     * matching the catalog font at size 10.
     */
    private int getTitleWidth(String s) {
        return PdfFontHolder.getStringWidth(s);
    }
}
