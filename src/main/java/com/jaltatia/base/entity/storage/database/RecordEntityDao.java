/*
 * Maps RecordEntity to the RECORD_ENTITY table for greenDAO. createTable and dropTable manage the
 * schema, bindValues copies an entity into an insert or update statement, and readKey and
 * readEntity rebuild a key or entity from a cursor row. The Properties ordinals, the CREATE TABLE
 * column order, the 1-based bind indexes and the cursor offsets all share one position per column,
 * so they must change together. updateKeyAfterInsert copies the row id SQLite assigned back into
 * the entity.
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
* DAO for table "RECORD_ENTITY".
*/
public class RecordEntityDao extends AbstractDao<RecordEntity, Long> {

    /**
     * The create and drop SQL strings repeat this name literally, so a rename must change them as
     * well.
     */
    public static final String TABLENAME = "RECORD_ENTITY";

    /**
     * Properties of entity RecordEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The key column is named _id while the Java field is id; raw SQL has to use _id, and this
         * Property carries the mapping.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ModuleName = new Property(1, String.class, "moduleName", false, "MODULE_NAME");
        public final static Property ToolName = new Property(2, String.class, "toolName", false, "TOOL_NAME");
        public final static Property RecordType = new Property(3, String.class, "recordType", false, "RECORD_TYPE");
        /**
         * Ordinal 4 maps to bind parameter 5 and cursor column offset + 4.
         */
        public final static Property Record = new Property(4, String.class, "record", false, "RECORD");
    }


    public RecordEntityDao(DaoConfig config) {
        super(config);
    }
    
    public RecordEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists an existing table is left as is; without it, a repeat call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite treats it as the row id and fills it in when
        // inserted as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MODULE_NAME\" TEXT," + // 1: moduleName
                "\"TOOL_NAME\" TEXT," + // 2: toolName
                "\"RECORD_TYPE\" TEXT," + // 3: recordType
                "\"RECORD\" TEXT);"); // 4: record
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecordEntity entity) {
        // Statements can be reused between entities. Clearing first makes every column skipped
        // below for a null field SQL NULL, not a leftover value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // An unbound id lets SQLite assign one on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(2, moduleName);
        }
 
        String toolName = entity.getToolName();
        if (toolName != null) {
            stmt.bindString(3, toolName);
        }
 
        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(4, recordType);
        }
 
        String record = entity.getRecord();
        if (record != null) {
            stmt.bindString(5, record);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecordEntity entity) {
        // Same binding as the DatabaseStatement overload, for the platform SQLiteStatement; keep
        // both identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String moduleName = entity.getModuleName();
        if (moduleName != null) {
            stmt.bindString(2, moduleName);
        }
 
        String toolName = entity.getToolName();
        if (toolName != null) {
            stmt.bindString(3, toolName);
        }
 
        String recordType = entity.getRecordType();
        if (recordType != null) {
            stmt.bindString(4, recordType);
        }
 
        String record = entity.getRecord();
        if (record != null) {
            stmt.bindString(5, record);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads column 0 of the entity's block, which starts at offset within the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecordEntity readEntity(Cursor cursor, int offset) {
        // NULL columns are checked first because cursor getters would turn NULL into 0 instead of
        // null.
        RecordEntity entity = new RecordEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // moduleName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // toolName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recordType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // record
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecordEntity entity, int offset) {
        // Overwrites every field of the given instance, setting null wherever the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setModuleName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setToolName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRecord(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecordEntity entity, long rowId) {
        // rowId is the id SQLite returned for the insert, which equals _id because that column
        // aliases the row id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecordEntity entity) {
        // Returns null for a null entity; hasKey below requires a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecordEntity entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update statements on existing rows.
        return true;
    }
    
}
