/*
 * Maps PointEntity objects to rows of the POINT_ENTITY SQLite table and back, as a greenDAO
 * AbstractDao keyed by a Long id. createTable and dropTable manage the schema. The two bindValues
 * methods copy an entity's 28 fields into statement parameters 1 to 28 for writes, while readKey
 * and both readEntity methods read columns offset+0 to offset+27 from a Cursor. One fixed column
 * order ties these together: the Properties ordinals, the CREATE TABLE column list, the bind
 * indexes (ordinal plus one) and the cursor columns (ordinal plus offset) must all agree, so
 * adding or moving a field means changing every one of them. After an insert, the base class hands
 * the new row id to updateKeyAfterInsert, which stores it back in the entity.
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
 * DAO for table "POINT_ENTITY".
 */
public class PointEntityDao extends AbstractDao<PointEntity, Long> {

    /**
     * Unquoted table name; the SQL in createTable and dropTable spells it again in double quotes,
     * so a rename must change all three places.
     */
    public static final String TABLENAME = "POINT_ENTITY";

    /**
     * Properties of entity PointEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds its ordinal (the cursor column, and the bind index minus one), the
         * Java type, the field name, whether it is the primary key, and the column name; Id is the
         * only key and maps to the column _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * DrawId and ProjectId are plain INTEGER columns with no foreign-key clause in
         * createTable, so SQLite does not check that the rows they refer to exist.
         */
        public final static Property DrawId = new Property(1, Long.class, "drawId", false, "DRAW_ID");
        /**
         * The column is named INDEX, an SQL keyword, so any hand-written statement that names it
         * must quote it, as createTable does.
         */
        public final static Property Index = new Property(2, Integer.class, "index", false, "INDEX");
        /**
         * Float values sit in a REAL column: they are bound as double and read back with getFloat,
         * so a value such as 1.5f survives the round trip unchanged.
         */
        public final static Property PosX = new Property(3, Float.class, "posX", false, "POS_X");
        public final static Property PosY = new Property(4, Float.class, "posY", false, "POS_Y");
        /**
         * String fields, including those whose names end in Json, are stored as TEXT exactly as
         * given; this DAO neither parses nor checks their contents.
         */
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property TestRecord = new Property(7, String.class, "testRecord", false, "TEST_RECORD");
        public final static Property ProjectId = new Property(8, Long.class, "projectId", false, "PROJECT_ID");
        /**
         * Declared Boolean but stored as INTEGER: bindValues writes 1 or 0, and readEntity turns
         * any nonzero value back into true.
         */
        public final static Property IsSurvey = new Property(9, Boolean.class, "isSurvey", false, "IS_SURVEY");
        public final static Property LastUpdate = new Property(10, Integer.class, "lastUpdate", false, "LAST_UPDATE");
        public final static Property ApType = new Property(11, String.class, "apType", false, "AP_TYPE");
        public final static Property ApSpec = new Property(12, String.class, "apSpec", false, "AP_SPEC");
        public final static Property ApProductInfoJson = new Property(13, String.class, "apProductInfoJson", false, "AP_PRODUCT_INFO_JSON");
        public final static Property ApNote = new Property(14, String.class, "apNote", false, "AP_NOTE");
        public final static Property ApImageIdListJson = new Property(15, String.class, "apImageIdListJson", false, "AP_IMAGE_ID_LIST_JSON");
        public final static Property InterferenceTs = new Property(16, Integer.class, "interferenceTs", false, "INTERFERENCE_TS");
        public final static Property InterferenceTestResultListJson = new Property(17, String.class, "interferenceTestResultListJson", false, "INTERFERENCE_TEST_RESULT_LIST_JSON");
        public final static Property InterferenceConnectedWifiJson = new Property(18, String.class, "interferenceConnectedWifiJson", false, "INTERFERENCE_CONNECTED_WIFI_JSON");
        public final static Property InterferenceCciShotViewPath = new Property(19, String.class, "interferenceCciShotViewPath", false, "INTERFERENCE_CCI_SHOT_VIEW_PATH");
        public final static Property InterferenceAciShotViewPath = new Property(20, String.class, "interferenceAciShotViewPath", false, "INTERFERENCE_ACI_SHOT_VIEW_PATH");
        public final static Property InterferenceUnConn2GShotViewPath = new Property(21, String.class, "interferenceUnConn2GShotViewPath", false, "INTERFERENCE_UN_CONN2_GSHOT_VIEW_PATH");
        public final static Property InterferenceUnConn5GB12ShotViewPath = new Property(22, String.class, "interferenceUnConn5GB12ShotViewPath", false, "INTERFERENCE_UN_CONN5_GB12_SHOT_VIEW_PATH");
        public final static Property InterferenceUnConn5GB4ShotViewPath = new Property(23, String.class, "interferenceUnConn5GB4ShotViewPath", false, "INTERFERENCE_UN_CONN5_GB4_SHOT_VIEW_PATH");
        public final static Property RequirementOptionListJson = new Property(24, String.class, "requirementOptionListJson", false, "REQUIREMENT_OPTION_LIST_JSON");
        public final static Property AttenuationTestResultJson = new Property(25, String.class, "attenuationTestResultJson", false, "ATTENUATION_TEST_RESULT_JSON");
        public final static Property AttenuationTestPointListJson = new Property(26, String.class, "attenuationTestPointListJson", false, "ATTENUATION_TEST_POINT_LIST_JSON");
        public final static Property AttenuationApPoint = new Property(27, String.class, "attenuationApPoint", false, "ATTENUATION_AP_POINT");
    }


    /**
     * Builds the DAO from the DaoConfig alone, with no session passed to the base class.
     */
    public PointEntityDao(DaoConfig config) {
        super(config);
    }

    /**
     * Same as the constructor above, but it also hands the base class the DaoSession this DAO
     * belongs to.
     */
    public PointEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does nothing; with false, SQLite raises an
        // error in that case. Nothing here alters an existing table's columns.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here fixes each column's position in SELECT * results and must match
        // the Properties ordinals; _id as INTEGER PRIMARY KEY is SQLite's rowid alias, so
        // inserting it as NULL lets SQLite pick the id.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DRAW_ID\" INTEGER," + // 1: drawId
                "\"INDEX\" INTEGER," + // 2: index
                "\"POS_X\" REAL," + // 3: posX
                "\"POS_Y\" REAL," + // 4: posY
                "\"TYPE\" TEXT," + // 5: type
                "\"NAME\" TEXT," + // 6: name
                "\"TEST_RECORD\" TEXT," + // 7: testRecord
                "\"PROJECT_ID\" INTEGER," + // 8: projectId
                "\"IS_SURVEY\" INTEGER," + // 9: isSurvey
                "\"LAST_UPDATE\" INTEGER," + // 10: lastUpdate
                "\"AP_TYPE\" TEXT," + // 11: apType
                "\"AP_SPEC\" TEXT," + // 12: apSpec
                "\"AP_PRODUCT_INFO_JSON\" TEXT," + // 13: apProductInfoJson
                "\"AP_NOTE\" TEXT," + // 14: apNote
                "\"AP_IMAGE_ID_LIST_JSON\" TEXT," + // 15: apImageIdListJson
                "\"INTERFERENCE_TS\" INTEGER," + // 16: interferenceTs
                "\"INTERFERENCE_TEST_RESULT_LIST_JSON\" TEXT," + // 17: interferenceTestResultListJson
                "\"INTERFERENCE_CONNECTED_WIFI_JSON\" TEXT," + // 18: interferenceConnectedWifiJson
                "\"INTERFERENCE_CCI_SHOT_VIEW_PATH\" TEXT," + // 19: interferenceCciShotViewPath
                "\"INTERFERENCE_ACI_SHOT_VIEW_PATH\" TEXT," + // 20: interferenceAciShotViewPath
                "\"INTERFERENCE_UN_CONN2_GSHOT_VIEW_PATH\" TEXT," + // 21: interferenceUnConn2GShotViewPath
                "\"INTERFERENCE_UN_CONN5_GB12_SHOT_VIEW_PATH\" TEXT," + // 22: interferenceUnConn5GB12ShotViewPath
                "\"INTERFERENCE_UN_CONN5_GB4_SHOT_VIEW_PATH\" TEXT," + // 23: interferenceUnConn5GB4ShotViewPath
                "\"REQUIREMENT_OPTION_LIST_JSON\" TEXT," + // 24: requirementOptionListJson
                "\"ATTENUATION_TEST_RESULT_JSON\" TEXT," + // 25: attenuationTestResultJson
                "\"ATTENUATION_TEST_POINT_LIST_JSON\" TEXT," + // 26: attenuationTestPointListJson
                "\"ATTENUATION_AP_POINT\" TEXT);"); // 27: attenuationApPoint
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table is not an error; without it,
        // execSQL fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 28 of a write statement from the entity, in Properties order. This
     * variant takes greenDAO's DatabaseStatement and the next one takes Android's SQLiteStatement;
     * both must bind the same values at the same indexes.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PointEntity entity) {
        // A null field is left unbound below. If the statement was used before, that parameter
        // would otherwise keep the previous entity's value; after clearBindings it is sent as
        // NULL.
        stmt.clearBindings();

        // A null id stays unbound, so an insert writes NULL to _id and SQLite assigns a new row
        // id, which updateKeyAfterInsert then copies into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long drawId = entity.getDrawId();
        if (drawId != null) {
            stmt.bindLong(2, drawId);
        }

        // Parameter numbers are one-based, so the field with ordinal 2 is bound at 3; the Integer
        // is widened to long for bindLong.
        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(3, index);
        }

        // The Float is widened to double for bindDouble, and the widening is exact: 0.1f binds as
        // 0.10000000149011612, and getFloat in readEntity narrows it back to 0.1f.
        Float posX = entity.getPosX();
        if (posX != null) {
            stmt.bindDouble(4, posX);
        }

        Float posY = entity.getPosY();
        if (posY != null) {
            stmt.bindDouble(5, posY);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String testRecord = entity.getTestRecord();
        if (testRecord != null) {
            stmt.bindString(8, testRecord);
        }

        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(9, projectId);
        }

        // The Boolean becomes 1L or 0L because SQLite has no boolean type; a null leaves parameter
        // 10 unbound, so it is stored as NULL, which readEntity keeps apart from false.
        Boolean isSurvey = entity.getIsSurvey();
        if (isSurvey != null) {
            stmt.bindLong(10, isSurvey ? 1L : 0L);
        }

        Integer lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(11, lastUpdate);
        }

        String apType = entity.getApType();
        if (apType != null) {
            stmt.bindString(12, apType);
        }

        String apSpec = entity.getApSpec();
        if (apSpec != null) {
            stmt.bindString(13, apSpec);
        }

        String apProductInfoJson = entity.getApProductInfoJson();
        if (apProductInfoJson != null) {
            stmt.bindString(14, apProductInfoJson);
        }

        String apNote = entity.getApNote();
        if (apNote != null) {
            stmt.bindString(15, apNote);
        }

        String apImageIdListJson = entity.getApImageIdListJson();
        if (apImageIdListJson != null) {
            stmt.bindString(16, apImageIdListJson);
        }

        Integer interferenceTs = entity.getInterferenceTs();
        if (interferenceTs != null) {
            stmt.bindLong(17, interferenceTs);
        }

        String interferenceTestResultListJson = entity.getInterferenceTestResultListJson();
        if (interferenceTestResultListJson != null) {
            stmt.bindString(18, interferenceTestResultListJson);
        }

        String interferenceConnectedWifiJson = entity.getInterferenceConnectedWifiJson();
        if (interferenceConnectedWifiJson != null) {
            stmt.bindString(19, interferenceConnectedWifiJson);
        }

        String interferenceCciShotViewPath = entity.getInterferenceCciShotViewPath();
        if (interferenceCciShotViewPath != null) {
            stmt.bindString(20, interferenceCciShotViewPath);
        }

        String interferenceAciShotViewPath = entity.getInterferenceAciShotViewPath();
        if (interferenceAciShotViewPath != null) {
            stmt.bindString(21, interferenceAciShotViewPath);
        }

        String interferenceUnConn2GShotViewPath = entity.getInterferenceUnConn2GShotViewPath();
        if (interferenceUnConn2GShotViewPath != null) {
            stmt.bindString(22, interferenceUnConn2GShotViewPath);
        }

        String interferenceUnConn5GB12ShotViewPath = entity.getInterferenceUnConn5GB12ShotViewPath();
        if (interferenceUnConn5GB12ShotViewPath != null) {
            stmt.bindString(23, interferenceUnConn5GB12ShotViewPath);
        }

        String interferenceUnConn5GB4ShotViewPath = entity.getInterferenceUnConn5GB4ShotViewPath();
        if (interferenceUnConn5GB4ShotViewPath != null) {
            stmt.bindString(24, interferenceUnConn5GB4ShotViewPath);
        }

        String requirementOptionListJson = entity.getRequirementOptionListJson();
        if (requirementOptionListJson != null) {
            stmt.bindString(25, requirementOptionListJson);
        }

        String attenuationTestResultJson = entity.getAttenuationTestResultJson();
        if (attenuationTestResultJson != null) {
            stmt.bindString(26, attenuationTestResultJson);
        }

        String attenuationTestPointListJson = entity.getAttenuationTestPointListJson();
        if (attenuationTestPointListJson != null) {
            stmt.bindString(27, attenuationTestPointListJson);
        }

        // Parameter 28 is the last one bound. A new field would take 29 here and in the
        // SQLiteStatement variant below, and cursor column offset+28 in both readEntity methods.
        String attenuationApPoint = entity.getAttenuationApPoint();
        if (attenuationApPoint != null) {
            stmt.bindString(28, attenuationApPoint);
        }
    }

    /**
     * Binds the same fields at the same indexes as the DatabaseStatement variant above, for
     * Android's SQLiteStatement; any change to one body has to be made to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PointEntity entity) {
        // The reason matches the variant above: without this call, fields that are null now would
        // keep whatever was bound on the statement's last use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long drawId = entity.getDrawId();
        if (drawId != null) {
            stmt.bindLong(2, drawId);
        }

        Integer index = entity.getIndex();
        if (index != null) {
            stmt.bindLong(3, index);
        }

        Float posX = entity.getPosX();
        if (posX != null) {
            stmt.bindDouble(4, posX);
        }

        Float posY = entity.getPosY();
        if (posY != null) {
            stmt.bindDouble(5, posY);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }

        String testRecord = entity.getTestRecord();
        if (testRecord != null) {
            stmt.bindString(8, testRecord);
        }

        Long projectId = entity.getProjectId();
        if (projectId != null) {
            stmt.bindLong(9, projectId);
        }

        Boolean isSurvey = entity.getIsSurvey();
        if (isSurvey != null) {
            stmt.bindLong(10, isSurvey ? 1L : 0L);
        }

        Integer lastUpdate = entity.getLastUpdate();
        if (lastUpdate != null) {
            stmt.bindLong(11, lastUpdate);
        }

        String apType = entity.getApType();
        if (apType != null) {
            stmt.bindString(12, apType);
        }

        String apSpec = entity.getApSpec();
        if (apSpec != null) {
            stmt.bindString(13, apSpec);
        }

        String apProductInfoJson = entity.getApProductInfoJson();
        if (apProductInfoJson != null) {
            stmt.bindString(14, apProductInfoJson);
        }

        String apNote = entity.getApNote();
        if (apNote != null) {
            stmt.bindString(15, apNote);
        }

        String apImageIdListJson = entity.getApImageIdListJson();
        if (apImageIdListJson != null) {
            stmt.bindString(16, apImageIdListJson);
        }

        Integer interferenceTs = entity.getInterferenceTs();
        if (interferenceTs != null) {
            stmt.bindLong(17, interferenceTs);
        }

        String interferenceTestResultListJson = entity.getInterferenceTestResultListJson();
        if (interferenceTestResultListJson != null) {
            stmt.bindString(18, interferenceTestResultListJson);
        }

        String interferenceConnectedWifiJson = entity.getInterferenceConnectedWifiJson();
        if (interferenceConnectedWifiJson != null) {
            stmt.bindString(19, interferenceConnectedWifiJson);
        }

        String interferenceCciShotViewPath = entity.getInterferenceCciShotViewPath();
        if (interferenceCciShotViewPath != null) {
            stmt.bindString(20, interferenceCciShotViewPath);
        }

        String interferenceAciShotViewPath = entity.getInterferenceAciShotViewPath();
        if (interferenceAciShotViewPath != null) {
            stmt.bindString(21, interferenceAciShotViewPath);
        }

        String interferenceUnConn2GShotViewPath = entity.getInterferenceUnConn2GShotViewPath();
        if (interferenceUnConn2GShotViewPath != null) {
            stmt.bindString(22, interferenceUnConn2GShotViewPath);
        }

        String interferenceUnConn5GB12ShotViewPath = entity.getInterferenceUnConn5GB12ShotViewPath();
        if (interferenceUnConn5GB12ShotViewPath != null) {
            stmt.bindString(23, interferenceUnConn5GB12ShotViewPath);
        }

        String interferenceUnConn5GB4ShotViewPath = entity.getInterferenceUnConn5GB4ShotViewPath();
        if (interferenceUnConn5GB4ShotViewPath != null) {
            stmt.bindString(24, interferenceUnConn5GB4ShotViewPath);
        }

        String requirementOptionListJson = entity.getRequirementOptionListJson();
        if (requirementOptionListJson != null) {
            stmt.bindString(25, requirementOptionListJson);
        }

        String attenuationTestResultJson = entity.getAttenuationTestResultJson();
        if (attenuationTestResultJson != null) {
            stmt.bindString(26, attenuationTestResultJson);
        }

        String attenuationTestPointListJson = entity.getAttenuationTestPointListJson();
        if (attenuationTestPointListJson != null) {
            stmt.bindString(27, attenuationTestPointListJson);
        }

        String attenuationApPoint = entity.getAttenuationApPoint();
        if (attenuationApPoint != null) {
            stmt.bindString(28, attenuationApPoint);
        }
    }

    /**
     * Reads the primary key from column offset+0, where offset is the first column of this
     * entity's block in the row; it is 0 unless the query puts other columns first. isNull is
     * checked first, so a NULL _id gives null rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new PointEntity through its 28-argument constructor, passing columns offset+0 to
     * offset+27 in order. Each column is checked with isNull first, so SQL NULL becomes Java null
     * rather than 0 or false. For example, with offset 3, posX is read from cursor column 6.
     */
    @Override
    public PointEntity readEntity(Cursor cursor, int offset) {
        // The argument order must match the PointEntity constructor's parameters. Many neighbours
        // share a type, so a swap would still compile but would silently exchange fields, such as
        // posX and posY or two Json strings.
        PointEntity entity = new PointEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // drawId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // index
                cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3), // posX
                cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // posY
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // testRecord
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // projectId
                cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // isSurvey
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // lastUpdate
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // apType
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // apSpec
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // apProductInfoJson
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // apNote
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // apImageIdListJson
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // interferenceTs
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // interferenceTestResultListJson
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // interferenceConnectedWifiJson
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // interferenceCciShotViewPath
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // interferenceAciShotViewPath
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // interferenceUnConn2GShotViewPath
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // interferenceUnConn5GB12ShotViewPath
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // interferenceUnConn5GB4ShotViewPath
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // requirementOptionListJson
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // attenuationTestResultJson
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // attenuationTestPointListJson
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // attenuationApPoint
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity, the id included, from the same columns and
     * with the same NULL handling as the constructor path above, which suits refreshing an
     * instance in place.
     */
    @Override
    public void readEntity(Cursor cursor, PointEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDrawId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPosX(cursor.isNull(offset + 3) ? null : cursor.getFloat(offset + 3));
        entity.setPosY(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTestRecord(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProjectId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        // Any nonzero value reads as true, so a stored 2 or -1 comes back as true and is written
        // as 1 on the next save.
        entity.setIsSurvey(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setLastUpdate(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setApType(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setApSpec(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setApProductInfoJson(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setApNote(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setApImageIdListJson(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setInterferenceTs(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setInterferenceTestResultListJson(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setInterferenceConnectedWifiJson(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInterferenceCciShotViewPath(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setInterferenceAciShotViewPath(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setInterferenceUnConn2GShotViewPath(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setInterferenceUnConn5GB12ShotViewPath(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setInterferenceUnConn5GB4ShotViewPath(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRequirementOptionListJson(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAttenuationTestResultJson(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setAttenuationTestPointListJson(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAttenuationApPoint(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    /**
     * Receives the row id SQLite assigned on insert and sets it as the entity's id, so later
     * updates and deletes find the row; the same value is returned as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(PointEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Null-safe: a null entity gives a null key rather than an exception.
     */
    @Override
    public Long getKey(PointEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls getId on the entity directly, so callers must pass a non-null
     * entity; it returns false while the id is still null, as it is before the first insert.
     */
    @Override
    public boolean hasKey(PointEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells the base class that PointEntity instances can be changed in place,
     * which updateKeyAfterInsert and the setter-based readEntity depend on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
