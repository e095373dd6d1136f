/*
 * Turns an HTML report template into a PDF in two passes. First, iText 5 XMLWorker renders the
 * HTML and its CSS into an in-memory PDF. The shared CheckPdfPageEvent draws headers and footers,
 * and replacement h1, h2 and table processors record heading pages and control table splitting.
 * Then the bookmark outline of that PDF is matched against the recorded headings to fill the
 * context's index list. Finally iText 7 writes the output: cover, catalog page with dotted leaders
 * and links, then the body pages.
 */
package com.jaltatia.base.lib.report.projectAcceptance.pdf;

import android.os.Build;
import android.util.Log;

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
import com.jaltatia.base.lib.report.projectAcceptance.CheckReportContext;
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

public class CheckPdfExporter implements Exporter {

    private CheckReportContext checkReportContext;
    private InputStream htmlIs;
    private CheckPdfPageEvent pageEvent;

    /**
     * Filled by CheckHeadTagProcess during parsing and read by buildIndex; it is never cleared, so
     * a second export on the same instance still sees earlier keys.
     */
    private Map<String, Integer> indexMap = new HashMap<>();

    public CheckPdfExporter(CheckPdfPageEvent pageEvent, CheckReportContext checkReportContext, InputStream inputStream) {
        this.pageEvent = pageEvent;
        this.checkReportContext = checkReportContext;
        this.htmlIs = inputStream;
    }

