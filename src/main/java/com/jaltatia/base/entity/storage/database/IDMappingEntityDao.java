/*
 * Maps IDMappingEntity objects to the IDMAPPING_ENTITY SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id stored in _id. createTable and dropTable manage the schema, the
 * bindValues overloads write the four fields into statement parameters, and readKey and readEntity
 * read them back. The shared column order is id, localId, serverId, idType. After an insert,
 * updateKeyAfterInsert writes the assigned row id into the entity.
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
* DAO for table "IDMAPPING_ENTITY".
*/
public class IDMappingEntityDao extends AbstractDao<IDMappingEntity, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "IDMAPPING_ENTITY";

    /**
     * Properties of entity IDMappingEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal equals column position: ServerId, at ordinal 2, is read at offset + 2 and bound
         * at index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalId = new Property(1, Long.class, "localId", false, "LOCAL_ID");
        public final static Property ServerId = new Property(2, String.class, "serverId", false, "SERVER_ID");
        public final static Property IdType = new Property(3, String.class, "idType", false, "ID_TYPE");
    }


    public IDMappingEntityDao(DaoConfig config) {
        super(config);
    }
    
    public IDMappingEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an alias for SQLite's rowid. There is no UNIQUE constraint on LOCAL_ID, SERVER_ID
        // or ID_TYPE, so the table itself accepts several rows for the same local id and type.
        db.execSQL("CREATE TABLE " + constraint + "\"IDMAPPING_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOCAL_ID\" INTEGER," + // 1: localId
                "\"SERVER_ID\" TEXT," + // 2: serverId
                "\"ID_TYPE\" TEXT);"); // 3: idType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IDMAPPING_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IDMappingEntity entity) {
        // Clearing first makes every null field skipped below bind as NULL, not as the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so an insert gets a new row id.
            stmt.bindLong(1, id);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(2, localId);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }
 
        String idType = entity.getIdType();
        if (idType != null) {
            stmt.bindString(4, idType);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; keep the two
     * identical.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IDMappingEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(2, localId);
        }
 
        String serverId = entity.getServerId();
        if (serverId != null) {
            stmt.bindString(3, serverId);
        }
 
        String idType = entity.getIdType();
        if (idType != null) {
            stmt.bindString(4, idType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Key from column offset + 0; NULL becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IDMappingEntity readEntity(Cursor cursor, int offset) {
        // Reads columns offset to offset + 3 in constructor order. With offset 2, for example,
        // idType comes from column 5.
        IDMappingEntity entity = new IDMappingEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // localId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serverId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // idType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IDMappingEntity entity, int offset) {
        // Overwrites all four fields of an existing instance, with NULL columns becoming null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IDMappingEntity entity, long rowId) {
        // Stores the row id SQLite assigned, making hasKey true from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IDMappingEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IDMappingEntity entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
