/*
 * Collects a context, project id, report type, drawing flag, drawing list and listener through the
 * nested Builder, then on export() builds the inputs for a CheckReportGenerator and runs it on a
 * new thread. Before building those inputs it copies the bundled "template" assets under the root
 * path if that directory is missing. It then fills a BasicContext with the output settings and a
 * ProjectContext with the point data. With hasDrawing set, the project context holds one area per
 * drawing plus pooled statistics; without it, it holds the project's flat point list. All point
 * queries run on the calling thread; only the generator runs on the returned thread.
 */
package com.jaltatia.base.lib.report.projectAcceptance;

import android.content.Context;

import com.jaltatia.base.constant.StorageConstants;
import com.jaltatia.base.lib.report.constant.ReportConstant;
import com.jaltatia.base.lib.report.projectAcceptance.bean.BasicContext;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckAreaInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckAreaInfoDo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckPointInfo;
import com.jaltatia.base.lib.report.projectAcceptance.bean.CheckRelatedStats;
import com.jaltatia.base.lib.report.projectAcceptance.bean.ProjectContext;
import com.jaltatia.base.lib.report.util.CheckMergeDataUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.componentService.report.entity.DrawInfo;
import com.jaltatia.componentService.report.interfaces.ReportListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CheckReportBuilder {
    private Context mContext;
    private Long projectId;
    private String reportType;
    private boolean hasDrawing;
    private List<DrawInfo> drawInfoList;
    private ReportListener listener;

    /**
     * Copies every Builder value; the drawing list is the same object the caller passed in, so
     * later changes to that list are visible here.
     */
    private CheckReportBuilder(Builder builder) {
        this.mContext = builder.context;
        this.projectId = builder.projectId;
        this.reportType = builder.reportType;
        this.drawInfoList = builder.drawInfoList;
        this.listener = builder.listener;
        this.hasDrawing = builder.hasDrawing;
    }

    /**
     * Each call starts a new thread and queries the point data again; the returned thread is
     * already running, and the listener is handed to the generator.
     */
    public Thread export() {
        return exportDocAndPdf();
    }

    /**
     * Only the directory's existence is checked, so a partly filled template directory is not
     * copied again; a failed copy is printed and export still goes ahead.
     */
    private Thread exportDocAndPdf() {
        File templateFile = new File(FileUtil.getRootPath(mContext) + File.separator + "template");
        if (!templateFile.exists()) {
            try {
                CheckMergeDataUtil.copyTemplate(mContext,
                        "template", FileUtil.getRootPath(mContext) + File.separator + "template");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        BasicContext basicContext = getBasicContext(mContext);
        // hasDrawing selects the data source: per-drawing points keyed by drawing id, or
        // project-wide points keyed by projectId.
        ProjectContext projectContext = hasDrawing ? getDrawingProjectContext(projectId, drawInfoList)
                : getNoDrawingProjectContext(projectId);
        CheckReportGenerator task = new CheckReportGenerator(mContext, basicContext, projectContext, listener);
        Thread thread = new Thread(task);
        thread.start();
        return thread;
    }

    /**
     * The parameter shadows the field of the same name. The template path ends with a separator so
     * that file names can be appended to it directly.
     */
    private BasicContext getBasicContext(Context mContext) {
        BasicContext basicContext = new BasicContext();
        basicContext.setReportType(reportType);
        basicContext.setTargetFilePath(StorageConstants.REPORT_STORAGE_PATH);
        basicContext.setHasDrawing(hasDrawing);
        basicContext.setTemplatePath(FileUtil.getRootPath(mContext) + File.separator + "template" + File.separator);
        return basicContext;
    }

    /**
     * projectId is treated as a millisecond timestamp: it becomes both the test time and,
     * formatted through msToDate, the project name.
     */
    private static ProjectContext getNoDrawingProjectContext(Long projectId) {
        List<CheckPointInfo> checkedPoints = CheckMergeDataUtil.getPointInfos(projectId, false);
        ProjectContext projectContext = new ProjectContext();
        projectContext.setProjectId(projectId);
        projectContext.setPointInfos(checkedPoints);
        projectContext.setProjectName(TransformUtil.msToDate(projectId));
        projectContext.setRelatedStats(getNoDrawingRelatedStats(checkedPoints));
        projectContext.setTestTime(projectId);
        return projectContext;
    }

    /**
     * Percent is round(passed / checked * 100) in float. For example, 7 passed of 9 gives 0.777… *
     * 100 = 77.78, which rounds to 78. An empty list gives 0f/0f = NaN, and Math.round(NaN)
     * returns 0.
     */
    private static CheckRelatedStats getNoDrawingRelatedStats(List<CheckPointInfo> pointInfos) {
        CheckRelatedStats checkRelatedStats = new CheckRelatedStats();
        List<CheckPointInfo> passedPointInfos = CheckMergeDataUtil.getPassedPointInfos(pointInfos);
        checkRelatedStats.setCheckedPointNum(pointInfos.size());
        checkRelatedStats.setPassedPointNum(passedPointInfos.size());
        checkRelatedStats.setPassedPercent(Math.round((float) (passedPointInfos.size()) / (float) (pointInfos.size()) * 100));
        return checkRelatedStats;
    }

    /**
     * Unlike the no-drawing path, pointInfos is left unset here. Each drawing's points are fetched
     * twice: once for the areas and once for the statistics.
     */
    private ProjectContext getDrawingProjectContext(Long projectId, List<DrawInfo> drawInfoList) {
        ProjectContext projectContext = new ProjectContext();
        projectContext.setProjectId(projectId);
        projectContext.setChildAreas(getAreaInfos(drawInfoList));
        projectContext.setProjectName(TransformUtil.msToDate(projectId));
        projectContext.setRelatedStats(getDrawingRelatedStats(drawInfoList));
        projectContext.setTestTime(projectId);
        return projectContext;
    }

    /**
     * Pools the points of every drawing before counting. A null or empty drawing list yields zero
     * counts and, through NaN rounding, a percent of 0.
     */
    private CheckRelatedStats getDrawingRelatedStats(List<DrawInfo> drawInfoList) {
        CheckRelatedStats checkRelatedStats = new CheckRelatedStats();
        List<CheckPointInfo> pointInfoList = new ArrayList<>();
        if (drawInfoList != null && !drawInfoList.isEmpty()) {
            for (DrawInfo drawInfo : drawInfoList) {
                pointInfoList.addAll(CheckMergeDataUtil.getPointInfos(drawInfo.getDrawId(), hasDrawing));
            }
        }
        List<CheckPointInfo> passedPointInfos = CheckMergeDataUtil.getPassedPointInfos(pointInfoList);
        checkRelatedStats.setCheckedPointNum(pointInfoList.size());
        checkRelatedStats.setPassedPointNum(passedPointInfos.size());
        checkRelatedStats.setPassedPercent(Math.round((float) (passedPointInfos.size()) / (float) (pointInfoList.size()) * 100));
        return checkRelatedStats;
    }

    /**
     * Drawings that have no points are left out of the areas, but they still contribute zero
     * points to the pooled statistics.
     */
    private List<CheckAreaInfo> getAreaInfos(List<DrawInfo> drawInfoList) {
        List<CheckAreaInfo> checkAreaInfoList = new ArrayList<>();
        if (drawInfoList != null && !drawInfoList.isEmpty()) {
            for (DrawInfo drawInfo : drawInfoList) {
                CheckAreaInfo checkAreaInfo = new CheckAreaInfo();
                // hasDrawing is always true here, because this method is reached only through
                // getDrawingProjectContext.
                List<CheckPointInfo> checkPointInfoList = CheckMergeDataUtil.getPointInfos(drawInfo.getDrawId(), hasDrawing);
                if (!checkPointInfoList.isEmpty()) {
                    checkAreaInfo.setName(drawInfo.getDrawingName());
                    checkAreaInfo.setPointInfos(checkPointInfoList);
                    checkAreaInfo.setImgFile(getImageFile(drawInfo.getImageSrc()));
                    checkAreaInfo.setAreaInfoDo(getAreaInfoDo(checkPointInfoList, drawInfo));
                    checkAreaInfoList.add(checkAreaInfo);
                }
            }
        }

        return checkAreaInfoList;
    }

    /**
     * The null branch cannot be reached from getAreaInfos, which passes only non-empty lists.
     * Every area is marked checked and passed regardless of its points, and the drawing id is used
     * as the result image.
     */
    private CheckAreaInfoDo getAreaInfoDo(List<CheckPointInfo> pointInfoList, DrawInfo drawInfo) {
        if (pointInfoList == null || pointInfoList.isEmpty()) {
            return null;
        } else {
            CheckAreaInfoDo checkAreaInfoDo = new CheckAreaInfoDo();
            checkAreaInfoDo.setName(drawInfo.getDrawingName());
            checkAreaInfoDo.setIsChecked(ReportConstant.IS_CHECKED_TRUE);
            checkAreaInfoDo.setIsPassed(ReportConstant.IS_PASSED_TRUE);
            checkAreaInfoDo.setResultImage(drawInfo.getDrawId());
            return checkAreaInfoDo;
        }
    }

    /**
     * A null name yields a null image. An existing path is returned as is; otherwise the path
     * returned by createFileIfNotExist(name, "empty") is used.
     */
    private File getImageFile(String name) {
        if (name == null) {
            return null;
        }
        File file = new File(name);
        if (file.exists()) {
            return file;
        } else {
            String filePath = FileUtil.createFileIfNotExist(name, "empty");
            return new File(filePath);
        }
    }

    /**
     * reportType defaults to "pdf" and hasDrawing to false; the other values stay null unless set,
     * and build() checks nothing.
     */
    public static final class Builder {
        private Context context;
        private Long projectId;
        private String reportType = "pdf";
        private boolean hasDrawing;
        private List<DrawInfo> drawInfoList;
        private ReportListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setReportType(String reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setHasDrawing(boolean hasDrawing) {
            this.hasDrawing = hasDrawing;
            return this;
        }

        public Builder setProjectId(Long projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setDrawInfoList(List<DrawInfo> drawInfoList) {
            this.drawInfoList = drawInfoList;
            return this;
        }

        public Builder setOnFinishListener(ReportListener listener) {
            this.listener = listener;
            return this;
        }

        public CheckReportBuilder build() {
            return new CheckReportBuilder(this);
        }
    }
}
