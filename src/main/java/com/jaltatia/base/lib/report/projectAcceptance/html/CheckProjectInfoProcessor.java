/*
 * Fills the template's statistics block from the context's CheckRelatedStats: checked, passed and
 * failed point counts and the passed percentage with a percent sign appended.
 */
package com.jaltatia.base.lib.report.projectAcceptance.html;

import android.content.Context;

import com.jaltatia.base.lib.report.projectAcceptance.CheckReportContext;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckRelatedStats;

import org.jsoup.nodes.Document;

public class CheckProjectInfoProcessor implements CheckHtmlProcessor {
    @Override
    public void processHtmlTemplate(Context appContext, Document htmlDocument, CheckReportContext reportContext) {
        CheckRelatedStats checkRelatedStats = reportContext.getRelatedStats();
        htmlDocument.select(".check-area-number").html(checkRelatedStats.getCheckedPointNum() + "");
        htmlDocument.select(".passed-area-number").html(checkRelatedStats.getPassedPointNum() + "");
        // The failed count is not stored but derived as checked minus passed, so 10 checked and 7
        // passed show 3. The appended empty string turns each number into text for html().
        htmlDocument.select(".unpassed-area-number").html((checkRelatedStats.getCheckedPointNum() - checkRelatedStats.getPassedPointNum()) + "");
        htmlDocument.select(".passed-percent").html(checkRelatedStats.getPassedPercent() + "%");
    }
}
