/*
 * Builds the main body of the report inside the template's #areas element. With a drawing, each
 * selected child area gets a numbered section whose body comes from DrawingCheckGenerator. Without
 * a drawing, NoDrawingCheckGenerator writes a single result block for all points in the context.
 */
package com.jaltatia.base.lib.report.projectAcceptance.html;

import android.content.Context;

import com.jaltatia.base.lib.report.constant.ReportConstant;
import com.jaltatia.base.lib.report.projectAcceptance.CheckReportContext;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckAreaInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckAreaInfoDo;
import com.jaltatia.base.lib.report.util.CollectionUtils;

import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class ContentProcessor implements CheckHtmlProcessor {

    /**
     * Formatted with the section number twice and the area name, so (2, 2, name) gives the id
     * section-1-2 and the heading "1.2 name". Its outer div is left open for the area body and is
     * closed by tail.
     */
    private String areaHead = "<div class='head' id='section-1-%s'>\n" +
            "    <div class='blank'></div>\n" +
            "    <h2>1.%s %s</h2>\n" +
            "    <div class='blank'></div>\n";
    private String tail = "</div>\n";

    @Override
    public void processHtmlTemplate(Context appContext, Document htmlDocument, CheckReportContext reportContext) {
        List<CheckAreaInfo> areaInfoList = reportContext.getChildAreas();
        Element areasElement = htmlDocument.selectFirst("#areas");

        if (reportContext.getHasDrawing()) {
            if (!CollectionUtils.isEmpty(areaInfoList)) {
                StringBuilder builder = new StringBuilder();
                int count = 1;
                for (CheckAreaInfo areaInfo : areaInfoList) {
                    CheckAreaInfoDo areaInfoDo = areaInfo.getAreaInfoDo();
                    // Areas without info or flagged IS_CHECKED_FALSE are skipped, and count grows
                    // only for included areas, so numbering has no gaps: areas A, unchecked B and
                    // C become 1.1 A and 1.2 C.
                    if ((areaInfoDo != null) && (areaInfoDo.getIsChecked() != ReportConstant.IS_CHECKED_FALSE)) {
                        builder.append(String.format(areaHead, count, count, areaInfo.getName()));
                        builder.append(DrawingCheckGenerator.generateHtml(appContext, areaInfo, reportContext));
                        builder.append(tail);
                        count++;
                    }
                }
                // All sections are appended in one call; if no area qualifies, an empty string is
                // appended and #areas keeps its content.
                areasElement.append(builder.toString());
            }
        } else {
            areasElement.append(NoDrawingCheckGenerator.generateHtml(reportContext));
        }
    }
}
