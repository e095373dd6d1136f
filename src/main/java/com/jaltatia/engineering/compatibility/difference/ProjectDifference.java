/*
 * Holds a project's id, name and update time for comparison, set by the constructor or copied from
 * a ProjectInfo entity.
 */
package com.jaltatia.engineering.compatibility.difference;

import com.jaltatia.engineering.compatibility.base.BaseDifference;
import com.jaltatia.engineering.entity.ProjectInfo;

public class ProjectDifference extends BaseDifference {

    public String  projectName;

    public ProjectDifference(String id, String projectId, String projectName, Integer updateTime) {
        super(id, projectId, updateTime);
        this.projectName = projectName;
    }

    public ProjectDifference() {
        super();
    }

    public void setProjectInfo(ProjectInfo data) {
        // The project id fills both id and projectId, so a project is keyed by its own id with no
        // server id lookup.
        this.id = data.getProjectId();
        this.projectId = data.getProjectId();
        this.projectName = data.getProjectName();
        this.updateTime = data.getUpdateTime();
    }

}
