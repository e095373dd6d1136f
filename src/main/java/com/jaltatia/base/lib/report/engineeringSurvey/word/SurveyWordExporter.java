/*
 * Turns a jsoup HTML report into a Word package through docx4j and writes it to a stream. export
 * drives the whole run: it replaces the head's style blocks with the template CSS file, points
 * images at local file URLs, imports the XHTML, and appends a contents heading table and TOC
 * field. It then refreshes the document model, adds a page-number footer and a header table
 * holding the logo and project name, and saves. One WML ObjectFactory is shared with the
 * SurveyTableHandle, and the caller's htmlDoc is edited in place. The order inside export matters,
 * because header placement depends on the footer reference added before it.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.word;

import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.jaltatia.base.lib.report.Exporter;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.List;

import org.apache.xmlgraphics.image.loader.ImageSize;
import org.docx4j.Docx4J;
import org.docx4j.convert.in.xhtml.ImportXHTMLProperties;
import org.docx4j.convert.in.xhtml.XHTMLImporterImpl;
import org.docx4j.dml.wordprocessingDrawing.Inline;
import org.docx4j.jaxb.Context;
import org.docx4j.model.properties.table.tr.TrHeight;
import org.docx4j.model.structure.SectionWrapper;
import org.docx4j.openpackaging.packages.WordprocessingMLPackage;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.WordprocessingML.BinaryPartAbstractImage;
import org.docx4j.openpackaging.parts.WordprocessingML.FooterPart;
import org.docx4j.openpackaging.parts.WordprocessingML.HeaderPart;
import org.docx4j.openpackaging.parts.WordprocessingML.MainDocumentPart;
import org.docx4j.relationships.Relationship;
import org.docx4j.utils.BufferUtil;
import org.docx4j.vml.CTFill;
import org.docx4j.vml.STFillType;
import org.docx4j.vml.STTrueFalse;
import org.docx4j.vml.officedrawing.STBWMode;
import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTBackground;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTHeight;
import org.docx4j.wml.Color;
import org.docx4j.wml.Drawing;
import org.docx4j.wml.FldChar;
import org.docx4j.wml.FooterReference;
import org.docx4j.wml.Ftr;
import org.docx4j.wml.HdrFtrRef;
import org.docx4j.wml.HeaderReference;
import org.docx4j.wml.HpsMeasure;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.PPrBase;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.STFldCharType;
import org.docx4j.wml.STHeightRule;
import org.docx4j.wml.STHint;
import org.docx4j.wml.STLineSpacingRule;
import org.docx4j.wml.STVerticalJc;
import org.docx4j.wml.SectPr;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;
import org.docx4j.wml.TrPr;
import org.docx4j.wml.U;
import org.docx4j.wml.UnderlineEnumeration;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SurveyWordExporter implements Exporter {
    /**
     * Shared WML element factory; the same instance is handed to tableHandle, so tables and
     * paragraphs are built from one factory.
     */
    private final ObjectFactory factory = Context.getWmlObjectFactory();
    private SurveyTableHandle tableHandle = new SurveyTableHandle(factory);
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Mutated by export: style contents are replaced and img elements are rewritten or removed on
     * the caller's Document itself.
     */
    private Document htmlDoc;
    private SurveyReportContext reportContext;
    /**
     * Filesystem path of the logo; buildHeaderTable reads its bytes each time a header table is
     * built.
     */
    private String logoImg;
    private String watermark;

    public SurveyWordExporter(Document doc, SurveyReportContext reportContext, String logoImg, String watermark) {
        this.htmlDoc = doc;
        this.reportContext = reportContext;
        this.logoImg = logoImg;
        this.watermark = watermark;
    }

    @Override
    public void export(OutputStream outputStream) {
        // Steps run in a fixed order: the CSS is merged into the head before conversion, the
        // catalog is added, the model is refreshed, and header/footer come last. Any exception is
        // printed and rethrown unchecked. Since save is the final step, a failure before it leaves the
        // stream unwritten.
        try {
            mergeCss();
            // docx4j's XHTML import loads images by URL and stops at one it can't load, so local
            // paths become file URLs and images without a file are left out.
            for (Element img : htmlDoc.select("img")) {
                // The src is taken as a local path, so a relative value such as imgs/a.png
                // resolves against the JVM working directory, and an http URL never passes isFile
                // and is removed.
                File file = new File(img.attr("src"));
                if (file.isFile()) {
                    img.attr("src", file.toURI().toString());
                } else {
                    img.remove();
                }
            }
            // A static call, so the heading-to-style mapping is set for every importer in the JVM,
            // not only this one; mapped Heading styles are what the TOC field's outline switches
            // later collect.
            ImportXHTMLProperties.setProperty("docx4j-ImportXHTML.Element.Heading.MapToStyle", Boolean.valueOf(true));
            WordprocessingMLPackage wordprocessingMLPackage = WordprocessingMLPackage.createPackage();
            XHTMLImporterImpl XHTMLImporter = new XHTMLImporterImpl(wordprocessingMLPackage);
            // The base URL is null, so relative references cannot be resolved by the importer,
            // which is why image sources were made absolute file URIs above.
            wordprocessingMLPackage.getMainDocumentPart().getContent().addAll(
                    XHTMLImporter.convert(htmlDoc.html(), null));

            buildCatalog(wordprocessingMLPackage);
            // Re-reads the body so getSections reflects the imported content and catalog before
            // the footer and header code looks up the last section.
            refreshWord(wordprocessingMLPackage);
            addHeaderAndFooter(wordprocessingMLPackage);
            Docx4J.save(wordprocessingMLPackage, outputStream);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * The document model is built when the package is created, and refresh rebuilds its section
     * list from the current body content.
     */
    private void refreshWord(WordprocessingMLPackage wordprocessingMLPackage) {
        wordprocessingMLPackage.getDocumentModel().refresh();
    }

    /**
     * 合并html头部中使用的css
     */
    private void mergeCss() {
        // Only style elements inside head are targeted; if head has none, the CSS is read but
        // nothing changes.
        Elements styles = htmlDoc.head().select("style");
        StringBuilder css = new StringBuilder();
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new FileReader(reportContext.getTemplateCssFile()));
            String str;
            // readLine drops line terminators and the lines are appended with no separator, so the
            // whole file becomes one line of CSS.
            while((str = bufReader.readLine()) != null) {  
                css.append(str);
            }
            // Elements.html sets the same inner HTML on every matched element; when the CSS file
            // is missing or unreadable this line is never reached and the original styles stay.
            styles.html(css.toString());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 设置背景色
     */
    private CTBackground createBackground(String shapeId){
        // The returned w:background carries the hex RGB colour FFFFFF (white); shapeId is written
        // as the id of the VML fill built below.
        CTBackground background = factory.createCTBackground();
        background.setColor("FFFFFF"); 

        org.docx4j.vml.ObjectFactory vmlfac = new org.docx4j.vml.ObjectFactory();
        org.docx4j.vml.CTBackground v =  vmlfac.createCTBackground(); 
        v.setTargetscreensize("1024,768");
        v.setVmlId("_x0000_s1025");
        v.setBwmode(STBWMode.WHITE);

        CTFill fill = vmlfac.createCTFill();
        v.setFill(fill);
        fill.setTitle("background 1");
        fill.setId(shapeId);
        fill.setType(STFillType.FRAME);
        fill.setRecolor(STTrueFalse.T);
    
        return background;
    }

    /**
     * Works on the main document part only, after the XHTML body has been added, so the catalog
     * lands after the imported content.
     */
    private void buildCatalog(WordprocessingMLPackage wordprocessingMLPackage) {
        MainDocumentPart mainDocumentPart = wordprocessingMLPackage.getMainDocumentPart();
        addCatalogContent(mainDocumentPart);
    }

    /**
     * Builds one paragraph holding a complete field: begin marker, TOC instruction, end marker,
     * with no cached result between them, so Word has to compute the contents list itself.
     */
    private void addCatalogContent(MainDocumentPart mainDocumentPart) {
        P p = factory.createP();
        addFieldBegin(p);
        addTableOfContentField(p, "TOC \\o \"1-3\" \\h \\z \\u");
        addFieldEnd(p);
        //统计正文已有内容的数量，目录追加在其后
        int i = 0;
        for (Object o : mainDocumentPart.getContent()) {
            i++;
        }

        addCatalogName(mainDocumentPart, i);
        // The heading table already occupies index i, so ++i places the field right after it; with
        // 5 existing items the table goes to 5 and the field to 6, both at the end.
        mainDocumentPart.getContent().add(++i, p); 
    }

    /**
     * A one-row, one-cell table carries the centred contents heading text so it sits above the TOC
     * field.
     */
    private void addCatalogName(MainDocumentPart mainDocumentPart, int idx) {
        Tbl tbl = tableHandle.createTbl();
        Tr tr = tableHandle.createTr();
        tbl.getContent().add(tr);
        SurveyTableCellStyle surveyTableCellStyle = new SurveyTableCellStyle();
        surveyTableCellStyle.setHorizAlignment(JcEnumeration.CENTER);
        tableHandle.addTableCell("目录", tr, 1000000, surveyTableCellStyle);

        mainDocumentPart.getContent().add(idx, tbl);
    }

    /**
     * createRInstrText wraps the text as w:instrText; preserve keeps the spaces that separate the
     * TOC switches (outline levels 1 to 3, hyperlinks, hidden page numbers in web view,
     * outline-level use).
     */
    private void addTableOfContentField(P p, String instr) {
        R run = factory.createR();
        Text txt = new Text();
        txt.setSpace("preserve");
        txt.setValue(instr);
        run.getContent().add(factory.createRInstrText(txt));
        p.getContent().add(run);
    }

    /**
     * 添加域起始段落
     * @param p
     */
    private void addFieldBegin(P p){
        R run = factory.createR();
        FldChar fldchar = factory.createFldChar();
        fldchar.setFldCharType(STFldCharType.BEGIN);
        // A dirty field is flagged for update, so Word recalculates the contents list when the
        // file is opened.
        fldchar.setDirty(true);
        run.getContent().add(fldchar);
        p.getContent().add(run);
    }

    private void addFieldEnd(P p){
        R run = factory.createR();
        FldChar fldcharend = factory.createFldChar();
        fldcharend.setFldCharType(STFldCharType.END);
        run.getContent().add(fldcharend);
        p.getContent().add(run);
    }

    /**
     * Both parts end up referenced only from the last section's properties, through
     * createFooterReference and the reference check in addHeader.
     */
    private void addHeaderAndFooter(WordprocessingMLPackage wordprocessingMLPackage) {
        // Footer runs before header because addHeader only touches sections that already carry
        // header/footer references, and the footer reference is what makes the last section qualify.
        addFooter(wordprocessingMLPackage);
        addHeader(wordprocessingMLPackage);
    }

    /**
     * 添加页脚
     * @param wordprocessingMLPackage word包
     */
    private void addFooter(WordprocessingMLPackage wordprocessingMLPackage) {
        // Any failure here is printed and swallowed, so the document is still saved without a
        // footer.
        try {
            FooterPart footer = new FooterPart();
            footer.setPackage(wordprocessingMLPackage);
            footer.setJaxbElement(buildFooterPage(wordprocessingMLPackage, footer));
            MainDocumentPart documentPart = wordprocessingMLPackage.getMainDocumentPart();
            // addTargetPart registers the footer in the package and returns the relationship whose
            // id the section reference must carry.
            Relationship footerRelationship = documentPart.addTargetPart(footer);
            createFooterReference(wordprocessingMLPackage, documentPart, footerRelationship);
        } catch (InvalidFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建页脚引用
     * @param wordprocessingMLPackage
     * @param documentPart
     * @param footerRelationship
     */
    private void createFooterReference(WordprocessingMLPackage wordprocessingMLPackage, MainDocumentPart documentPart,
            Relationship footerRelationship) throws InvalidFormatException {
        List<SectionWrapper> sections = wordprocessingMLPackage.getDocumentModel().getSections();
        //目前只是添加到最后一节
        SectPr sectPr = sections.get(sections.size() - 1).getSectPr();

        // A last section with no properties gets a new SectPr, appended to the main document
        // content and attached to the wrapper so the reference below has somewhere to go.
        if (sectPr == null) {
            sectPr = factory.createSectPr();
            documentPart.addObject(sectPr);
            sections.get(sections.size() - 1).setSectPr(sectPr);
        }

        FooterReference footerRef = factory.createFooterReference();
        footerRef.setId(footerRelationship.getId());
        // DEFAULT applies the footer to every page of the section that has no first-page or
        // even-page footer of its own.
        footerRef.setType(HdrFtrRef.DEFAULT);
        sectPr.getEGHdrFtrReferences().add(footerRef);
    }

    /**
     * 创建页码
     * @throws Exception
     */
    private Ftr buildFooterPage(WordprocessingMLPackage wordprocessingMLPackage, FooterPart footer) throws Exception {
        Ftr ftr = factory.createFtr();
        P p = factory.createP();
        // Size 20 is in half-points, so the footer text is 10 pt; these run properties sit on an
        // empty leading run, and the field runs added next carry no rPr of their own.
        RPr rPr = getRPr(factory, "宋体", "000000", "20", STHint.EAST_ASIA, false, false, false, false);
        R r = factory.createR();
        r.setRPr(rPr);
        p.getContent().add(r);
        p.setRsidR("00104A61");
        addFieldBegin(factory, p);
        addPageNumberField(factory, p);
        addFieldEnd(factory, p);
        // Single line spacing: 240 with AUTO means 240 240ths of a line, i.e. 1.0 line, with zero
        // space before and after.
        setParagraphSpacing(factory, p, JcEnumeration.CENTER, true, "0", "0", null, null, true, "240", STLineSpacingRule.AUTO);

        // setParagraphSpacing has already attached a PPr with a Jc, so these lookups find existing
        // objects and set centring on them again.
        PPr pPr = p.getPPr();
        if (pPr == null) {
            pPr = factory.createPPr();
        }
        Jc jc = pPr.getJc();
        if (jc == null) {
            jc = new Jc();
        }
        jc.setVal(JcEnumeration.CENTER);
        pPr.setJc(jc);

        ftr.getContent().add(p);
        return ftr;
    }

    /**
     * Same as the one-argument addFieldBegin except that the dirty flag is not set, so the page
     * field is not marked for update on open.
     */
    private void addFieldBegin(ObjectFactory factory, P p) {
        R run = factory.createR();
        FldChar fldchar = factory.createFldChar();
        fldchar.setFldCharType(STFldCharType.BEGIN);
        run.getContent().add(fldchar);
        p.getContent().add(run);
    }

    private void addFieldEnd(ObjectFactory factory, P p) {
        FldChar fldcharend = factory.createFldChar();
        fldcharend.setFldCharType(STFldCharType.END);
        R run = factory.createR();
        run.getContent().add(fldcharend);
        p.getContent().add(run);
    }

    private void addPageNumberField(ObjectFactory factory, P p) {
        R run = factory.createR();
        Text txt = new Text();
        txt.setSpace("preserve");
        // PAGE yields the current page number; MERGEFORMAT keeps the field's formatting when Word
        // updates the value.
        txt.setValue("PAGE  \\* MERGEFORMAT ");
        run.getContent().add(factory.createRInstrText(txt));
        p.getContent().add(run);
    }

    /**
     * 获取rPr的shortcut方式
     * @param factory 
     * @param fontName 字体名称
     * @param fontColor 字体颜色
     * @param fontSize 字体大小
     * @param bold 是否显示字体加粗
     * @param underLine 是否显示字体下划线
     * @param italic 是否显示字体斜体
     * @param strike 是否显示字体删除线
     * @return RPr
     */
    private RPr getRPr(ObjectFactory factory, String fontName, String fontColor, String fontSize, STHint hint,
        boolean bold, boolean underLine, boolean italic, boolean strike) {
        // Each call makes fresh RPr, RFonts, Color and size objects, so returned properties are
        // not shared between runs.
        RPr rPr = factory.createRPr();

        RFonts rFonts = new RFonts();
        rFonts.setHint(hint);
        rFonts.setAscii(fontName); 
        rFonts.setHAnsi(fontName);
        rPr.setRFonts(rFonts);

        BooleanDefaultTrue b = factory.createBooleanDefaultTrue();
        rPr.setBCs(b);
        if (bold) {
            rPr.setB(b);
        }
        if (italic) {
            rPr.setI(b);
        }
        if(strike){
            rPr.setStrike(b);
        }
        if (underLine) {
            U u = new U();
            u.setVal(UnderlineEnumeration.SINGLE);
            rPr.setU(u);
        }
        Color color = new Color();
        color.setVal(fontColor);
        rPr.setColor(color);
        
        HpsMeasure sz = new HpsMeasure();
        // fontSize is parsed as half-points ("20" is 10 pt) and a non-numeric string throws
        // NumberFormatException; sz and szCs share one HpsMeasure instance.
        sz.setVal(new BigInteger(fontSize));
        rPr.setSz(sz);
        rPr.setSzCs(sz);
        return rPr;
    }

    /**
     * 添加页眉
     * @param wordprocessingMLPackage
     */
    private void addHeader(WordprocessingMLPackage wordprocessingMLPackage) {
        try {
            //在每一节中生成header
            List<SectionWrapper> sections = wordprocessingMLPackage.getDocumentModel().getSections();
            // One-based counter used only in log messages; it is advanced on the skip path too, so
            // numbers match section positions.
            int idx = 1;
            for (SectionWrapper sectionWrapper : sections) {
                logger.info(String.format("check sections for headerparts: - idx %s", idx));

                // Sections with no header or footer reference are skipped, so only sections that
                // already have a reference get a header and margin change.
                if (sectionWrapper.getSectPr().getEGHdrFtrReferences().isEmpty()) {
                    idx++;
                    continue;
                }
                //调整页眉和页脚的边距
                adjustHeaderFooterMargin(sectionWrapper.getSectPr());

                // When a first-page header exists, only it receives the table and the default
                // header is left as is. If neither exists, a default header part is made for the
                // table, referenced the way addFooter references its footer.
                HeaderPart hp = sectionWrapper.getHeaderFooterPolicy().getFirstHeader();
                if (hp == null) {
                    hp = sectionWrapper.getHeaderFooterPolicy().getDefaultHeader();
                    if (hp != null) {
                        logger.info(String.format("default headerPart found - idx %s", idx));
                        //添加页眉表
                        hp.getContent().add(0, buildHeaderTable(wordprocessingMLPackage, hp));
                    } else {
                        // The new part is registered with the main document and referenced from
                        // this section before the table is built, and hp is the source part, so
                        // the logo image relationship belongs to this header.
                        hp = new HeaderPart();
                        hp.setPackage(wordprocessingMLPackage);
                        hp.setJaxbElement(factory.createHdr());
                        HeaderReference headerRef = factory.createHeaderReference();
                        headerRef.setId(wordprocessingMLPackage.getMainDocumentPart().addTargetPart(hp).getId());
                        headerRef.setType(HdrFtrRef.DEFAULT);
                        sectionWrapper.getSectPr().getEGHdrFtrReferences().add(headerRef);
                        hp.getContent().add(0, buildHeaderTable(wordprocessingMLPackage, hp));
                    }
                }else{
                    logger.info(String.format("first headerPart found - idx %s", idx));
                    //添加页眉表
                    hp.getContent().add(0, buildHeaderTable(wordprocessingMLPackage, hp));
                }
                idx++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调整页眉和页脚的边距
     */
    private void adjustHeaderFooterMargin(SectPr sectPr) {
        sectPr.getPgMar().setHeader(new BigInteger("280"));
        sectPr.getPgMar().setFooter(new BigInteger("280"));
    }

    /**
     * 创建表格
     * @param wordprocessingMLPackage
     * @param part
     */
    private Tbl buildHeaderTable(WordprocessingMLPackage wordprocessingMLPackage, Part part) {
        // Returns null when the logo cannot be read or any step throws; the exception is only
        // printed.
        File img = new File(this.logoImg);
        try (FileInputStream fis = new FileInputStream(img)) {
            Tbl headerTable = tableHandle.createTbl();
            Tr firstRowTr = tableHandle.createTr();

            CTHeight height = new CTHeight();
            // 340 twips is about 0.24 inch; EXACT keeps the row at that height whatever the cells
            // contain.
            height.setVal(new BigInteger("340"));
            height.setHRule(STHeightRule.EXACT);

            TrHeight trHeight = new TrHeight(height);
            if (firstRowTr.getTrPr() == null) {
                firstRowTr.setTrPr(new TrPr());
            }
            // TrHeight writes into an existing TrPr, which is why an empty one is created first
            // when the row has none.
            trHeight.set(firstRowTr.getTrPr());
            
            headerTable.getContent().add(firstRowTr);
            SurveyTableCellStyle surveyTableCellStyleLeft = new SurveyTableCellStyle();
            surveyTableCellStyleLeft.setHorizAlignment(JcEnumeration.LEFT);
            surveyTableCellStyleLeft.setVerticalAlignment(STVerticalJc.BOTTOM);
            surveyTableCellStyleLeft.setBorderBottom(true);
            SurveyTableCellStyle surveyTableCellStyleRight = new SurveyTableCellStyle();
            surveyTableCellStyleRight.setHorizAlignment(JcEnumeration.RIGHT);
            surveyTableCellStyleRight.setVerticalAlignment(STVerticalJc.BOTTOM);
            surveyTableCellStyleRight.setBorderBottom(true);
            //加入logo图片
            P logoPic = newImage(wordprocessingMLPackage, part, BufferUtil.getBytesFromInputStream(fis),
                    this.logoImg, "header-pic", 1, 2, true, "3", JcEnumeration.LEFT);

            // The logo paragraph uses drawing ids 1 and 2 and a border size of 3 eighths of a
            // point; its cell width is 2000 against 10000 for the text cell, a 1 to 5 split.
            tableHandle.addTableCell(logoPic, firstRowTr , 2000, surveyTableCellStyleLeft);

            // Both cells use bottom vertical alignment and a bottom border, so logo and project
            // title sit on one underlined baseline.
            tableHandle.addTableCell(buildHeadInfo(), firstRowTr, 10000, surveyTableCellStyleRight);
            return headerTable;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Builds a paragraph with one empty run, the given alignment and a single black between-border
     * whose size is borderVal in eighths of a point (so "8" is 1 pt); a non-numeric borderVal
     * throws NumberFormatException.
     */
    public P createHeaderBlankP(String borderVal, JcEnumeration alignment) throws Exception {
        P p = factory.createP();
        R blankr = factory.createR();
        p.getContent().add(blankr);

        PPr ppr = p.getPPr();
        if(ppr == null){
            ppr = factory.createPPr();
        }
        Jc jc = ppr.getJc();
        if(jc == null){
            jc = new Jc();
        }
        jc.setVal(alignment);
        ppr.setJc(jc);

        PPrBase.PBdr pbdr = ppr.getPBdr();
        if(pbdr == null){
            pbdr =  factory.createPPrBasePBdr();
        }
        CTBorder border = new CTBorder();
        border.setVal(STBorder.SINGLE);
        border.setColor("000000");
        border.setSpace(new BigInteger("0"));
        border.setSz(new BigInteger(borderVal));
        pbdr.setBetween(border);
        ppr.setPBdr(pbdr);
        // The PPr is attached before setParagraphSpacing runs, so that method reuses it and the
        // border survives.
        p.setPPr(ppr);

        setParagraphSpacing(factory, p, alignment, true, "0", "0", null, null, true, "240", STLineSpacingRule.AUTO);

        return p;
    }

    private P newImage( WordprocessingMLPackage wordMLPackage,
            Part sourcePart,
            byte[] bytes,
            String filenameHint, String altText,
            int id1, int id2, boolean hasBorder, String borderVal, JcEnumeration alignment) throws Exception {
        // createImagePart adds the image bytes as a part related to sourcePart, so the inline's
        // relationship id resolves from that part (here a header).
        BinaryPartAbstractImage imagePart = BinaryPartAbstractImage.createImagePart(wordMLPackage, sourcePart, bytes);
        ImageSize imageSize = imagePart.getImageInfo().getSize();
        // The pixel size is forced to 128 by 20 and the derived size recalculated before the
        // inline is built, so the logo is sized from these pixels rather than from the file's own
        // dimensions.
        imageSize.setSizeInPixels(128, 20);
        imageSize.calcSizeFromPixels();
        Inline inline = imagePart.createImageInline( filenameHint, altText, 
                    id1, id2, false);
        // Nesting paragraph, run, drawing, inline is the structure Word needs for an image shown
        // in line with text.
        P p = factory.createP();
        R r = factory.createR();
        p.getContent().add(r);
        Drawing drawing = factory.createDrawing();
        r.getContent().add(drawing);
        drawing.getAnchorOrInline().add(inline);

        PPr ppr = p.getPPr();
        if(ppr == null){
            ppr = factory.createPPr();
        }
        Jc jc = ppr.getJc();
        if(jc == null){
            jc = new Jc();
        }
        jc.setVal(alignment);
        ppr.setJc(jc);
        // The PPr is put on the paragraph here so the border code below and setParagraphSpacing
        // both work on this same object.
        p.setPPr(ppr);

        if(hasBorder){
            PPrBase.PBdr pbdr = ppr.getPBdr();
            if(pbdr == null){
                pbdr =  factory.createPPrBasePBdr();
            }
            CTBorder border = new CTBorder();
            border.setVal(STBorder.SINGLE);
            border.setColor("000000");
            // Border space is in points (3 pt gap) and borderVal in eighths of a point; passing
            // "3" draws a 0.375 pt line.
            border.setSpace(new BigInteger("3"));
            border.setSz(new BigInteger(borderVal));
            pbdr.setBetween(border);
            ppr.setPBdr(pbdr);
        }

        setParagraphSpacing(factory, p, alignment, true, "0", "0", null, null, true, "240", STLineSpacingRule.AUTO);
        return p;
    }

    /**
     * Always replaces the paragraph's spacing with a new object, so earlier spacing values are
     * lost; before and after are twips, the Lines values hundredths of a line, and any non-numeric
     * string throws NumberFormatException.
     */
    private void setParagraphSpacing(ObjectFactory factory, P p, JcEnumeration alignment,
            boolean applySpacing, 
            String before, String after,
            String beforeLines, String afterLines,
            boolean applyLine,
            String line, STLineSpacingRule lineRule) {
        PPr ppr = p.getPPr();
        if(ppr == null){
            ppr = factory.createPPr();
        }
        Jc jc = ppr.getJc();
        if(jc == null){
            jc = new Jc();
        }
        jc.setVal(alignment);
        ppr.setJc(jc);

        PPrBase.Spacing spacing = new PPrBase.Spacing();
        if (applySpacing) {
            if(before != null)
                spacing.setBefore(new BigInteger(before));
            if(after != null)
                spacing.setAfter(new BigInteger(after));
            if(beforeLines != null)
                spacing.setBeforeLines(new BigInteger(beforeLines));
            if(afterLines != null)
                spacing.setAfterLines(new BigInteger(afterLines));
        }
        // With AUTO, line counts 240ths of a line: "240" is single spacing and "360" would be 1.5
        // lines.
        if(applyLine) {
            if(line != null)
                spacing.setLine(new BigInteger(line));
            spacing.setLineRule(lineRule);
        }
        ppr.setSpacing(spacing);
        p.setPPr(ppr);
    }

    /**
     * Java string concatenation turns a null project name into the text null followed by the
     * suffix.
     */
    private String buildHeadInfo() {
        return reportContext.getProjectInfo().getProjectName() + "工程勘测";
    }
}
