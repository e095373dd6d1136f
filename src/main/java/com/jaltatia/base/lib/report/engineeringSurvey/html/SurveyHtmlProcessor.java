/*
 * Defines one step that edits a parsed report HTML template in place, using data from the report
 * context.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html;

import android.content.Context;

import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;

import org.jsoup.nodes.Document;

public interface SurveyHtmlProcessor {


    void processHtmlTemplate(Context context, Document document, SurveyReportContext reportContext);

}
