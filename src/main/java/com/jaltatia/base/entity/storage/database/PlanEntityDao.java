/*
 * Maps PlanEntity to the five-column PLAN_ENTITY SQLite table for greenDAO's AbstractDao, which
 * prepares statements and cursors and calls back here. bindValues writes fields into statement
 * slots 1 to 5, and updateKeyAfterInsert records the row id an insert produced. readEntity and
 * readKey read columns starting at an offset the caller gives. Every column appears four times, as
 * a CREATE column, a Property ordinal, a bind index and a cursor offset, and those four must
 * match.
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
* DAO for table "PLAN_ENTITY".
*/
public class PlanEntityDao extends AbstractDao<PlanEntity, Long> {

    public static final String TABLENAME = "PLAN_ENTITY";

    /**
     * Properties of entity PlanEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries both the Java field name and the column name. Ordinal 0 with the
         * key flag true makes _id the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property PlanName = new Property(1, String.class, "planName", false, "PLAN_NAME");
        public final static Property TopoImg = new Property(2, String.class, "topoImg", false, "TOPO_IMG");
        public final static Property ApDistributionImg = new Property(3, String.class, "apDistributionImg", false, "AP_DISTRIBUTION_IMG");
        public final static Property DeviceList = new Property(4, String.class, "deviceList", false, "DEVICE_LIST");
    }


    public PlanEntityDao(DaoConfig config) {
        super(config);
    }
    
    public PlanEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // All four data columns are nullable TEXT. With ifNotExists true, the statement does
        // nothing when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAN_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PLAN_NAME\" TEXT," + // 1: planName
                "\"TOPO_IMG\" TEXT," + // 2: topoImg
                "\"AP_DISTRIBUTION_IMG\" TEXT," + // 3: apDistributionImg
                "\"DEVICE_LIST\" TEXT);"); // 4: deviceList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // The table name is quoted here as in createTable. With ifExists false, dropping a missing
        // table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAN_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlanEntity entity) {
        // Clearing first is needed because only non-null fields are bound. Otherwise a null field
        // would keep the value from the last entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot 1 holds the key. It is left unbound when null, so SQLite assigns the row id on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String planName = entity.getPlanName();
        if (planName != null) {
            stmt.bindString(2, planName);
        }
 
        String topoImg = entity.getTopoImg();
        if (topoImg != null) {
            stmt.bindString(3, topoImg);
        }
 
        String apDistributionImg = entity.getApDistributionImg();
        if (apDistributionImg != null) {
            stmt.bindString(4, apDistributionImg);
        }
 
        String deviceList = entity.getDeviceList();
        if (deviceList != null) {
            // Slot 5 is DEVICE_LIST, one above its Property ordinal 4.
            stmt.bindString(5, deviceList);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PlanEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String planName = entity.getPlanName();
        if (planName != null) {
            stmt.bindString(2, planName);
        }
 
        String topoImg = entity.getTopoImg();
        if (topoImg != null) {
            stmt.bindString(3, topoImg);
        }
 
        String apDistributionImg = entity.getApDistributionImg();
        if (apDistributionImg != null) {
            stmt.bindString(4, apDistributionImg);
        }
 
        String deviceList = entity.getDeviceList();
        if (deviceList != null) {
            stmt.bindString(5, deviceList);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlanEntity readEntity(Cursor cursor, int offset) {
        // Builds a new object from columns offset through offset plus 4. For example, with offset
        // 5, planName comes from column 6 and deviceList from column 9.
        PlanEntity entity = new PlanEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // planName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // topoImg
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // apDistributionImg
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // deviceList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlanEntity entity, int offset) {
        // Refills an existing object in place, setting a field to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPlanName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopoImg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setApDistributionImg(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PlanEntity entity, long rowId) {
        // rowId is the primitive value from the insert; it is stored and returned as the boxed
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlanEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlanEntity entity) {
        // Needs a non-null entity. A PlanEntity whose id is null counts as having no key.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base DAO call updateKeyAfterInsert, so inserted entities get
        // their id set.
        return true;
    }
    
}