    @Override
    public void export(OutputStream outputStream) {

        try {
            Document document = new Document();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            PdfWriter writer = PdfWriter.getInstance(document, baos);
            writer.setViewerPreferences(PdfWriter.HideToolbar);
            // The page event is registered before open so it counts every page from the first one.
            writer.setPageEvent(pageEvent);

            document.open();

            HtmlPipelineContext htmlContext = new HtmlPipelineContext(
                    new CssAppliersImpl(new PdfFontProvider()));
            TagProcessorFactory tagProcessorFactory = Tags.getHtmlTagProcessorFactory();
            // One instance serves both heading tags, so h1 and h2 share the same map and page
            // source.
            CheckHeadTagProcess headTagProcess = new CheckHeadTagProcess(pageEvent, indexMap);

            //替换h1、h2标签处理器，记录标题所在页码用于生成目录
            tagProcessorFactory.removeProcessor("h1");
            tagProcessorFactory.removeProcessor("h2");
            tagProcessorFactory.addProcessor(headTagProcess, "h1");
            tagProcessorFactory.addProcessor(headTagProcess, "h2");

            //重置table标签，使跨页的表格可以从下一个单元格开始生成
            tagProcessorFactory.removeProcessor("table");
            tagProcessorFactory.addProcessor(new CheckTableTagProcess(), "table");

            htmlContext.setTagFactory(tagProcessorFactory);
            // A missing CSS file raises FileNotFoundException, which the catch below rethrows
            // unchecked.
            CssFile cssFile = XMLWorkerHelper.getCSS(new FileInputStream(checkReportContext.getTemplateCssFile()));
            CSSResolver cssResolver = new StyleAttrCSSResolver();
            cssResolver.addCss(cssFile);
            CssResolverPipeline cssResolverPipeline = new CssResolverPipeline(cssResolver,
                    new HtmlPipeline(htmlContext, new PdfWriterPipeline(document, writer)));
            // The true flag makes the worker parse the input as HTML rather than strict XML.
            XMLWorker worker = new XMLWorker(cssResolverPipeline, true);
            XMLParser parser = new XMLParser(worker);
            parser.parse(htmlIs);

            // The PDF bytes in baos are complete only after close, so the bookmark read and the
            // catalog pass must come after it.
            document.close();

            List<HashMap<String, Object>> indexes = SimpleBookmark
                    .getBookmark(new PdfReader(new ByteArrayInputStream(baos.toByteArray())));
            // buildCatalog must run first, because addCatalog reads the index list it fills.
            buildCatalog(indexes);
            // A fresh stream over the same bytes is needed, since the reader above consumed the
            // first one.
            addCatalog(new ByteArrayInputStream(baos.toByteArray()), outputStream);

        } catch (DocumentException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * @param tranList 构造索引
     */
    private void buildCatalog(List<HashMap<String, Object>> tranList) {
        if (!CollectionUtils.isEmpty(tranList)) {
            for (HashMap<String, Object> itemHashMap : tranList) {
                buildIndex(itemHashMap, "#h1");
                List kids = (List) itemHashMap.get("Kids");
                if (!CollectionUtils.isEmpty(kids)) {
                    for (HashMap item : (List<HashMap>) kids) {
                        buildIndex(item, "#h2");
                    }
                }
            }
        }
    }

    /**
     * A bookmark counts only if its title plus suffix was recorded by CheckHeadTagProcess. The
     * stored page comes from the bookmark, not from indexMap, and the stored title keeps the
     * suffix for addCatalog to strip.
     */
    private void buildIndex(HashMap<String, Object> item, String match) {
        String index = (String) item.get("Title");
        String page = (String) item.get("Page");
        if (indexMap.get(index + match) != null) {
            checkReportContext.getIndexList().add(new Index(index + match, getPage(page)));
        }
    }

    /**
     * The bookmark's page value begins with the page number, so the first space-separated token is
     * used: "5 XYZ 0 800 0" gives 5. A null value or a non-numeric token throws.
     */
    private Integer getPage(String page) {
        String[] ps = page.split(" ");
        return Integer.valueOf(ps[0]);
    }

    /**
     * Builds the final document: it stashes the cover, writes the catalog entries, copies the body
     * pages behind them, and finally inserts the cover back in front.
     */
    private void addCatalog(InputStream inputStream, OutputStream outputStream) {

        try {
            com.itextpdf.kernel.pdf.PdfReader pdfReader = new com.itextpdf.kernel.pdf.PdfReader(inputStream);
            PdfDocument pdfDocument = new PdfDocument(pdfReader);
            int total = pdfDocument.getNumberOfPages();

            /**
             * 三个对象
             * pdfDocument:读，源文档
             * pdfCatalogDoc:写，暂存封面页
             * pdfFinalDoc:封面+目录+正文
             */
            ByteArrayOutputStream catalogBaos = new ByteArrayOutputStream();
            PdfDocument pdfCatalogDoc = new PdfDocument(new com.itextpdf.kernel.pdf.PdfWriter(catalogBaos));
            com.itextpdf.layout.Document catalogDocument = new com.itextpdf.layout.Document(pdfCatalogDoc);
            PdfDocument pdfFinalDoc = new PdfDocument(new com.itextpdf.kernel.pdf.PdfWriter(outputStream));
            com.itextpdf.layout.Document finalDocument = new com.itextpdf.layout.Document(pdfFinalDoc);


            // The cover (source page 1) goes to a separate document so it can be inserted ahead of
            // the catalog at the end.
            pdfCatalogDoc.addPage(pdfDocument.getPage(1).copyTo(pdfCatalogDoc));

            pdfCatalogDoc.close();
            catalogDocument.close();
            // On API levels below N, neither the header line, the title nor any entry is drawn;
            // only the body pages are copied.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                addWaterMarkForCatalog(pdfFinalDoc, finalDocument);
            }

            PdfFont font = PdfFontHolder.getCatalogFont();
            // The title is 18 pt; the size is reset to 12 pt for the entries below.
            finalDocument.setFontSize(18);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                finalDocument.add(new Paragraph(new Text("目录"))
                        .setTextAlignment(TextAlignment.CENTER)
                        .setFont(font)
                        .setBold());
            }
            finalDocument.setFontSize(12);
            // Source page 1 is the cover, so copying starts at source page 2. While the catalog
            // fits on one page, final page i is source page i. So getPage(i) is the page where a
            // heading on source page i sits; the last round copies nothing and lists the headings
            // of the last source page.
            for (int i = 1; i <= total; i++) {
                // The guard is needed because copying is offset by one and source page total + 1
                // does not exist.
                if (i < total) {
                    pdfFinalDoc.addPage(pdfDocument.getPage(i + 1).copyTo(pdfFinalDoc));
                }
                PdfPage page = pdfFinalDoc.getPage(i);
                // Every index is checked for each page, so entries come out in page order, and in
                // list order within a page.
                for (Index item : checkReportContext.getIndexList()) {
                    if (i == item.getPage()) {
                        // The label is i - 1. This matches the footer number the page event drew
                        // on source page i, since the cover gets none. Example: a heading on source
                        // page 5 is listed as 4.
                        String name = "p" + (i - 1);
                        // XYZ destination at left 0, at the top of the page (the source page
                        // height), zoom 1. Two headings on the same page share the name and the
                        // target.
                        PdfArray destination = new PdfArray();
                        destination.add(page.getPdfObject());
                        destination.add(PdfName.XYZ);
                        destination.add(new PdfNumber(0));
                        destination.add(new PdfNumber(pdfDocument.getPage(i).getMediaBox().getHeight()));
                        destination.add(new PdfNumber(1));
                        pdfFinalDoc.addNamedDestination(name, destination);

                        Paragraph paragraph = new Paragraph();
                        paragraph.setFont(PdfFontHolder.getCatalogFont());

                        // Right-aligned tab at x = 540 with a dotted leader, so page numbers line
                        // up on the right with dots before them.
                        TabStop tabStop = new TabStop(540, TabAlignment.RIGHT, new DottedLine());
                        paragraph.addTabStops(tabStop);
                        // h1 entries are bold and flush left; h2 entries are indented 32 pt.
                        if (item.getTitle().endsWith("#h1")) {
                            paragraph.setPaddingLeft(0);
                            paragraph.setBold();
                        } else if (item.getTitle().endsWith("#h2")) {
                            paragraph.setPaddingLeft(32);
                        }

                        // Strips the three-character "#h1" or "#h2" suffix, so "Summary#h1" is
                        // shown as "Summary".
                        paragraph.add(item.getTitle().substring(0, item.getTitle().length() - 3));
                        paragraph.add(new Tab());
                        paragraph.add(String.valueOf(i - 1));
                        // Makes the whole entry a link to the named destination defined above.
                        paragraph.setProperty(Property.ACTION, PdfAction.createGoTo(name));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            finalDocument.add(paragraph);
                        }
                    }
                }

            }

            com.itextpdf.kernel.pdf.PdfReader catlogPdfReader = new com.itextpdf.kernel.pdf.PdfReader(new ByteArrayInputStream(catalogBaos.toByteArray()));
            PdfDocument catlogPdfDoc = new PdfDocument(catlogPdfReader);
            // The cover goes in at position 1, pushing the catalog and body pages back by one. The
            // destinations still point to the right pages because they hold the page objects, not
            // page numbers.
            pdfFinalDoc.addPage(1, catlogPdfDoc.getPage(1).copyTo(pdfFinalDoc));
            catlogPdfReader.close();
            catlogPdfDoc.close();

            pdfDocument.close();
            pdfFinalDoc.close();
            finalDocument.close();
        } catch (IOException e) {
            Log.i("build pdf exception : ", e.toString());
            throw new RuntimeException(e);
        } catch (Exception e) {
            Log.i("build pdf exception : ", e.toString());
            throw new RuntimeException(e);
        }
    }

    /**
     * The blank paragraph makes the layout document create page 1 before getPage(1). A rule is
     * then drawn 42 pt below the top edge, from x = 32 to 36 pt short of the right edge, with a 10
     * pt title above it that ends at that right margin.
     */
    private void addWaterMarkForCatalog(PdfDocument pdfDoc, com.itextpdf.layout.Document document) throws Exception {
        document.add(new Paragraph(new Text("   "))
                .setTextAlignment(TextAlignment.CENTER));
        PdfPage page = pdfDoc.getPage(1);
        PdfCanvas outCanvas = new PdfCanvas(page);
        PdfExtGState gs1 = new PdfExtGState();
        gs1.setFillOpacity(0.9f);
        gs1.setStrokeOpacity(0.9f);
        gs1.setFillOverPrintFlag(false);
        Rectangle pageSize = page.getPageSize();
        (outCanvas.saveState()).setExtGState(gs1);
        outCanvas = outCanvas.moveTo(32, pageSize.getHeight() - 42F)
                .lineTo(pageSize.getWidth() - 36F, pageSize.getHeight() - 42F)
                .setLineWidth(0.8f)
                .setStrokeColorGray(0.1f)
                .stroke();
        outCanvas
                .beginText()
                .setTextMatrix(pageSize.getWidth() - getTitleWidth("验收报告") - 36F, pageSize.getHeight() - 32F)
                .setFontAndSize(PdfFontHolder.getCatalogFont(), 10F)
                .showText("验收报告")
                .endText();

        (outCanvas.restoreState()).release();
    }

    /**
     * Measured with the iText 5 BaseFont, whose getWidth reports glyph-space units of 1000 per em,
     * not points at 10 pt.
     */
    private int getTitleWidth(String title) {
        return PdfFontHolder.getStringWidth(title);
    }


}
