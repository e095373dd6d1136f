/*
 * Writes the report date and the formatted test time into every template element carrying the date
 * and test-time classes; jsoup's html() replaces the inner content of each matched element.
 */
package com.jaltatia.base.lib.report.projectAcceptance.html;

import android.content.Context;

import com.jaltatia.base.lib.report.projectAcceptance.CheckReportContext;
import com.jaltatia.base.lib.report.util.TimeUtils;

import org.jsoup.nodes.Document;

public class CheckProjectBasicInfoProcessor implements CheckHtmlProcessor {
    @Override
    public void processHtmlTemplate(Context appContext, Document htmlDocument, CheckReportContext reportContext) {
        Long testTime = reportContext.getTestTime();
        htmlDocument.select(".date").html(reportContext.getDate());
        htmlDocument.select(".test-time").html(TimeUtils.getFormattedDateByTimestamp(testTime));
    }
}
