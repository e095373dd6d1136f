/*
 * Loads one TrueType file from the report font directory once and serves it to both iText
 * versions. iText 5 callers share a single BaseFont, while the iText 7 catalog gets a new PdfFont
 * from the same file on each call. Loading runs on class initialization and can be retried by
 * calling init again.
 */
package com.jaltatia.base.lib.report.projectAcceptance.pdf;

import com.itextpdf.kernel.font.PdfFont;
import com.itextpdf.kernel.font.PdfFontFactory;
import com.itextpdf.text.pdf.BaseFont;
import com.jaltatia.base.lib.report.util.ReportUtil;

import java.io.IOException;

public class PdfFontHolder {

    static {
        // These static fields have no initializers, so the values set by this block are not reset
        // afterwards.
        init();
    }

    private volatile static boolean init;
    private static String fontDir;
    private static BaseFont fzss;

    /**
     * synchronized together with the flag means the font loads once. If loading fails, only the
     * stack trace is printed; init stays false and fzss null, so a later call tries again.
     */
    public static synchronized void init(){
        if(init){
            return;
        }

        try {
            fontDir = ReportUtil.getFontDir();
            // IDENTITY_H lets the font cover CJK text; false means the font is not embedded.
            fzss = BaseFont.createFont(fontDir + "FZSSJW.ttf", BaseFont.IDENTITY_H, false);
            init = true;
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param style ignored, the same font is always returned
     */
    public static BaseFont getFont(int style){
        return fzss;
    }

    /**
     * For pdf catalog
     * @throws IOException
     */
    public static PdfFont getCatalogFont() throws IOException{
        // Each call creates a new PdfFont, so no instance is shared between the catalog and final
        // documents.
        return PdfFontFactory.createFont(fontDir + "FZSSJW.ttf", BaseFont.IDENTITY_H, false);
    }

    public static BaseFont getFzss(){
        return fzss;
    }

    /**
     * For pdf catalog
     */
    public static int getStringWidth(String str){
        return fzss.getWidth(str);
    }
}
