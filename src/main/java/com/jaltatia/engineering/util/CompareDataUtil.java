/*
 * Builds the records that are compared with, and sent to, a server for survey and check projects.
 * The getLocalLatest* methods read groups, draws and typed points through StorageUtil, parse their
 * stored JSON, and swap each local id for its server id using an IDMappingEntity list. The
 * Difference helpers filter and group computed differences by update type, project or area. The
 * *CreatorsByList and *EditersByList methods turn local differences into upload objects, again
 * mapping ids. Other helpers convert between AcceptanceConfig and TestingConfig, derive pass
 * counts from raw test arrays, sort lists by numeric id and record new id mappings.
 */
package com.jaltatia.engineering.util;

import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.entity.ping.PingResult;
import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.GroupEntity;
import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.base.util.storage.StorageUtil;
import com.jaltatia.componentService.entity.InterferTestResult;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.InterferenceTestResult;
import com.jaltatia.componentService.entity.TestingConfig;
import com.jaltatia.engineering.compatibility.base.BaseDifference;
import com.jaltatia.engineering.compatibility.base.BasePointDifference;
import com.jaltatia.engineering.compatibility.batchEntity.AreaCreator;
import com.jaltatia.engineering.compatibility.batchEntity.AreaUpdater;
import com.jaltatia.engineering.compatibility.batchEntity.GroupCreator;
import com.jaltatia.engineering.compatibility.batchEntity.GroupUpdater;
import com.jaltatia.engineering.compatibility.batchEntity.PointEditer;
import com.jaltatia.engineering.compatibility.batchEntity.ProjectEditer;
import com.jaltatia.engineering.compatibility.difference.ApPointDifference;
import com.jaltatia.engineering.compatibility.difference.AreaDifference;
import com.jaltatia.engineering.compatibility.difference.AttenuationPointDifference;
import com.jaltatia.engineering.compatibility.difference.CheckPointDifference;
import com.jaltatia.engineering.compatibility.difference.GroupDifference;
import com.jaltatia.engineering.compatibility.difference.InterferencePointDifference;
import com.jaltatia.engineering.compatibility.difference.ProjectDifference;
import com.jaltatia.engineering.compatibility.difference.RequirementPointDifference;
import com.jaltatia.engineering.entity.ApPointInfo;
import com.jaltatia.engineering.entity.AreaInfo;
import com.jaltatia.engineering.entity.AttenuationPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.AttenuationTestResult;
import com.jaltatia.engineering.entity.BasePointInfo;
import com.jaltatia.engineering.entity.CheckPointInfo;
import com.jaltatia.engineering.entity.ConnectedWifi;
import com.jaltatia.engineering.entity.GroupInfo;
import com.jaltatia.engineering.entity.InterferencePointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ProductInfo;
import com.jaltatia.engineering.entity.ProjectInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.RequirementOption;
import com.jaltatia.engineering.entity.RequirementPointInfo;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.AcceptanceConfig;
import com.jaltatia.engineering.entity.projectAcceptance.ServerCheckPointInfo;
import com.jaltatia.engineering.entity.projectAcceptance.ServerCheckResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.ApConnTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.InternetSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.LanSpeedTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.PingTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.RssiTestResult;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.Speed;
import com.jaltatia.engineering.entity.projectAcceptance.checkTestResult.WebConnTestResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Has only static methods and no fields, so calls share no state here; any state they share lives
 * in StorageUtil and in the mapping lists that callers pass in.
 */
public class CompareDataUtil {

