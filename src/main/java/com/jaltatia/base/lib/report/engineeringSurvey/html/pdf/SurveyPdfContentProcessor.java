/*
 * Builds the numbered section 2 of the survey PDF HTML by walking the group tree held in the
 * report context and appending one block per group into the element with id "groups". Each group
 * that has areas gets a heading 2.j. Each of its areas gets a sub-heading 2.j.k followed by the
 * requirement, interference, attenuation and AP fragments from the Pdf*Generator classes, always
 * in that order. Groups without areas produce no block and use no number, so numbering counts only
 * the groups that produce output, in depth-first order. Nothing is appended when there is no root
 * group.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.html.pdf;

import android.content.Context;
import android.text.TextUtils;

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

public class SurveyPdfContentProcessor implements SurveyHtmlProcessor {

    /**
     * Opening of a group block: the first two %s both receive the group counter j and the third
     * the escaped group name, so j=3 with name "Floor" gives id section-2-3 and heading "2.3
     * Floor"; its div stays open until the tail appended after the group's areas.
     */
    private String groupHead = "<div class='head' id='section-2-%s'>\n" +
            "            <div class='blank'></div>\n" +
            "            <h2>2.%s %s</h2>\n" +
            "            <div class='blank'></div>\n";

    /**
     * Closes one div: it is appended once after each area block and once more after each group
     * block, so every div opened by a template is closed.
     */
    private String tail = "</div>\n";
    /**
     * Opening of an area block, filled with j and k for the id and j, k and the name for the
     * heading, so the second area of the third group becomes id section-2-3-2 with heading "2.3.2
     * name".
     */
    private String areaHead = "<div class='drawing-title' id='section-2-%s-%s'>\n" +
            "    <div class='blank'></div>\n" +
            "    <h3>2.%s.%s %s</h3>\n" +
            "    <div class='blank'></div>\n";


    @Override
    public void processHtmlTemplate(Context context, Document document, SurveyReportContext reportContext) {
        GroupInfo rootGroupInfo = reportContext.getRootGroupInfo();
        if (rootGroupInfo == null) {
            return;
        }
        Element elementById = document.selectFirst("#groups");

        //用于统计二层小节的序号
        int j = 1;
        // Children are pushed at the front last-to-first, so the walk is depth-first and siblings
        // come out in list order. For children A and B, A and all its descendants are handled
        // before B.
        Deque<GroupInfo> queue = new LinkedList<>();
        // The root is handled like any other group, so if the root itself has areas it becomes
        // 2.1.
        queue.addLast(rootGroupInfo);
        while (true) {
            GroupInfo poll = queue.pollFirst();
            if (poll == null) {
                break;
            }
            List<GroupInfo> childGroups = poll.getChildGroups();
            if (!CollectionUtils.isEmpty(childGroups)) {
                for (int i = childGroups.size() - 1; i >= 0; i--) {
                    queue.addFirst(childGroups.get(i));
                }
            }

            List<SurveyAreaInfo> childAreas = poll.getChildAreas();
            // Only groups with areas write output and advance j, so a group holding only subgroups
            // leaves no gap in the numbering.
            if (!CollectionUtils.isEmpty(childAreas)) {
                //用于统计三层小节数字的序号
                int k = 1;
                StringBuilder content = new StringBuilder();
                // Names are escaped so characters such as < or & in a group or area name appear as
                // text rather than as markup.
                content.append(String.format(groupHead, j, j, escapeHtml(poll.getGroupName())));
                for (SurveyAreaInfo childArea : childAreas) {
                    content.append(String.format(areaHead, j, k, j, k, escapeHtml(childArea.getName())))
                            .append(PdfRequirementGenerator.generateHtml(context, childArea, reportContext))
                            .append(PdfInterferenceGenerator.generateHtml(context, childArea, reportContext))
                            .append(PdfAttenuationGenerator.generateHtml(context, childArea, reportContext))
                            .append(PdfApGenerator.generateHtml(context, childArea, reportContext))
                            .append(tail);

                    k++;
                }
                content.append(tail);
                // jsoup parses the built string as HTML and adds the resulting nodes as the last
                // children of the groups element.
                elementById.append(content.toString());
                j++;
            }
        }
    }

    /**
     * A null name passes through as null; any other text has its HTML-special characters replaced
     * with entities by TextUtils.htmlEncode.
     */
    private static String escapeHtml(String text) {
        return text == null ? null : TextUtils.htmlEncode(text);
    }
}
