/*
 * Fills the project summary counters in the survey report template with totals from the context's
 * related statistics.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html;

import android.content.Context;

import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyRelatedStats;

import org.jsoup.nodes.Document;

public class SurveyProjectInfoProcessor implements SurveyHtmlProcessor{
    @Override
    public void processHtmlTemplate(Context context, Document document, SurveyReportContext reportContext) {
        // Each select replaces the inner HTML of every element with that class, so a counter may
        // appear more than once in the template. Appending an empty string turns each value into
        // text, so 3 becomes "3".
        SurveyRelatedStats relatedStats = reportContext.getRelatedStats();
        document.select(".processed-area-number").html(relatedStats.getProcessedAreaNum()+"");
        document.select(".requirement-area-number").html(relatedStats.getRequirementAreaNum()+"");
        document.select(".interference-area-number").html(relatedStats.getInterferenceAreaNum()+"");
        document.select(".attenuation-area-number").html(relatedStats.getAttenuationAreaNum()+"");
        document.select(".ap-area-number").html(relatedStats.getApAreaNum()+"");
        document.select(".ap-point-number").html(relatedStats.getApPointNum()+"");
    }
}
