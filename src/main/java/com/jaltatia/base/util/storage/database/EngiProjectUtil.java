/*
 * Stores, edits and queries projects through the DAO session from BaseDatabaseUtil, finding rows
 * by ProjectId with the value callers pass as projectNum. The drawing list and group list are
 * plain strings on the project row, and their edit methods replace them whole. Deleting a project
 * here touches only the project table. Groups and points of that project are removed separately
 * through EngiGroupUtil.deleteGroupsByProjectId and EngiPointUtil.deletePointByGroup.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.database.ProjectEntity;
import com.jaltatia.base.entity.storage.database.ProjectEntityDao;

import java.util.List;

public class EngiProjectUtil extends BaseDatabaseUtil {

    /**
     * 增加项目实体
     *
     * @param projectName 项目名称
     * @param drawList    图纸列表
     * @param groupList   分组列表
     */
    public static Long addProject(String projectName, String drawList, String groupList) {
        // The getRecentTime value is passed as the entity's first constructor argument and
        // returned as the new project number.
        Long projectNum = getRecentTime();
        ProjectEntity entity = new ProjectEntity(projectNum, projectName, drawList, groupList, getUpdateTime());
        getDaoSession().insertOrReplace(entity);
        return projectNum;
    }

    /**
     * 添加列表
     *
     * @param list 项目实体列表
     */
    public static void addProjectByList(List<ProjectEntity> list) {
        // The list is written in one transaction, and existing rows with the same key are
        // overwritten.
        getDaoSession().getProjectEntityDao().insertOrReplaceInTx(list);
    }

    public static void saveProjectById(Long projectNum, String projectName) {
        // A fresh entity is written with insertOrReplace, so a stored project with this number is
        // replaced by one holding only the number, the name and lastUpdate. Its drawList and
        // groupList take the new entity's defaults.
        ProjectEntity projectEntity = new ProjectEntity();
        projectEntity.setProjectId(projectNum);
        projectEntity.setProjectName(projectName);
        projectEntity.setLastUpdate(getUpdateTime());
        getDaoSession().insertOrReplace(projectEntity);
    }

    public static void editProjectNameById(Long projectNum, String projectName) {
        // unique() gives null for an unknown projectNum, so the project must exist before editing.
        // The same holds for the two edit methods below.
        ProjectEntity projectEntity = getDaoSession().queryBuilder(ProjectEntity.class)
                .where(ProjectEntityDao.Properties.ProjectId.eq(projectNum))
                .unique();
        projectEntity.setProjectName(projectName);
        projectEntity.setLastUpdate(getUpdateTime());
        getDaoSession().update(projectEntity);
    }

    public static void editProjectDrawListById(Long projectNum, String drawList) {
        ProjectEntity projectEntity = getDaoSession().queryBuilder(ProjectEntity.class)
                .where(ProjectEntityDao.Properties.ProjectId.eq(projectNum))
                .unique();
        // The whole list string is replaced, not merged with the stored one.
        projectEntity.setDrawList(drawList);
        getDaoSession().update(projectEntity);
    }

    public static void editProjectGroupListById(Long projectNum, String groupList) {
        ProjectEntity projectEntity = getDaoSession().queryBuilder(ProjectEntity.class)
                .where(ProjectEntityDao.Properties.ProjectId.eq(projectNum))
                .unique();
        projectEntity.setGroupList(groupList);
        getDaoSession().update(projectEntity);
    }


    public static ProjectEntity getProjectById(Long projectNum) {
        // Returns null when no project matches and throws if more than one row has this ProjectId.
        return getDaoSession().queryBuilder(ProjectEntity.class)
                .where(ProjectEntityDao.Properties.ProjectId.eq(projectNum))
                .unique();
    }

    public static List<ProjectEntity> getAllProjectEntity() {
        return getDaoSession().getProjectEntityDao().loadAll();
    }

    /**
     * 根据id删除project
     *
     * @param projectNum 项目id
     */
    public static void deleteProjectById(Long projectNum) {
        getDaoSession().queryBuilder(ProjectEntity.class)
                .where(ProjectEntityDao.Properties.ProjectId.eq(projectNum))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * 使用id列表批量删除project
     *
     * @param idList id列表
     */
    public static void deleteProjectByList(List<Long> idList) {
        getDaoSession().getProjectEntityDao().deleteByKeyInTx(idList);
    }

    /**
     * 删除全部project
     */
    public static void deleteAllProject() {
        getDaoSession().getProjectEntityDao().deleteAll();
    }

}
