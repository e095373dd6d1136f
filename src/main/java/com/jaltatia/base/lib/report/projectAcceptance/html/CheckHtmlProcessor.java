/*
 * Lets each report section fill its part of the parsed jsoup HTML template from the shared report
 * context.
 */
package com.jaltatia.base.lib.report.projectAcceptance.html;

import android.content.Context;

import com.jaltatia.base.lib.report.projectAcceptance.CheckReportContext;

import org.jsoup.nodes.Document;

public interface CheckHtmlProcessor {
    void processHtmlTemplate(Context appContext, Document htmlDocument, CheckReportContext reportContext);
}
