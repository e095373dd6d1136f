/*
 * After the default table processing, marks each resulting table as split-late, so a row that does
 * not fit moves to the next page instead of being cut. Every element returned by the parent is
 * cast to PdfPTable, so any other element type throws ClassCastException.
 */
package com.jaltatia.base.lib.report.projectAcceptance.pdf;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.table.Table;
import com.jaltatia.base.lib.report.util.CollectionUtils;

import java.util.List;

public class CheckTableTagProcess extends Table {
    @Override
    public List<Element> end(WorkerContext workerContext, Tag tag, List<Element> list) {
        List<Element> elements = super.end(workerContext, tag, list);
        if (!CollectionUtils.isEmpty(elements)){
            for (Element e : elements){
                ((PdfPTable)e).setSplitLate(true);
            }
        }
        return elements;
    }
}
