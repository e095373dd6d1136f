/*
 * Stores, edits and queries placed points through the DAO session from BaseDatabaseUtil. Each
 * point belongs to a project and a drawing, carries a type string and a survey flag, and holds
 * test data as JSON or path strings set by separate update methods. Each single-field update loads
 * the point with getPointById, changes one or a few fields, mostly stamps lastUpdate, and writes
 * the point back with update, so the point must already exist. Every list query except
 * getAllOldPoint passes its result through getSortedPointList, which puts the highest id first.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.constant.Constants;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.storage.database.PointEntityDao;
import com.jaltatia.base.lib.report.projectAcceptance.bean.AcceptanceCheckResult;
import com.jaltatia.base.util.GsonUtil;
import com.jaltatia.base.util.TransformUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EngiPointUtil extends BaseDatabaseUtil {

    /**
     * 增加布点实体
     *
     * @param projectId 所属项目
     * @param drawId    所属图纸
     * @param index     布点序号
     * @param name      布点名称
     * @param type      布点类型
     * @param posX      横坐标
     * @param posY      纵坐标
     * @param isNew     是否为区域新建的布点
     */
    public static Long addPoint(Long projectId, Long drawId, String index, String name, String type, Float posX, Float posY, Boolean isNew) {
        // The getRecentTime value becomes the point's Id, the key that getPointById and
        // deletePointsByList use, and it is returned so the caller can address the new point.
        Long recentTime = getRecentTime();
        PointEntity entity = new PointEntity();
        entity.setProjectId(projectId);
        entity.setDrawId(drawId);
        entity.setId(recentTime);
        entity.setIndex(TransformUtil.stringSafe2Int(index));
        entity.setName(name);
        entity.setType(type);
        entity.setPosX(posX);
        entity.setPosY(posY);
        // isNew is stored as the survey flag that getSurveyPointByProjectId (true) and
        // getPointsByCheckDrawId (false) filter on.
        entity.setSurvey(isNew);
        entity.setLastUpdate(getUpdateTime());
        // insertOrReplace overwrites a row that already has this Id instead of failing.
        getDaoSession().insertOrReplace(entity);
        return recentTime;
    }

    public static void savePointById(Long id, Long drawId, Integer index, String type) {
        // A fresh entity is built rather than the stored one loaded, so insertOrReplace writes a
        // whole row. An existing point with this id keeps only id, drawId, index, type and
        // lastUpdate, and every other field takes the new entity's default.
        PointEntity pointEntity = new PointEntity();
        pointEntity.setId(id);
        pointEntity.setDrawId(drawId);
        pointEntity.setIndex(index);
        pointEntity.setType(type);
        pointEntity.setLastUpdate(getUpdateTime());
        getDaoSession().insertOrReplace(pointEntity);
    }

    public static void deleteSelectedPoint(Long id) {
        // Deletes by Id without detaching any entity already loaded in the session.
        getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deletePointsByList(List<Long> idList) {
        // The whole list is deleted in one transaction, and ids with no row remove nothing.
        getDaoSession().getPointEntityDao().deleteByKeyInTx(idList);
    }

    public static void deletePointsByAttenuationApPoint(String attenuationApPoint) {
        // Removes every point whose attenuationApPoint string, as set by
        // updatePointAttenuationApPoint, equals the argument exactly.
        getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.AttenuationApPoint.eq(attenuationApPoint))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deletePointByGroup(Long projectId) {
        // Matches on ProjectId, so every point of the given project is removed, whatever its
        // drawing or type.
        getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.ProjectId.eq(projectId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteAllPoint() {
        // Empties the whole point table, with the same effect as deleteAllOldPoint.
        getDaoSession().getPointEntityDao().deleteAll();
    }

    public static void updatePointName(Long id, String pointName) {
        // The update methods below share this load-modify-update pattern. The point must exist,
        // because getPointById returns null for an unknown id and the setter call would then
        // throw. update then writes the row back by its key.
        PointEntity pointById = getPointById(id);
        pointById.setName(pointName);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointPosition(Long id, Float posX, Float posY) {
        PointEntity pointById = getPointById(id);
        pointById.setPosX(posX);
        pointById.setPosY(posY);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointTestRecord(Long id, String testRecord) {
        PointEntity pointById = getPointById(id);
        pointById.setTestRecord(testRecord);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointApType(Long id, String apType) {
        PointEntity pointById = getPointById(id);
        pointById.setApType(apType);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointApSpec(Long id, String apSpec) {
        PointEntity pointById = getPointById(id);
        pointById.setApSpec(apSpec);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointProductInfoJson(Long id, String productInfoJson) {
        PointEntity pointById = getPointById(id);
        pointById.setApProductInfoJson(productInfoJson);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointNote(Long id, String note) {
        PointEntity pointById = getPointById(id);
        pointById.setApNote(note);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointImageIdListJson(Long id, String imageIdListJson) {
        PointEntity pointById = getPointById(id);
        pointById.setApImageIdListJson(imageIdListJson);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointInterferTimestamp(Long id, Integer interferenceTs) {
        PointEntity pointById = getPointById(id);
        pointById.setInterferenceTs(interferenceTs);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointInterferenceTestResultListJson(Long id, String interferenceTestResultListJson) {
        PointEntity pointById = getPointById(id);
        pointById.setInterferenceTestResultListJson(interferenceTestResultListJson);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointConnectedWifiJson(Long id, String connectedWifiJson) {
        PointEntity pointById = getPointById(id);
        pointById.setInterferenceConnectedWifiJson(connectedWifiJson);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointInterferenceConnShotViewPath(Long id, String  aciShotViewPath, String  cciShotViewPath) {

        PointEntity pointById = getPointById(id);
        // Both paths are written together, so passing null for one of them stores null in that
        // field.
        pointById.setInterferenceAciShotViewPath(aciShotViewPath);
        pointById.setInterferenceCciShotViewPath(cciShotViewPath);
        getDaoSession().update(pointById);
    }

    public static void updatePointInterferenceUnConnShotViewPath(Long id,
                                                                 String unConn2GShotViewPath,
                                                                 String unConn5GB12ShotViewPath,
                                                                 String unConn5GB4ShotViewPath
    ) {
        PointEntity pointById = getPointById(id);
        // All three paths are replaced at once, and a null argument stores null for that field.
        pointById.setInterferenceUnConn2GShotViewPath(unConn2GShotViewPath);
        pointById.setInterferenceUnConn5GB12ShotViewPath(unConn5GB12ShotViewPath);
        pointById.setInterferenceUnConn5GB4ShotViewPath(unConn5GB4ShotViewPath);
        getDaoSession().update(pointById);
    }

    public static void updatePointRequirementOptionListJson(Long id, String requirementOptionListJson) {
        PointEntity pointById = getPointById(id);
        pointById.setRequirementOptionListJson(requirementOptionListJson);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointAttenuationTestResultJson(Long id, String attenuationTestResultJson) {
        PointEntity pointById = getPointById(id);
        pointById.setAttenuationTestResultJson(attenuationTestResultJson);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointAttenuationTestPointListJson(Long id, String attenuationTestPointListJson) {
        PointEntity pointById = getPointById(id);
        pointById.setAttenuationTestPointListJson(attenuationTestPointListJson);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointAttenuationApPoint(Long id, String attenuationApPoint) {
        PointEntity pointById = getPointById(id);
        pointById.setAttenuationApPoint(attenuationApPoint);
        pointById.setLastUpdate(getUpdateTime());
        getDaoSession().update(pointById);
    }

    public static void updatePointCheckTimestamp(Long id, Long ts) {
        PointEntity entity = getPointById(id);
        // Nothing is written when the point is missing or has no test record.
        if (entity == null || entity.getTestRecord() == null) return;
        // The test record is kept as JSON. It is parsed into an AcceptanceCheckResult, given the
        // new ts and serialized back, so the timestamp lives inside the stored JSON rather than in
        // a column of its own.
        AcceptanceCheckResult checkResult = GsonUtil.json2Bean(entity.getTestRecord(), AcceptanceCheckResult.class);
        // A record that does not convert to a bean also leaves the row untouched.
        if (checkResult == null) return;
        checkResult.setTs(ts);
        entity.setTestRecord(GsonUtil.bean2Json(checkResult));
        getDaoSession().update(entity);
    }

    public static void updatePointProjectId(Long id, Long projectId) {
        // Like the other setters, this needs an existing point, since getPointById returns null
        // otherwise.
        PointEntity entity = getPointById(id);
        entity.setProjectId(projectId);
        getDaoSession().update(entity);
    }

    public static PointEntity getPointById(Long id) {
        // unique() returns null when no point has this Id and throws if several do.
        return getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.Id.eq(id))
                .unique();
    }

    public static List<PointEntity> getPointsByType(String type) {
        List<PointEntity> list = getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.Type.eq(type))
                .list();
        // The result is sorted by descending id before it is returned.
        return getSortedPointList(list);
    }

    public static List<PointEntity> getPointsByProjectId(Long projectId) {
        List<PointEntity> list = getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.ProjectId.eq(projectId))
                .list();
        return getSortedPointList(list);
    }

    public static List<PointEntity> getSurveyPointByProjectId(Long projectId) {
        // Only points whose survey flag, set from addPoint's isNew, is true are returned.
        List<PointEntity> list = getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.ProjectId.eq(projectId),
                        PointEntityDao.Properties.IsSurvey.eq(true))
                .list();
        return getSortedPointList(list);
    }

    public static List<PointEntity> getPointsByDrawId(Long drawId) {
        List<PointEntity> result = getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.DrawId.eq(drawId))
                .list();
        return getSortedPointList(result);
    }

    public static List<PointEntity> getPointsByDrawIdAndType(Long drawId, String type) {
        List<PointEntity> result = getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.DrawId.eq(drawId),
                        PointEntityDao.Properties.Type.eq(type))
                .list();
        return getSortedPointList(result);
    }

    public static List<PointEntity> getNoDrawCheckPointsByProjectId(Long projectId) {
        List<PointEntity> entities = getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.ProjectId.eq(projectId))
                .list();
        // The filtering happens in memory rather than in SQL. A point of the project is kept when
        // it is a check point on the NO_DRAW_POINT_AREA_ID drawing, when its type is noDraw, or
        // when its type is null. The types check, noDraw and null exclude each other, so no point
        // is added twice.
        List<PointEntity> noDrawList = new ArrayList<>();
        for (PointEntity entity : entities) {
            if (Constants.NO_DRAW_POINT_AREA_ID.equals(entity.getDrawId())
                    && "check".equals(entity.getType())) {
                noDrawList.add(entity);
            }
            //添加type == noDraw 的验收点
            if ("noDraw".equals(entity.getType())) {
                noDrawList.add(entity);
            }
            //添加type == null 的验收点
            if (entity.getType() == null) {
                // A null type is kept whatever its drawId, because the first test needs the type
                // check.
                noDrawList.add(entity);
            }
        }
        return getSortedPointList(noDrawList);
    }

    /**
     * Package-private, and limited to points on the given drawing whose survey flag is false.
     */
    static List<PointEntity> getPointsByCheckDrawId(Long drawId) {
        List<PointEntity> result = getDaoSession().queryBuilder(PointEntity.class)
                .where(PointEntityDao.Properties.DrawId.eq(drawId),
                        PointEntityDao.Properties.IsSurvey.eq(false))
                .list();
        return getSortedPointList(result);
    }

    public static List<PointEntity> getAllNoDrawCheckPoints() {
        // Uses the same selection as getNoDrawCheckPointsByProjectId, but over every point in the
        // table, which is loaded in full before filtering.
        List<PointEntity> entities = getDaoSession().getPointEntityDao().loadAll();
        List<PointEntity> list = new ArrayList<>();
        for (PointEntity entity : entities) {
            if (Constants.NO_DRAW_POINT_AREA_ID.equals(entity.getDrawId())
                    && "check".equals(entity.getType())) {
                list.add(entity);
            }
            //添加type == noDraw 的验收点
            if ("noDraw".equals(entity.getType())) {
                list.add(entity);
            }
            //添加type == null 的验收点
            if (entity.getType() == null) {
                list.add(entity);
            }
        }
        return getSortedPointList(list);
    }

    /**
     * Sorts in place and returns the same list with the highest id first, and null or empty input
     * is returned as it came. For ids 5, 9 and 7 the order becomes 9, 7, 5.
     */
    private static List<PointEntity> getSortedPointList(List<PointEntity> list) {
        if (list != null && !list.isEmpty()) {
            Collections.sort(list, (pointA, pointB) -> {
                // Explicit comparisons replace a subtraction of ids, which avoids the overflow a
                // long difference cast to int could cause. getId() is unboxed, so every point must
                // have a non-null id.
                if (pointA.getId() > pointB.getId()) {
                    return -1;
                } else if (pointA.getId() < pointB.getId()) {
                    return 1;
                } else {
                    return 0;
                }
            });
        }
        return list;
    }

    public static List<PointEntity> getAllOldPoint() {
        // Returns every point unfiltered and unsorted, without going through getSortedPointList.
        return getDaoSession().getPointEntityDao().loadAll();
    }

    public static void deleteAllOldPoint() {
        // Has the same effect as deleteAllPoint: the whole point table is emptied.
        getDaoSession().getPointEntityDao().deleteAll();
    }

}
