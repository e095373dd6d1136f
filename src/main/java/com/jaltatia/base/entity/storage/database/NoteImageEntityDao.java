/*
 * Maps NoteImageEntity to the two-column NOTE_IMAGE_ENTITY table for greenDAO's AbstractDao.
 * bindValues fills the insert or update parameters, updateKeyAfterInsert stores the assigned row
 * id back, and the readEntity overloads and readKey rebuild values from a cursor. Column order in
 * createTable, Property ordinals 0 and 1, bind indices 1 and 2 and cursor offsets 0 and 1 all
 * describe the same layout and must change together.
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
* DAO for table "NOTE_IMAGE_ENTITY".
*/
public class NoteImageEntityDao extends AbstractDao<NoteImageEntity, Long> {

    public static final String TABLENAME = "NOTE_IMAGE_ENTITY";

    /**
     * Properties of entity NoteImageEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Field id is stored in column _id, so hand-written SQL must say _id rather than id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ImagePath = new Property(1, String.class, "imagePath", false, "IMAGE_PATH");
    }


    public NoteImageEntityDao(DaoConfig config) {
        super(config);
    }
    
    public NoteImageEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing false runs a plain CREATE TABLE, which fails if the table already exists.
        // Passing true adds IF NOT EXISTS, so the call can be repeated.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_IMAGE_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMAGE_PATH\" TEXT);"); // 1: imagePath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails; true turns that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_IMAGE_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteImageEntity entity) {
        // Clearing first means a null imagePath, which is skipped below, ends up as NULL rather
        // than the path bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so the INTEGER PRIMARY KEY column gets NULL and SQLite
            // chooses the row id.
            stmt.bindLong(1, id);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(2, imagePath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteImageEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String imagePath = entity.getImagePath();
        if (imagePath != null) {
            stmt.bindString(2, imagePath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null instead of 0 for a NULL key, so a missing key stays distinguishable from a
        // real id of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoteImageEntity readEntity(Cursor cursor, int offset) {
        NoteImageEntity entity = new NoteImageEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // imagePath
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoteImageEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImagePath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NoteImageEntity entity, long rowId) {
        // Copies the insert's row id into the entity and returns it boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoteImageEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoteImageEntity entity) {
        // Needs a non-null entity, unlike getKey, which returns null for one.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
