/*
 * Collects a context, project id, report type, app version and listener through its nested
 * Builder. Construction immediately builds a SurveyReportContext, which loads all project data.
 * export makes sure a template directory exists under the app root path, copying the "template"
 * assets there if it is absent, then runs a SurveyReportGenerator on a newly started thread and
 * returns that thread so the caller can join or watch it.
 */
package com.jaltatia.base.lib.report.engineeringSurvey;

import android.content.Context;

import com.jaltatia.base.lib.report.util.CheckMergeDataUtil;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.componentService.report.interfaces.ReportListener;

import java.io.File;
import java.io.IOException;

public class SurveyReportBuilder {
    private Context mContext;
    private Long mProjectId;
    private SurveyReportContext mReportContext;
    private String mReportType;
    private String mAppVersion;
    private ReportListener mListener;

    /**
     * Data loading runs here, on the caller's thread, so build() can throw the RuntimeException
     * SurveyReportContext raises when the project does not have exactly one root group.
     */
    private SurveyReportBuilder(Builder builder) {
        mContext = builder.context;
        mProjectId = builder.projectId;
        mReportType = builder.reportType;
        mAppVersion = builder.appVersion;
        mListener = builder.reportListener;
        initSurveyReportContext();
    }

    private void initSurveyReportContext() {
        mReportContext = new SurveyReportContext(mContext, mProjectId, mReportType, mAppVersion);
    }

    public Thread export() {
        // 拷贝模板
        File template = new File(FileUtil.getRootPath(mContext) + File.separator + "template");
        // The copy runs only when the directory is missing; an existing directory is used as is. A
        // failed copy is printed and generation still starts.
        if (!template.exists()) {
            try {
                CheckMergeDataUtil.copyTemplate(mContext, "template", FileUtil.getRootPath(mContext) + File.separator + "template");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        SurveyReportGenerator generator = new SurveyReportGenerator(mContext, mReportContext, mListener);
        // Each export call starts another thread, so two calls run two generators over the same
        // context object.
        Thread generatorThread = new Thread(generator);
        generatorThread.start();
        return generatorThread;
    }

    public static final class Builder {
        private Context context;
        private Long projectId;
        private String reportType;
        private String appVersion;
        private ReportListener reportListener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder setProjectId(Long projectId) {
            this.projectId = projectId;
            return this;
        }

        public Builder setReportType(String reportType) {
            this.reportType = reportType;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setReportListener(ReportListener reportListener) {
            this.reportListener = reportListener;
            return this;
        }

        /**
         * Fields not set stay null and are passed on unchanged.
         */
        public SurveyReportBuilder build() {
            return new SurveyReportBuilder(this);
        }
    }
}
