/*
 * Builds each table with the stock XMLWorker table processor, then sets split-late on the result,
 * so a row that does not fit the rest of a page is moved to the next page instead of being split.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.pdf;

import com.itextpdf.text.Element;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.table.Table;
import com.jaltatia.base.lib.report.util.CollectionUtils;

import java.util.List;

public class SurveyTableTagProcess extends Table {

    @Override
    public List<Element> end(WorkerContext ctx, Tag tag, List<Element> currentContent) {
        List<Element> resultList = super.end(ctx, tag, currentContent);
        if(!CollectionUtils.isEmpty(resultList)){
            // The cast expects every element the stock processor returns for a table tag to be a
            // PdfPTable.
            for(Element result : resultList){
                ((PdfPTable) result).setSplitLate(true);
            }
        }
        return resultList;
    }

}
