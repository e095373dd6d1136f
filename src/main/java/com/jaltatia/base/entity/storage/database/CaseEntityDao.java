/*
 * Maps CaseEntity objects to the CASE_ENTITY SQLite table for greenDAO's AbstractDao. The
 * Properties ordinals, the column order in createTable, the cursor offsets in readEntity and the
 * statement indices in bindValues (ordinal + 1) all describe the same seven columns and must
 * change together. When an entity is inserted without an _id, SQLite chooses the row id and
 * updateKeyAfterInsert copies it back into the entity.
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
* DAO for table "CASE_ENTITY".
*/
public class CaseEntityDao extends AbstractDao<CaseEntity, Long> {

    public static final String TABLENAME = "CASE_ENTITY";

    /**
     * Properties of entity CaseEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is also the cursor offset that readKey uses; the true flag marks _id as the
         * primary-key property.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CaseId = new Property(1, Integer.class, "caseId", false, "CASE_ID");
        public final static Property Field = new Property(2, Integer.class, "field", false, "FIELD");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property UpdateDate = new Property(5, String.class, "updateDate", false, "UPDATE_DATE");
        public final static Property Picture = new Property(6, String.class, "picture", false, "PICTURE");
    }


    public CaseEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CaseEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CASE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CASE_ID\" INTEGER," + // 1: caseId
                "\"FIELD\" INTEGER," + // 2: field
                "\"TITLE\" TEXT," + // 3: title
                "\"SUMMARY\" TEXT," + // 4: summary
                "\"UPDATE_DATE\" TEXT," + // 5: updateDate
                "\"PICTURE\" TEXT);"); // 6: picture
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CASE_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters start at 1, one more than each property ordinal; for example, title
     * (ordinal 3) binds at 4. The same logic is repeated in the SQLiteStatement overload, so edits
     * must be made in both.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CaseEntity entity) {
        // Clearing first resets every parameter to NULL, so a null field, skipped below, is stored
        // as NULL rather than keeping a previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer caseId = entity.getCaseId();
        if (caseId != null) {
            // Integer values widen to long for binding, and getInt returns them unchanged when
            // read back.
            stmt.bindLong(2, caseId);
        }
 
        Integer field = entity.getField();
        if (field != null) {
            stmt.bindLong(3, field);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(6, updateDate);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(7, picture);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for Android's SQLiteStatement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CaseEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer caseId = entity.getCaseId();
        if (caseId != null) {
            stmt.bindLong(2, caseId);
        }
 
        Integer field = entity.getField();
        if (field != null) {
            stmt.bindLong(3, field);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }
 
        String updateDate = entity.getUpdateDate();
        if (updateDate != null) {
            stmt.bindString(6, updateDate);
        }
 
        String picture = entity.getPicture();
        if (picture != null) {
            stmt.bindString(7, picture);
        }
    }

    /**
     * Reads the key from the first column of this entity's block; a NULL column gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is where this entity's columns start in the cursor, and column offset + n holds
     * property n. Values reach the constructor in that order, with NULL columns becoming null
     * fields.
     */
    @Override
    public CaseEntity readEntity(Cursor cursor, int offset) {
        CaseEntity entity = new CaseEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // caseId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // field
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // updateDate
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // picture
        );
        return entity;
    }
     
    /**
     * Fills an existing entity from the cursor instead of creating one, using the same column
     * mapping.
     */
    @Override
    public void readEntity(Cursor cursor, CaseEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCaseId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setField(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateDate(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPicture(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Stores the row id SQLite assigned back into the entity, so later updates and deletes can
     * find its row.
     */
    @Override
    protected final Long updateKeyAfterInsert(CaseEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CaseEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity; an entity counts as keyed once its id is set.
     */
    @Override
    public boolean hasKey(CaseEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returns true for every entity of this type.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
