/*
 * Page event for the iText 5 pass that counts pages and draws the header and footer. It keeps two
 * counters: page rises at each page start and tells CheckHeadTagProcess which page is current;
 * currentPage rises at each page end and numbers the footer. Because currentPage is 0 at the end
 * of the first page, the cover gets only the header rule, and the second page shows "1".
 */
package com.jaltatia.base.lib.report.projectAcceptance.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;

public class CheckPdfPageEvent extends PdfPageEventHelper {

    /**
     * One-based once the first page starts; read by CheckHeadTagProcess while headings are parsed.
     */
    private int page;

    public int getPage() {
        return page;
    }

    /**
     * PDF页码计算
     */
    private Integer currentPage = 0;
    /**
     * document.top(-5) lies 5 pt above the top of the content box, so the header text sits just
     * above the rule.
     */
    private int headMarginTop = -5;
    private int headLineMarginTop = 0;

    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        page++;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        setHeaderFooter(document, writer);
    }

    private void setHeaderFooter(Document document, PdfWriter writer) {

        PdfContentByte cb = writer.getDirectContent();
        cb.setLineWidth(0.8f);
        cb.setGrayStroke(0.3f);
        // The rule spans the content width at the top margin and is drawn on every page, including
        // the cover.
        cb.moveTo(document.left(), document.top(headLineMarginTop));
        cb.lineTo(document.right(), document.top(headLineMarginTop));
        cb.stroke();

        // The text state is saved and ended in finally, so a font failure cannot leave the content
        // stream inside an open text block.
        cb.saveState();
        cb.beginText();

        try {
            cb.setFontAndSize(PdfFontHolder.getFzss(), 10);
            float headerY = document.top(headMarginTop);
            if (currentPage > 0) {
                //页眉
                cb.showTextAligned(Element.ALIGN_RIGHT, buildHeadInfo(), document.right(), headerY, 0);

                //页脚
                float footerY = document.bottom(-20);
                cb.showTextAligned(Element.ALIGN_CENTER, String.valueOf(this.currentPage), (document.right() + document.left()) / 2, footerY, 0);
            }
            // Runs for the cover too, so that the first numbered page shows 1.
            currentPage++;
        } finally {
            cb.endText();
            cb.restoreState();
        }

    }

    private String buildHeadInfo() {
        return "验收报告";
    }



}
