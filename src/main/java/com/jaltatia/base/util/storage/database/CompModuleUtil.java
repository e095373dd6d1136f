/*
 * Keeps three small tables in the shared session: mappings between local ids and server ids for
 * each id type, note image paths, and per-module creation times. The mapping lookups work in both
 * directions on the pair (server id or local id, id type). Image and creation-time rows take the
 * current millisecond as their key and move up to the next free key on a clash.
 * setModulesCreateTime merges a map of times into the creation-time table, updating known rows and
 * inserting rows for new server ids.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.database.IDMappingEntity;
import com.jaltatia.base.entity.storage.database.IDMappingEntityDao;
import com.jaltatia.base.entity.storage.database.ModulesCreateTimeEntity;
import com.jaltatia.base.entity.storage.database.ModulesCreateTimeEntityDao;
import com.jaltatia.base.entity.storage.database.NoteImageEntity;
import com.jaltatia.base.entity.storage.database.NoteImageEntityDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CompModuleUtil extends BaseDatabaseUtil {

    public static void addIDMapping(Long localId, String serverId, String idType) {
        // Any null argument makes the call do nothing. insertOrReplace overwrites a row that has
        // the same primary key instead of failing.
        if (localId == null || serverId == null || idType == null) {
            return;
        }
        IDMappingEntity IDMappingEntity = new IDMappingEntity(localId, localId, serverId, idType);
        getDaoSession().insertOrReplace(IDMappingEntity);
    }

    public static void addIDMappingByList(List<IDMappingEntity> idMappingList) {
        if (idMappingList == null) {
            return;
        }
        getDaoSession().getIDMappingEntityDao().insertOrReplaceInTx(idMappingList);
    }

    public static Long getLocalIdByServerId(String serverId, String idType) {
        if (serverId == null || idType == null) {
            return null;
        }
        // unique() returns null when nothing matches and throws if more than one row has this
        // server id and type, so each (server id, type) pair is expected to map to one row.
        IDMappingEntity IDMappingEntity = getDaoSession().queryBuilder(IDMappingEntity.class)
                .where(IDMappingEntityDao.Properties.ServerId.eq(serverId), IDMappingEntityDao.Properties.IdType.eq(idType))
                .unique();
        return IDMappingEntity == null ? null : IDMappingEntity.getLocalId();
    }

    public static String getServerIdByLocalId(Long localId, String idType) {
        if (localId == null || idType == null) {
            return null;
        }
        IDMappingEntity IDMappingEntity = getDaoSession().queryBuilder(IDMappingEntity.class)
                .where(IDMappingEntityDao.Properties.LocalId.eq(localId), IDMappingEntityDao.Properties.IdType.eq(idType))
                .unique();
        return IDMappingEntity == null ? null : IDMappingEntity.getServerId();
    }

    public static List<IDMappingEntity> getIDMappingList() {
        return getDaoSession().getIDMappingEntityDao().loadAll();
    }

    /**
     * The current millisecond is both the row id and the return value. A later call in the same
     * millisecond (two images of one pick) takes the next free id.
     */
    public static Long addNoteImage(String path) {
        Long now = getRecentTime();
        while (getDaoSession().getNoteImageEntityDao().load(now) != null) {
            now++;
        }
        NoteImageEntity noteImageEntity = new NoteImageEntity(now, path);
        getDaoSession().getNoteImageEntityDao().insertOrReplace(noteImageEntity);
        return now;
    }

    public static String getNoteImageById(Long id) {
        NoteImageEntity noteImageEntity = getDaoSession().getNoteImageEntityDao().queryBuilder().where(NoteImageEntityDao.Properties.Id.eq(id)).unique();
        if (noteImageEntity == null) {
            return null;
        }
        return noteImageEntity.getImagePath();
    }

    public static void deleteNoteImageById(Long id) {
        // Deletes with one SQL statement and leaves any entity the session already holds
        // untouched.
        getDaoSession().getNoteImageEntityDao().queryBuilder().where(NoteImageEntityDao.Properties.Id.eq(id)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * A time of -1 means "leave this server id alone": it is neither updated nor inserted.
     * isSurvey picks which of the two times is written, and a new row gets 0 for the other time. A
     * null or empty map returns early.
     */
    public static void setModulesCreateTime(Map<String,Integer> moduleCreateTimeMap, boolean isSurvey){
        if(moduleCreateTimeMap == null || moduleCreateTimeMap.isEmpty()){
            return;
        }
        List<ModulesCreateTimeEntity> oldModulesCreateTimeList =
                getDaoSession().getModulesCreateTimeEntityDao().loadAll();
        List<ModulesCreateTimeEntity> toInsertModulesCreateTimeList = new ArrayList<>();
        List<ModulesCreateTimeEntity> toUpdateModulesCreateTimeList = new ArrayList<>();
        Set<String> oldServerIds = new HashSet<>();
        // Every stored server id is collected, so the second loop can tell new server ids from
        // known ones, including known ones skipped here because their time is -1.
        for(ModulesCreateTimeEntity entity: oldModulesCreateTimeList){
            oldServerIds.add(entity.getServerId());
            if(moduleCreateTimeMap.keySet().contains(entity.getServerId())){
                // The Integer from the map is widened to Long; time == -1 then compares the
                // numeric value.
                Long time = new Long(moduleCreateTimeMap.get(entity.getServerId()));

                if(time == -1){
                    continue;
                }

                if(isSurvey){
                    entity.setSurveyTime(time);
                }else{
                    entity.setCheckTime(time);
                }

                toUpdateModulesCreateTimeList.add(entity);
            }
        }
        // New rows take keys idBase + count. count grows by one for every key visited that is not
        // -1, and further while the key is already taken. Example: keys visited as A (known), B
        // (-1), C (new) give C the key idBase + 1, if that row is free.
        Long idBase = getRecentTime();
        int count = 0;
        for(String serverId: moduleCreateTimeMap.keySet()){
            Long time = new Long(moduleCreateTimeMap.get(serverId));

            if(time == -1){
                continue;
            }

            if(!oldServerIds.contains(serverId)){
                // Probes one stored key at a time, so a key just picked for this batch is not seen
                // here; count++ at the end of each pass keeps batch keys apart.
                while(getDaoSession().getModulesCreateTimeEntityDao().load(idBase + count) != null){
                    count++;
                }
                if(isSurvey){
                    toInsertModulesCreateTimeList.add(new ModulesCreateTimeEntity(
                            idBase + count, serverId, time, 0L
                    ));
                }else{
                    toInsertModulesCreateTimeList.add(new ModulesCreateTimeEntity(
                            idBase + count, serverId, 0L, time
                    ));
                }
            }
            count++;
        }
        // Updates run before inserts, and each batch goes through in its own transaction; empty
        // lists write nothing.
        getDaoSession().getModulesCreateTimeEntityDao().updateInTx(toUpdateModulesCreateTimeList);
        getDaoSession().getModulesCreateTimeEntityDao().insertOrReplaceInTx(toInsertModulesCreateTimeList);
    }

    public static Long getSurveyModuleCreateTimeByProject(String serverId){
        ModulesCreateTimeEntity entity = getProjectModuleEntity(serverId);
        if(entity == null){
            return null;
        }
        return entity.getSurveyTime();
    }

    public static Long getCheckModuleCreateTimeByProject(String serverId){
        ModulesCreateTimeEntity entity = getProjectModuleEntity(serverId);
        if(entity == null){
            return null;
        }
        return entity.getCheckTime();
    }

    /**
     * Shared by both time getters; unique() throws if the table holds more than one row for this
     * server id.
     */
    private static ModulesCreateTimeEntity getProjectModuleEntity(String serverId){
        return getDaoSession().getModulesCreateTimeEntityDao().queryBuilder().where(ModulesCreateTimeEntityDao
                .Properties.ServerId.eq(serverId)).unique();
    }


}
