/*
 * Maps ModulesCreateTimeEntity to the MODULES_CREATE_TIME_ENTITY SQLite table for greenDAO's
 * AbstractDao, which owns the statements and cursors and calls back into this class. Inserts and
 * updates run bindValues, and after an insert updateKeyAfterInsert copies the assigned row id into
 * the entity. Loads run readEntity and readKey at an offset the caller gives. The CREATE column
 * order, the Property ordinals, the bind indices and the cursor offsets describe one layout, so
 * moving or adding a column means changing all of them together.
 */
package com.jaltatia.base.entity.storage.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
* DAO for table "MODULES_CREATE_TIME_ENTITY".
*/
public class ModulesCreateTimeEntityDao extends AbstractDao<ModulesCreateTimeEntity, Long> {

    public static final String TABLENAME = "MODULES_CREATE_TIME_ENTITY";

    /**
     * Properties of entity ModulesCreateTimeEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag true make _id the key. Each ordinal equals that
         * column's position in createTable and its cursor offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ServerId = new Property(1, String.class, "serverId", false, "SERVER_ID");
        public final static Property SurveyTime = new Property(2, Long.class, "surveyTime", false, "SURVEY_TIME");
        public final static Property CheckTime = new Property(3, Long.class, "checkTime", false, "CHECK_TIME");
    }


    public ModulesCreateTimeEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ModulesCreateTimeEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeat call into a no-op instead of an error. No column is
        // declared NOT NULL, so every field can be stored as NULL.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MODULES_CREATE_TIME_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SERVER_ID\" TEXT," + // 1: serverId
                "\"SURVEY_TIME\" INTEGER," + // 2: surveyTime
                "\"CHECK_TIME\" INTEGER);"); // 3: checkTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULES_CREATE_TIME_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ModulesCreateTimeEntity entity) {
        // Clearing first keeps values from an entity bound earlier out of the slots this entity
        // leaves null, so a skipped field really is stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices are 1-based, one above the Property ordinal. A null id stays unbound,
            // so _id gets NULL and SQLite assigns a new row id, for example 8 when the largest
            // existing _id is 7.
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        Long surveyTime = entity.getSurveyTime();
        if (surveyTime != null) {
            stmt.bindLong(3, surveyTime);
        }
 
        Long checkTime = entity.getCheckTime();
        if (checkTime != null) {
            stmt.bindLong(4, checkTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ModulesCreateTimeEntity entity) {
        // Same binding as the DatabaseStatement overload, for Android's own statement type; keep
        // both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(2, serverId);
        }
 
        Long surveyTime = entity.getSurveyTime();
        if (surveyTime != null) {
            stmt.bindLong(3, surveyTime);
        }
 
        Long checkTime = entity.getCheckTime();
        if (checkTime != null) {
            stmt.bindLong(4, checkTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row. With offset 3, _id is read from
        // column 3 and serverId from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ModulesCreateTimeEntity readEntity(Cursor cursor, int offset) {
        ModulesCreateTimeEntity entity = new ModulesCreateTimeEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // serverId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // surveyTime
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // checkTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ModulesCreateTimeEntity entity, int offset) {
        // Overwrites every field of an existing object, setting a field to null where its column
        // is NULL, rather than only filling empty fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setServerId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSurveyTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCheckTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ModulesCreateTimeEntity entity, long rowId) {
        // Receives the row id SQLite reported for the insert, so an entity inserted with a null id
        // holds its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ModulesCreateTimeEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ModulesCreateTimeEntity entity) {
        // Unlike getKey, this dereferences entity directly, so it needs a non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
