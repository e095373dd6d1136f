/*
 * Turns locally stored survey points, drawings (areas) and groups from StorageUtil into report
 * DTOs. Filter methods pick SurveyPointInfo items by exact type string, and the test-result
 * filters also require stored result JSON. List builders call the by-id builders and drop ids they
 * cannot resolve. Grouping methods bucket the DTOs into maps keyed by parent, group or area id,
 * and the count methods tally areas or points per project. Result JSON usually passes through as
 * raw strings; only AP detail and interference images are assembled and serialized with GsonUtil.
 */
package com.jaltatia.base.lib.report.util;

import android.text.TextUtils;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.GroupEntity;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ApInfoDetail;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.ProductInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.SurveyPointInfo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.ApPointInfoDo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.AttenuationTestResultDo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.GroupInfoDo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.InterferenceTestResultDo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.PointDo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.RequirementDo;
import com.jaltatia.base.lib.report.engineeringSurvey.bean.dto.SurveyAreaInfoDo;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.storage.StorageUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SurveyMergeDataUtil {
    /**
     * Returns null when the point is not stored. Both id and pointId get the entity id. The image
     * id list and product info JSON are parsed, placed into an ApInfoDetail and serialized back
     * into one JSON string, so the DTO carries the detail as text.
     */
    public static ApPointInfoDo getApPointInfoById(Long pointId) {
        PointEntity item = StorageUtil.getPointById(pointId);
        if (item == null) {
            return null;
        }
        ApPointInfoDo apPointInfo = new ApPointInfoDo();
        apPointInfo.setId(item.getId());
        apPointInfo.setPointId(item.getId());
        apPointInfo.setAreaId(item.getDrawId());
        apPointInfo.setType(item.getApType());
        ApInfoDetail apInfoDetail = new ApInfoDetail();
        apInfoDetail.setNote(item.getApNote());
        apInfoDetail.setImagePaths(GsonUtil.json2List(item.getApImageIdListJson(),String[].class));
        apInfoDetail.setSpec(item.getApSpec());
        apInfoDetail.setProductInfo(GsonUtil.json2Bean(item.getApProductInfoJson(), ProductInfo.class));
        apPointInfo.setApInfoDetail(GsonUtil.bean2Json(apInfoDetail));
        return apPointInfo;
    }

    /**
     *
     * @param pointList 点位信息列表
     * @return 类型为ap且在本地存储中存在的点位 列表
     */
    public static List<SurveyPointInfo> getApPointInfosWithInfo(List<SurveyPointInfo> pointList){
        // Keeps the original items in input order. Matching on "ap" is exact and case-sensitive,
        // and a null type never matches. Only existence in storage is checked, unlike the test
        // filters, which also require non-empty result JSON.
        List<SurveyPointInfo> apPoints = new ArrayList<>();
        if (pointList == null || pointList.isEmpty()){
            return  apPoints;
        }
        for (SurveyPointInfo item : pointList){
            if("ap".equals(item.getType())){
                PointEntity storedPoint = StorageUtil.getPointById(item.getId());
                if (storedPoint != null){
                    apPoints.add(item);
                }
            }
        }
        return apPoints;
    }

    /**
     *
     * @param pointList 点位信息列表
     * @return 类型为干扰测试且有测试完成的点位信息
     */
    public static List<SurveyPointInfo> getTestedInterferPointList(List<SurveyPointInfo> pointList) {
        List<SurveyPointInfo> testedPoints = new ArrayList<>();
        if (pointList == null || pointList.isEmpty()){
            return  testedPoints;
        }
        for (SurveyPointInfo item : pointList){
            if("interference".equals(item.getType())){
                PointEntity storedPoint = StorageUtil.getPointById(item.getId());
                // TextUtils.isEmpty rejects both null and "", so every point kept here also
                // produces a result in getInterferPointInfoById.
                if (storedPoint != null && !TextUtils.isEmpty(storedPoint.getInterferenceTestResultListJson())){
                    testedPoints.add(item);
                }
            }
        }
        return testedPoints;
    }

    /**
     * Ids without a stored point or result JSON are skipped silently, so the output can be shorter
     * than idList and positions do not line up with it; order is otherwise kept.
     */
    public static List<InterferenceTestResultDo> getInterferPointInfoList(List<Long> idList){
        List<InterferenceTestResultDo> interferPointInfos = new ArrayList<>();
        if (idList == null || idList.isEmpty()){
            return  interferPointInfos;
        }
        for (Long item : idList){
            InterferenceTestResultDo interferPointInfo = getInterferPointInfoById(item);
            if(interferPointInfo != null){
                interferPointInfos.add(interferPointInfo);
            }
        }
        return interferPointInfos;
    }

    /**
     * Only a null result JSON is rejected here, so an empty string still yields a result object.
     */
    public static InterferenceTestResultDo getInterferPointInfoById(Long pointId){
        PointEntity item = StorageUtil.getPointById(pointId);

        if (item == null || item.getInterferenceTestResultListJson() == null){
            return null;
        }
        InterferenceTestResultDo interferPointInfo = new InterferenceTestResultDo();
        interferPointInfo.setId(item.getId());
        interferPointInfo.setPointId(item.getId());
        interferPointInfo.setConnectedWifi(item.getInterferenceConnectedWifiJson());
        // The image map is serialized to a JSON string whose keys keep insertion order. A point
        // with no screenshots still gets the serialized empty map.
        interferPointInfo.setResultImages(GsonUtil.bean2Json(getResultImageList(item)));
        // The results and connected-Wi-Fi values are copied as stored JSON strings and are not
        // parsed here.
        interferPointInfo.setResults(item.getInterferenceTestResultListJson());
        return interferPointInfo;

    }

    public static List<SurveyPointInfo> getRequirementPointsWithInfo(List<SurveyPointInfo> pointList){
        List<SurveyPointInfo> requirementPoints = new ArrayList<>();
        if (pointList == null || pointList.isEmpty()){
            return  requirementPoints;
        }
        for (SurveyPointInfo item : pointList){
            if("requirement".equals(item.getType())){
                PointEntity storedPoint = StorageUtil.getPointById(item.getId());
                // Both null and empty requirement JSON exclude a point, while
                // getRequirementPointInfoById rejects only null.
                if (storedPoint != null && !TextUtils.isEmpty(storedPoint.getRequirementOptionListJson())){
                    requirementPoints.add(item);
                }
            }
        }
        return requirementPoints;
    }

    /**
     * Works like getInterferPointInfoList: unresolvable ids are dropped and the order of the rest
     * is kept.
     */
    public static List<RequirementDo> getRequirementList(List<Long> idList){
        List<RequirementDo> requirements = new ArrayList<>();
        if (idList == null || idList.isEmpty()){
            return  requirements;
        }
        for (Long item : idList){
            RequirementDo requirement = getRequirementPointInfoById(item);
            if(requirement!=null){
                requirements.add(requirement);
            }
        }
        return requirements;
    }

    public static RequirementDo getRequirementPointInfoById(Long id){
        PointEntity item = StorageUtil.getPointById(id);
        if (item == null || item.getRequirementOptionListJson()==null){
            return null;
        }
        RequirementDo requirement = new RequirementDo();
        requirement.setId(item.getId());
        requirement.setPointId(item.getId());
        requirement.setAreaId(item.getDrawId());
        requirement.setRequirements(item.getRequirementOptionListJson());
        return requirement;
    }

    public static AttenuationTestResultDo getAttenuationPointInfoById(Long pointId){
        PointEntity item = StorageUtil.getPointById(pointId);
        if (item==null ){
            return null;
        }
        AttenuationTestResultDo attenuationPointInfo = new AttenuationTestResultDo();
        attenuationPointInfo.setId(item.getId());
        attenuationPointInfo.setPointId(item.getId());

        attenuationPointInfo.setAreaId(item.getDrawId());
        // A missing attenuation AP reference becomes 0.
        Long belongId = item.getAttenuationApPoint() == null ? 0 : Long.valueOf(item.getAttenuationApPoint());
        // The stored reference is treated as a server id and mapped to a local point id. For
        // example, "123" is looked up as "123" with type "idTypePoint". With no mapping the raw
        // value stays, so 0 stays 0 unless a mapping exists for "0".
        Long localId = StorageUtil.getLocalIdByServerId(String.valueOf(belongId),"idTypePoint");
        attenuationPointInfo.setBelongPoint(localId != null ? localId : belongId);
        attenuationPointInfo.setResult(item.getAttenuationTestResultJson());
        return attenuationPointInfo;
    }

    public static List<SurveyPointInfo> getTestedAttenuationPointList(List<SurveyPointInfo> pointList){
        List<SurveyPointInfo> testedPoints = new ArrayList<>();
        if (pointList == null || pointList.isEmpty()){
            return  testedPoints;
        }
        for (SurveyPointInfo item : pointList){
            // Accepts both attenuation point types, so the AP-only list from
            // getTestedAttenuationApPointList is always a subset of this one for the same input.
            if("attenuationAp".equals(item.getType()) || "attenuationTest".equals(item.getType())){
                PointEntity storedPoint = StorageUtil.getPointById(item.getId());
                if (storedPoint != null && !TextUtils.isEmpty(storedPoint.getAttenuationTestResultJson())){
                    testedPoints.add(item);
                }
            }
        }
        return testedPoints;
    }

    public static List<SurveyPointInfo> getTestedAttenuationApPointList(List<SurveyPointInfo> pointList){
        List<SurveyPointInfo> testedApPoints = new ArrayList<>();
        if (pointList == null || pointList.isEmpty()){
            return  testedApPoints;
        }
        for (SurveyPointInfo item : pointList){
            if("attenuationAp".equals(item.getType())){
                PointEntity storedPoint = StorageUtil.getPointById(item.getId());
                if (storedPoint != null && !TextUtils.isEmpty(storedPoint.getAttenuationTestResultJson())){
                    testedApPoints.add(item);
                }
            }
        }
        return testedApPoints;
    }

    //***************** a few private functions ********************//


    private static Map<String,String> getResultImageList(PointEntity point){
        // Only non-null screenshot paths are added, under fixed keys in the order aci, cci, 2g,
        // 5gb1b2, 5gb4.
        Map<String, String> imageList = new LinkedHashMap<>();
        if (point.getInterferenceAciShotViewPath() != null) {
            imageList.put("aci", point.getInterferenceAciShotViewPath());
        }
        if (point.getInterferenceCciShotViewPath() != null) {
            imageList.put("cci", point.getInterferenceCciShotViewPath());
        }
        if (point.getInterferenceUnConn2GShotViewPath() != null) {
            imageList.put("2g", point.getInterferenceUnConn2GShotViewPath());
        }
        if (point.getInterferenceUnConn5GB12ShotViewPath() != null) {
            imageList.put("5gb1b2", point.getInterferenceUnConn5GB12ShotViewPath());
        }
        if (point.getInterferenceUnConn5GB4ShotViewPath() != null) {
            imageList.put("5gb4", point.getInterferenceUnConn5GB4ShotViewPath());
        }
        return imageList;
    }

    public static int countAreaNumByProjectId(Long projectId) {
        // Counts only areas whose isSurvey flag is TRUE, with null treated as false. The list from
        // storage must not be null, because isEmpty is called on it directly.
        List<DrawEntity> areas = StorageUtil.getSurveyDrawsByProjectId(projectId);
        int num = 0;
        if(areas.isEmpty()){
            return num;
        }
        for (DrawEntity item : areas){
            if(item.getIsSurvey() != null && item.getIsSurvey()){
                num++;
            }
        }
        return num;
    }

    /**
     * Counts distinct drawIds among points of the given type. For example, points in drawings 1, 1
     * and 2 give 2. A null drawId counts as one distinct value, and a null type returns 0.
     */
    public static int countAreaNumByProjectIdAndType(Long projectId, String type){
        List<PointEntity> points = StorageUtil.getPointsByProjectId(projectId);
        if (points.isEmpty() || type==null){
            return 0;
        }
        List<PointEntity> targetPoints = new ArrayList<>();
        List<Long> targetAreaIdList = new ArrayList<>();
        for(PointEntity item : points){
            if(type.equals(item.getType())){
                targetPoints.add(item);
            }
        }
        if(targetPoints.isEmpty()){
            return 0;
        }
        for (PointEntity item: targetPoints){
            if (!targetAreaIdList.contains(item.getDrawId())){
                targetAreaIdList.add(item.getDrawId());
            }
        }
        return targetAreaIdList.size();
    }

    /**
     * Counts points whose type equals type exactly; a null type returns 0.
     */
    public static int countByProjectIdAndType(Long projectId, String type) {
        List<PointEntity> points = StorageUtil.getPointsByProjectId(projectId);
        int num = 0;
        if(points.isEmpty() || type==null){
            return num;
        }
        for (PointEntity item : points){
            if(type.equals(item.getType())){
             num++;
            }
        }
        return num;
    }

    public static List<GroupInfoDo> findAllGroupsByProjectId(Long projectId){
        List<GroupEntity> groups = StorageUtil.getGroupsByProject(projectId, true);
        List<GroupInfoDo> groupDos = new ArrayList<>();
        if(groups.isEmpty()){
            return  groupDos;
        }
        for (GroupEntity item : groups){
            GroupInfoDo itemDo = new GroupInfoDo();
            // The DTO id comes from getGroupId, and parentId is copied unchanged, which is what
            // groupingGroupsByParentId later keys on.
            itemDo.setId(item.getGroupId());
            itemDo.setLevel(item.getLevel());
            itemDo.setName(item.getGroupName());
            itemDo.setParentId(item.getParentId());
            itemDo.setProjectId(item.getProjectId());
            groupDos.add(itemDo);
        }

        return groupDos;
    }

    public static List<SurveyAreaInfoDo> findAllAreasByProjectId(Long projectId){
        List<DrawEntity> areas = StorageUtil.getSurveyDrawsByProjectId(projectId);
        List<SurveyAreaInfoDo> areaDos = new ArrayList<>();
        if(areas.isEmpty()){
            return  areaDos;
        }
        for (DrawEntity item : areas){
            SurveyAreaInfoDo itemDo = new SurveyAreaInfoDo();
            itemDo.setId(item.getId());
            // drawingId is filled from the drawing's image source.
            itemDo.setDrawingId(item.getImgSrc());
            itemDo.setGroupId(item.getGroupId());
            itemDo.setName(item.getDrawName());
            itemDo.setNote(item.getNote());
            itemDo.setProjectId(item.getProjectId());
            areaDos.add(itemDo);
        }

        return areaDos;
    }

    public static List<PointDo> findAllPointsByProjectId(Long projectId){
        List<PointEntity> points = StorageUtil.getPointsByProjectId(projectId);
        List<PointDo> pointDos = new ArrayList<>();
        if(points.isEmpty()){
            return  pointDos;
        }
        for (PointEntity item : points){
            // A missing attenuation AP reference becomes 0. Unlike getAttenuationPointInfoById,
            // connectingId is not mapped from server id to local id.
            Long attenuationApPointId = item.getAttenuationApPoint() == null ? 0 :
                    Long.valueOf(item.getAttenuationApPoint());
            PointDo itemDo = new PointDo();
            itemDo.setAreaId(item.getDrawId());
            itemDo.setConnectingId(attenuationApPointId);
            itemDo.setId(item.getId());
            // indexName is the point index converted to text; getPointIndex later cuts it at ":"
            // and strips a prefix.
            itemDo.setIndexName(String.valueOf(item.getIndex()));
            itemDo.setName(item.getName());
            itemDo.setPosX(item.getPosX());
            itemDo.setPosY(item.getPosY());
            itemDo.setProjectId(item.getProjectId());
            itemDo.setType(item.getType());
            pointDos.add(itemDo);
        }

        return pointDos;
    }

    //**************** 分组分类 ************************//

    /**
     * 按父Id分组
     */
    public static Map<Long, List<GroupInfoDo>> groupingGroupsByParentId(List<GroupInfoDo> groups){
        // The LinkedHashMap keeps keys in order of first appearance, and each list keeps input
        // order. Putting the same list back on every pass does not reorder keys. For example,
        // parentIds [0, 5, 0] give {0: [a, c], 5: [b]}. A null parentId forms its own bucket.
        Map<Long, List<GroupInfoDo>> groupsByParentId = new LinkedHashMap<>();
        if(groups == null || groups.isEmpty()){
            return groupsByParentId;
        }
        for (GroupInfoDo item : groups){
            List<GroupInfoDo> items = groupsByParentId.get(item.getParentId());
            if (items == null){
                items = new ArrayList<>();
            }
            items.add(item);
            groupsByParentId.put(item.getParentId(),items);
        }
        return  groupsByParentId;
    }

    /**
     * 按groupId分组区域
     */
    public static Map<Long,List<SurveyAreaInfoDo>> groupingAreasByGroupId(List<SurveyAreaInfoDo> areas){
        // Same bucketing as groupingGroupsByParentId, keyed by groupId, with null keys allowed and
        // first-seen key order kept.
        Map<Long, List<SurveyAreaInfoDo>> areasByGroupId = new LinkedHashMap<>();
        if (areas == null ||areas.isEmpty()){
            return areasByGroupId;
        }
        for (SurveyAreaInfoDo item : areas){
            List<SurveyAreaInfoDo> items = areasByGroupId.get(item.getGroupId());
            if (items == null){
                items = new ArrayList<>();
            }
            items.add(item);
            areasByGroupId.put(item.getGroupId(),items);
        }
        return  areasByGroupId;
    }

    /**
     * 按areaId分组点
     */
    public static Map<Long,List<PointDo>> groupingPointsByAreaId(List<PointDo> points){
        // Same bucketing keyed by areaId, with each area's points in input order.
        Map<Long, List<PointDo>> pointsByAreaId = new LinkedHashMap<>();
        if ( points ==null || points.isEmpty()){
            return pointsByAreaId;
        }
        for (PointDo item : points){
            List<PointDo> items = pointsByAreaId.get(item.getAreaId());
            if (items == null){
                items = new ArrayList<>();
            }
            items.add(item);
            pointsByAreaId.put(item.getAreaId(),items);
        }
        return  pointsByAreaId;
    }

    /**
     * Cuts indexName at the first ":" and removes every occurrence of perfix, not only a leading
     * one. For example, "AP12:x" with "AP" gives "12". A null or empty indexName gives "".
     */
    public static String getPointIndex(String perfix,String indexName){
        if (TextUtils.isEmpty(indexName)){
            return "";
        }

        int spliterIdx = indexName.indexOf(":");
        String suffix = spliterIdx != -1 ? indexName.substring(0, spliterIdx) : indexName;
        return suffix.replace(perfix, "");
    };

}
