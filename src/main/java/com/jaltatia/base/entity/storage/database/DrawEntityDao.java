/*
 * Maps DrawEntity objects to rows of the DRAW_ENTITY SQLite table through greenDAO's AbstractDao,
 * keyed by a Long id. createTable and dropTable manage the schema. The two bindValues overloads
 * copy an entity's fields into statement parameters, and readKey and the readEntity methods turn
 * cursor rows back into entities. All of them depend on one column order, id first and isSurvey
 * thirteenth, which is shared by the Properties ordinals, the CREATE TABLE text, the 1-based bind
 * indexes and the cursor offsets. updateKeyAfterInsert copies the row id SQLite assigned back into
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
* DAO for table "DRAW_ENTITY".
*/
public class DrawEntityDao extends AbstractDao<DrawEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, because those SQL strings
     * spell the name out instead of using this constant.
     */
    public static final String TABLENAME = "DRAW_ENTITY";

    /**
     * Properties of entity DrawEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the _id column. Each property's ordinal equals
         * its column position, so its cursor column is offset plus ordinal and its bind index is
         * ordinal plus one: Note, at ordinal 6, is read at offset + 6 and bound at index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DrawName = new Property(1, String.class, "drawName", false, "DRAW_NAME");
        public final static Property ImgSrc = new Property(2, String.class, "imgSrc", false, "IMG_SRC");
        public final static Property ImgId = new Property(3, String.class, "imgId", false, "IMG_ID");
        public final static Property ShotView = new Property(4, String.class, "shotView", false, "SHOT_VIEW");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Note = new Property(6, String.class, "note", false, "NOTE");
        public final static Property LastTestTime = new Property(7, Long.class, "lastTestTime", false, "LAST_TEST_TIME");
        public final static Property GroupId = new Property(8, Long.class, "groupId", false, "GROUP_ID");
        public final static Property ProjectId = new Property(9, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property LastUpdate = new Property(10, Integer.class, "lastUpdate", false, "LAST_UPDATE");
        /**
         * SQLite has no boolean type, so CHECKED and IS_SURVEY are stored as INTEGER 1 or 0, and
         * any nonzero value reads back as true.
         */
        public final static Property Checked = new Property(11, Boolean.class, "checked", false, "CHECKED");
        public final static Property IsSurvey = new Property(12, Boolean.class, "isSurvey", false, "IS_SURVEY");
    }


    public DrawEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DrawEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "DRAW_ENTITY", so
        // running it against a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are declared in Properties ordinal order. INTEGER PRIMARY KEY makes _id an alias
        // for SQLite's rowid, so an insert with a null id gets the next id from SQLite. No column
        // is NOT NULL, so any field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DRAW_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DRAW_NAME\" TEXT," + // 1: drawName
                "\"IMG_SRC\" TEXT," + // 2: imgSrc
                "\"IMG_ID\" TEXT," + // 3: imgId
                "\"SHOT_VIEW\" TEXT," + // 4: shotView
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"NOTE\" TEXT," + // 6: note
                "\"LAST_TEST_TIME\" INTEGER," + // 7: lastTestTime
                "\"GROUP_ID\" INTEGER," + // 8: groupId
                "\"PROJECT_ID\" INTEGER," + // 9: projectId
                "\"LAST_UPDATE\" INTEGER," + // 10: lastUpdate
                "\"CHECKED\" INTEGER," + // 11: checked
                "\"IS_SURVEY\" INTEGER);"); // 12: isSurvey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, execSQL fails when the table is absent; with true the text becomes
        // DROP TABLE IF EXISTS "DRAW_ENTITY" and the call does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAW_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DrawEntity entity) {
        // A statement can be reused from one entity to the next, so earlier bindings are cleared
        // first. A field skipped below because it is null then binds as SQL NULL instead of
        // keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 unbound, which means NULL, and on insert that lets
            // SQLite assign the row id.
            stmt.bindLong(1, id);
        }
 
        String drawName = entity.getDrawName();
        if (drawName != null) {
            stmt.bindString(2, drawName);
        }
 
        String imgSrc = entity.getImgSrc();
        if (imgSrc != null) {
            stmt.bindString(3, imgSrc);
        }
 
        String imgId = entity.getImgId();
        if (imgId != null) {
            stmt.bindString(4, imgId);
        }
 
        String shotView = entity.getShotView();
        if (shotView != null) {
            stmt.bindString(5, shotView);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        Long lastTestTime = entity.getLastTestTime();
        if (lastTestTime != null) {
            stmt.bindLong(8, lastTestTime);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(9, groupId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(10, projectId);
        }
 
        Integer lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            // The Integer widens to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(11, lastUpdate);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            // true binds 1 and false binds 0, which readEntity turns back into a Boolean through
            // getShort != 0.
            stmt.bindLong(12, checked ? 1L: 0L);
        }
 
        Boolean isSurvey = entity.getIsSurvey();
        if (isSurvey != null) {
            stmt.bindLong(13, isSurvey ? 1L: 0L);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does, but into Android's SQLiteStatement.
     * The two must stay in step field by field, or rows written through one path would differ from
     * rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DrawEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String drawName = entity.getDrawName();
        if (drawName != null) {
            stmt.bindString(2, drawName);
        }
 
        String imgSrc = entity.getImgSrc();
        if (imgSrc != null) {
            stmt.bindString(3, imgSrc);
        }
 
        String imgId = entity.getImgId();
        if (imgId != null) {
            stmt.bindString(4, imgId);
        }
 
        String shotView = entity.getShotView();
        if (shotView != null) {
            stmt.bindString(5, shotView);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(7, note);
        }
 
        Long lastTestTime = entity.getLastTestTime();
        if (lastTestTime != null) {
            stmt.bindLong(8, lastTestTime);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(9, groupId);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(10, projectId);
        }
 
        Integer lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(11, lastUpdate);
        }
 
        Boolean checked = entity.getChecked();
        if (checked != null) {
            stmt.bindLong(12, checked ? 1L: 0L);
        }
 
        Boolean isSurvey = entity.getIsSurvey();
        if (isSurvey != null) {
            stmt.bindLong(13, isSurvey ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at column offset + 0. A NULL there yields null, rather than whatever
        // getLong returns for NULL, which Cursor leaves to its implementation.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DrawEntity readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, so a row whose DRAW_ENTITY
        // columns start at 5 is read from columns 5 to 17. Constructor arguments follow the column
        // order, and each isNull check turns a NULL column into a null field.
        DrawEntity entity = new DrawEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // drawName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imgSrc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // imgId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // shotView
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // note
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // lastTestTime
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // groupId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // projectId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // lastUpdate
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // checked
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0 // isSurvey
        );
        return entity;
    }
     
    /**
     * Refills an existing instance instead of creating a new one. Every field is overwritten, so a
     * NULL column clears a value the entity held before.
     */
    @Override
    public void readEntity(Cursor cursor, DrawEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDrawName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImgSrc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImgId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setShotView(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNote(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastTestTime(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setGroupId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setProjectId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLastUpdate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setChecked(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setIsSurvey(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DrawEntity entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it makes hasKey true, and getKey then
        // returns it for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DrawEntity entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DrawEntity entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
