/*
 * Maps ARPointEntity objects to the ARPOINT_ENTITY SQLite table through greenDAO's AbstractDao.
 * bindValues turns an entity into statement parameters for inserts and updates. readEntity builds
 * or refills an entity from a query cursor. The key methods keep the _id column and the entity's
 * id in step. The Properties ordinals, the column order in createTable, the cursor offsets and the
 * bind indices (ordinal + 1) all describe the same sixteen columns, so adding, removing or moving
 * a column means changing every one of them together.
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
* DAO for table "ARPOINT_ENTITY".
*/
public class ARPointEntityDao extends AbstractDao<ARPointEntity, Long> {

    public static final String TABLENAME = "ARPOINT_ENTITY";

    /**
     * Properties of entity ARPointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property holds its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is also the column's position in a cursor row, relative to the
         * entity's offset.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectId = new Property(1, Long.class, "projectId", false, "PROJECT_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property PosX = new Property(3, Float.class, "posX", false, "POS_X");
        public final static Property PosY = new Property(4, Float.class, "posY", false, "POS_Y");
        public final static Property Rssi = new Property(5, Integer.class, "rssi", false, "RSSI");
        public final static Property LinkSpeed = new Property(6, Integer.class, "linkSpeed", false, "LINK_SPEED");
        public final static Property SignalBand = new Property(7, String.class, "signalBand", false, "SIGNAL_BAND");
        public final static Property Channel = new Property(8, Integer.class, "channel", false, "CHANNEL");
        public final static Property MacAddress = new Property(9, String.class, "macAddress", false, "MAC_ADDRESS");
        public final static Property BandWidth = new Property(10, Integer.class, "bandWidth", false, "BAND_WIDTH");
        public final static Property BssId = new Property(11, String.class, "bssId", false, "BSS_ID");
        /**
         * IS_TAKE_PHOTO is declared Boolean but is stored in an INTEGER column holding 1 or 0.
         */
        public final static Property IsTakePhoto = new Property(12, Boolean.class, "isTakePhoto", false, "IS_TAKE_PHOTO");
        public final static Property NetSpeedTestJson = new Property(13, String.class, "netSpeedTestJson", false, "NET_SPEED_TEST_JSON");
        public final static Property PingTestJson = new Property(14, String.class, "pingTestJson", false, "PING_TEST_JSON");
        public final static Property InterferenceTestJson = new Property(15, String.class, "interferenceTestJson", false, "INTERFERENCE_TEST_JSON");
    }


    /**
     * Creates the DAO without a session; the second constructor also hands a DaoSession to
     * AbstractDao.
     */
    public ARPointEntityDao(DaoConfig config) {
        super(config);
    }
    
    public ARPointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which fails if the table already exists;
        // IF NOT EXISTS makes a repeated call do nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it the row id, so an insert with no id
        // gets a new one. Every other column allows NULL, matching the nullable wrapper types of
        // the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"ARPOINT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PROJECT_ID\" INTEGER," + // 1: projectId
                "\"NAME\" TEXT," + // 2: name
                "\"POS_X\" REAL," + // 3: posX
                "\"POS_Y\" REAL," + // 4: posY
                "\"RSSI\" INTEGER," + // 5: rssi
                "\"LINK_SPEED\" INTEGER," + // 6: linkSpeed
                "\"SIGNAL_BAND\" TEXT," + // 7: signalBand
                "\"CHANNEL\" INTEGER," + // 8: channel
                "\"MAC_ADDRESS\" TEXT," + // 9: macAddress
                "\"BAND_WIDTH\" INTEGER," + // 10: bandWidth
                "\"BSS_ID\" TEXT," + // 11: bssId
                "\"IS_TAKE_PHOTO\" INTEGER," + // 12: isTakePhoto
                "\"NET_SPEED_TEST_JSON\" TEXT," + // 13: netSpeedTestJson
                "\"PING_TEST_JSON\" TEXT," + // 14: pingTestJson
                "\"INTERFERENCE_TEST_JSON\" TEXT);"); // 15: interferenceTestJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false the drop fails when the table is missing; with true it is skipped.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARPOINT_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field at index ordinal + 1, since statement parameters start at 1. For
     * example, rssi (ordinal 5) binds at 6 and interferenceTestJson (ordinal 15) binds at 16. This
     * overload serves greenDAO's Database wrapper and the one below serves the Android statement,
     * so both must be edited together.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ARPointEntity entity) {
        // Clearing sets every parameter to NULL. That is how null fields, which are skipped below,
        // end up stored as NULL instead of keeping values bound for a previous entity on a reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Float posX = entity.getPosX();
        if (posX != null) {
            // Floats widen to double for binding into the REAL column; readEntity narrows them
            // back with getFloat.
            stmt.bindDouble(4, posX);
        }
 
        Float posY = entity.getPosY();
        if (posY != null) {
            stmt.bindDouble(5, posY);
        }
 
        Integer rssi = entity.getRssi();
        if (rssi != null) {
            stmt.bindLong(6, rssi);
        }
 
        Integer linkSpeed = entity.getLinkSpeed();
        if (linkSpeed != null) {
            stmt.bindLong(7, linkSpeed);
        }
 
        String signalBand = entity.getSignalBand();
        if (signalBand != null) {
            stmt.bindString(8, signalBand);
        }
 
        Integer channel = entity.getChannel();
        if (channel != null) {
            stmt.bindLong(9, channel);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(10, macAddress);
        }
 
        Integer bandWidth = entity.getBandWidth();
        if (bandWidth != null) {
            stmt.bindLong(11, bandWidth);
        }
 
        String bssId = entity.getBssId();
        if (bssId != null) {
            stmt.bindString(12, bssId);
        }
 
        Boolean isTakePhoto = entity.getIsTakePhoto();
        if (isTakePhoto != null) {
            // true is stored as 1 and false as 0; readEntity treats any nonzero value as true.
            stmt.bindLong(13, isTakePhoto ? 1L: 0L);
        }
 
        String netSpeedTestJson = entity.getNetSpeedTestJson();
        if (netSpeedTestJson != null) {
            stmt.bindString(14, netSpeedTestJson);
        }
 
        String pingTestJson = entity.getPingTestJson();
        if (pingTestJson != null) {
            stmt.bindString(15, pingTestJson);
        }
 
        String interferenceTestJson = entity.getInterferenceTestJson();
        if (interferenceTestJson != null) {
            stmt.bindString(16, interferenceTestJson);
        }
    }

    /**
     * Same binding rules and indices as the DatabaseStatement overload, for Android's
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ARPointEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(2, projectId);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        Float posX = entity.getPosX();
        if (posX != null) {
            stmt.bindDouble(4, posX);
        }
 
        Float posY = entity.getPosY();
        if (posY != null) {
            stmt.bindDouble(5, posY);
        }
 
        Integer rssi = entity.getRssi();
        if (rssi != null) {
            stmt.bindLong(6, rssi);
        }
 
        Integer linkSpeed = entity.getLinkSpeed();
        if (linkSpeed != null) {
            stmt.bindLong(7, linkSpeed);
        }
 
        String signalBand = entity.getSignalBand();
        if (signalBand != null) {
            stmt.bindString(8, signalBand);
        }
 
        Integer channel = entity.getChannel();
        if (channel != null) {
            stmt.bindLong(9, channel);
        }
 
        String macAddress = entity.getMacAddress();
        if (macAddress != null) {
            stmt.bindString(10, macAddress);
        }
 
        Integer bandWidth = entity.getBandWidth();
        if (bandWidth != null) {
            stmt.bindLong(11, bandWidth);
        }
 
        String bssId = entity.getBssId();
        if (bssId != null) {
            stmt.bindString(12, bssId);
        }
 
        Boolean isTakePhoto = entity.getIsTakePhoto();
        if (isTakePhoto != null) {
            stmt.bindLong(13, isTakePhoto ? 1L: 0L);
        }
 
        String netSpeedTestJson = entity.getNetSpeedTestJson();
        if (netSpeedTestJson != null) {
            stmt.bindString(14, netSpeedTestJson);
        }
 
        String pingTestJson = entity.getPingTestJson();
        if (pingTestJson != null) {
            stmt.bindString(15, pingTestJson);
        }
 
        String interferenceTestJson = entity.getInterferenceTestJson();
        if (interferenceTestJson != null) {
            stmt.bindString(16, interferenceTestJson);
        }
    }

    /**
     * Returns the key from the entity's first cursor column, or null when that column is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * offset is the cursor position of this entity's first column, so offset + n holds Property n;
     * with offset 0, column 12 is IS_TAKE_PHOTO. Values are passed by position to the
     * sixteen-argument ARPointEntity constructor, so its parameter order must match the ordinals.
     * Any NULL column becomes a null field rather than 0 or false.
     */
    @Override
    public ARPointEntity readEntity(Cursor cursor, int offset) {
        ARPointEntity entity = new ARPointEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // projectId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // posX
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // posY
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // rssi
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // linkSpeed
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // signalBand
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // channel
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // macAddress
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // bandWidth
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // bssId
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isTakePhoto
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // netSpeedTestJson
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // pingTestJson
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // interferenceTestJson
        );
        return entity;
    }
     
    /**
     * Overwrites every field of an existing entity from the cursor, with the same offsets and NULL
     * handling, instead of allocating a new one.
     */
    @Override
    public void readEntity(Cursor cursor, ARPointEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPosX(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setPosY(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setRssi(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLinkSpeed(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSignalBand(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setChannel(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setMacAddress(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setBandWidth(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setBssId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Reads the stored 1 or 0 as a short and compares it with zero to rebuild the Boolean.
        entity.setIsTakePhoto(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setNetSpeedTestJson(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPingTestJson(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setInterferenceTestJson(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    /**
     * Called after an insert with the row id SQLite chose. Writing it into the entity lets later
     * updates and deletes by key find the same row.
     */
    @Override
    protected final Long updateKeyAfterInsert(ARPointEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity yields a null key instead of an exception.
     */
    @Override
    public Long getKey(ARPointEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null entity. An entity has a key once its id is set, either by the caller or
     * by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ARPointEntity entity) {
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