    /**
     * Lists one ProjectInfo for each distinct project that owns at least one stored group or draw
     * of the chosen tab. A project with neither a group nor a draw is never returned, even if it
     * is in storage. The ProjectInfo id is in server form where a mapping exists.
     */
    public static List<ProjectInfo> getLocalLatestProjects(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<GroupEntity> groupEntityList;
        List<DrawEntity> drawEntityList;
        // The tab flag picks which stored groups and draws are read. Further down, it also picks
        // the id type used for every project-id mapping.
        if (isSurveyTab) {
            groupEntityList = StorageUtil.getAllSurveyGroups();
            drawEntityList = StorageUtil.getAllSurveyDraws();

        } else {
            groupEntityList = StorageUtil.getAllCheckGroups();
            drawEntityList = StorageUtil.getAllCheckDraws();
        }
        List<ProjectInfo> projectInfoList = new ArrayList<>();
        // The set removes duplicates, so a project that many groups and draws point at is looked
        // up only once. Iteration order over the HashSet is unspecified, so callers that need an
        // order sort the result, for example with sortProjectList.
        Set<Long> projectIdsSet = new HashSet<>();
        for (GroupEntity groupEntity : groupEntityList) {
            // The stored project id is converted to a string and passed in as a server id. A
            // mapping entry with that server id yields its local id; otherwise getLocalIdWithList
            // falls back to converting the string itself.
            projectIdsSet.add(getLocalIdWithList(mappings, String.valueOf(groupEntity.getProjectId()), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab)));
        }
        for (DrawEntity drawEntity : drawEntityList) {
            projectIdsSet.add(getLocalIdWithList(mappings, String.valueOf(drawEntity.getProjectId()), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab)));
        }
        for (Long id : projectIdsSet) {
            ProjectEntity entity = StorageUtil.getProjectById(id);
            // An id that resolves to no stored project is skipped, rather than giving a
            // ProjectInfo with null fields.
            if (entity == null) {
                continue;
            }
            // The local id is turned back into server form. An id with no mapping is kept as the
            // numeric string of the local id.
            ProjectInfo info = new ProjectInfo(getServerIdWithList(mappings, id, EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab)),
                    entity.getProjectName(),
                    entity.getLastUpdate()
            );
            projectInfoList.add(info);
        }
        return projectInfoList;
    }

    /**
     * Gives one GroupInfo per stored group of the tab, with the group, parent and project ids all
     * in server form. No entity is filtered out.
     */
    public static List<GroupInfo> getLocalLatestGroups(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<GroupEntity> groupEntityList = isSurveyTab ? StorageUtil.getAllSurveyGroups() : StorageUtil.getAllCheckGroups();
        List<GroupInfo> groupInfoList = new ArrayList<>();
        for (GroupEntity entity : groupEntityList) {
            String projectId = getServerIdWithList(mappings, entity.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            String groupId = getServerIdWithList(mappings, entity.getGroupId(), "idTypeGroup");
            // The parent id goes through the same group-type mapping as the group's own id. A
            // parent with no mapping entry, such as a root's parent, is kept as its local numeric
            // string.
            String parentId = getServerIdWithList(mappings, entity.getParentId(), "idTypeGroup");
            GroupInfo info = new GroupInfo(groupId, parentId,
                    entity.getGroupName(), entity.getLastUpdate(), entity.getLevel());
            info.setProjectId(projectId);
            groupInfoList.add(info);
        }
        return groupInfoList;
    }

    /**
     * Gives one AreaInfo per stored draw of the tab. The draw id is mapped with the image id type
     * and the owning group with the group type, so the result uses the ids that area differences
     * carry.
     */
    public static List<AreaInfo> getLocalLatestAreas(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<DrawEntity> drawEntityList = isSurveyTab ? StorageUtil.getAllSurveyDraws() : StorageUtil.getAllCheckDraws();
        List<AreaInfo> areaInfoList = new ArrayList<>();
        for (DrawEntity entity : drawEntityList) {
            String projectId = getServerIdWithList(mappings, entity.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            String areaId = getServerIdWithList(mappings, entity.getId(), "idTypeImage");
            String groupId = getServerIdWithList(mappings, entity.getGroupId(), "idTypeGroup");
            AreaInfo info = new AreaInfo(areaId, groupId,
                    entity.getDrawName(), entity.getNote(), entity.getImgId(),
                    entity.getChecked(), true, entity.getLastUpdate());
            info.setImageSrc(entity.getImgSrc());
            info.setProjectId(projectId);
            areaInfoList.add(info);
        }
        return areaInfoList;
    }

    /**
     * Reads every point stored with type "ap"; the tab flag does not filter the points here and
     * only picks the id type used to map the project id. The product info and image id list are
     * parsed from JSON columns.
     */
    public static List<ApPointInfo> getLocalLatestApPoints(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<PointEntity> pointEntityList = StorageUtil.getPointsByType("ap");
        List<ApPointInfo> apPointInfoList = new ArrayList<>();
        String pointId;
        String projectId;
        String areaId;
        ApPointInfo info;
        for (PointEntity entity : pointEntityList) {
            ProductInfo productInfo = null;
            // A null or empty JSON string leaves productInfo null rather than passing an empty
            // string to GsonUtil.
            if (entity.getApProductInfoJson() != null && !entity.getApProductInfoJson().isEmpty()) {
                productInfo = GsonUtil.json2Bean(entity.getApProductInfoJson(), ProductInfo.class);
            }
            List<String> imageIdList = null;
            if (entity.getApImageIdListJson() != null && !entity.getApImageIdListJson().isEmpty()) {
                // Gson reads the JSON as a String array, which json2List returns as a list. A
                // blank column leaves imageIdList null, not an empty list.
                imageIdList = GsonUtil.json2List(entity.getApImageIdListJson(), String[].class);
            }
            projectId = getServerIdWithList(mappings, entity.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointId = getServerIdWithList(mappings, entity.getId(), "idTypePoint");
            areaId = getServerIdWithList(mappings, entity.getDrawId(), "idTypeImage");
            info = new ApPointInfo(projectId, pointId, entity.getName(),
                    areaId, entity.getPosX(), entity.getPosY(), entity.getApType(), entity.getApSpec(), productInfo, entity.getApNote(),
                    imageIdList, entity.getLastUpdate(), entity.getIndex());
            apPointInfoList.add(info);
        }
        return apPointInfoList;
    }

    /**
     * Converts the stored "attenuationAp" points into AttenuationPointInfo. The test result and
     * the related test-point ids come from JSON columns, and the linked AP point is passed through
     * as stored, without id mapping.
     */
    public static List<AttenuationPointInfo> getLocalLatestAttenutionApPoints(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<PointEntity> pointEntityList = StorageUtil.getPointsByType("attenuationAp");
        List<AttenuationPointInfo> attenuationPointInfos = new ArrayList<>();
        String pointId;
        String projectId;
        String areaId;
        AttenuationPointInfo info;
        for (PointEntity entity : pointEntityList) {
            AttenuationTestResult attenuationTestResult = null;
            if (entity.getAttenuationTestResultJson() != null && !entity.getAttenuationTestResultJson().isEmpty()) {
                attenuationTestResult = GsonUtil.json2Bean(entity.getAttenuationTestResultJson(), AttenuationTestResult.class);
            }
            List<String> pointIds = null;
            if (entity.getAttenuationTestPointListJson() != null && !entity.getAttenuationTestPointListJson().isEmpty()) {
                pointIds = GsonUtil.json2List(entity.getAttenuationTestPointListJson(), String[].class);
            }
            projectId = getServerIdWithList(mappings, entity.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointId = getServerIdWithList(mappings, entity.getId(), "idTypePoint");
            areaId = getServerIdWithList(mappings, entity.getDrawId(), "idTypeImage");
            info = new AttenuationPointInfo(projectId, pointId, entity.getName(),
                    areaId, entity.getPosX(), entity.getPosY(), attenuationTestResult,
                    pointIds, entity.getAttenuationApPoint(), entity.getLastUpdate(), entity.getIndex());
            attenuationPointInfos.add(info);
            // The project id already went to the constructor; setting it again reaches the same
            // object held in the list.
            info.setProjectId(projectId);
        }
        return attenuationPointInfos;
    }

    /**
     * Same conversion as getLocalLatestAttenutionApPoints, applied to points stored with type
     * "attenuationTest". Both kinds share the AttenuationPointInfo shape.
     */
    public static List<AttenuationPointInfo> getLocalLatestAttenuationTestPoints(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<PointEntity> pointEntityList = StorageUtil.getPointsByType("attenuationTest");
        List<AttenuationPointInfo> attenuationPointInfos = new ArrayList<>();
        String pointId;
        String projectId;
        String areaId;
        AttenuationPointInfo info;
        for (PointEntity entity : pointEntityList) {
            AttenuationTestResult attenuationTestResult = null;
            if (entity.getAttenuationTestResultJson() != null && !entity.getAttenuationTestResultJson().isEmpty()) {
                attenuationTestResult = GsonUtil.json2Bean(entity.getAttenuationTestResultJson(), AttenuationTestResult.class);
            }
            List<String> pointIds = null;
            if (entity.getAttenuationTestPointListJson() != null && !entity.getAttenuationTestPointListJson().isEmpty()) {
                pointIds = GsonUtil.json2List(entity.getAttenuationTestPointListJson(), String[].class);
            }
            projectId = getServerIdWithList(mappings, entity.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointId = getServerIdWithList(mappings, entity.getId(), "idTypePoint");
            areaId = getServerIdWithList(mappings, entity.getDrawId(), "idTypeImage");
            info = new AttenuationPointInfo(projectId, pointId, entity.getName(),
                    areaId, entity.getPosX(), entity.getPosY(), attenuationTestResult,
                    pointIds, entity.getAttenuationApPoint(), entity.getLastUpdate(), entity.getIndex());
            attenuationPointInfos.add(info);
            info.setProjectId(projectId);
        }
        return attenuationPointInfos;
    }

    /**
     * Converts stored "interference" points. The result list and connected Wi-Fi are parsed from
     * JSON only when their columns are non-blank, and the stored interference timestamp is passed
     * through unchanged.
     */
    public static List<InterferencePointInfo> getLocalLatestInterferencePoints(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<PointEntity> pointEntityList = StorageUtil.getPointsByType("interference");
        List<InterferencePointInfo> interferencePointInfos = new ArrayList<>();
        String pointId;
        String projectId;
        String areaId;
        InterferencePointInfo info;
        for (PointEntity entity : pointEntityList) {
            List<InterferenceTestResult> testResultList = null;
            if (entity.getInterferenceTestResultListJson() != null && !entity.getInterferenceTestResultListJson().isEmpty()) {
                testResultList = GsonUtil.json2List(entity.getInterferenceTestResultListJson(), InterferenceTestResult[].class);
            }
            ConnectedWifi connectedWifi = null;
            if (entity.getInterferenceConnectedWifiJson() != null && !entity.getInterferenceConnectedWifiJson().isEmpty()) {
                connectedWifi = GsonUtil.json2Bean(entity.getInterferenceConnectedWifiJson(), ConnectedWifi.class);
            }
            projectId = getServerIdWithList(mappings, entity.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointId = getServerIdWithList(mappings, entity.getId(), "idTypePoint");
            areaId = getServerIdWithList(mappings, entity.getDrawId(), "idTypeImage");
            info = new InterferencePointInfo(projectId, pointId, entity.getName(),
                    areaId, entity.getPosX(), entity.getPosY(), entity.getInterferenceTs(),
                    testResultList, connectedWifi, entity.getLastUpdate(), entity.getIndex());
            interferencePointInfos.add(info);
        }
        return interferencePointInfos;
    }

    /**
     * Converts stored "requirement" points. The image ids are not read from their own column: they
     * come from the option of type "other" found by getCustomOption, so a point with no such
     * option gets null image ids.
     */
    public static List<RequirementPointInfo> getLocalLatestRequirementPoints(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<PointEntity> pointEntityList = StorageUtil.getPointsByType("requirement");
        List<RequirementPointInfo> requirementPointInfos = new ArrayList<>();
        String pointId;
        String projectId;
        String areaId;
        RequirementPointInfo info;
        for (PointEntity entity : pointEntityList) {
            List<RequirementOption> requirementOptions = null;
            if (entity.getRequirementOptionListJson() != null && !entity.getRequirementOptionListJson().isEmpty()) {
                requirementOptions = GsonUtil.json2List(entity.getRequirementOptionListJson(), RequirementOption[].class);
            }
            RequirementOption customRequirementOption = getCustomOption(requirementOptions);
            List<String> imageIds = (customRequirementOption == null) ? null : customRequirementOption.getImageIds();
            projectId = getServerIdWithList(mappings, entity.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointId = getServerIdWithList(mappings, entity.getId(), "idTypePoint");
            areaId = getServerIdWithList(mappings, entity.getDrawId(), "idTypeImage");
            info = new RequirementPointInfo(projectId, pointId, entity.getName(),
                    areaId, entity.getPosX(), entity.getPosY(), requirementOptions,
                    imageIds, entity.getLastUpdate(), entity.getIndex());
            requirementPointInfos.add(info);
        }
        return requirementPointInfos;
    }

    /**
     * Converts stored "check" points into CheckPointInfo. A point with no test record gets null
     * results and a default config. A point with a record gets one sub-result per enabled test,
     * taken from the record's fields.
     */
    public static List<CheckPointInfo> getLocalLatestCheckPoints(List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<PointEntity> pointEntityList = StorageUtil.getPointsByType("check");
        List<CheckPointInfo> checkPointInfos = new ArrayList<>();
        String pointId;
        String projectId;
        String areaId;
        CheckPointInfo info;
        for (PointEntity entity : pointEntityList) {
            if (entity.getDrawId().equals(Constants.NO_DRAW_POINT_AREA_ID)) { // 无图点不上报
                continue;
            }
            AcceptanceCheckResult checkResult = null;
            if (entity.getTestRecord() != null && !entity.getTestRecord().isEmpty()) {
                checkResult = GsonUtil.json2Bean(entity.getTestRecord(), AcceptanceCheckResult.class);
            }
            projectId = getServerIdWithList(mappings, entity.getProjectId(), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointId = getServerIdWithList(mappings, entity.getId(), "idTypePoint");
            areaId = getServerIdWithList(mappings, entity.getDrawId(), "idTypeImage");
            // With no parsed record, all sixteen result arguments are null. The config comes from
            // a freshly built AcceptanceConfig, and the current time stands in the last-update
            // slot.
            if (checkResult == null) {
                // Epoch seconds cut to an int; for example, 1 700 000 000 123 ms becomes 1 700 000
                // 000.
                int ts = (int) (System.currentTimeMillis() / 1000);
                info = new CheckPointInfo(projectId, pointId, entity.getName(),
                        areaId, entity.getPosX(), entity.getPosY(),
                        null, null, null, null,
                        null, null, null, null,
                        null, null, null, null,
                        acceptanceConfigToTestingConfig(new AcceptanceConfig()), ts, entity.getIndex()
                );
            } else {
                // A record that already holds a PingTestResult has the raw ping array copied into
                // it, so that it carries the same entries that getPingResult would attach.
                PingTestResult pingTestResult = checkResult.getPingTestResult();
                if (pingTestResult!=null){
                    pingTestResult.setPingResults(checkResult.getPingResArray());
                }
                // Each get*Result helper returns null when the record has no config or the
                // matching switch is off. So a check point lists only the tests that were enabled,
                // and the record's own config is converted for upload.
                info = new CheckPointInfo(projectId, pointId, entity.getName(),
                        areaId, entity.getPosX(), entity.getPosY(),
                        checkResult.getSsid(), checkResult.getBssid(), checkResult.isCheckPass(), checkResult.getTs().intValue(),
                        pingTestResult == null ? getPingResult(checkResult) : pingTestResult,
                        getRssiResult(checkResult), getCciResult(checkResult), getAciResult(checkResult),
                        getWebConnResult(checkResult), getApConnResult(checkResult), getInternetSpeedResult(checkResult), getLanSpeedResult(checkResult),
                        acceptanceConfigToTestingConfig(checkResult.getConfig()), entity.getLastUpdate(), entity.getIndex());
            }
            checkPointInfos.add(info);
        }
        return checkPointInfos;
    }

    /**
     * Gives the first option whose type equals "other", or null for a null list, an empty list or
     * no match. Both the requirement-point conversion and getDownloadNoteImageCount use it to find
     * the option that holds note image ids.
     */
    public static RequirementOption getCustomOption(List<RequirementOption> requirementOptions) {
        if (requirementOptions != null && !requirementOptions.isEmpty()) {
            for (RequirementOption requirementOption : requirementOptions) {
                if (requirementOption.getType().equals("other")) {
                    return requirementOption;
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the config is missing or ping is off. A missing pingResArray counts as no
     * entries. txCount is the number of raw entries and rxCount the number of successful ones; for
     * example, 8 entries with 6 successes give tx 8 and rx 6.
     */
    private static PingTestResult getPingResult(AcceptanceCheckResult checkResult) {
        PingTestResult pingTestResult = new PingTestResult();
        if (checkResult.getConfig() == null || !checkResult.getConfig().pingStatue) {
            return null;
        }
        // Only successful entries give a delay, so the delay count is the received count set two
        // lines below.
        List<Integer> delays = getPingDelays(checkResult.getPingResArray());
        pingTestResult.setAddr(checkResult.getPingAddress());
        pingTestResult.setDelays(delays);
        pingTestResult.setTxCount(checkResult.getPingResArray() == null ? 0 : checkResult.getPingResArray().size());
        pingTestResult.setRxCount(delays.size());
        // The planned count comes from the config string, while tx is the number of entries
        // recorded. The two can differ if a run stopped early.
        pingTestResult.setTestCount(TransformUtil.stringSafe2Int(checkResult.getConfig().pingCount));
        // The passed count counts groups of four pings, not single pings; see getPingPassCount.
        pingTestResult.setPassedCount(getPingPassCount(checkResult.getPingResArray()));
        pingTestResult.setPingResults(checkResult.getPingResArray());
        pingTestResult.setPingRawData(GsonUtil.bean2Json(checkResult.getPingResArray()));
        return pingTestResult;
    }

    /**
     * Collects the round-trip time of each successful ping, cut to an int; for example, 12.7
     * becomes 12. Failed entries are dropped, and a null or empty array gives an empty list, never
     * null.
     */
    private static List<Integer> getPingDelays(List<PingResult> pingResArray) {
        List<Integer> result = new ArrayList<>();
        if (pingResArray == null || pingResArray.isEmpty()) {
            return result;
        }
        for (PingResult pingResult : pingResArray) {
            if (pingResult.getSuccess()) {
                result.add(pingResult.getRtt().intValue());
            }
        }
        return result;
    }

    /**
     * Counts groups of four consecutive pings that pass. A group passes when none of its pings
     * failed and fewer than three of them have a round-trip time over 80. For example, 4 entries
     * that all succeed, three at 90 and one at 20, make one group that fails, so the result is 0.
     */
    private static int getPingPassCount(List<PingResult> pingResArray) {//1组丢包则不通过
        int count = 0;
        if (pingResArray == null || pingResArray.isEmpty()) {
            return count;
        }
        // Integer division, so leftover entries are not examined: 10 entries make 2 groups, and
        // the last 2 entries are ignored. Fewer than 4 entries give 0.
        count = pingResArray.size() / 4;
        int countTemp;
        for (int i = 0; i < count; i++) {
            countTemp = 0;
            for (int j = 0; j < 4; j++) {
                if (i * 4 + j > pingResArray.size()) {
                    break;
                }
                if (!pingResArray.get(i * 4 + j).getSuccess()) {
                    count--;
                    break;
                }
                // Only a time strictly above 80 counts as slow; exactly 80 passes. The third slow
                // ping in a group marks the group as failed.
                if (pingResArray.get(i * 4 + j).getRtt()>80f){
                    countTemp++;
                    if (countTemp>=3){
                        count--;
                        break;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Builds the signal-strength result from the record's raw RSSI array and the SSID and BSSID it
     * was measured on. The passed count comes from getRssiPassCount.
     */
    private static RssiTestResult getRssiResult(AcceptanceCheckResult checkResult) {
        if (checkResult.getConfig() == null || !checkResult.getConfig().rssiStatue) {
            return null;
        }
        RssiTestResult rssiTestResult = new RssiTestResult();
        rssiTestResult.setBssid(checkResult.getBssid());
        rssiTestResult.setSsid(checkResult.getSsid());
        rssiTestResult.setVals(checkResult.getRssiArray());
        rssiTestResult.setTestCount(TransformUtil.stringSafe2Int(checkResult.getConfig().rssiCount));
        rssiTestResult.setPassedCount(getRssiPassCount(checkResult.getRssiArray()));
        return rssiTestResult;
    }

    /**
     * Counts readings strictly above -80; for example, [-70, -85, -80, -60] gives 2. A null or
     * empty array gives 0.
     */
    private static Integer getRssiPassCount(List<Integer> rssiArray) {
        int count = 0;
        if (rssiArray == null || rssiArray.isEmpty()) {
            return count;
        }
        for (Integer rssi : rssiArray) {
            if (rssi > -80) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds the same-channel interference result. maxAp is parsed from the config's limit string,
     * and the average RSSI string is parsed to an int. The count of interfering signals and the
     * channel are copied from the record.
     */
    private static InterferTestResult getCciResult(AcceptanceCheckResult checkResult) {
        if (checkResult.getConfig() == null || !checkResult.getConfig().sameInterferenceStatue) {
            return null;
        }
        InterferTestResult interferTestResult = new InterferTestResult();
        interferTestResult.setMaxAp(TransformUtil.stringSafe2Int(checkResult.getConfig().sameInterferenceLimit));
        // The record may hold "--" when no average was measured. It is turned into "0" here and a
        // null into "0" on the next line, so the parse gets a numeric string in both cases.
        String avgRssiStr = "--".equals(checkResult.getAvgSameFrequencyInterferenceRssi()) ? "0" : checkResult.getAvgSameFrequencyInterferenceRssi();
        interferTestResult.setAvgRssi(TransformUtil.stringSafe2Int(avgRssiStr == null ? "0" : avgRssiStr));
        interferTestResult.setSignalCount(checkResult.getSameFrequencyInterferenceNum());
        interferTestResult.setChannel(checkResult.getChannel());
        return interferTestResult;
    }

    /**
     * Mirror of getCciResult for adjacent-channel interference. It reads the neighbor switch,
     * limit and average, and shares the record's channel.
     */
    private static InterferTestResult getAciResult(AcceptanceCheckResult checkResult) {
        if (checkResult.getConfig() == null || !checkResult.getConfig().neighborInterferenceStatue) {
            return null;
        }
        InterferTestResult interferTestResult = new InterferTestResult();
        interferTestResult.setMaxAp(TransformUtil.stringSafe2Int(checkResult.getConfig().neighborInterferenceLimit));
        String avgRssiStr = "--".equals(checkResult.getAvgNeighborFrequencyInterferenceRssi()) ? "0" : checkResult.getAvgNeighborFrequencyInterferenceRssi();
        interferTestResult.setAvgRssi(TransformUtil.stringSafe2Int(avgRssiStr == null ? "0" : avgRssiStr));
        interferTestResult.setSignalCount(checkResult.getNeighborFrequencyInterferenceNum());
        interferTestResult.setChannel(checkResult.getChannel());
        return interferTestResult;
    }

    /**
     * Builds the web connectivity result. A load time passes when it is strictly below the
     * config's delay limit, parsed from its string form.
     */
    private static WebConnTestResult getWebConnResult(AcceptanceCheckResult checkResult) {
        if (checkResult.getConfig() == null || !checkResult.getConfig().webConnectivityStatue) {
            return null;
        }
        WebConnTestResult webConnTestResult = new WebConnTestResult();
        List<Integer> loadTimes = checkResult.getWebLoadingTimeArray();
        webConnTestResult.setAddr(checkResult.getWebAddress());
        webConnTestResult.setTestCount(TransformUtil.stringSafe2Int(checkResult.getConfig().webConnectivityCount));
        webConnTestResult.setPassedCount(getLoadTimePassedCount(
                loadTimes, TransformUtil.stringSafe2Int(checkResult.getConfig().webConnectivityDelayLimit)));
        webConnTestResult.setLoadTimes(loadTimes);
        return webConnTestResult;
    }

    /**
     * Same as getWebConnResult, applied to the AP connection times and the config's AP delay
     * limit, with the AP MAC in place of the web address.
     */
    private static ApConnTestResult getApConnResult(AcceptanceCheckResult checkResult) {
        if (checkResult.getConfig() == null || !checkResult.getConfig().apConnectivityStatue) {
            return null;
        }
        ApConnTestResult apConnTestResult = new ApConnTestResult();
        List<Integer> connTimes = checkResult.getConnectApTimeArray();
        apConnTestResult.setApMac(checkResult.getApMac());
        apConnTestResult.setTestCount(TransformUtil.stringSafe2Int(checkResult.getConfig().apConnectivityCount));
        apConnTestResult.setPassedCount(getLoadTimePassedCount(
                connTimes, TransformUtil.stringSafe2Int(checkResult.getConfig().apConnectivityDelayLimit)));
        apConnTestResult.setConnTimes(connTimes);
        return apConnTestResult;
    }

    /**
     * Counts times strictly below the limit; for example, [1200, 6000, 7000] with limit 6000 gives
     * 1. A null or empty list gives 0.
     */
    private static Integer getLoadTimePassedCount(List<Integer> loadTimes, Integer limit) {
        Integer count = 0;
        if (loadTimes == null || loadTimes.isEmpty()) {
            return count;
        }
        for (Integer time : loadTimes) {
            if (time < limit) {
                count++;
            }
        }
        return count;
    }

    /**
     * Pairs the internet upload and download speeds by index into Speed objects. The lists are
     * read through the record's getInternetdownloadSpeeds getter as named.
     */
    private static InternetSpeedTestResult getInternetSpeedResult(AcceptanceCheckResult checkResult) {
        if (checkResult.getConfig() == null || !checkResult.getConfig().internetSpeedStatue) {
            return null;
        }
        InternetSpeedTestResult result = new InternetSpeedTestResult();
        result.setSpeeds(getSpeedList(checkResult.getInternetUploadSpeeds(), checkResult.getInternetdownloadSpeeds()));
        return result;
    }

    /**
     * Same pairing as getInternetSpeedResult, for the LAN upload and download speeds.
     */
    private static LanSpeedTestResult getLanSpeedResult(AcceptanceCheckResult checkResult) {
        if (checkResult.getConfig() == null || !checkResult.getConfig().lanSpeedStatue) {
            return null;
        }
        LanSpeedTestResult result = new LanSpeedTestResult();
        result.setSpeeds(getSpeedList(checkResult.getLanUploadSpeeds(), checkResult.getLanDownloadSpeeds()));
        return result;
    }

    /**
     * Returns an empty list if either side is null or empty, so a run with only upload figures
     * reports no speeds.
     */
    private static List<Speed> getSpeedList(List<Float> upSpeeds, List<Float> downSpeeds) {
        List<Speed> speeds = new ArrayList<>();
        if (upSpeeds == null || upSpeeds.isEmpty() || downSpeeds == null || downSpeeds.isEmpty()) {
            return speeds;
        }
        // Pairs up to the shorter list; for example, uploads [10, 20, 30] and downloads [5, null]
        // give (10, 5) and (20, -1). A null entry becomes -1, and getUploadList and
        // getDownloadList carry it back out unchanged.
        int maxCount = Math.min(upSpeeds.size(), downSpeeds.size());
        for (int i = 0; i < maxCount; i++) {
            Speed speed = new Speed();
            speed.setUpSpeed(upSpeeds.get(i) == null ? -1f : upSpeeds.get(i));
            speed.setDownSpeed(downSpeeds.get(i) == null ? -1f : downSpeeds.get(i));
            speeds.add(speed);
        }
        return speeds;
    }


    /**
     * Maps each difference's server id to a local id and deletes them all with one StorageUtil
     * call. The kind of the last recognised element picks the table, so every id in the list goes
     * to that table. Elements of other kinds add no id, and if none is recognised, listType stays
     * empty and nothing is deleted.
     */
    public static <T extends BaseDifference> void deleteDatabaseItemByList(List<T> list) {
        if (list.isEmpty()) {
            return;
        }
        List<Long> ids = new ArrayList<>();
        String listType = "";
        for (T difference : list) {
            if (difference instanceof GroupDifference) {
                ids.add(getLocalIdByServerId(difference.id, "idTypeGroup"));
                listType = "differenceTypeGroup";
            } else if (difference instanceof AreaDifference) {
                ids.add(getLocalIdByServerId(difference.id, "idTypeImage"));
                listType = "differenceTypeArea";
            } else if (difference instanceof BasePointDifference) {
                ids.add(getLocalIdByServerId(difference.id, "idTypePoint"));
                listType = "differenceTypePoint";
            }
        }
        switch (listType) {
            case "differenceTypeGroup":
                StorageUtil.deleteGroupsByList(ids);
                break;
            case "differenceTypeArea":
                StorageUtil.deleteDrawsByList(ids);
                break;
            case "differenceTypePoint":
                StorageUtil.deletePointsByList(ids);
                break;
        }
    }

    /**
     * Keeps the elements whose updateType equals the given string exactly, in input order; for
     * example, "editLocal" keeps only local edits. A null or empty input gives a new empty list.
     */
    public static <T extends BaseDifference> List<T> getDifferenceListByType(List<T> allList, String type) {
        if (allList == null || allList.isEmpty()) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>();
        for (T t : allList) {
            if (t.updateType.equals(type)) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * Map form of the filter above: it keeps matching values from allList.values(), in the map's
     * iteration order. A null map is not handled here, unlike the list form.
     */
    public static <T extends BaseDifference> List<T> getDifferenceListByType(Map<String, T> allList, String type) {
        if (allList.isEmpty()) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>();
        for (T t : allList.values()) {
            if (t.updateType.equals(type)) {
                result.add(t);
            }
        }
        return result;
    }

    /**
     * Casts each element to clazz without filtering. An element of another class throws
     * ClassCastException, so the caller must pass a list that is uniform in class.
     */
    public static <T> List<T> getTargetTypeDifferenceList(List<BaseDifference> list, Class<T> clazz) {
        if (list.isEmpty()) {
            return new ArrayList<>();
        }
        List<T> result = new ArrayList<>();
        for (BaseDifference baseDifference : list) {
            result.add(clazz.cast(baseDifference));
        }
        return result;
    }

    /**
     * Groups differences by their projectId string, keeping input order within each project. Each
     * key maps to at least one element, and an empty input gives an empty map.
     */
    public static <T extends BaseDifference> Map<String, List<T>> getProjectDifferenceMap(List<T> allList) {
        Map<String, List<T>> map = new HashMap<>();
        if (!allList.isEmpty()) {
            List<T> list;
            for (T t : allList) {
                list = map.get(t.projectId);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(t);
                map.put(t.projectId, list);
            }
        }
        return map;
    }

    /**
     * For each project key, lists the ids of its differences with update type "deleteLocal". A
     * project with none still gets an entry with an empty list, and null lists are skipped.
     */
    public static <T extends BaseDifference> Map<String, List<String>> getDeletedByProject(Map<String, List<T>> allMap) {
        if (allMap.isEmpty()) {
            return new HashMap<>();
        }
        Map<String, List<String>> result = new HashMap<>();
        for (String id : allMap.keySet()) {
            List<T> projectDifferences = allMap.get(id);
            if (projectDifferences == null) {
                continue;
            }
            List<T> deleteListByLocal = getDifferenceListByType(projectDifferences, "deleteLocal");
            List<String> deletedIds = new ArrayList<>();
            if (deleteListByLocal != null) {
                for (BaseDifference difference : deleteListByLocal) {
                    deletedIds.add(difference.id);
                }
            }
            result.put(id, deletedIds);
        }
        return result;
    }

    /**
     * Buckets the five survey point kinds by drawId. Within an area the order is ap, attenuation
     * AP, attenuation test, interference, then requirement. Each bucket is then filtered to the
     * given update type. Every argument must be non-null, since only emptiness is checked.
     */
    public static Map<String, List<BasePointDifference>> getSurveyPointListOfAreaByUpdateType(
            List<ApPointDifference> apPointDifferences,
            List<AttenuationPointDifference> attenuationApDifferences,
            List<AttenuationPointDifference> attenuationTestDifferences,
            List<InterferencePointDifference> interferencePointDifferences,
            List<RequirementPointDifference> requirementPointDifferences,
            String type) {
        Map<String, List<BasePointDifference>> allMap = new HashMap<>();
        List<BasePointDifference> list;
        if (!apPointDifferences.isEmpty()) {
            for (ApPointDifference difference : apPointDifferences) {
                list = allMap.get(difference.drawId);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(difference);
                allMap.put(difference.drawId, list);
            }
        }
        if (!attenuationApDifferences.isEmpty()) {
            for (AttenuationPointDifference difference : attenuationApDifferences) {
                list = allMap.get(difference.drawId);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(difference);
                allMap.put(difference.drawId, list);
            }
        }
        if (!attenuationTestDifferences.isEmpty()) {
            for (AttenuationPointDifference difference : attenuationTestDifferences) {
                list = allMap.get(difference.drawId);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(difference);
                allMap.put(difference.drawId, list);
            }
        }
        if (!interferencePointDifferences.isEmpty()) {
            for (InterferencePointDifference difference : interferencePointDifferences) {
                list = allMap.get(difference.drawId);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(difference);
                allMap.put(difference.drawId, list);
            }
        }
        if (!requirementPointDifferences.isEmpty()) {
            for (RequirementPointDifference difference : requirementPointDifferences) {
                list = allMap.get(difference.drawId);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(difference);
                allMap.put(difference.drawId, list);
            }
        }
        // The buckets are filtered only after all kinds are merged, so an area whose points all
        // have other types stays in the map with an empty list. Putting a new value for a key that
        // already exists is not a structural change, so iterating keySet here does not throw.
        if (!allMap.isEmpty()) {
            for (String id : allMap.keySet()) {
                List<BasePointDifference> differences = allMap.get(id);
                allMap.put(id, getDifferenceListByType(differences, type));
            }
        }
        return allMap;
    }

    /**
     * Check-point form of getSurveyPointListOfAreaByUpdateType: it groups by drawId, then filters
     * each area's list to the given type, leaving empty lists for areas with no match.
     */
    public static Map<String, List<BasePointDifference>> getCheckPointListOfAreaByUpdateType(List<CheckPointDifference> list, String type) {
        Map<String, List<BasePointDifference>> allMap = new HashMap<>();
        List<BasePointDifference> differenceList;
        if (!list.isEmpty()) {
            for (CheckPointDifference difference : list) {
                differenceList = allMap.get(difference.drawId);
                if (differenceList == null) {
                    differenceList = new ArrayList<>();
                }
                differenceList.add(difference);
                allMap.put(difference.drawId, differenceList);
            }
        }
        if (!allMap.isEmpty()) {
            for (String id : allMap.keySet()) {
                List<BasePointDifference> differences = allMap.get(id);
                allMap.put(id, getDifferenceListByType(differences, type));
            }
        }
        return allMap;
    }

    /**
     * Unlike the String overload, this one matches a substring of updateType: "Server" on one side
     * and "Local" on the other. For example, "addLocal", "editLocal" and "deleteLocal" all go to
     * the local side. An updateType containing neither word is dropped.
     */
    public static <T extends BaseDifference> List<T> getDifferenceListByType(List<T> list, boolean isServer) {
        List<T> result = new ArrayList<>();
        if (list.isEmpty()) {
            return result;
        }
        for (T difference : list) {
            if (isServer) {
                if (difference.updateType.contains("Server")) {
                    result.add(difference);
                }
            } else {
                if (difference.updateType.contains("Local")) {
                    result.add(difference);
                }
            }
        }
        return result;
    }

    /**
     * Adds up the image id counts of ap and requirement differences, reading each difference's own
     * imageIds field. getDownloadNoteImageCount counts requirement images from the "other" option
     * instead. Both lists must be non-null.
     */
    public static int getUpdateDrawsCount(List<ApPointDifference> apPointDifferences, List<RequirementPointDifference> requirementPointDifferences) {
        int drawCount = 0;
        if (!apPointDifferences.isEmpty()) {
            for (ApPointDifference difference : apPointDifferences) {
                if (difference.imageIds != null) {
                    drawCount += difference.imageIds.size();
                }
            }
        }
        if (!requirementPointDifferences.isEmpty()) {
            for (RequirementPointDifference difference : requirementPointDifferences) {
                if (difference.imageIds != null) {
                    drawCount += difference.imageIds.size();
                }
            }
        }
        return drawCount;
    }

    /**
     * Stamps every group with the given project id, in place, and returns the same list. A null or
     * empty input gives a new empty list instead of the argument.
     */
    public static List<GroupInfo> setGroupInfoProjectId(List<GroupInfo> list, String projectId) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        for (GroupInfo info : list) {
            info.setProjectId(projectId);
        }
        return list;
    }

    /**
     * Same in-place stamping as setGroupInfoProjectId, for areas.
     */
    public static List<AreaInfo> setAreaInfoProjectId(List<AreaInfo> list, String projectId) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        for (AreaInfo info : list) {
            info.setProjectId(projectId);
        }
        return list;
    }

    /**
     * Same in-place stamping, for any point type that extends BasePointInfo.
     */
    public static <T extends BasePointInfo> List<T> setPointInfoProjectId(List<T> list, String projectId) {
        if (list == null || list.isEmpty()) {
            return new ArrayList<>();
        }
        for (T info : list) {
            info.setProjectId(projectId);
        }
        return list;
    }

    /**
     * Looks the id up in stored mappings. When no mapping exists, it falls back to
     * TransformUtil.stringSafe2Long of the server id, on the rule that an id never uploaded keeps
     * its local value.
     */
    public static Long getLocalIdByServerId(String serverId, String idType) {
        Long localId = StorageUtil.getLocalIdByServerId(serverId, idType);
        if (localId == null) {
            return TransformUtil.stringSafe2Long(serverId);
        }
        return localId;
    }

    /**
     * Reverse lookup in stored mappings. When no mapping exists, it falls back to the local id as
     * a string, matching the rule in getLocalIdByServerId.
     */
    public static String getServerIdByLocalId(Long localId, String idType) {
        String serverId = StorageUtil.getServerIdByLocalId(localId, idType);
        if (serverId == null) {
            return TransformUtil.numberSafe2String(localId);
        }
        return serverId;
    }

    /**
     * Same translation as getLocalIdByServerId, but it scans the given list instead of storage.
     * This lets bulk conversions run without a storage query per id.
     */
    public static Long getLocalIdWithList(List<IDMappingEntity> mappings, String serverId, String idType) {
        if (mappings == null || mappings.isEmpty()) {
            return TransformUtil.stringSafe2Long(serverId);
        }
        for (IDMappingEntity entity : mappings) {
            // The first entry with both a matching server id and a matching id type wins. The type
            // check keeps a group and a point that share a server id string from being confused.
            if (entity.getServerId().equals(serverId) && entity.getIdType().equals(idType)) {
                return entity.getLocalId();
            }
        }
        return TransformUtil.stringSafe2Long(serverId);
    }

    /**
     * List-based reverse of getLocalIdWithList: the first entry with a matching local id and type
     * gives the server id. An unmapped id, or a null or empty list, gives the local id's string
     * form.
     */
    public static String getServerIdWithList(List<IDMappingEntity> mappings, Long localId, String idType) {
        if (mappings == null || mappings.isEmpty()) {
            return TransformUtil.numberSafe2String(localId);
        }
        for (IDMappingEntity entity : mappings) {
            if (entity.getLocalId().equals(localId) && entity.getIdType().equals(idType)) {
                return entity.getServerId();
            }
        }
        return TransformUtil.numberSafe2String(localId);
    }

    /**
     * Maps each string local id to its server id in order. A null or empty input returns null, not
     * an empty list; getLocalIdsByServerIds returns an empty list in that case.
     */
    public static List<String> getServerIdsByLocalIds(List<String> localIds, List<IDMappingEntity> mappings, String idType) {
        if (localIds == null || localIds.isEmpty()) {
            return null;
        }
        List<String> serverIds = new ArrayList<>();
        for (String id : localIds) {
            serverIds.add(getServerIdWithList(mappings, TransformUtil.stringSafe2Long(id), idType));
        }
        return serverIds;
    }

    /**
     * Maps each server id to its local id through getLocalIdWithList, keeping order and length. A
     * null or empty input gives an empty list.
     */
    public static List<Long> getLocalIdsByServerIds(List<String> serverIds, List<IDMappingEntity> mappings, String idType) {
        if (serverIds == null || serverIds.isEmpty()) {
            return new ArrayList<>();
        }
        List<Long> localIds = new ArrayList<>();
        for (String id : serverIds) {
            localIds.add(getLocalIdWithList(mappings, id, idType));
        }
        return localIds;
    }

    /**
     * Extracts the upload side of each Speed in order, the reverse of getSpeedList; a -1 entry
     * stays -1. The argument must be non-null.
     */
    static List<Float> getUploadList(List<Speed> speedList) {
        List<Float> list = new ArrayList<>();
        if (speedList.isEmpty()) {
            return list;
        }
        for (Speed speed : speedList) {
            list.add(speed.getUpSpeed());
        }
        return list;
    }

    /**
     * Extracts the download side of each Speed in order; the argument must be non-null.
     */
    static List<Float> getDownloadList(List<Speed> speedList) {
        List<Float> list = new ArrayList<>();
        if (speedList.isEmpty()) {
            return list;
        }
        for (Speed speed : speedList) {
            list.add(speed.getDownSpeed());
        }
        return list;
    }


    /**
     * Sorts in place by project id, parsed to a Long, largest first, and returns the same list.
     * For example, ids "3", "10" and "7" come out as 10, 7, 3, since the comparison is numeric,
     * not by string.
     */
    public static List<ProjectInfo> sortProjectList(List<ProjectInfo> projectInfoList) {
        Collections.sort(projectInfoList, (o1, o2) -> {
                    Long t1 = TransformUtil.stringSafe2Long(o1.getProjectId());
                    Long t2 = TransformUtil.stringSafe2Long(o2.getProjectId());
                    return t2.compareTo(t1);
                }
        );
        return projectInfoList;
    }

    /**
     * Same descending numeric sort as sortProjectList, keyed on the group id.
     */
    public static List<GroupInfo> sortGroupList(List<GroupInfo> groupInfoList) {
        Collections.sort(groupInfoList, (o1, o2) -> {
                    Long t1 = TransformUtil.stringSafe2Long(o1.getId());
                    Long t2 = TransformUtil.stringSafe2Long(o2.getId());
                    return t2.compareTo(t1);
                }
        );
        return groupInfoList;
    }

    /**
     * Same descending numeric sort, keyed on the area id.
     */
    public static List<AreaInfo> sortAreaList(List<AreaInfo> areaInfoList) {
        Collections.sort(areaInfoList, (o1, o2) -> {
                    Long t1 = TransformUtil.stringSafe2Long(o1.getAreaId());
                    Long t2 = TransformUtil.stringSafe2Long(o2.getAreaId());
                    return t2.compareTo(t1);
                }
        );
        return areaInfoList;
    }

    /**
     * Same descending numeric sort, keyed on the point id of any BasePointInfo subtype.
     */
    public static <T extends BasePointInfo> List<T> sortPointList(List<T> pointInfoList) {
        Collections.sort(pointInfoList, (o1, o2) -> {
                    Long t1 = TransformUtil.stringSafe2Long(o1.getId());
                    Long t2 = TransformUtil.stringSafe2Long(o2.getId());
                    return t2.compareTo(t1);
                }
        );
        return pointInfoList;
    }

    /**
     * Keeps the groups whose updateType equals "addLocal", as getDifferenceListByType(list,
     * "addLocal") would. The input must be non-null.
     */
    public static List<GroupDifference> getAllAddedGroups(List<GroupDifference> allList) {
        List<GroupDifference> result = new ArrayList<>();
        if (allList.isEmpty()) {
            return result;
        }
        for (GroupDifference groupDifference : allList) {
            if (groupDifference.updateType.equals("addLocal")) {
                result.add(groupDifference);
            }
        }
        return result;
    }

    /**
     * Converts the stored check config into the upload TestingConfig. Each boolean switch becomes
     * "on" or "off", and each numeric string is parsed. A null field gets a fixed default: ping
     * and rssi 5 each, cci -50 with limit 1, aci -50 with limit 4, web 5 with limit 6000, AP 5
     * with limit 5000, and internet and LAN 1 each.
     */
    private static TestingConfig acceptanceConfigToTestingConfig(AcceptanceConfig checkConfig) {
        // A missing config is replaced by a new AcceptanceConfig, so the result is never null and
        // the defaults below apply to every field that config leaves null.
        if (checkConfig == null) {
            checkConfig = new AcceptanceConfig();
        }
        String pingSwitch = checkConfig.pingStatue ? "on" : "off";
        // Only null takes the default; a non-null string, even one that does not parse, is passed
        // to stringSafe2Int as it is.
        Integer pingNum = checkConfig.pingCount == null ? 5 : TransformUtil.stringSafe2Int(checkConfig.pingCount);
        String pingAddr = checkConfig.pingAddress;
        String rssiSwitch = checkConfig.rssiStatue ? "on" : "off";
        Integer rssiNum = checkConfig.rssiCount == null ? 5 : TransformUtil.stringSafe2Int(checkConfig.rssiCount);
        String cciSwitch = checkConfig.sameInterferenceStatue ? "on" : "off";
        Integer cciLimit = checkConfig.minSameInterferenceRssi == null ? -50 : TransformUtil.stringSafe2Int(checkConfig.minSameInterferenceRssi);
        Integer cciVal = checkConfig.sameInterferenceLimit == null ? 1 : TransformUtil.stringSafe2Int(checkConfig.sameInterferenceLimit);
        String aciSwitch = checkConfig.neighborInterferenceStatue ? "on" : "off";
        Integer aciLimit = checkConfig.minNeighborInterferenceRssi == null ? -50 : TransformUtil.stringSafe2Int(checkConfig.minNeighborInterferenceRssi);
        Integer aciVal = checkConfig.neighborInterferenceLimit == null ? 4 : TransformUtil.stringSafe2Int(checkConfig.neighborInterferenceLimit);
        String webConnSwitch = checkConfig.webConnectivityStatue ? "on" : "off";
        Integer webConnNum = checkConfig.webConnectivityCount == null ? 5 : TransformUtil.stringSafe2Int(checkConfig.webConnectivityCount);
        Integer webMaxTime = checkConfig.webConnectivityDelayLimit == null ? 6000 : TransformUtil.stringSafe2Int(checkConfig.webConnectivityDelayLimit);
        String apConnSwitch = checkConfig.apConnectivityStatue ? "on" : "off";
        Integer apConnNum = checkConfig.apConnectivityCount == null ? 5 : TransformUtil.stringSafe2Int(checkConfig.apConnectivityCount);
        Integer apMaxTime = checkConfig.apConnectivityDelayLimit == null ? 5000 : TransformUtil.stringSafe2Int(checkConfig.apConnectivityDelayLimit);
        String internetSpeedSwitch = checkConfig.internetSpeedStatue ? "on" : "off";
        Integer internetSpeedNum = checkConfig.internetSpeedCount == null ? 1 : TransformUtil.stringSafe2Int(checkConfig.internetSpeedCount);
        String lanSpeedSwitch = checkConfig.lanSpeedStatue ? "on" : "off";
        Integer lanSpeedNum = checkConfig.lanSpeedCount == null ? 1 : TransformUtil.stringSafe2Int(checkConfig.lanSpeedCount);
        return new TestingConfig(
                pingSwitch, pingNum, pingAddr,
                rssiSwitch, rssiNum,
                cciSwitch, cciLimit, cciVal,
                aciSwitch, aciLimit, aciVal,
                webConnSwitch, webConnNum, checkConfig.webConnectivityAddress,
                webMaxTime, apConnSwitch,
                apConnNum, apMaxTime, internetSpeedSwitch,
                internetSpeedNum, lanSpeedSwitch,
                lanSpeedNum, checkConfig.lanSpeedServerAddress
        );
    }


    /**
     * Reverse of acceptanceConfigToTestingConfig: each number becomes its decimal string and each
     * null stays null, with no defaults filled in. A switch is true only for the exact string
     * "on". A null input gives null.
     */
    public static AcceptanceConfig testingConfigToAcceptanceConig(TestingConfig testingConfig) {
        if (testingConfig == null) {
            return null;
        }
        String pingCount = testingConfig.getPingTestNum() == null ? null : String.valueOf(testingConfig.getPingTestNum());
        String rssiCount = testingConfig.getRssiTestNum() == null ? null : String.valueOf(testingConfig.getRssiTestNum());
        String minSameInterferenceRssi = testingConfig.getCciMinVal() == null ? null : String.valueOf(testingConfig.getCciMinVal());
        String sameInterferenceLimit = testingConfig.getCciMaxAp() == null ? null : String.valueOf(testingConfig.getCciMaxAp());
        String minNeighborInterferenceRssi = testingConfig.getAciMinVal() == null ? null : String.valueOf(testingConfig.getAciMinVal());
        String neighborInterferenceLimit = testingConfig.getAciMaxAp() == null ? null : String.valueOf(testingConfig.getAciMaxAp());
        String webConnCount = testingConfig.getWebConnTestNum() == null ? null : String.valueOf(testingConfig.getWebConnTestNum());
        String webConnMaxTime = testingConfig.getWebMaxResponseTime() == null ? null : String.valueOf(testingConfig.getWebMaxResponseTime());
        String apConnCount = testingConfig.getApConnTestNum() == null ? null : String.valueOf(testingConfig.getApConnTestNum());
        String apConnMaxTime = testingConfig.getApMaxResponseTime() == null ? null : String.valueOf(testingConfig.getApMaxResponseTime());
        String internetCount = testingConfig.getInternetSpeedTestNum() == null ? null : String.valueOf(testingConfig.getInternetSpeedTestNum());
        String lanSpeedCount = testingConfig.getLanSpeedTestNum() == null ? null : String.valueOf(testingConfig.getLanSpeedTestNum());
        return new AcceptanceConfig(
                testingConfig.getPingTestSwitch().equals("on"),
                pingCount,
                testingConfig.getPingTestAddr(),
                testingConfig.getRssiTestSwitch().equals("on"),
                rssiCount,
                testingConfig.getCciTestSwitch().equals("on"),
                minSameInterferenceRssi,
                sameInterferenceLimit,
                testingConfig.getAciTestSwitch().equals("on"),
                minNeighborInterferenceRssi,
                neighborInterferenceLimit,
                testingConfig.getWebConnTestSwitch().equals("on"),
                webConnCount,
                testingConfig.getWebConnTestAddr(),
                webConnMaxTime,
                testingConfig.getApConnTestSwitch().equals("on"),
                apConnCount,
                apConnMaxTime,
                testingConfig.getInternetSpeedTestSwitch().equals("on"),
                internetCount,
                testingConfig.getLanSpeedTestSwitch().equals("on"),
                lanSpeedCount,
                testingConfig.getLanSpeedTestAddr()
        );
    }

    /**
     * Counts note images to download. Ap differences count their imageIds; requirement differences
     * count the image ids of their "other" option and are skipped when there is no such option or
     * it has no ids. Both lists must be non-null.
     */
    public static int getDownloadNoteImageCount(List<ApPointDifference> apDifferences, List<RequirementPointDifference> requirementDifferences) {
        int noteImageCount = 0;
        if (!apDifferences.isEmpty()) {
            for (ApPointDifference difference : apDifferences) {
                if (difference.imageIds != null) {
                    noteImageCount += difference.imageIds.size();
                }
            }
        }
        if (!requirementDifferences.isEmpty()) {
            for (RequirementPointDifference difference : requirementDifferences) {
                RequirementOption option = getCustomOption(difference.requirementOptions);
                if (option == null || option.getImageIds() == null) {
                    continue;
                }
                noteImageCount += option.getImageIds().size();
            }
        }
        return noteImageCount;
    }

    /**
     * Turns server check points into CheckPointInfo, copying ids and results as they are, with no
     * id mapping. A null or empty input gives an empty list.
     */
    public static List<CheckPointInfo> serverPointsToLocalPoints(List<ServerCheckPointInfo> serverCheckPointInfoList) {
        CheckPointInfo info;
        List<CheckPointInfo> checkPointInfoList = new ArrayList<>();
        if (serverCheckPointInfoList == null || serverCheckPointInfoList.isEmpty()) {
            return checkPointInfoList;
        }
        for (ServerCheckPointInfo serverPointInfo : serverCheckPointInfoList) {
            ServerCheckResult checkResult = serverPointInfo.getTestResult();
            // A server point without a test result is dropped, so the output can be shorter than
            // the input.
            if (checkResult == null) {
                continue;
            }
            info = new CheckPointInfo(
                    serverPointInfo.getProjectId(), serverPointInfo.getId(),
                    serverPointInfo.getName(), serverPointInfo.getAreaId(), serverPointInfo.getPosX(), serverPointInfo.getPosY(),
                    checkResult.getLinkedSSID(), checkResult.getLinkedBSSID(), checkResult.getPassed(),
                    checkResult.getTs(),
                    checkResult.getPingTestResult(), checkResult.getRssiTestResult(),
                    checkResult.getCciTestResult(), checkResult.getAciTestResult(),
                    checkResult.getWebConnTestResult(), checkResult.getApConnTestResult(),
                    checkResult.getInternetSpeedTestResult(), checkResult.getLanSpeedTestResult(),
                    serverPointInfo.getTestingConfig(), serverPointInfo.getUpdateTime(), serverPointInfo.getIndex()
            );
            checkPointInfoList.add(info);
        }
        return checkPointInfoList;
    }

    /**
     * Infers which tests ran from which data the record holds. For example, a record with an RSSI
     * array but no ping address gets rssi on and ping off. Tests with two inputs need both to be
     * non-null. Counts and limits keep whatever a new AcceptanceConfig holds.
     */
    static AcceptanceConfig createDefaultConfig(AcceptanceCheckResult checkResult) {
        AcceptanceConfig config = new AcceptanceConfig();
        config.rssiStatue = checkResult.getRssiArray() != null;
        config.pingStatue = checkResult.getPingAddress() != null && checkResult.getPingResArray() != null;
        config.sameInterferenceStatue = checkResult.getSameFrequencyInterferenceNum() != null;
        config.neighborInterferenceStatue = checkResult.getNeighborFrequencyInterferenceNum() != null;
        config.webConnectivityStatue = checkResult.getWebAddress() != null && checkResult.getWebLoadingTimeArray() != null;
        config.apConnectivityStatue = checkResult.getApMac() != null && checkResult.getConnectApTimeArray() != null;
        config.internetSpeedStatue = checkResult.getInternetUploadSpeeds() != null && checkResult.getInternetdownloadSpeeds() != null;
        config.lanSpeedStatue = checkResult.getLanUploadSpeeds() != null && checkResult.getLanDownloadSpeeds() != null;
        return config;
    }

    /**
     * Builds upload objects for projects added locally. The id is the local id in string form,
     * found by mapping the difference id through the list, and the tool is "survey" or "check" by
     * tab. Null elements are skipped.
     */
    public static List<ProjectEditer> getProjectCreatorsByList(List<ProjectDifference> differences, List<IDMappingEntity> mappings, boolean isSurveyTab) {
        differences = getDifferenceListByType(differences, "addLocal");
        if (differences.isEmpty()) {
            return new ArrayList<>();
        }
        List<ProjectEditer> projectEditers = new ArrayList<>();
        String id, tool, name;
        Integer time;
        for (ProjectDifference difference : differences) {
            if (difference == null) {
                continue;
            }
            id = TransformUtil.numberSafe2String(getLocalIdWithList(mappings, difference.id, EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab)));
            tool = isSurveyTab ? "survey" : "check";
            name = difference.projectName;
            time = difference.updateTime;
            projectEditers.add(new ProjectEditer(id, tool, name, time));
        }
        return projectEditers;
    }

    /**
     * Builds upload objects for locally edited projects, using the server id, since the project
     * already exists remotely. The tab gives both the id type and the tool string.
     */
    public static List<ProjectEditer> getProjectUpdatersByList(List<ProjectDifference> differences, List<IDMappingEntity> mappings, boolean isSurveyTab) {
        differences = getDifferenceListByType(differences, "editLocal");
        if (differences.isEmpty()) {
            return new ArrayList<>();
        }
        List<ProjectEditer> projectEditers = new ArrayList<>();
        String id;
        for (ProjectDifference difference : differences) {
            if (difference == null) {
                continue;
            }
            id = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.id), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            ProjectEditer editer = new ProjectEditer(
                    id, isSurveyTab ? "survey" : "check",
                    difference.projectName, difference.updateTime
            );
            projectEditers.add(editer);
        }
        return projectEditers;
    }

    /**
     * Builds one AreaCreator for every element passed in, with no update-type filter. The project,
     * group and image ids go to server form, while the area's own id goes to local form in the
     * same way that new projects and groups are sent.
     */
    public static List<AreaCreator> getAreaCreatorsByList(List<AreaDifference> differences, List<IDMappingEntity> mappings, boolean isSurveyTab) {
        List<AreaCreator> areaCreators = new ArrayList<>();
        if (differences == null || differences.isEmpty()) {
            return areaCreators;
        }
        String projectId;
        String groupId;
        String imageId;
        Long localId;
        for (AreaDifference difference : differences) {
            projectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            groupId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.groupId), "idTypeGroup");
            imageId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.imageId), "idTypeImage");
            localId = getLocalIdWithList(mappings, difference.id, "idTypeImage");
            AreaCreator creator = new AreaCreator(
                    projectId, difference.areaName,
                    groupId, imageId, TransformUtil.numberSafe2String(localId),
                    difference.note, difference.updateTime
            );
            areaCreators.add(creator);
        }
        return areaCreators;
    }

    /**
     * Keeps only "editLocal" areas and sends their project and area ids in server form with the
     * new name and note. Filtering first means a null input becomes an empty list before the check
     * below.
     */
    public static List<AreaUpdater> getAreaUpdatersByList(List<AreaDifference> differences, List<IDMappingEntity> mappings, boolean isSurveyTab) {
        differences = getDifferenceListByType(differences, "editLocal");
        List<AreaUpdater> areaUpdaters = new ArrayList<>();
        if (differences == null || differences.isEmpty()) {
            return areaUpdaters;
        }
        String projectId;
        String areaId;
        for (AreaDifference difference : differences) {
            projectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            areaId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.id), "idTypeImage");
            AreaUpdater updater = new AreaUpdater(projectId, areaId, difference.areaName, difference.note, difference.updateTime);
            areaUpdaters.add(updater);
        }
        return areaUpdaters;
    }

    /**
     * Builds creators for added groups. The group's own id is sent in local form and its parent in
     * server form. The last argument, from isParentLocal, tells whether the parent is itself new.
     */
    public static List<GroupCreator> getGroupCreatorsByList(List<GroupDifference> differences, List<IDMappingEntity> mappings, boolean isSurveyTab) {
        differences = getAllAddedGroups(differences);
        List<GroupCreator> groupCreators = new ArrayList<>();
        if (differences == null || differences.isEmpty()) {
            return groupCreators;
        }
        String projectId;
        String parentId;
        Long groupId;
        for (GroupDifference difference : differences) {
            projectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            parentId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.parentId), "idTypeGroup");
            groupId = getLocalIdWithList(mappings, difference.id, "idTypeGroup");
            GroupCreator creator = new GroupCreator(projectId, difference.groupName, parentId, TransformUtil.numberSafe2String(groupId), difference.level, difference.updateTime, isParentLocal(difference.parentId));
            groupCreators.add(creator);
        }
        return groupCreators;
    }

    /**
     * Keeps only "editLocal" groups and sends the project, parent and group ids in server form.
     */
    public static List<GroupUpdater> getGroupUpdatersByList(List<GroupDifference> differences, List<IDMappingEntity> mappings, boolean isSurveyTab) {
        differences = getDifferenceListByType(differences, "editLocal");
        List<GroupUpdater> groupUpdaters = new ArrayList<>();
        if (differences == null || differences.isEmpty()) {
            return groupUpdaters;
        }
        String projectId;
        String parentId;
        String groupId;
        for (GroupDifference difference : differences) {
            // 根分组不上报修改
            if (difference.level == 0) {
                continue;
            }
            projectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            parentId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.parentId), "idTypeGroup");
            groupId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.id), "idTypeGroup");
            GroupUpdater updater = new GroupUpdater(projectId, parentId, difference.groupName, groupId, difference.level, difference.updateTime);
            groupUpdaters.add(updater);
        }
        return groupUpdaters;
    }


    /**
     * Concatenates point editers for the five survey kinds in a fixed order: ap, attenuation AP,
     * attenuation test, interference, requirement. No update-type filter is applied, and each
     * helper turns a null or empty list into nothing.
     */
    public static List<PointEditer> getSurveyPointEditersByList(
            List<IDMappingEntity> mappings,
            List<ApPointDifference> apDifferences,
            List<AttenuationPointDifference> attenuationApDifferences,
            List<AttenuationPointDifference> attenuationTestDifferences,
            List<InterferencePointDifference> interferenceDifferences,
            List<RequirementPointDifference> requirementPointDifferences,
            boolean isSurveyTab) {
        List<PointEditer> pointEditers = new ArrayList<>();
        pointEditers.addAll(getApPointEditers(mappings, apDifferences, isSurveyTab));
        pointEditers.addAll(getAttenautionPointEditers(mappings, attenuationApDifferences, "attenuationAp", isSurveyTab));
        pointEditers.addAll(getAttenautionPointEditers(mappings, attenuationTestDifferences, "attenuationTest", isSurveyTab));
        pointEditers.addAll(getInterferencePointEditers(mappings, interferenceDifferences, isSurveyTab));
        pointEditers.addAll(getRequirementPointEditers(mappings, requirementPointDifferences, isSurveyTab));
        return pointEditers;
    }

    /**
     * Wraps each check difference in a PointEditer whose ServerCheckPointInfo carries server-form
     * ids and a ServerCheckResult built from the difference's results. The config goes through
     * acceptanceConfigToTestingConfig, so missing settings get defaults.
     */
    public static List<PointEditer> getCheckPointEditersByList(List<IDMappingEntity> mappings, List<CheckPointDifference> checkPointDifferences, boolean isSurveyTab) {
        List<PointEditer> checkPointEditers = new ArrayList<>();
        if (checkPointDifferences == null || checkPointDifferences.isEmpty()) {
            return checkPointEditers;
        }
        String projectId;
        String areaId;
        String pointId;
        PointEditer pointEditer;
        for (CheckPointDifference difference : checkPointDifferences) {
            pointEditer = new PointEditer();
            pointEditer.setPointType("check");
            projectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            areaId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.drawId), "idTypeImage");
            pointId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.id), "idTypePoint");
            ServerCheckResult serverCheckResult = new ServerCheckResult(
                    pointId,
                    difference.isPassed,
                    difference.linkedSSID,
                    difference.linkedBSSID,
                    difference.ts,
                    difference.pingTestResult,
                    difference.rssiTestResult,
                    difference.cciTestResult,
                    difference.aciTestResult,
                    difference.webConnTestResult,
                    difference.apConnTestResult,
                    difference.internetSpeedTestResult,
                    difference.lanSpeedTestResult
            );
            ServerCheckPointInfo checkPointInfo = new ServerCheckPointInfo(pointId, projectId, areaId, difference.name,
                    difference.posX, difference.posY,
                    serverCheckResult,
                    acceptanceConfigToTestingConfig(difference.config),
                    difference.updateTime, difference.index);
            pointEditer.setCheckPointInfo(checkPointInfo);
            checkPointEditers.add(pointEditer);
        }
        return checkPointEditers;
    }

    /**
     * Stores one mapping per entry, with the key as a local id string and the value as the server
     * id, in one StorageUtil call. The local id fills both of the first two constructor arguments.
     * A null or empty map stores nothing.
     */
    public static void addIdMappingByMap(Map<String, String> idMap, String idType) {
        if (idMap == null || idMap.isEmpty()) {
            return;
        }
        List<IDMappingEntity> list = new ArrayList<>();
        String serverId;
        Long localId;
        for (String id : idMap.keySet()) {
            localId = TransformUtil.stringSafe2Long(id);
            serverId = idMap.get(id);
            list.add(new IDMappingEntity(localId, localId, serverId, idType));
        }
        StorageUtil.addIDMappingByList(list);
    }

    /**
     * Builds "ap" editers with project, area, point and image ids in server form. The update-time
     * argument is null; the index and product info are copied from the difference.
     */
    private static List<PointEditer> getApPointEditers(List<IDMappingEntity> mappings, List<ApPointDifference> apDifferences, boolean isSurveyTab) {
        List<PointEditer> pointEditers = new ArrayList<>();
        if (apDifferences == null || apDifferences.isEmpty()) {
            return pointEditers;
        }
        String projectId;
        String areaId;
        String pointId;
        PointEditer pointEditer;
        ApPointInfo apPointInfo;
        for (ApPointDifference difference : apDifferences) {
            pointEditer = new PointEditer();
            pointEditer.setPointType("ap");
            projectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            areaId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.drawId), "idTypeImage");
            pointId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.id), "idTypePoint");
            apPointInfo = new ApPointInfo(projectId, pointId, difference.name,
                    areaId, difference.posX, difference.posY,
                    difference.apType, difference.apSpecStr,
                    difference.productInfo, difference.note,
                    getServerIdsByLocalIds(difference.imageIds, mappings, "idTypeImage"), null, difference.index);
            pointEditer.setApPointInfo(apPointInfo);
            pointEditers.add(pointEditer);
        }
        return pointEditers;
    }

    /**
     * Shared by both attenuation kinds: type is the point type string, and it also picks which
     * PointEditer slot gets the info. Any value other than "attenuationAp" is treated as a test
     * point.
     */
    private static List<PointEditer> getAttenautionPointEditers(List<IDMappingEntity> mappings, List<AttenuationPointDifference> attenuationApDifferences, String type, boolean isSurveyTab) {
        List<PointEditer> pointEditers = new ArrayList<>();
        if (attenuationApDifferences == null || attenuationApDifferences.isEmpty()) {
            return pointEditers;
        }
        String pointProjectId;
        String pointAreaId;
        String pointId;
        String pointApId;
        PointEditer pointEditer;
        AttenuationPointInfo attenuationPointInfo;
        List<String> serverIds;
        for (AttenuationPointDifference difference : attenuationApDifferences) {
            pointEditer = new PointEditer();
            pointEditer.setPointType(type);
            pointProjectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointAreaId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.drawId), "idTypeImage");
            pointId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.id), "idTypePoint");
            // The linked AP point and the related test points are mapped as point ids, so the
            // server receives references it knows.
            pointApId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.apPoint), "idTypePoint");
            serverIds = getServerIdsByLocalIds(difference.testPoints, mappings, "idTypePoint");
            attenuationPointInfo = new AttenuationPointInfo(pointProjectId, pointId, difference.name, pointAreaId,
                    difference.posX, difference.posY, difference.testResult, serverIds, pointApId, null, difference.index);
            attenuationPointInfo.setProjectId(pointProjectId);
            if (type.equals("attenuationAp")) {
                pointEditer.setAttenuationApPointInfo(attenuationPointInfo);
            } else {
                pointEditer.setAttenuationTestPointInfo(attenuationPointInfo);
            }
            pointEditers.add(pointEditer);
        }
        return pointEditers;
    }

    /**
     * Builds "interference" editers with server-form ids; the test results, connected Wi-Fi and
     * timestamp are copied from the difference.
     */
    private static List<PointEditer> getInterferencePointEditers(List<IDMappingEntity> mappings, List<InterferencePointDifference> interferenceDifferences, boolean isSurveyTab) {
        List<PointEditer> pointEditers = new ArrayList<>();
        if (interferenceDifferences == null || interferenceDifferences.isEmpty()) {
            return pointEditers;
        }
        String pointProjectId;
        String pointAreaId;
        String pointId;
        PointEditer pointEditer;
        InterferencePointInfo interferencePointInfo;
        for (InterferencePointDifference difference : interferenceDifferences) {
            pointEditer = new PointEditer();
            pointEditer.setPointType("interference");
            pointProjectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointAreaId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.drawId), "idTypeImage");
            pointId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.id), "idTypePoint");
            interferencePointInfo = new InterferencePointInfo(pointProjectId, pointId,
                    difference.name, pointAreaId,
                    difference.posX, difference.posY,
                    difference.ts, difference.testResults, difference.connectedWifi,
                    null, difference.index);
            pointEditer.setInterferencePointInfo(interferencePointInfo);
            pointEditers.add(pointEditer);
        }
        return pointEditers;
    }

    /**
     * Builds "requirement" editers with server-form ids. The difference's imageIds are mapped as
     * image ids, not taken from the "other" option.
     */
    private static List<PointEditer> getRequirementPointEditers(List<IDMappingEntity> mappings, List<RequirementPointDifference> requirementPointDifferences, boolean isSurveyTab) {
        List<PointEditer> pointEditers = new ArrayList<>();
        if (requirementPointDifferences == null || requirementPointDifferences.isEmpty()) {
            return pointEditers;
        }
        String pointProjectId;
        String pointAreaId;
        String pointId;
        PointEditer pointEditer;
        RequirementPointInfo requirementPointInfo;
        for (RequirementPointDifference difference : requirementPointDifferences) {
            pointEditer = new PointEditer();
            pointEditer.setPointType("requirement");
            pointProjectId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.projectId), EngineeringUtil.getProjectTypeByIsSurvey(isSurveyTab));
            pointAreaId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.drawId), "idTypeImage");
            pointId = getServerIdWithList(mappings, TransformUtil.stringSafe2Long(difference.id), "idTypePoint");
            requirementPointInfo = new RequirementPointInfo(pointProjectId, pointId, difference.name, pointAreaId,
                    difference.posX, difference.posY,
                    difference.requirementOptions,
                    getServerIdsByLocalIds(difference.imageIds, mappings, "idTypeImage"), null, difference.index);
            pointEditer.setRequirementPointInfo(requirementPointInfo);
            pointEditers.add(pointEditer);
        }
        return pointEditers;
    }

    // 父分组在本地和服务器间均无映射时视为本地新建
    private static boolean isParentLocal(String id) {
        // The id "0" returns false before any lookup. Any other id is checked both as a server id
        // and as a local id, and it counts as local only when both lookups return null.
        if ("0".equals(id)) {
            return false;
        } else {
            Long localId = StorageUtil.getLocalIdByServerId(id, "idTypeGroup");
            String serverId = StorageUtil.getServerIdByLocalId(TransformUtil.stringSafe2Long(id), "idTypeGroup");
            return localId == null && serverId == null;
        }
    }

}
