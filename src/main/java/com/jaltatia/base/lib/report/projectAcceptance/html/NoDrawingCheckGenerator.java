/*
 * Builds the single result block used when the report has no drawing, covering every point in the
 * report context rather than one area's points. It writes a table row and a detail block for each
 * point that has a test result, using the inherited getItemPassedRate and generateDetailHtml.
 * Unlike DrawingCheckGenerator, it keeps no counts and writes no summary sentence.
 */
package com.jaltatia.base.lib.report.projectAcceptance.html;

import com.jaltatia.base.lib.report.constant.ReportConstant;
import com.jaltatia.base.lib.report.projectAcceptance.CheckReportContext;
import com.jaltatia.base.lib.report.projectAcceptance.base.BaseCheckGenerator;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckPointInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.TestResultDo;

import java.util.List;

/**
 * 无施工图页面构建流程：
 * 1、遍历checkPointInfos，
 * 生成验收结果汇总表与各验收点的结果详情
 */

public class NoDrawingCheckGenerator extends BaseCheckGenerator {

    public static String generateHtml(CheckReportContext reportContext) {
        List<CheckPointInfo> checkPointInfos = reportContext.getPointInfos();
        StringBuilder builder = new StringBuilder();

        // 遍历验收点，填写验收结果汇总表
        StringBuilder resultBuilder = new StringBuilder();
        StringBuilder detailBuilder = new StringBuilder();
        for (CheckPointInfo checkPointInfo : checkPointInfos) {
            TestResultDo testResultDo = checkPointInfo.getTestResultDo();
            // Points without a test result appear in neither the table nor the details.
            if (testResultDo != null) {
                String result;
                if (testResultDo.getIsPassed() == ReportConstant.IS_PASSED_TRUE) {
                    result = "合格";
                } else {
                    result = "不合格";
                }
                String resultItem = String.format(
                        "        <tr>\n" +
                        "            <td>测试点%s: %s</td>\n" +
                        "            <td>%s，测试项合格率%s</td>\n" +
                        "        </tr>",
                        String.valueOf(checkPointInfo.getIndex()), checkPointInfo.getName(),
                        result, getItemPassedRate(testResultDo));
                resultBuilder.append(resultItem);

                String pointDetail = generateDetailHtml(checkPointInfo.getIndex(), checkPointInfo.getName(), testResultDo);
                detailBuilder.append(pointDetail);
            }
        }

        // 联结验收结果汇总表与详情
        String areaResult = "<div>\n" +
                "    <h4>(1)基本验收结果</h4>\n" +
                "    <table>\n" +
                "        <thead>\n" +
                "        <tr>\n" +
                "            <td width='360px'>验收点</td>\n" +
                "            <td width='360px'>验收结果</td>\n" +
                "        </tr>\n" +
                "        </thead>\n" +
                "        <tbody>";
        builder.append(areaResult);
        builder.append(resultBuilder);

        String areaTail = "        </tbody>\n" +
                "    </table>\n" +
                "</div>";
        builder.append(areaTail);
        // The detail div opened here is closed by the final "</div>" after the point details.
        String areaTail2 = "<div>\n" +
                "    <h4>(2)验收结果详情</h4>\n" +
                "    <div class='blank'></div>";
        builder.append(areaTail2);
        builder.append(detailBuilder);

        builder.append("</div>");
        return builder.toString();
    }
}
