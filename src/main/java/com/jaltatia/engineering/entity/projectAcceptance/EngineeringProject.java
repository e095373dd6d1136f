/*
 * Ties a project id to its list of drawing entities and a flag marking survey-style acceptance, as
 * a serializable bean with full and empty constructors.
 */
package com.jaltatia.engineering.entity.projectAcceptance;

import com.jaltatia.base.entity.storage.database.DrawEntity;

import java.io.Serializable;
import java.util.List;

/**
 * 工程验收项目实体
 */
public class EngineeringProject implements Serializable {
    private Long projectId; //项目ID
    private List<DrawEntity> drawInfos; //图纸信息集合
    private Boolean isSurvey;  //是否为勘测验收

    public EngineeringProject(Long projectId, List<DrawEntity> drawInfos, Boolean isSurvey) {
        this.projectId = projectId;
        this.drawInfos = drawInfos;
        this.isSurvey = isSurvey;
    }

    public EngineeringProject() {
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this project's drawings.
     */
    public List<DrawEntity> getDrawInfos() {
        return drawInfos;
    }

    public void setDrawInfos(List<DrawEntity> drawInfos) {
        this.drawInfos = drawInfos;
    }

    /**
     * Returns null when the object was built empty and the flag never set, so unboxing it as a
     * boolean needs a check first.
     */
    public Boolean getSurvey() {
        return isSurvey;
    }

    public void setSurvey(Boolean survey) {
        isSurvey = survey;
    }
}
