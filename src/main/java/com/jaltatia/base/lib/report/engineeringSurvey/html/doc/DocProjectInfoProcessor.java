/*
 * Fills the "#groups" element of a jsoup report document with numbered HTML sections built from
 * the survey's group tree. It walks the groups depth-first from the root group. Each group that
 * has areas becomes a level-2 section, and each of its areas becomes a level-3 subsection. A
 * subsection's body joins the requirement, interference, attenuation and AP generators' HTML in
 * that order.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.doc;

import android.content.Context;

import com.jaltatia.base.lib.report.engineeringSurvey.SurveyReportContext;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.GroupInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyAreaInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.html.SurveyHtmlProcessor;
import com.jaltatia.base.lib.report.util.CollectionUtils;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

public class DocProjectInfoProcessor implements SurveyHtmlProcessor {

    /**
     * Takes the section number twice (for the id and the heading) and then the escaped group name;
     * the div it opens is closed later by tail.
     */
    private String groupHead = "<div class='head' id='section-2-%s'>\n" +
            "            <div class='blank'></div>\n" +
            "            <h2>2.%s %s</h2>\n";
    private String tail = "</div>\n";
    /**
     * Takes the group number and area number twice each, then the area name; for example i=2, j=3
     * gives id section-2-2-3 and heading 2.2.3.
     */
    private String areaHead = "<div class='drawing-title' id='section-2-%s-%s'>\n" +
            "    <div class='blank'></div>\n" +
            "    <h3>2.%s.%s %s</h3>\n";


    @Override
    public void processHtmlTemplate(Context context, Document document, SurveyReportContext reportContext) {
        GroupInfo groupInfo = reportContext.getRootGroupInfo();
        if (groupInfo == null) {
            return;
        }
        reportContext.getProjectId();
        Element groups = document.selectFirst("#groups");

        // Depth-first walk over the group tree; only groups with areas get a section number
        Deque<GroupInfo> queue = new LinkedList<>();
        queue.addLast(groupInfo);
        // The section counter rises only after a group with areas is written, so groups without
        // areas leave no gap in the numbering.
        int i = 1;
        while (true) {
            GroupInfo poll = queue.pollFirst();
            if (poll == null) {
                break;
            }
            List<GroupInfo> childGroups = poll.getChildGroups();
            if (!CollectionUtils.isEmpty(childGroups)) {
                for (int k = childGroups.size() - 1; k >= 0; k--) {
                    // Children are pushed onto the front last-to-first, so siblings are visited in
                    // their given order, and a child's subtree finishes before its later siblings.
                    queue.addFirst(childGroups.get(k));
                }
            }
            List<SurveyAreaInfo> childAreas = poll.getChildAreas();
            if (!CollectionUtils.isEmpty(childAreas)) {
                StringBuilder sb = new StringBuilder();
                // This group div stays open until the tail appended after the area loop, so it
                // wraps every area block.
                sb.append(String.format(groupHead, i, i, escapeText(poll.getGroupName())));
                int j = 1;
                for (SurveyAreaInfo surveyAreaInfo : childAreas) {
                    // Each area block carries its own closing tail, separate from the group's.
                    String html = String.format(areaHead, i, j, i, j, escapeText(surveyAreaInfo.getName())) +
                            DocRequirementGenerator.generateHtml(context, surveyAreaInfo, reportContext) +
                            DocInterferenceGenerator.generateHtml(context, surveyAreaInfo, reportContext) +
                            DocAttenuationGenerator.generateHtml(context, surveyAreaInfo, reportContext) +
                            DocApGenerator.generateHtml(context, surveyAreaInfo, reportContext) +
                            tail;
                    sb.append(html);
                    j++;
                }
                sb.append(tail);
                groups.append(sb.toString());
                i++;
            }
        }
    }

    /**
     * Escapes names so markup inside them shows as text; a null name passes through, and
     * String.format writes it as "null".
     */
    private static String escapeText(String text) {
        return text == null ? null : Entities.escape(text);
    }
}
