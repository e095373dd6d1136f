/*
 * Maps GroupEntity objects to the GROUP_ENTITY SQLite table through greenDAO's AbstractDao, using
 * groupId as the Long key. Unlike the other tables here, the key column is named GROUP_ID rather
 * than _id, but it is still INTEGER PRIMARY KEY. bindValues writes fields into statement
 * parameters, readKey and readEntity read them back from a cursor, and updateKeyAfterInsert stores
 * the new row id in groupId. All of these share the same eight-column order, groupId first and
 * lastUpdate last.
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
* DAO for table "GROUP_ENTITY".
*/
public class GroupEntityDao extends AbstractDao<GroupEntity, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "GROUP_ENTITY";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * GROUP_ID is the primary key. Each ordinal equals the column position: LastUpdate, at
         * ordinal 7, is read at offset + 7 and bound at index 8.
         */
        public final static Property GroupId = new Property(0, Long.class, "groupId", true, "GROUP_ID");
        public final static Property ParentId = new Property(1, Long.class, "parentId", false, "PARENT_ID");
        public final static Property ProjectId = new Property(2, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property GroupName = new Property(3, String.class, "groupName", false, "GROUP_NAME");
        public final static Property Note = new Property(4, String.class, "note", false, "NOTE");
        public final static Property Level = new Property(5, Integer.class, "level", false, "LEVEL");
        /**
         * Stored as INTEGER 1 or 0, and any nonzero value reads back as true.
         */
        public final static Property IsSurvey = new Property(6, Boolean.class, "isSurvey", false, "IS_SURVEY");
        public final static Property LastUpdate = new Property(7, Integer.class, "lastUpdate", false, "LAST_UPDATE");
    }


    public GroupEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "GROUP_ENTITY",
        // which does nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // GROUP_ID is an alias for SQLite's rowid, so an insert with a null groupId gets an id
        // assigned. PARENT_ID and PROJECT_ID are plain INTEGER columns with no REFERENCES clause,
        // so the database does not check that the referenced group or project exists.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ENTITY\" (" + //
                "\"GROUP_ID\" INTEGER PRIMARY KEY ," + // 0: groupId
                "\"PARENT_ID\" INTEGER," + // 1: parentId
                "\"PROJECT_ID\" INTEGER," + // 2: projectId
                "\"GROUP_NAME\" TEXT," + // 3: groupName
                "\"NOTE\" TEXT," + // 4: note
                "\"LEVEL\" INTEGER," + // 5: level
                "\"IS_SURVEY\" INTEGER," + // 6: isSurvey
                "\"LAST_UPDATE\" INTEGER);"); // 7: lastUpdate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the text becomes DROP TABLE IF EXISTS "GROUP_ENTITY"; without it,
        // dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        // Clearing first means a null field skipped below binds as NULL instead of keeping the
        // value bound for the previous entity.
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            // A null groupId leaves parameter 1 as NULL, which on insert lets SQLite pick the id.
            stmt.bindLong(1, groupId);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(3, projectId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(6, level);
        }
 
        Boolean isSurvey = entity.getIsSurvey();
        if (isSurvey != null) {
            // true binds 1 and false binds 0.
            stmt.bindLong(7, isSurvey ? 1L: 0L);
        }
 
        Integer lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(8, lastUpdate);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any change to one
     * overload must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        stmt.clearBindings();
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(1, groupId);
        }
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(2, parentId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(3, projectId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(4, groupName);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(5, note);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            stmt.bindLong(6, level);
        }
 
        Boolean isSurvey = entity.getIsSurvey();
        if (isSurvey != null) {
            stmt.bindLong(7, isSurvey ? 1L: 0L);
        }
 
        Integer lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(8, lastUpdate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0 and keeps NULL as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column, so with offset 3 the fields come from
        // columns 3 to 10 in constructor argument order.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // groupId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // parentId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // projectId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // groupName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // note
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // level
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // isSurvey
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // lastUpdate
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given instance, and a NULL column resets the matching field to
     * null.
     */
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        entity.setGroupId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setParentId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProjectId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNote(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLevel(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setIsSurvey(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setLastUpdate(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // Stores the SQLite-assigned row id as groupId, so hasKey and getKey see it afterwards.
        entity.setGroupId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupEntity entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getGroupId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupEntity entity) {
        // True once groupId is set by the caller or after an insert.
        return entity.getGroupId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
