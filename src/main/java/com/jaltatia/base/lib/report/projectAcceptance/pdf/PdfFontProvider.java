/*
 * Font provider for XMLWorker that answers every font request with the single font from
 * PdfFontHolder. It applies the requested size, style and color, and ignores the font name,
 * encoding and embedding flag, so all rendered HTML uses one typeface.
 */
package com.jaltatia.base.lib.report.projectAcceptance.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.tool.xml.XMLWorkerFontProvider;

public class PdfFontProvider extends XMLWorkerFontProvider {
    public PdfFontProvider(){
    }

    @Override
    public Font getFont(final String fontName, final String encoding, final boolean embedded, final float size, final int style, final BaseColor color){

        BaseFont baseFont = PdfFontHolder.getFzss();
        Font font = new Font(baseFont, size, style, color);
        font.setColor(color);
        return font;
    }
}
