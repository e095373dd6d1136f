/*
 * Lombok data holder for one project: its id, name, test time, related statistics, child areas and
 * check points, with empty and all-field constructors.
 */
package com.jaltatia.base.lib.report.projectAcceptance.bean;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProjectContext {
    private Long projectId;
    private String projectName;
    private Long testTime;
    private CheckRelatedStats relatedStats;
    private List<CheckAreaInfo> childAreas;
    private List<CheckPointInfo> pointInfos;
}
