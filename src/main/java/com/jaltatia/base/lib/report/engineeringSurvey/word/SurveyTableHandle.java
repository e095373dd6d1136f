/*
 * Builds docx4j table cells for a Word report and appends them to rows. Each addTableCell overload
 * creates a cell, styles it from a SurveyTableCellStyle, sets its width and adds it to the given
 * row. The text overload wraps the text in a new paragraph with one formatted run, while the other
 * places a caller-built paragraph in the cell. The private helpers create the cell's TcPr if it is
 * missing and then set one property on it, so they share that TcPr and can run in any order.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.word;

import java.math.BigInteger;

import org.docx4j.wml.BooleanDefaultTrue;
import org.docx4j.wml.CTBorder;
import org.docx4j.wml.CTShd;
import org.docx4j.wml.CTVerticalJc;
import org.docx4j.wml.Color;
import org.docx4j.wml.HpsMeasure;
import org.docx4j.wml.Jc;
import org.docx4j.wml.JcEnumeration;
import org.docx4j.wml.ObjectFactory;
import org.docx4j.wml.P;
import org.docx4j.wml.PPr;
import org.docx4j.wml.R;
import org.docx4j.wml.RFonts;
import org.docx4j.wml.RPr;
import org.docx4j.wml.STBorder;
import org.docx4j.wml.STVerticalJc;
import org.docx4j.wml.Tbl;
import org.docx4j.wml.TblWidth;
import org.docx4j.wml.Tc;
import org.docx4j.wml.TcMar;
import org.docx4j.wml.TcPr;
import org.docx4j.wml.TcPrInner;
import org.docx4j.wml.Text;
import org.docx4j.wml.Tr;
import org.docx4j.wml.U;
import org.docx4j.wml.UnderlineEnumeration;

public class SurveyTableHandle {
    /**
     * Creates rows, tables, cells, paragraphs, runs, texts and run properties; the helpers
     * construct the other property objects directly.
     */
    private ObjectFactory factory;

    public SurveyTableHandle(ObjectFactory factory) {
        this.factory = factory;
    }

    public Tr createTr() {
        return this.factory.createTr();
    }

    public Tbl createTbl() {
        return this.factory.createTbl();
    }

    /**
     * The style must be non-null, because addImageCellStyle reads it straight away; the paragraph
     * goes into the cell as given.
     */
    public void addTableCell(P p, Tr tr, int cellWidth, SurveyTableCellStyle style) {
        Tc tableCell = this.factory.createTc();
        addImageCellStyle(tableCell, p, style);
        setCellWidth(tableCell, cellWidth);
        tr.getContent().add(tableCell);
    }

    /**
     * A null style is tolerated here: addCellStyle then adds nothing, so the cell has no paragraph
     * and not even the text. No-wrap is applied after the width, on the same TcPr.
     */
    public void addTableCell(String cellText, Tr tr, int cellWidth, SurveyTableCellStyle style) {
        Tc tableCell = this.factory.createTc();
        addCellStyle(tableCell, cellText, style);
        setCellWidth(tableCell, cellWidth);
        if (style != null && style.isNoWrap())
            setCellNoWrap(tableCell);
        tr.getContent().add(tableCell);
    }

    /**
     * Builds paragraph → run → text, then puts every style setting on the run or the cell, and
     * only then adds the paragraph to the cell.
     */
    public void addCellStyle(Tc tableCell, String cellText, SurveyTableCellStyle style) {
        if (style != null) {
            P p = this.factory.createP();
            Text text = this.factory.createText();
            text.setValue(cellText);
            R r = this.factory.createR();
            r.getContent().add(text);
            p.getContent().add(r);
            setHorizontalAlignment(p, style.getHorizAlignment());
            RPr rpr = this.factory.createRPr();
            if (style.isBold())
                addBoldStyle(rpr);
            if (style.isItalic())
                addItalicStyle(rpr);
            if (style.isUnderline())
                addUnderlineStyle(rpr);
            // The size string is parsed as a BigInteger in half-points, so "24" gives 12 pt text;
            // a non-numeric string throws NumberFormatException.
            setFontSize(rpr, style.getFontSize());
            setFontColor(rpr, style.getFontColor());
            setFontFamily(rpr, style.getCnFontFamily(), style.getEnFontFamily());
            // Margins of zero or less are skipped one side at a time.
            setCellMargins(tableCell, style.getTop(), style.getRight(), style.getBottom(), style.getLeft());
            setCellColor(tableCell, style.getBackground());
            setVerticalAlignment(tableCell, style.getVerticalAlignment());
            // Borders are always written, replacing any TcBorders the cell already had, even when
            // all four flags are false.
            setCellBorders(tableCell, style.isBorderTop(), style.isBorderRight(), style.isBorderBottom(), style.isBorderLeft());
            r.setRPr(rpr);
            tableCell.getContent().add(p);
        }
    }

    /**
     * Same cell-level styling as the text path, but with no run formatting; the caller's paragraph
     * keeps its runs, though its PPr is replaced when an alignment is given.
     */
    private void addImageCellStyle(Tc tableCell, P p, SurveyTableCellStyle style) {
        setCellMargins(tableCell, style.getTop(), style.getRight(), style.getBottom(), style.getLeft());
        setCellColor(tableCell, style.getBackground());
        setVerticalAlignment(tableCell, style.getVerticalAlignment());
        setHorizontalAlignment(p, style.getHorizAlignment());
        setCellBorders(tableCell, style.isBorderTop(), style.isBorderRight(), style.isBorderBottom(), style.isBorderLeft());
        tableCell.getContent().add(p);
    }

    /**
     * A single CTBorder instance is shared by every enabled side: a black single line with size 10
     * in eighths of a point, which is 1.25 pt. Sides whose flag is false stay unset, so all false
     * still yields an empty TcBorders.
     */
    private void setCellBorders(Tc tableCell, boolean borderTop, boolean borderRight, boolean borderBottom, boolean borderLeft) {
        TcPr tabcellPr = tableCell.getTcPr();
        if (tabcellPr == null) {
            tabcellPr = new TcPr();
            tableCell.setTcPr(tabcellPr);
        }
        CTBorder ctBorder = new CTBorder();
        ctBorder.setColor("000000");
        ctBorder.setSz(new BigInteger("10"));
        ctBorder.setSpace(new BigInteger("0"));
        ctBorder.setVal(STBorder.SINGLE);
        TcPrInner.TcBorders tcBorders = new TcPrInner.TcBorders();
        if (borderBottom)
            tcBorders.setBottom(ctBorder);
        if (borderTop)
            tcBorders.setTop(ctBorder);
        if (borderLeft)
            tcBorders.setLeft(ctBorder);
        if (borderRight)
            tcBorders.setRight(ctBorder);
        tabcellPr.setTcBorders(tcBorders);
    }

    /**
     * The width is in dxa, or twentieths of a point, so 1440 is one inch; zero or negative leaves
     * the cell without a tcW and the width to Word.
     */
    private void setCellWidth(Tc tableCell, int cellWidth) {
        if (cellWidth > 0) {
            TcPr tabcellPr = tableCell.getTcPr();
            if (tabcellPr == null) {
                tabcellPr = new TcPr();
                tableCell.setTcPr(tabcellPr);
            }
            TblWidth tblWidth = new TblWidth();
            tblWidth.setType("dxa");
            tblWidth.setW(BigInteger.valueOf(cellWidth));
            tabcellPr.setTcW(tblWidth);
        }
    }

    /**
     * Sets noWrap with an explicit true value so Word keeps the cell's text on one line.
     */
    private void setCellNoWrap(Tc tc) {
        TcPr tcPr = tc.getTcPr();
        if (tcPr == null) {
            tcPr = new TcPr();
            tc.setTcPr(tcPr);
        }
        BooleanDefaultTrue booleanDefaultTrue = new BooleanDefaultTrue();
        booleanDefaultTrue.setVal(true);
        tcPr.setNoWrap(booleanDefaultTrue);
    }

    /**
     * A null value writes no vMerge at all; any other string except "close" is stored verbatim as
     * the merge value, for example "restart" to begin a vertical merge.
     */
    private void setCellVMerge(Tc tc, String vmerge) {
        if (vmerge != null) {
            TcPr tcPr = tc.getTcPr();
            if (tcPr == null) {
                tcPr = new TcPr();
                tc.setTcPr(tcPr);
            }
            TcPrInner.VMerge merge = new TcPrInner.VMerge();
            // "close" leaves the value unset, which continues the merge from the cell above
            if (!"close".equals(vmerge)) {
                merge.setVal(vmerge);
            }
            tcPr.setVMerge(merge);
        }
    }

    /**
     * Spans the cell across gridSpan grid columns, so 3 covers three columns; 1 or less adds
     * nothing.
     */
    private void setCellHMerge(Tc tc, int gridSpan) {
        if (gridSpan > 1) {
            TcPr tcPr = tc.getTcPr();
            if (tcPr == null) {
                tcPr = new TcPr();
                tc.setTcPr(tcPr);
            }
            TcPrInner.GridSpan span = new TcPrInner.GridSpan();
            span.setVal(new BigInteger(String.valueOf(gridSpan)));
            tcPr.setGridSpan(span);
            tc.setTcPr(tcPr);
        }
    }

    /**
     * The background string becomes the shading fill, such as a hex colour; null leaves the cell
     * unshaded.
     */
    private void setCellColor(Tc tableCell, String background) {
        if (background != null) {
            TcPr tabcellPr = tableCell.getTcPr();
            if (tabcellPr == null) {
                tabcellPr = new TcPr();
                tableCell.setTcPr(tabcellPr);
            }
            CTShd value = new CTShd();
            value.setFill(background);
            tabcellPr.setShd(value);
        }
    }

    /**
     * A TcMar is always set, replacing any earlier one, and each positive side gets its own
     * TblWidth in dxa; top 100 and left 0 gives only a 100 dxa top margin.
     */
    private void setCellMargins(Tc tableCells, int top, int right, int bottom, int left) {
        TcPr tabcellPr = tableCells.getTcPr();
        if (tabcellPr == null) {
            tabcellPr = new TcPr();
            tableCells.setTcPr(tabcellPr);
        }
        TcMar cellMargins = new TcMar();
        TblWidth blWidth = null;
        if (bottom > 0) {
            blWidth = new TblWidth();
            blWidth.setType("dxa");
            blWidth.setW(BigInteger.valueOf(bottom));
            cellMargins.setBottom(blWidth);
        }
        if (top > 0) {
            blWidth = new TblWidth();
            blWidth.setType("dxa");
            blWidth.setW(BigInteger.valueOf(top));
            cellMargins.setTop(blWidth);
        }
        if (left > 0) {
            blWidth = new TblWidth();
            blWidth.setType("dxa");
            blWidth.setW(BigInteger.valueOf(left));
            cellMargins.setLeft(blWidth);
        }
        if (right > 0) {
            blWidth = new TblWidth();
            blWidth.setType("dxa");
            blWidth.setW(BigInteger.valueOf(right));
            cellMargins.setRight(blWidth);
        }
        tabcellPr.setTcMar(cellMargins);
    }

    private void setVerticalAlignment(Tc tableCells, STVerticalJc alignment) {
        if (alignment != null) {
            TcPr tabcellPr = tableCells.getTcPr();
            if (tabcellPr == null) {
                tabcellPr = new TcPr();
                tableCells.setTcPr(tabcellPr);
            }
            CTVerticalJc ctVerticalJc = new CTVerticalJc();
            ctVerticalJc.setVal(alignment);
            tabcellPr.setVAlign(ctVerticalJc);
        }
    }

    /**
     * Null or empty leaves the size unset; the same HpsMeasure object is used for both sz and
     * szCs, so complex-script text gets the same size.
     */
    private void setFontSize(RPr rPr, String fontSize) {
        if (fontSize != null && !fontSize.isEmpty()) {
            HpsMeasure size = new HpsMeasure();
            size.setVal(new BigInteger(fontSize));
            rPr.setSz(size);
            rPr.setSzCs(size);
        }
    }

    /**
     * Runs only when at least one family is given and reuses any existing RFonts, so only the
     * non-null family is changed: cn sets the East Asian font and en sets the ASCII font.
     */
    private void setFontFamily(RPr rPr, String cnFontFamily, String enFontFamily) {
        if (!(cnFontFamily == null && enFontFamily == null)) {
            RFonts rFonts = rPr.getRFonts();
            if (rFonts == null) {
                rFonts = new RFonts();
                rPr.setRFonts(rFonts);
            }
            if (cnFontFamily != null)
                rFonts.setEastAsia(cnFontFamily);
            if (enFontFamily != null)
                rFonts.setAscii(enFontFamily);
        }
    }

    /**
     * The colour string goes unchanged into the run's colour value; null keeps the default colour.
     */
    private void setFontColor(RPr rPr, String fontColor) {
        if (fontColor != null) {
            Color color = new Color();
            color.setVal(fontColor);
            rPr.setColor(color);
        }
    }

    /**
     * Replaces the paragraph's whole PPr with a new one holding only the alignment, so any earlier
     * paragraph properties are lost.
     */
    private void setHorizontalAlignment(P p, JcEnumeration alignment) {
        if (alignment != null) {
            PPr pPr = new PPr();
            Jc jc = new Jc();
            jc.setVal(alignment);
            pPr.setJc(jc);
            p.setPPr(pPr);
        }
    }

    /**
     * Bold, italic and underline are only turned on, never off, and each call overwrites the run's
     * existing setting.
     */
    private void addBoldStyle(RPr rPr) {
        BooleanDefaultTrue bold = new BooleanDefaultTrue();
        bold.setVal(true);
        rPr.setB(bold);
    }

    private void addItalicStyle(RPr rPr) {
        BooleanDefaultTrue italic = new BooleanDefaultTrue();
        italic.setVal(true);
        rPr.setI(italic);
    }

    private void addUnderlineStyle(RPr rPr) {
        U underline = new U();
        underline.setVal(UnderlineEnumeration.SINGLE);
        rPr.setU(underline);
    }
}
