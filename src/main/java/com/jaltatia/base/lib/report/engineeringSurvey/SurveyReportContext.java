/*
 * Gathers everything a survey report needs for one project at construction time: sets ReportUtil's
 * template path, reads the project name, picks HTML and CSS template paths by report type, counts
 * areas and points per type, and builds a tree of groups, areas and points. Callers then read
 * these through getters and may add to the shared tmpImages and indexList collections.
 * initReportContext runs its steps in a fixed order because the template lookups read the
 * directory set first. The tree keeps only groups that, directly or through subgroups, contain an
 * area with at least one point.
 */
package com.jaltatia.base.lib.report.engineeringSurvey;

import android.content.Context;

import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.lib.report.constant.ReportConstant;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.GroupInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ProjectInfoRso;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyAreaInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyRelatedStats;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.GroupInfoDo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.PointDo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.SurveyAreaInfoDo;
import com.jaltatia.base.lib.report.projectAcceptance.pdf.Index;
import com.jaltatia.base.lib.report.util.CollectionUtils;
import com.jaltatia.base.lib.report.util.ReportUtil;
import com.jaltatia.base.lib.report.util.SurveyMergeDataUtil;
import com.jaltatia.base.lib.report.util.TimeUtils;
import com.jaltatia.base.util.storage.FileUtil;
import com.jaltatia.base.util.storage.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class SurveyReportContext {
    /**
     * Filled through recordTmpImage; getTmpImages returns this same list, so readers see later
     * additions.
     */
    private List<String> tmpImages;
    private Context context;
    private Long projectId;
    private String reportType;
    private ProjectInfoRso projectInfo;
    private String templateFile;
    private String templateCssFile;
    private String appVersion;
    private String date;
    private SurveyRelatedStats relatedStats;
    private GroupInfo rootGroupInfo;

    /**
     * Nothing in this class fills it; getIndexList returns the live list for callers to add to.
     */
    private List<Index> indexList;

    // region 初始化信息
    public SurveyReportContext(Context context, Long projectId, String reportType, String appVersion) {
        // 初始化变量
        this.context = context;
        this.projectId = projectId;
        this.reportType = reportType;
        this.appVersion = appVersion;
        // The date is fixed once at construction, so every read during one report sees the same
        // value.
        this.date = TimeUtils.getFormattedDate();
        this.tmpImages = new LinkedList<>();
        this.indexList = new ArrayList<>();
        // 初始化信息
        initReportContext();
    }

    /**
     * setTemplatePath must run before fetchTemplateFile and fetchTemplateCssFile, since both build
     * their paths from ReportUtil.getTemplateDir.
     */
    private void initReportContext() {
        // 设置根Path
        ReportUtil.setTemplatePath(FileUtil.getRootPath(context) + File.separator + "template" + File.separator);
        // 获取项目信息
        this.projectInfo = fetchProjectInfo();
        // 获取模板
        this.templateFile = fetchTemplateFile();
        // 获取模板CSS
        this.templateCssFile = fetchTemplateCssFile();
        // 获取项目相关的信息
        this.relatedStats = fetchRelatedStats();
        // 根据项目信息生成分组树
        this.rootGroupInfo = fetchRootGroupInfo();
    }

    /**
     * Only records the path; nothing in this class reads or removes the entries.
     */
    public void recordTmpImage(String imagePath) {
        tmpImages.add(imagePath);
    }

    // 获取报告类型
    public String getReportType() {
        return reportType;
    }

    // 获取项目信息
    public ProjectInfoRso getProjectInfo() {
        return projectInfo;
    }

    // 获取相关数据统计
    public SurveyRelatedStats getRelatedStats() {
        return relatedStats;
    }

    // 获取模板文件
    public String getTemplateFile() {
        return templateFile;
    }

    // 获取模板CSS
    public String getTemplateCssFile() {
        return templateCssFile;
    }

    public List<String> getTmpImages() {
        return tmpImages;
    }

    // 获取APP版本
    public String getAppVersion() {
        return appVersion;
    }

    // 获取日期
    public String getDate() {
        return date;
    }

    public Long getProjectId() {
        return projectId;
    }

    public GroupInfo getRootGroupInfo() {
        return rootGroupInfo;
    }

    public List<Index> getIndexList() {
        return indexList;
    }
    // endregion

    // region 私有方法 - 生成报告信息
    // 从数据库查询项目信息
    private ProjectInfoRso fetchProjectInfo() {
        ProjectInfoRso projectInfoRso = new ProjectInfoRso();

        // The project name is the only field read from the stored project besides the id passed
        // in.
        ProjectEntity pe = StorageUtil.getProjectById(projectId);

        projectInfoRso.setProjectId(projectId);
        projectInfoRso.setProjectName(pe.getProjectName());

        return projectInfoRso;
    }

    // 查找模板文件
    private String fetchTemplateFile() {
        String filePath = ReportUtil.getTemplateDir();

        // A switch on a null String throws NullPointerException; "excel" and any other value give
        // null. For "pdf" the result is the template directory plus "survey_report_pdf.html".
        switch (reportType) {
            case ReportConstant.REPORT_TYPE_PDF:
                return filePath + "survey_report_pdf.html";
            case ReportConstant.REPORT_TYPE_DOC:
                return filePath + "survey_report_doc.html";
            default:
                return null;
        }
    }

    // 查找模板CSS文件
    private String fetchTemplateCssFile() {
        String filePath = ReportUtil.getTemplateDir();

        // Same mapping as fetchTemplateFile, giving the .css file that pairs with each HTML
        // template.
        switch (reportType) {
            case ReportConstant.REPORT_TYPE_PDF:
                return filePath + "survey_report_pdf.css";
            case ReportConstant.REPORT_TYPE_DOC:
                return filePath + "survey_report_doc.css";
            default:
                return null;
        }
    }
    // endregion

    // region 私有方法 - 处理项目信息
    // 获取报告需要的相关信息
    private SurveyRelatedStats fetchRelatedStats() {
        // Each count is a separate query by project id. Areas are counted in total and per
        // requirement, interference, attenuationAp and ap type; only the ap type is also counted
        // by points.
        SurveyRelatedStats stats = new SurveyRelatedStats();

        stats.setProcessedAreaNum(SurveyMergeDataUtil.countAreaNumByProjectId(projectId));
        stats.setRequirementAreaNum(
                SurveyMergeDataUtil.countAreaNumByProjectIdAndType(
                        projectId,
                        ReportConstant.POINT_TYPE_REQUIREMENT
                )
        );
        stats.setInterferenceAreaNum(
                SurveyMergeDataUtil.countAreaNumByProjectIdAndType(
                        projectId,
                        ReportConstant.POINT_TYPE_INTERFERENCE
                )
        );
        stats.setAttenuationAreaNum(
                SurveyMergeDataUtil.countAreaNumByProjectIdAndType(
                        projectId,
                        ReportConstant.POINT_TYPE_ATTENUATION_AP
                )
        );

        stats.setApAreaNum(
                SurveyMergeDataUtil.countAreaNumByProjectIdAndType(
                        projectId,
                        ReportConstant.POINT_TYPE_AP
                )
        );
        stats.setApPointNum(
                SurveyMergeDataUtil.countByProjectIdAndType(
                        projectId,
                        ReportConstant.POINT_TYPE_AP
                )
        );

        return stats;
    }

    // 获取分组树的根节点
    private GroupInfo fetchRootGroupInfo() {
        // 获取全部结构
        List<GroupInfoDo> allGroup = SurveyMergeDataUtil.findAllGroupsByProjectId(projectId);
        // All rows are loaded at once and grouped in memory, so the recursion below does map
        // lookups instead of queries.
        List<SurveyAreaInfoDo> allArea = SurveyMergeDataUtil.findAllAreasByProjectId(projectId);
        List<PointDo> allPoint = SurveyMergeDataUtil.findAllPointsByProjectId(projectId);
        // 分组
        Map<Long, List<GroupInfoDo>> filteredGroup = SurveyMergeDataUtil.groupingGroupsByParentId(allGroup);
        Map<Long, List<SurveyAreaInfoDo>> filteredArea = SurveyMergeDataUtil.groupingAreasByGroupId(allArea);
        Map<Long, List<PointDo>> filteredPoint = SurveyMergeDataUtil.groupingPointsByAreaId(allPoint);

        // Root groups are those whose parent id is ROOT_GROUP_ID (0); zero or more than one of
        // them throws RuntimeException.
        List<GroupInfoDo> rootGroups = filteredGroup.get(ReportConstant.ROOT_GROUP_ID);

        if (CollectionUtils.isEmpty(rootGroups)) {
            throw new RuntimeException("There is no root group, which means there is no project.");
        }

        if (rootGroups.size() > 1) {
            throw new RuntimeException("There is more than 1 root group, which means there is an error.");
        }

        // 单独处理根节点
        final GroupInfoDo rootGroup = rootGroups.get(0);


        // generateGroupInfo returns null when no area anywhere under the root has points, so
        // rootGroupInfo can be null for such a project.
        return generateGroupInfo(
                rootGroup,
                filteredGroup,
                filteredArea,
                filteredPoint,
                allGroup
        );
    }

    // 递归生成包含子节点的Group树，并根据现有的结构消去空集
    private GroupInfo generateGroupInfo(
            GroupInfoDo currentGroup,
            Map<Long, List<GroupInfoDo>> filteredGroup,
            Map<Long, List<SurveyAreaInfoDo>> filteredArea,
            Map<Long, List<PointDo>> filteredPoint,
            List<GroupInfoDo> allGroup
    ) {
        // Areas of this group that have at least one point become SurveyAreaInfo entries,
        // subgroups are built recursively, and the node is returned only if it ends up with child
        // areas or child groups; otherwise null tells the parent to drop it. Example: a group
        // whose only area has no points and whose single subgroup is empty returns null.
        Long groupId = currentGroup.getId();

        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setGroupId(groupId);
        groupInfo.setGroupName(currentGroup.getName());

        List<SurveyAreaInfoDo> currentAreas = filteredArea.get(groupId);
        // AreaList
        if (!CollectionUtils.isEmpty(currentAreas)) {
            // 排序
            Collections.sort(currentAreas, (o1, o2) -> {
                // Orders by id descending, e.g. ids 3, 7, 5 become 7, 5, 3. The sort reorders the
                // list stored inside filteredArea itself.
                Long id1 = o1.getId();
                Long id2 = o2.getId();

                return id2.compareTo(id1);
            });

            List<SurveyAreaInfo> areaInfos = new LinkedList<>();

            for (SurveyAreaInfoDo currentArea : currentAreas) {
                List<PointDo> currentPoints = filteredPoint.get(currentArea.getId());

                // An area with no points is skipped and never appears in the report.
                if (!CollectionUtils.isEmpty(currentPoints)) {
                    List<SurveyPointInfo> pointInfos = new LinkedList<>();

                    for (PointDo currentPoint : currentPoints) {
                        pointInfos.add(
                                generatePointInfoByDo(currentPoint)
                        );
                    }

                    areaInfos.add(
                            generateAreaInfoByDoAndPointInfoList(
                                    currentArea,
                                    pointInfos
                            )
                    );
                }
            }

            if (!CollectionUtils.isEmpty(areaInfos)) {
                groupInfo.setChildAreas(areaInfos);
            }
        }

        // GroupList
        List<GroupInfoDo> currentGroups = filteredGroup.get(groupId);

        if (!CollectionUtils.isEmpty(currentGroups)) {
            // 排序
            Collections.sort(currentGroups, (o1, o2) -> {
                // Same descending id order as areas, applied to the list stored in filteredGroup.
                Long id1 = o1.getId();
                Long id2 = o2.getId();

                return id2.compareTo(id1);
            });

            List<GroupInfo> groupInfos = new LinkedList<>();

            for (GroupInfoDo currentGroupSub : currentGroups) {
                GroupInfo subGroupInfo = generateGroupInfo(
                        currentGroupSub,
                        filteredGroup,
                        filteredArea,
                        filteredPoint,
                        allGroup
                );

                // Null means no area with points exists anywhere beneath that subgroup.
                if (subGroupInfo != null) {
                    groupInfos.add(subGroupInfo);
                }
            }

            if (!CollectionUtils.isEmpty(groupInfos)) {
                groupInfo.setChildGroups(groupInfos);
            }
        }

        // A group reaches here empty when neither setter above ran, and is pruned.
        if (CollectionUtils.isEmpty(groupInfo.getChildGroups()) && CollectionUtils.isEmpty(groupInfo.getChildAreas())) {
            return null;
        }
        return groupInfo;
    }

    private SurveyPointInfo generatePointInfoByDo(
            PointDo currentPoint
    ) {
        // Copies id, name, type, position and connecting id of the stored point into the report
        // bean.
        SurveyPointInfo pointInfo = new SurveyPointInfo();
        pointInfo.setId(currentPoint.getId());
        pointInfo.setName(currentPoint.getName());
        pointInfo.setType(currentPoint.getType());
        pointInfo.setPosX(currentPoint.getPosX());
        pointInfo.setPosY(currentPoint.getPosY());
        pointInfo.setConnectingId(currentPoint.getConnectingId());
        return pointInfo;
    }

    private SurveyAreaInfo generateAreaInfoByDoAndPointInfoList(
            SurveyAreaInfoDo currentArea, List<SurveyPointInfo> currentPoints
    ) {
        // The point list is attached as passed; the caller supplies only non-empty lists.
        SurveyAreaInfo areaInfo = new SurveyAreaInfo();
        areaInfo.setId(currentArea.getId());
        areaInfo.setName(currentArea.getName());
        areaInfo.setPointInfos(
                currentPoints
        );
        areaInfo.setDrawingId(currentArea.getDrawingId());
        return areaInfo;
    }

    /**
     * Builds a path name by walking parent links up to the group at ROOT_GROUP_LEVEL, whose name
     * is replaced by the project name. Example: root level 0 in project "P", level-1 group "A" and
     * level-2 group "B" give "项目：P-A-B".
     */
    private String generateGroupName(List<GroupInfoDo> allGroup, GroupInfoDo currentGroup) {
        // 如果是第一级，则为 “项目：项目名”
        if (currentGroup.getLevel() == ReportConstant.ROOT_GROUP_LEVEL) {
            return "项目：" + projectInfo.getProjectName();
        }

        // 查找其父节点
        GroupInfoDo parentGroup = findParentGroup(allGroup, currentGroup);
        return generateGroupName(allGroup, parentGroup) + "-" + currentGroup.getName();
    }

    private GroupInfoDo findParentGroup(List<GroupInfoDo> allGroup, GroupInfoDo currentGroup) {
        // Linear search for the group whose id equals currentGroup's parent id; Objects.equals
        // also matches two null ids. Returns null when no group matches.
        for (GroupInfoDo group : allGroup) {
            if (Objects.equals(group.getId(), currentGroup.getParentId())) {
                return group;
            }
        }

        return null;
    }
    // endregion
}
