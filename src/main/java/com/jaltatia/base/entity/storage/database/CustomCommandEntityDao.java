/*
 * Maps CustomCommandEntity objects to and from the CUSTOM_COMMAND_ENTITY table for greenDAO.
 * DaoMaster runs the static createTable and dropTable methods when the schema is built or rebuilt.
 * At run time the AbstractDao base class uses bindValues to fill insert and update statements,
 * readEntity to turn cursor rows back into objects, and updateKeyAfterInsert to copy the new row
 * id into the object. The column order id, CMD_NAME, CMD_CONTENT must stay the same across
 * Properties, createTable, the bind indices and the cursor offsets.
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
* DAO for table "CUSTOM_COMMAND_ENTITY".
*/
public class CustomCommandEntityDao extends AbstractDao<CustomCommandEntity, Long> {

    public static final String TABLENAME = "CUSTOM_COMMAND_ENTITY";

    /**
     * Properties of entity CustomCommandEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals are the zero-based column positions that the cursor readers use. The last two
         * arguments mark the primary key and name the column, so Id maps to SQLite's "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CmdName = new Property(1, String.class, "cmdName", false, "CMD_NAME");
        public final static Property CmdContent = new Property(2, String.class, "cmdContent", false, "CMD_CONTENT");
    }


    public CustomCommandEntityDao(DaoConfig config) {
        super(config);
    }
    
    public CustomCommandEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring _id as INTEGER PRIMARY KEY makes it the SQLite rowid, so a row inserted with
        // no id gets one assigned automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_COMMAND_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CMD_NAME\" TEXT," + // 1: cmdName
                "\"CMD_CONTENT\" TEXT);"); // 2: cmdContent
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_COMMAND_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomCommandEntity entity) {
        // Clearing first means any field left null below stays unbound and is written as SQL NULL.
        // Without it, a reused statement could keep a value from the entity it last bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind parameters are one-based, so the property with ordinal 0 goes to parameter 1,
            // ordinal 1 to parameter 2, and so on.
            stmt.bindLong(1, id);
        }
 
        String cmdName = entity.getCmdName();
        if (cmdName != null) {
            stmt.bindString(2, cmdName);
        }
 
        String cmdContent = entity.getCmdContent();
        if (cmdContent != null) {
            stmt.bindString(3, cmdContent);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for the raw Android statement type;
     * the two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomCommandEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cmdName = entity.getCmdName();
        if (cmdName != null) {
            stmt.bindString(2, cmdName);
        }
 
        String cmdContent = entity.getCmdContent();
        if (cmdContent != null) {
            stmt.bindString(3, cmdContent);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets the same row be read when these columns start later in a joined cursor; with
        // offset 3, the key is read from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CustomCommandEntity readEntity(Cursor cursor, int offset) {
        CustomCommandEntity entity = new CustomCommandEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cmdName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // cmdContent
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomCommandEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCmdName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCmdContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CustomCommandEntity entity, long rowId) {
        // Example: after an insert that SQLite gives rowid 7, the entity's id becomes 7, so later
        // updates and deletes find that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CustomCommandEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CustomCommandEntity entity) {
        // Unlike getKey, this reads the entity without a null check, so callers must pass a
        // non-null entity.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
