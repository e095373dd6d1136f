/*
 * Stores text records grouped by module name, tool name and record type, and reads them back
 * largest id first as StorageRecordMessage objects. The "InputRecord" type is kept as a short
 * history: before each save, rows with the same text in that group are removed and, when ten or
 * more remain, the one with the smallest id is dropped. saveRecord and saveTargetIdRecord share
 * that logic and differ only in where the new row's id comes from; getRecordByType supplies the
 * ordering the trimming depends on.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.StorageRecordMessage;
import com.jaltatia.base.entity.storage.database.RecordEntity;
import com.jaltatia.base.entity.storage.database.RecordEntityDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class RecordUtil extends BaseDatabaseUtil {
    /**
     * Returns the new record's id. For "InputRecord", any record in this history with equal text is cleared and
     * the history for this module and tool is trimmed before the insert.
     */
    public static long saveRecord(String moduleName, String toolName, String recordType, String recordString)
    {
        // This time value is both the new row's primary key and the return value.
        long relevantTime = getRecentTime();
        //输入历史只会存一条同name的记录且不超过一定数目
        if(Objects.equals(recordType, "InputRecord"))
        {
            //delete the same
            QueryBuilder<RecordEntity> qb = getDaoSession().queryBuilder(RecordEntity.class);
            // Matches on the text within this module, tool and type only.
            qb.where(RecordEntityDao.Properties.Record.eq(recordString),
                    RecordEntityDao.Properties.ModuleName.eq(moduleName),
                    RecordEntityDao.Properties.ToolName.eq(toolName),
                    RecordEntityDao.Properties.RecordType.eq(recordType)).buildDelete().executeDeleteWithoutDetachingEntities();
            // Runs after the duplicate delete, so a re-entered text does not count toward the
            // limit. Example: with 10 stored inputs and a new distinct text, 10 >= 10 drops the
            // last entry (smallest id), leaving 9, and the insert brings the count back to 10; if
            // the text was already among the 10, the delete leaves 9 and no trim happens.
            List<StorageRecordMessage> records = getRecordByType(moduleName,toolName,"InputRecord");
            if(records.size()>=10) deleteRecord(records.get(records.size()-1).id);
        }
        // Other record types skip both steps, so they are neither deduplicated nor capped.
        RecordEntity targetRecord = new RecordEntity(relevantTime, moduleName, toolName, recordType, recordString);
        getDaoSession().insertOrReplace(targetRecord);
        return relevantTime;
    }

    /**
     * Deletes by primary key; a missing id removes nothing.
     */
    public static void deleteRecord(Long recordID)
    {
        QueryBuilder<RecordEntity> qb = getDaoSession().queryBuilder(RecordEntity.class);
        qb.where(RecordEntityDao.Properties.Id.eq(recordID))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Clears a whole group at once, such as the complete input history of one tool.
     */
    public static void deleteRecordByType(String moduleName, String toolName, String recordType)
    {
        QueryBuilder<RecordEntity> qb = getDaoSession().queryBuilder(RecordEntity.class);
        qb.where(RecordEntityDao.Properties.ModuleName.eq(moduleName),
                RecordEntityDao.Properties.ToolName.eq(toolName),
                RecordEntityDao.Properties.RecordType.eq(recordType))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    /**
     * Precondition: recordID must exist, since getRecordById returns null when nothing matches.
     * Only the text changes; module, tool and type stay as stored.
     */
    public static void updateTargetRecord(Long recordID, String newRecord)
    {
        RecordEntity target = getRecordById(recordID);
        target.setRecord(newRecord);
        getDaoSession().update(target);
    }

    public static List<StorageRecordMessage> getRecordByType(String moduleName, String toolName, String recordType)
    {
        List<RecordEntity> rawRecords =  getDaoSession().queryBuilder(RecordEntity.class)
                .where(RecordEntityDao.Properties.ModuleName.eq(moduleName),
                        RecordEntityDao.Properties.ToolName.eq(toolName),
                        RecordEntityDao.Properties.RecordType.eq(recordType))
                .list();
        // Sorts by id, largest first; the trimming in saveRecord and saveTargetIdRecord relies on
        // this so that the last element holds the smallest id.
        Collections.sort(rawRecords,(p1, p2) -> {
            if(p1.getId()>p2.getId()) return -1;
            else if(p1.getId()<p2.getId()) return 1;
            else return 0;
        });
        List<StorageRecordMessage> messages = new ArrayList<>();
        for(RecordEntity re:rawRecords)
        {
            StorageRecordMessage srm = new StorageRecordMessage(re.getId(),re.getModuleName(),re.getToolName(),re.getRecordType(),re.getRecord());
            messages.add(srm);
        }
        return messages;
    }

    /**
     * Same precondition as updateTargetRecord: the id must name a stored record.
     */
    public static String getTargetRecord(Long recordID)
    {
        return getRecordById(recordID).getRecord();
    }

    /**
     * Same dedup and trim as saveRecord, but the row is written under the caller's recordID, so a
     * stored row with that id is overwritten instead of a new one being added.
     */
    public static void saveTargetIdRecord(Long recordID, String moduleName, String toolName, String recordType, String recordString)
    {
        //输入历史只能存一定条数
        if(Objects.equals(recordType, "InputRecord"))
        {
            //delete the same
            QueryBuilder<RecordEntity> qb = getDaoSession().queryBuilder(RecordEntity.class);
            qb.where(RecordEntityDao.Properties.Record.eq(recordString),
                    RecordEntityDao.Properties.ModuleName.eq(moduleName),
                    RecordEntityDao.Properties.ToolName.eq(toolName),
                    RecordEntityDao.Properties.RecordType.eq(recordType)).buildDelete().executeDeleteWithoutDetachingEntities();
            List<StorageRecordMessage> records = getRecordByType(moduleName,toolName,"InputRecord");
            if(records.size()>=10) deleteRecord(records.get(records.size()-1).id);
        }
        RecordEntity targetRecord = new RecordEntity(recordID, moduleName, toolName, recordType, recordString);
        getDaoSession().insertOrReplace(targetRecord);
    }

    /**
     * Returns null when no row matches; several matches cannot occur because the id is the primary
     * key.
     */
    private static RecordEntity getRecordById(Long recordID)
    {
        return getDaoSession().queryBuilder(RecordEntity.class)
                .where(RecordEntityDao.Properties.Id.eq(recordID))
                .unique();
    }



}
