/*
 * Opens the app's greenDAO SQLite database and handles schema upgrades. Creating a new database is
 * left to the inherited DaoMaster.OpenHelper behaviour; on a version change onUpgrade hands the
 * work to MigrationHelper.migrate, passing callbacks that create and drop all tables known to
 * DaoMaster, together with the list of DAO classes whose tables take part in the migration.
 */
package com.jaltatia.base.util.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jaltatia.base.entity.storage.database.ARNoteImageEntityDao;
import com.jaltatia.base.entity.storage.database.ARPointEntityDao;
import com.jaltatia.base.entity.storage.database.CaseEntityDao;
import com.jaltatia.base.entity.storage.database.CustomCommandEntityDao;
import com.jaltatia.base.entity.storage.database.DaoMaster;
import com.jaltatia.base.entity.storage.database.DeviceEntityDao;
import com.jaltatia.base.entity.storage.database.DrawEntityDao;
import com.jaltatia.base.entity.storage.database.GroupEntityDao;
import com.jaltatia.base.entity.storage.database.IDMappingEntityDao;
import com.jaltatia.base.entity.storage.database.ImageCacheEntityDao;
import com.jaltatia.base.entity.storage.database.ModulesCreateTimeEntityDao;
import com.jaltatia.base.entity.storage.database.NoteImageEntityDao;
import com.jaltatia.base.entity.storage.database.PlanEntityDao;
import com.jaltatia.base.entity.storage.database.PointEntityDao;
import com.jaltatia.base.entity.storage.database.ProductEntityDao;
import com.jaltatia.base.entity.storage.database.ProjectEntityDao;
import com.jaltatia.base.entity.storage.database.RecordEntityDao;

import org.greenrobot.greendao.database.Database;

public class TPSQLiteOpenHelper extends DaoMaster.OpenHelper {
    /**
     * Creates an upgradable SQLite database.
     *
     * @param context application context
     * @param name    database name for SQLite
     */
    TPSQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Package-private like the other constructor, so the helper can only be built from this
     * package; the cursor factory is passed on to SQLite unchanged.
     */
    TPSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * The same migration runs for every version pair; MigrationHelper receives only the database,
     * the callbacks and the DAO list.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The DAO class list at the end of this call names the tables handed to the migration, so
        // an entity added to the schema is added to that list as well.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {
                    // The callbacks let MigrationHelper rebuild the schema through DaoMaster, with
                    // ifNotExists and ifExists passed straight through.
                    @Override
                    public void onCreateAllTables(Database db, boolean ifNotExists) {
                        DaoMaster.createAllTables(db, ifNotExists);
                    }
                    @Override
                    public void onDropAllTables(Database db, boolean ifExists) {
                        DaoMaster.dropAllTables(db, ifExists);
                    }
                }, ARNoteImageEntityDao.class, ARPointEntityDao.class, CaseEntityDao.class, CustomCommandEntityDao.class,
        DeviceEntityDao.class, DrawEntityDao.class, GroupEntityDao.class, IDMappingEntityDao.class, ImageCacheEntityDao.class,
                ModulesCreateTimeEntityDao.class, NoteImageEntityDao.class, PlanEntityDao.class, PointEntityDao.class,
                ProductEntityDao.class, ProductEntityDao.class, ProjectEntityDao.class, RecordEntityDao.class);
    }
}
