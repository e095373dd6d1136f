/*
 * Decorates each page the iText 5 writer produces and counts pages for the heading processor.
 * onStartPage advances page, which the heading processor reads while headings are parsed.
 * onEndPage draws the watermark under the content, then the top rule, logo, header text and
 * centered footer number. Neither counter is ever reset, so an instance serves one document only.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.pdf;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.projectAcceptance.pdf.PdfFontHolder;

import java.io.IOException;

public class SurveyPdfPageEvent extends PdfPageEventHelper {

    /**
     * The 1-based number of the page now being written, raised at every page start.
     */
    private int page;

    private String waterMarkImage = "";
    private String logoImage = "";

    /**
     * The footer number counter, separate from page. It is 0 on the cover, so source page k shows
     * k−1.
     */
    private Integer currentPage = 0;

    /**
     * Passed to document.top(), so −5 places the logo 5 points above the top margin line.
     */
    private int headMarginTop = -5;

    private int headLineMarginTop = 0;
    private SurveyReportContext reportContext;

    public SurveyPdfPageEvent(String waterMarkImage,String logoImage, SurveyReportContext reportContext) {
        this.waterMarkImage = waterMarkImage;
        this.logoImage = logoImage;
        this.reportContext = reportContext;
    }

    public int getPage(){
        return this.page;
    }

    @Override
    public void onStartPage(PdfWriter writer, Document document) {
        page++;
    }

    @Override
    public void onEndPage(PdfWriter writer, Document document) {
        setWaterMark(document,writer);
        setHeaderFooter(document,writer);
    }

    private void setWaterMark(Document document, PdfWriter writer) {
        try {
            // right() plus left() equals the page width when the left and right margins are equal,
            // and likewise for height.
            float width = document.right() + document.left();
            float height = document.top() + document.bottom();
            PdfContentByte over = writer.getDirectContentUnder();
            Image img = Image.getInstance(waterMarkImage);
            // Placed at 15% of the width and 20% of the height, then scaled to 60%.
            over.addImage(getWaterMarkImage(img,width*0.15f, height*0.2f));
            PdfGState gs = new PdfGState();
            gs.setFillOpacity(0.8f);
            gs.setStrokeOpacity(0.8f);
            gs.setOverPrintStroking(true);
            over.setGState(gs);
        }catch(DocumentException e) {
            // Load or draw failures are only printed, so the page is still finished without a
            // watermark.
            e.printStackTrace();
            System.err.println("pdf watermark font:"+e.getMessage());
        }catch(IOException e) {
            e.printStackTrace();
            System.err.println("pdf watermark font:"+e.getMessage());
        }
    }

    private Image getWaterMarkImage(Image img,float x,float y) {
        img.setAbsolutePosition(x, y);
        img.scalePercent(60);
        return img;
    }

    private void setHeaderFooter(Document document, PdfWriter writer) {
        PdfContentByte cb = writer.getDirectContent();
        cb.setLineWidth(0.8f);
        cb.setGrayStroke(0.3f);
        cb.moveTo(document.left(), document.top(headLineMarginTop));
        cb.lineTo(document.right(), document.top(headLineMarginTop));
        cb.stroke();
        cb.saveState();
        cb.beginText();
        try{
            cb.setFontAndSize(PdfFontHolder.getFzss(), 10);
            float top = document.top(headMarginTop);
            // A footer baseline 20 points below the bottom margin line.
            float bottom = document.bottom(-20);
            Image logo = Image.getInstance(logoImage);
            logo.setAbsolutePosition(document.left(), document.top(headMarginTop));
            // Scaled to fit within 96 by 24 points, keeping the aspect ratio.
            logo.scaleToFit(96,24);
            cb.addImage(logo);
            // The cover, at counter 0, gets the rule and logo but no header text or page number.
            if(currentPage > 0) {
                cb.showTextAligned(PdfContentByte.ALIGN_RIGHT, buildHeadInfo(), document.right(), top, 0);
                cb.showTextAligned(PdfContentByte.ALIGN_CENTER, String.valueOf(currentPage), (document.right()+document.left())/2, bottom, 0);
            }
            // Reached only if the font and logo loaded; an exception above leaves the counter
            // unchanged for that page.
            currentPage++;
        } catch (BadElementException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (DocumentException e) {
            e.printStackTrace();
        }finally {
            cb.endText();
            cb.restoreState();
        }
    }

    private String buildHeadInfo(){
        return reportContext.getProjectInfo().getProjectName() + "工程勘测";
    }
}
