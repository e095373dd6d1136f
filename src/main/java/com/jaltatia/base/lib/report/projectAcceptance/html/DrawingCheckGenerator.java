/*
 * Builds the HTML body for one area of a report that has a drawing. The body holds an optional
 * marked-up drawing image, then a summary paragraph and a table of tested points, then each
 * point's detail block. The image is produced by CheckImageGenerator. The pass-rate text and the
 * detail HTML come from the inherited helpers getItemPassedRate and generateDetailHtml.
 */
package com.jaltatia.base.lib.report.projectAcceptance.html;

import android.content.Context;

import com.jaltatia.base.lib.report.constant.ReportConstant;
import com.jaltatia.base.lib.report.projectAcceptance.CheckReportContext;
import com.jaltatia.base.lib.report.projectAcceptance.base.BaseCheckGenerator;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckAreaInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckAreaInfoDo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckPointInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.TestResultDo;

import java.io.File;
import java.util.List;

/**
 * 有施工图页面构建流程：
 * 1、生成验收区域施工图，遍历该区域所有CheckPointInfo，
 * 这里需要保证checkAreaInfo对象结构的正确性：
 * a、包含验收区域所有信息，包括CheckPointInfo、TestResultDo
 */

public class DrawingCheckGenerator extends BaseCheckGenerator {

    public static String generateHtml(Context appContext, CheckAreaInfo checkAreaInfo,
                                      CheckReportContext reportContext) {
        StringBuilder builder = new StringBuilder();

        // 添加图片
        CheckAreaInfoDo areaInfoDo = checkAreaInfo.getAreaInfoDo();
        // The image is added only for areas flagged IS_CHECKED_TRUE that have a drawing file.
        // ContentProcessor admits any area not flagged IS_CHECKED_FALSE, and the table and details
        // below are written in either case.
        if ((areaInfoDo != null) && (areaInfoDo.getIsChecked() == ReportConstant.IS_CHECKED_TRUE)) {
            // The result-image id becomes the prefix of the temporary PNG's file name.
            Long projectAcceptanceId = areaInfoDo.getResultImage();
            File projectAcceptanceImgFile = checkAreaInfo.getImgFile();
            if (projectAcceptanceImgFile != null) {
                String tmpImgPath = CheckImageGenerator.generateTmpFile(appContext, projectAcceptanceId, projectAcceptanceImgFile,
                        reportContext, checkAreaInfo.getPointInfos(), true);
                String projectAcceptanceImgPath = "file://" + tmpImgPath;
                String projectAcceptance = String.format(
                        "<div style='text-align: center'>\n" +
                        "        <img src='%s' alt='验收测试结果' style='width:400px'/>\n" +
                        "        </div>\n" +
                        "        <div class='blank'></div>\n", projectAcceptanceImgPath);
                builder.append(projectAcceptance);
            }
        }

        // 遍历验收点，填写验收结果汇总表
        StringBuilder resultBuilder = new StringBuilder();
        StringBuilder detailBuilder = new StringBuilder();
        int testedCount = 0;
        int passedCount = 0;
        List<CheckPointInfo> checkPointInfos = checkAreaInfo.getPointInfos();
        for (CheckPointInfo checkPointInfo : checkPointInfos) {
            TestResultDo testResultDo = checkPointInfo.getTestResultDo();
            // Points without a test result are left out of both the table and the counts, so
            // testedCount can be smaller than the number of points.
            if (testResultDo != null) {
                testedCount++;
                String result;
                if (testResultDo.getIsPassed() == ReportConstant.IS_PASSED_TRUE) {
                    result = "合格";
                    passedCount++;
                } else {
                    result = "不合格";
                }
                // Each tested point gets one table row: its index and name, then the pass or fail
                // label with the pass rate of its test items.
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

        // 联结各验收点附表信息
        String areaResult = String.format(
                "<div>\n" +
                "    <h4>(1)验收结果汇总</h4>\n" +
                "    <p>%s区域内共完成%s个点位验收，其中%s个点位验收合格，%s个点位验收测试不合格。</p>\n" +
                "    <table>\n" +
                "        <thead>\n" +
                "        <tr>\n" +
                "            <td width='360px'>验收点</td>\n" +
                "            <td width='360px'>验收结果</td>\n" +
                "        </tr>\n" +
                "        </thead>\n" +
                "        <tbody>", checkAreaInfo.getName(), testedCount, passedCount, testedCount - passedCount);
        builder.append(areaResult);
        builder.append(resultBuilder);

        String areaTail = "        </tbody>\n" +
                "    </table>\n" +
                "</div>";
        builder.append(areaTail);
        // This opens the detail div, which stays open while the point details are appended and is
        // closed by the final "</div>".
        String areaTail2 = "<div>\n" +
                "    <h4>(2)验收结果详情</h4>\n" +
                "    <div class='blank'></div>";
        builder.append(areaTail2);
        builder.append(detailBuilder);

        builder.append("</div>");
        return builder.toString();
    }

}
