/*
 * Builds a version-1 database by hand with raw SQL, under the name the helper opens, and then
 * opens it through TPSQLiteOpenHelper, so the helper's upgrade runs in between. The data is read
 * back through a greenDAO session. The assertions check that both old tables keep their values,
 * that a column the old POINT_ENTITY lacked reads as null, that the AR point table now accepts
 * rows, and that the stored version becomes DaoMaster.SCHEMA_VERSION.
 */
package com.jaltatia.base.util.storage.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.base.entity.storage.database.ARPointEntity;
import com.jaltatia.base.entity.storage.database.DaoMaster;
import com.jaltatia.base.entity.storage.database.DaoSession;
import com.jaltatia.base.entity.storage.database.PointEntity;
import com.jaltatia.base.entity.storage.database.RecordEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A database written by an older schema (version 1: fewer point columns, no AR point table) is
 * opened by the app's open helper, whose upgrade must keep the rows.
 */
@RunWith(RobolectricTestRunner.class)
public class TPSQLiteOpenHelperTest {

    @Test
    public void upgradeKeepsTheRowsOfAnOlderSchema() {
        Application app = RuntimeEnvironment.getApplication();
        String name = "toolApp.db";
        // openOrCreateDatabase does not create missing directories, so the databases folder is
        // made first.
        app.getDatabasePath(name).getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        old.execSQL("CREATE TABLE \"POINT_ENTITY\" (\"_id\" INTEGER PRIMARY KEY ,\"DRAW_ID\" INTEGER,\"INDEX\" INTEGER,"
                + "\"POS_X\" REAL,\"POS_Y\" REAL,\"TYPE\" TEXT,\"NAME\" TEXT,\"TEST_RECORD\" TEXT,\"PROJECT_ID\" INTEGER,"
                + "\"IS_SURVEY\" INTEGER,\"LAST_UPDATE\" INTEGER)");
        old.execSQL("CREATE TABLE \"RECORD_ENTITY\" (\"_id\" INTEGER PRIMARY KEY ,\"MODULE_NAME\" TEXT,\"TOOL_NAME\" TEXT,"
                + "\"RECORD_TYPE\" TEXT,\"RECORD\" TEXT)");
        // The 11 values follow the column order of the CREATE TABLE above; IS_SURVEY is stored as
        // the integer 1 or 0.
        old.execSQL("INSERT INTO POINT_ENTITY VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{11L, 5L, 1, 1.5, 2.5, "ap", "AP-1", "{}", 7L, 1, 100});
        old.execSQL("INSERT INTO POINT_ENTITY VALUES (?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{12L, 5L, 2, 3.0, 4.0, "check", "P-2", null, 7L, 0, 200});
        old.execSQL("INSERT INTO RECORD_ENTITY VALUES (?,?,?,?,?)", new Object[]{3L, "wireless", "ping", "InputRecord", "10.0.0.1"});
        // A version below SCHEMA_VERSION makes the helper's first open call onUpgrade rather than
        // onCreate.
        old.setVersion(1);
        // Closed so the helper opens the file itself.
        old.close();

        TPSQLiteOpenHelper helper = new TPSQLiteOpenHelper(app, name);
        // The upgrade runs inside getWritableDatabase.
        DaoSession session = new DaoMaster(helper.getWritableDatabase()).newSession();

        // Ordered by id, so index 0 is row 11 and index 1 is row 12.
        List<PointEntity> points = session.getPointEntityDao().queryBuilder().orderAsc(
                com.jaltatia.base.entity.storage.database.PointEntityDao.Properties.Id).list();
        assertEquals(2, points.size());
        assertEquals("AP-1", points.get(0).getName());
        assertEquals(Float.valueOf(2.5f), points.get(0).getPosY());
        // The stored 1 reads as TRUE and 0 as FALSE.
        assertEquals(Boolean.TRUE, points.get(0).getIsSurvey());
        // A column that did not exist before the upgrade reads as null.
        assertNull(points.get(0).getAttenuationApPoint());
        assertEquals(Boolean.FALSE, points.get(1).getIsSurvey());
        assertEquals(Integer.valueOf(200), points.get(1).getLastUpdate());
        RecordEntity record = session.getRecordEntityDao().load(3L);
        assertEquals("10.0.0.1", record.getRecord());

        // Tables that the old schema lacked are there after the upgrade.
        ARPointEntity ar = new ARPointEntity();
        ar.setName("corner");
        session.getARPointEntityDao().insert(ar);
        assertEquals(1, session.getARPointEntityDao().count());
        // The helper records the new schema version in the file.
        assertEquals(DaoMaster.SCHEMA_VERSION, helper.getReadableDatabase().getVersion());
        helper.close();
    }
}
