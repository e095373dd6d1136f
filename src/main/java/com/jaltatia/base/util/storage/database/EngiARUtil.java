/*
 * Stores AR points and the note images attached to them, each tied to a project. Points and images
 * created here take the current millisecond as their primary key, moved up until free, and that
 * key is returned to the caller. Reads filter by project, point or id; deletes run per entity, per
 * project or over the whole table.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.database.ARNoteImageEntity;
import com.jaltatia.base.entity.storage.database.ARNoteImageEntityDao;
import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.entity.storage.database.ARPointEntityDao;

import java.util.ArrayList;
import java.util.List;

public class EngiARUtil extends  BaseDatabaseUtil{

     // -------------- point-----------------
    public static Long saveARPoint(Long projectId, String name, float X,float Y,int temperature,int lightLevel,String recordContent,
                                int status,String photoId,int starRank,String photoPath,boolean isAttention,String extra1,String extra2,String extra3){
        // The creation millisecond is both the primary key and the return value. A key already in
        // use is moved on to the next free millisecond.
        Long id = getRecentTime();
        while (getPointById(id) != null) {
            id++;
        }
        ARPointEntity entity = new ARPointEntity(id, projectId, name,X,Y,temperature,lightLevel,recordContent, status,
                 photoId,starRank,photoPath,isAttention, extra1, extra2,extra3);
        getDaoSession().insertOrReplace(entity);
        return id;
    }

    /**
     * Returns the row id reported by insertOrReplace; the entity's own key decides whether an
     * existing row is replaced.
     */
    public static long saveARPoint(ARPointEntity arPointEntity){
        return getDaoSession().insertOrReplace(arPointEntity);
    }

    /**
     * Ordered by id ascending; for points keyed by saveARPoint's millisecond ids this is creation
     * order.
     */
    public static List<ARPointEntity> getPointByProjectId(long projectId){
        return getDaoSession().queryBuilder(ARPointEntity.class).where(
                ARPointEntityDao.Properties.ProjectId.eq(projectId)).orderAsc(ARPointEntityDao.Properties.Id).list();
    }

    public static ARPointEntity getPointById(long id) {
        return getDaoSession().queryBuilder(ARPointEntity.class).where(
                ARPointEntityDao.Properties.Id.eq(id)).unique();
    }

    public static void updateARPoint(ARPointEntity entity) {
        getDaoSession().update(entity);
    }

    public static void updateTargetARPointName(Long pointId, String name){
        ARPointEntity entity = getPointById(pointId);
        entity.setName(name);
        getDaoSession().update(entity);
    }

    /**
     * Loads the project's points, then deletes them one entity at a time, each as its own
     * statement.
     */
    public static void deletePointByProjectId(long projectId){
        List<ARPointEntity> entities = getPointByProjectId(projectId);
        for(ARPointEntity e :entities){
            deleteARPoint(e);
        }
    }

    public static void deleteARPoint(ARPointEntity arPointEntity){
        getDaoSession().delete(arPointEntity);
    }

    public static void deleteAllARPoints(){
        getDaoSession().deleteAll(ARPointEntity.class);
    }


     // -------------- imagePath-----------------
    public static Long saveNoteImage(Long pointId, Long projectId, String filePath){
        // Uses the same millisecond-time key as saveARPoint, moved on to the next free
        // millisecond when already in use.
        Long id = getRecentTime();
        // Counts rows with the id rather than loading an entity, then steps to the next
        // millisecond while the count is above zero.
        while (getDaoSession().queryBuilder(ARNoteImageEntity.class)
                .where(ARNoteImageEntityDao.Properties.Id.eq(id)).count() > 0) {
            id++;
        }
        ARNoteImageEntity entity = new ARNoteImageEntity(id, pointId, projectId, filePath);
        getDaoSession().insertOrReplace(entity);
        return id;
    }

    public static String getImagePathById(Long id) {
        ARNoteImageEntity entity = getDaoSession().queryBuilder(ARNoteImageEntity.class)
                .where(ARNoteImageEntityDao.Properties.Id.eq(id)).unique();
        // Returns null when no image has this id.
        return entity == null ? null : entity.getFilePath();
    }

    /**
     * Returns an empty list, never null, when the point has no images; paths come in the order the
     * query returns them.
     */
    public static List<String> getImagePathListByPointId(Long pointId) {
        List<String> list = new ArrayList<>();
        List<ARNoteImageEntity> AREntityList = getDaoSession().queryBuilder(ARNoteImageEntity.class)
                .where(ARNoteImageEntityDao.Properties.PointId.eq(pointId)).list();
        if (AREntityList == null || AREntityList.isEmpty()) {
            return list;
        }
        for (ARNoteImageEntity entity : AREntityList) {
            list.add(entity.getFilePath());
        }
        return list;
    }

    /**
     * Same mapping as getImagePathListByPointId, but filtered by project.
     */
    public static List<String> getImagePathsListByProjectId(Long projectId) {
        List<String> list = new ArrayList<>();
        List<ARNoteImageEntity> AREntityList = getDaoSession().queryBuilder(ARNoteImageEntity.class)
                .where(ARNoteImageEntityDao.Properties.ProjectId.eq(projectId)).list();
        if (AREntityList == null || AREntityList.isEmpty()) {
            return list;
        }
        for (ARNoteImageEntity entity : AREntityList) {
            list.add(entity.getFilePath());
        }
        return list;
    }

    public static List<String> getAllImagePathsList(){
        List<String> list = new ArrayList<>();
        List<ARNoteImageEntity> AREntityList = getDaoSession().loadAll(ARNoteImageEntity.class);
        if(AREntityList == null || AREntityList.isEmpty()){
            return list;
        }
        for(ARNoteImageEntity entity: AREntityList) {
            list.add(entity.getFilePath());
        }
        return list;
    }

    /**
     * This and deleteImagePathsByProjectId delete by SQL statement, leaving any entities the
     * session already holds untouched.
     */
    public static void deleteImagePathById(Long id){
        getDaoSession().queryBuilder(ARNoteImageEntity.class).where(
                ARNoteImageEntityDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteImagePathsByProjectId(Long projectId){
        getDaoSession().queryBuilder(ARNoteImageEntity.class).where(
                ARNoteImageEntityDao.Properties.ProjectId.eq(projectId)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public static void deleteAllImagePath(){
        getDaoSession().deleteAll(ARNoteImageEntity.class);
    }

}
