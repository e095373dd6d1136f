/*
 * Manages drawing records that belong to a project and group and are split into survey and check
 * drawings by an isSurvey flag. New drawings are keyed by a given id or the current millisecond,
 * and a name already taken among the group's survey drawings gets a numbered suffix. Most
 * single-field updates load the drawing by id, change it, stamp lastUpdate in seconds from
 * getUpdateTime and write it back. Project listings are reordered by getSortedDrawList, which asks
 * EngiPointUtil for each drawing's points.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.database.DrawEntity;
import com.jaltatia.base.entity.storage.database.DrawEntityDao;
import com.jaltatia.base.entity.storage.database.PointEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EngiDrawUtil extends  BaseDatabaseUtil {

    //----------------------- Special Draw -----------------------------------

    public static Long addDraw(Long id, String name, String thumbPath, String shotView, Long projectId, Long groupId, Boolean checked, Boolean isSurvey) {
        // A null id is replaced by the current millisecond; unlike the other helpers, this key is
        // not probed for clashes, so insertOrReplace replaces any row already using it.
        id = id == null ? getRecentTime() : id;
        // The clash check always looks at drawings with isSurvey true in the same project and
        // group, whatever isSurvey is passed.
        DrawEntity result = getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.ProjectId.eq(projectId), DrawEntityDao.Properties.GroupId.eq(groupId)
                        , DrawEntityDao.Properties.DrawName.eq(name), DrawEntityDao.Properties.IsSurvey.eq(true))
                .unique();
        if (result == null) {
            DrawEntity entity = new DrawEntity(id, name, thumbPath, null, shotView, null, null, 0l, groupId, projectId, getUpdateTime(), checked, isSurvey);
            getDaoSession().insertOrReplace(entity);
            return id;
        }
        // The name is taken, so numbered names are tried from "(1)" upward.
        return addDrawByStep(id, name, thumbPath, shotView, projectId, groupId, checked, isSurvey, 1);
    }

    /**
     * lowTempTune is stored as the shot view and highTempTune as the description. Fields not set
     * here stay null, and insertOrReplace replaces the whole row, so an existing drawing with this
     * id loses its group, survey flag and other columns.
     */
    public static void saveDrawById(Long id, String drawName, String thumbPath, String lowTempTune, String highTempTune, Long lastDraw
            , Long projectId) {
        DrawEntity entity = new DrawEntity();
        entity.setId(id);
        entity.setDrawName(drawName);
        entity.setImgSrc(thumbPath);
        entity.setShotView(lowTempTune);
        entity.setDescription(highTempTune);
        entity.setLastTestTime(lastDraw);
        entity.setProjectId(projectId);
        entity.setLastUpdate(getUpdateTime());
        getDaoSession().insertOrReplace(entity);
    }

    private static Long addDrawByStep(Long id, String name, String thumbPath, String shotView, Long projectId, Long groupId, Boolean checked, Boolean isSurvey, int step) {
        // Each try is the original name plus one suffix, never nested. Example: with "Plan" and
        // "Plan(1)" taken, step 1 fails and step 2 stores "Plan(2)".
        String singleName = name + "(" + String.valueOf(step) + ")";
        if (!hasSameNameDrawInProject(projectId, groupId, singleName)) {
            DrawEntity entity = new DrawEntity(id, singleName, thumbPath, null, shotView, null, null, 0l, groupId, projectId, getUpdateTime(), checked, isSurvey);
            getDaoSession().insertOrReplace(entity);
            return id;
        }
        // Recurses one level per taken suffix, so the depth equals the number of consecutive
        // suffixes already in use.
        return addDrawByStep(id, name, thumbPath, shotView, projectId, groupId, checked, isSurvey, step + 1);
    }

    private static boolean hasSameNameDrawInProject(Long projectId, Long groupId, String name) {
        // unique() throws if several drawings match, so the table is expected to hold at most one
        // survey drawing per name in a project and group.
        DrawEntity result = getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.ProjectId.eq(projectId), DrawEntityDao.Properties.GroupId.eq(groupId),
                        DrawEntityDao.Properties.DrawName.eq(name), DrawEntityDao.Properties.IsSurvey.eq(true))
                .unique();
        if (result == null) {
            return false;
        }
        return true;
    }

    public static void deleteSelectedDraw(Long id) {
        getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.Id.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public static void deleteDrawsByList(List<Long> drawIds) {
        // Deletes all given keys in one transaction.
        getDaoSession().getDrawEntityDao().deleteByKeyInTx(drawIds);
    }

    public static void deleteDrawByProject(Long projectId) {
        getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.ProjectId.eq(projectId))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    //清除所有survey模块的draws
    public static void deleteAllSurveyDrawings() {
        getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.IsSurvey.eq(true))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    //清除所有check模块的draws
    public static void deleteAllCheckDrawings() {
        getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.IsSurvey.eq(false))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * When no drawing has this id the call does nothing; unlike the other single-field updates,
     * lastUpdate is left unchanged.
     */
    public static void updateDrawProjectId(Long drawId, Long projectId) {
        DrawEntity entity = getSelectedDraw(drawId);
        if (entity != null) {
            entity.setProjectId(projectId);
            getDaoSession().update(entity);
        }
    }

    /**
     * This and the next three updates do nothing when the drawing does not exist, and stamp
     * lastUpdate in seconds when it does.
     */
    public static void updateDrawImgId(Long drawId, String thumbImgId) {
        DrawEntity entity = getSelectedDraw(drawId);
        if (entity != null) {
            entity.setImgId(thumbImgId);
            entity.setLastUpdate(getUpdateTime());
            getDaoSession().update(entity);
        }
    }

    public static void updateDrawImgSrc(Long drawId, String thumbPath) {
        DrawEntity entity = getSelectedDraw(drawId);
        if (entity != null) {
            entity.setImgSrc(thumbPath);
            entity.setLastUpdate(getUpdateTime());
            getDaoSession().update(entity);
        }
    }

    public static void updateDrawDescription(Long drawId, String description) {
        DrawEntity entity = getSelectedDraw(drawId);
        if (entity != null) {
            entity.setDescription(description);
            entity.setLastUpdate(getUpdateTime());
            getDaoSession().update(entity);
        }
    }

    public static void updateDrawName(Long drawId, String newDrawName) {
        DrawEntity entity = getSelectedDraw(drawId);
        if (entity != null) {
            entity.setDrawName(newDrawName);
            entity.setLastUpdate(getUpdateTime());
            getDaoSession().update(entity);
        }
    }

    public static void updateDrawNote(Long drawId, String note) {
        DrawEntity entity = getSelectedDraw(drawId);
        if (entity != null) {
            entity.setNote(note);
            entity.setLastUpdate(getUpdateTime());
            getDaoSession().update(entity);
        }
    }

    public static void updateDrawGroupId(Long drawId, Long groupId) {
        DrawEntity entity = getSelectedDraw(drawId);
        entity.setGroupId(groupId);
        entity.setLastUpdate(getUpdateTime());
        getDaoSession().update(entity);
    }

    public static void updateDrawShotView(Long drawId, String shotView) {
        DrawEntity entity = getSelectedDraw(drawId);
        entity.setShotView(shotView);
        entity.setLastUpdate(getUpdateTime());
        getDaoSession().update(entity);
    }

    /**
     * Only drawings with isSurvey false in SQL are moved; rows whose flag is null do not match.
     */
    public static void updateCheckDrawGroupId(Long projectId, Long groupId) {
        //更新项目下所有check模块draws的分组
        List<DrawEntity> list = getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.ProjectId.eq(projectId), DrawEntityDao.Properties.IsSurvey.eq(false))
                .list();
        if (!list.isEmpty()) {
            for (DrawEntity e : list) {
                e.setGroupId(groupId);
                e.setLastUpdate(getUpdateTime());
            }
        }
        // Writes all changed rows in one transaction; an empty list writes nothing.
        getDaoSession().getDrawEntityDao().updateInTx(list);
    }

    public static void updateDrawIsSurvey(Long drawId, boolean isSurvey) {
        DrawEntity entity = getSelectedDraw(drawId);
        entity.setIsSurvey(isSurvey);
        getDaoSession().update(entity);
    }

    /**
     * Same query as getDrawById; both return null when no drawing has the id.
     */
    public static DrawEntity getSelectedDraw(Long drawId) {
        return getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.Id.eq(drawId))
                .unique();
    }

    public static DrawEntity getDrawById(Long drawId) {
        return getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.Id.eq(drawId))
                .unique();
    }

    /**
     * Returns all drawings of the project, survey and check alike, in the order getSortedDrawList
     * gives.
     */
    public static List<DrawEntity> getDrawsByProjectId(Long projectId) {
        List<DrawEntity> list = getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.ProjectId.eq(projectId))
                .list();
        return getSortedDrawList(list);
    }

    public static List<DrawEntity> getSurveyDrawsByProjectId(Long projectId) {
        List<DrawEntity> list = getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.ProjectId.eq(projectId), DrawEntityDao.Properties.IsSurvey.eq(true))
                .list();
        return getSortedDrawList(list);
    }

    public static List<DrawEntity> getCheckDrawsByProjectId(Long projectId) {
        List<DrawEntity> list = getDaoSession().queryBuilder(DrawEntity.class)
                .where(DrawEntityDao.Properties.ProjectId.eq(projectId), DrawEntityDao.Properties.IsSurvey.eq(false))
                .list();
        return getSortedDrawList(list);
    }

    /**
     * Filters in memory: only an explicit true counts as survey.
     */
    public static List<DrawEntity> getAllSurveyDraws(){
        List<DrawEntity> list =getDaoSession().loadAll(DrawEntity.class);
        List<DrawEntity> result = new ArrayList<>();
        if(!list.isEmpty()){
            for (DrawEntity e : list){
                if(e.getIsSurvey()!=null && e.getIsSurvey()){
                    result.add(e);
                }
            }
        }
        return result;
    }

    public static List<DrawEntity> getAllCheckDraws(){
        List<DrawEntity> list =getDaoSession().loadAll(DrawEntity.class);
        List<DrawEntity> result = new ArrayList<>();
        if(!list.isEmpty()){
            for (DrawEntity e : list){
                // A null flag counts as a check drawing here, whereas the SQL filter in
                // getCheckDrawsByProjectId leaves such rows out.
                if(e.getIsSurvey()==null || !e.getIsSurvey()){
                    result.add(e);
                }
            }
        }
        return result;
    }

    /**
     * Before sorting, each drawing that has points gets lastTestTime set to the id of the first
     * point EngiPointUtil returns; this changes only the objects in memory. The list is then
     * sorted by lastTestTime, highest first. Example: values 100, 300, 200 come out as 300, 200,
     * 100, and Collections.sort keeps query order among equal values.
     */
    private static List<DrawEntity> getSortedDrawList(List<DrawEntity> list) {
        if (list != null && !list.isEmpty()) {
            for (DrawEntity entity : list) {
                List<PointEntity> pointEntities = EngiPointUtil.getPointsByCheckDrawId(entity.getId());
                if (!pointEntities.isEmpty()) {
                    PointEntity point = pointEntities.get(0);
                    entity.setLastTestTime(point.getId());
                }
            }

            Collections.sort(list, (DrawEntity draw1, DrawEntity draw2) -> {
                if (draw1.getLastTestTime() > draw2.getLastTestTime()) {
                    return -1;
                }else if (draw1.getLastTestTime() < draw2.getLastTestTime()){
                    return 1;
                }else {
                    return 0;
                }
            });
        }
        return list;
    }

    public static List<DrawEntity> getAllOldDraws(){
        // Loads every drawing with no filter or sorting.
        return getDaoSession().getDrawEntityDao().loadAll();
    }

    public static void deleteAllOldDraws(){
        getDaoSession().getDrawEntityDao().deleteAll();
    }
}
