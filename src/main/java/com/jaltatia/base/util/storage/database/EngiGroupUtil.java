/*
 * Stores and queries project groups through the DAO session from BaseDatabaseUtil. The groups form
 * a tree: parentId links each group to its parent, parentId 0 marks a root, and level holds
 * whatever the caller passes. Writes go through insertOrReplace or update. Reads use query
 * builders filtered on group id, project id and the survey flag. Renames and moves first load the
 * row with getGroupById, so they need the group to exist already.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.database.GroupEntity;
import com.jaltatia.base.entity.storage.database.GroupEntityDao;

import java.util.ArrayList;
import java.util.List;

public class EngiGroupUtil extends BaseDatabaseUtil {

    /**
     * 增加分组实体
     *
     * @param projectId           所属项目
     * @param parentId            所属分组
     * @param groupName           分组名称
     * @param level               分组等级
     * @param isNew               是否为新
     */
    public static Long addGroup(Long projectId, Long parentId, String groupName, Integer level, Boolean isNew) {
        Long recentTime = getRecentTime();
        GroupEntity groupEntity = new GroupEntity(recentTime, parentId, projectId, groupName, null, level, isNew, getUpdateTime());
        // insertOrReplace overwrites a stored row with the same key instead of failing, so a
        // repeated key replaces the earlier group.
        getDaoSession().insertOrReplace(groupEntity);
        return recentTime;
    }

    /**
     * 添加列表
     *
     * @param groupEntityList 分组实体列表
     */
    public static void addGroupsByList(List<GroupEntity> groupEntityList) {
        // The whole list is written in one transaction, and rows whose keys already exist are
        // overwritten, not duplicated.
        getDaoSession().getGroupEntityDao().insertOrReplaceInTx(groupEntityList);
    }

    public static void editGroupNameById(Long id, String groupName) {
        // The group must exist, because getGroupById returns null for an unknown id and the setter
        // call below would then throw.
        GroupEntity groupEntity = getGroupById(id);
        groupEntity.setGroupName(groupName);
        groupEntity.setLastUpdate(getUpdateTime());
        getDaoSession().update(groupEntity);
    }

    public static void moveGroupById(Long id, Long parentId, Integer level) {
        // Only this row changes, and level is taken as passed; the levels of groups whose parentId
        // points here are not recomputed.
        GroupEntity groupEntity = getGroupById(id);
        groupEntity.setParentId(parentId);
        groupEntity.setLevel(level);
        groupEntity.setLastUpdate(getUpdateTime());
        getDaoSession().update(groupEntity);
    }

    public static GroupEntity getGroupById(Long id) {
        // unique() yields null when nothing matches and throws if more than one row has this
        // GroupId.
        return getDaoSession().queryBuilder(GroupEntity.class)
                .where(GroupEntityDao.Properties.GroupId.eq(id))
                .unique();
    }

    public static GroupEntity getRootGroupByProjectId(Long projectId, boolean isSurvey) {
        // A root is the group with parentId 0, and unique() allows at most one such root per
        // project and survey flag, throwing if there are more.
        return getDaoSession().queryBuilder(GroupEntity.class)
                .where(GroupEntityDao.Properties.IsSurvey.eq(isSurvey),
                        GroupEntityDao.Properties.ProjectId.eq(projectId)
                        , GroupEntityDao.Properties.ParentId.eq(0))
                .unique();
    }

    public static List<GroupEntity> getGroupsByProject(Long projectId, boolean isSurvey) {
        List<GroupEntity> list = getDaoSession().queryBuilder(GroupEntity.class)
                .where(GroupEntityDao.Properties.ProjectId.eq(projectId),
                        GroupEntityDao.Properties.IsSurvey.eq(isSurvey))
                .list();
        // Callers always get a list, which is empty when no group matches.
        return list == null ? new ArrayList<>() : list;
    }

    public static List<GroupEntity> getGroupsByType(boolean isSurvey) {
        List<GroupEntity> list = getDaoSession().queryBuilder(GroupEntity.class)
                .where(GroupEntityDao.Properties.IsSurvey.eq(isSurvey))
                .list();
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * 根据id删除group
     *
     * @param id 分组id
     */
    public static void deleteGroupById(Long id) {
        // Only the matching row is removed, so child groups whose parentId points to it stay;
        // entities already loaded for it are not detached from the session.
        getDaoSession().queryBuilder(GroupEntity.class)
                .where(GroupEntityDao.Properties.GroupId.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 使用id列表批量删除group
     *
     * @param idList id列表
     */
    public static void deleteGroupsByList(List<Long> idList) {
        // Deletes by key in one transaction, and ids that match no row remove nothing.
        getDaoSession().getGroupEntityDao().deleteByKeyInTx(idList);
    }

    /**
     * 根据项目id删除分组
     *
     * @param id 项目id
     */
    public static void deleteGroupsByProjectId(Long id) {
        // Removes every group of the project, survey and non-survey alike, since no IsSurvey
        // condition is applied.
        getDaoSession().queryBuilder(GroupEntity.class)
                .where(GroupEntityDao.Properties.ProjectId.eq(id))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

}
