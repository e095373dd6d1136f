/*
 * Maps ProjectEntity to the PROJECT_ENTITY table for greenDAO. The static createTable and
 * dropTable manage the schema, and bindValues copies an entity's fields into an insert or update
 * statement. readKey and readEntity turn a cursor row back into a key or an entity. One column
 * position is shared by the Properties ordinals, the CREATE TABLE order, the 1-based bind indexes
 * and the cursor offsets, so adding or moving a column means changing all four together. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity.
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
* DAO for table "PROJECT_ENTITY".
*/
public class ProjectEntityDao extends AbstractDao<ProjectEntity, Long> {

    /**
     * createTable and dropTable spell the name out again in their own SQL strings, so a rename
     * must change those too.
     */
    public static final String TABLENAME = "PROJECT_ENTITY";

    /**
     * Properties of entity ProjectEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n maps to cursor column offset + n and to bind parameter n + 1. For example,
         * DrawList at ordinal 2 is bound at 3 and read at offset + 2.
         */
        public final static Property ProjectId = new Property(0, Long.class, "projectId", true, "PROJECT_ID");
        public final static Property ProjectName = new Property(1, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property DrawList = new Property(2, String.class, "drawList", false, "DRAW_LIST");
        public final static Property GroupList = new Property(3, String.class, "groupList", false, "GROUP_LIST");
        /**
         * Stored as INTEGER; the Integer widens to long when bound and is read back with getInt.
         */
        public final static Property LastUpdate = new Property(4, Integer.class, "lastUpdate", false, "LAST_UPDATE");
    }


    public ProjectEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the call does nothing when the table already exists; without it, a
        // second call fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROJECT_ID is INTEGER PRIMARY KEY, which in SQLite aliases the row id, so an insert with
        // the key left NULL gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_ENTITY\" (" + //
                "\"PROJECT_ID\" INTEGER PRIMARY KEY ," + // 0: projectId
                "\"PROJECT_NAME\" TEXT," + // 1: projectName
                "\"DRAW_LIST\" TEXT," + // 2: drawList
                "\"GROUP_LIST\" TEXT," + // 3: groupList
                "\"LAST_UPDATE\" INTEGER);"); // 4: lastUpdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectEntity entity) {
        // The statement may be reused for several entities. Clearing first means each column
        // skipped below for a null field goes in as SQL NULL, not the previous entity's value.
        stmt.clearBindings();
 
        Long projectId = entity.getProjectId();
        // A null key stays unbound, so the insert lets SQLite pick the id.
        if (projectId != null) {
            stmt.bindLong(1, projectId);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
 
        String drawList = entity.getDrawList();
        if (drawList != null) {
            stmt.bindString(3, drawList);
        }
 
        String groupList = entity.getGroupList();
        if (groupList != null) {
            stmt.bindString(4, groupList);
        }
 
        Integer lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(5, lastUpdate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectEntity entity) {
        // Binds exactly as the DatabaseStatement overload above, but for the platform
        // SQLiteStatement; the two must stay in step.
        stmt.clearBindings();
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(1, projectId);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(2, projectName);
        }
 
        String drawList = entity.getDrawList();
        if (drawList != null) {
            stmt.bindString(3, drawList);
        }
 
        String groupList = entity.getGroupList();
        if (groupList != null) {
            stmt.bindString(4, groupList);
        }
 
        Integer lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(5, lastUpdate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of the entity's columns; offset is where those columns start in a
        // possibly wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ProjectEntity readEntity(Cursor cursor, int offset) {
        // Cursor getters return 0 for a NULL column, so each value is checked with isNull first to
        // keep NULL as null.
        ProjectEntity entity = new ProjectEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // projectId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // drawList
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupList
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // lastUpdate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ProjectEntity entity, int offset) {
        // Refreshes an existing instance in place from the same positions, overwriting every
        // field, with null where the column is NULL.
        entity.setProjectId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDrawList(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupList(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLastUpdate(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ProjectEntity entity, long rowId) {
        // rowId is what SQLite returned for the insert; since PROJECT_ID aliases the row id, it is
        // the stored key.
        entity.setProjectId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ProjectEntity entity) {
        // Returns null for a null entity, whereas hasKey below requires a non-null entity.
        if(entity != null) {
            return entity.getProjectId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProjectEntity entity) {
        return entity.getProjectId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update statements against existing rows of this entity.
        return true;
    }
    
}
