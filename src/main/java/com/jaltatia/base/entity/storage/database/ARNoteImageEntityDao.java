/*
 * Maps ARNoteImageEntity objects to rows of a four-column SQLite table through greenDAO: a Long
 * _id key, plus project id, point id and file path. createTable and dropTable manage the schema.
 * The two bindValues overloads write an entity into a prepared statement at parameters 1-4, and
 * the readEntity methods read the same columns back from a cursor starting at an offset. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity, so getKey and hasKey see it
 * from then on.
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
* DAO for table "ARNOTE_IMAGE_ENTITY".
*/
public class ARNoteImageEntityDao extends AbstractDao<ARNoteImageEntity, Long> {

    /**
     * Unquoted form of the name that createTable and dropTable quote in their SQL.
     */
    public static final String TABLENAME = "ARNOTE_IMAGE_ENTITY";

    /**
     * Properties of entity ARNoteImageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0-3 must match the column order in createTable, the bind parameters (ordinal +
         * 1) and the cursor offsets below. The true flag marks id as the primary key, stored in
         * column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectId = new Property(1, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property PointId = new Property(2, Long.class, "pointId", false, "POINT_ID");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
    }


    public ARNoteImageEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the session to AbstractDao, in addition to the config.
     */
    public ARNoteImageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // In SQLite, an INTEGER PRIMARY KEY column is an alias for the rowid, so inserting NULL
        // there gets a fresh value. None of the columns has a NOT NULL rule.
        db.execSQL("CREATE TABLE " + constraint + "\"ARNOTE_IMAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER," + // 1: projectId
                "\"POINT_ID\" INTEGER," + // 2: pointId
                "\"FILE_PATH\" TEXT);"); // 3: filePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARNOTE_IMAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ARNoteImageEntity entity) {
        // The statement is reused, and null fields are skipped rather than bound. Without clearing
        // first, a skipped parameter would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, which lets SQLite assign the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(3, pointId);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but for a plain Android
     * SQLiteStatement; keep the two in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ARNoteImageEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        Long pointId = entity.getPointId();
        if (pointId != null) {
            stmt.bindLong(3, pointId);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. The offset lets this entity's columns start partway through a
        // wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ARNoteImageEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset+3 in Properties order, turning a NULL column into a null
        // field rather than 0 or an empty string. For example, with offset 2, filePath comes from
        // cursor column 5.
        ARNoteImageEntity entity = new ARNoteImageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // pointId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // filePath
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ARNoteImageEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, setting a field to null wherever
        // its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPointId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ARNoteImageEntity entity, long rowId) {
        // Because _id aliases the rowid, storing rowId makes the entity's id equal to its stored
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ARNoteImageEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ARNoteImageEntity entity) {
        // Throws NullPointerException on a null entity; an entity whose id is still null counts as
        // having no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows update operations on this table.
        return true;
    }
    
}
