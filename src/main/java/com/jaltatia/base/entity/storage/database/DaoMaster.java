/*
 * Central entry point to the greenDAO schema at version 2, covering sixteen entity tables. The
 * constructor registers each DAO class, which fills the shared daoConfigMap, and newSession hands
 * that map to a DaoSession that builds the DAOs. createAllTables and dropAllTables run each DAO's
 * static table methods, and the nested open helpers call them when Android creates or upgrades the
 * database file. A new entity must be added to the create, drop and register lists alike.
 */
package com.jaltatia.base.entity.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;


/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helpers receive this number; raising it on an installed database makes Android call
     * onUpgrade with the old and new numbers.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, every CREATE TABLE gets IF NOT EXISTS, so an existing table is
        // left as it is instead of failing the call.
        ARNoteImageEntityDao.createTable(db, ifNotExists);
        ARPointEntityDao.createTable(db, ifNotExists);
        CaseEntityDao.createTable(db, ifNotExists);
        CustomCommandEntityDao.createTable(db, ifNotExists);
        DeviceEntityDao.createTable(db, ifNotExists);
        DrawEntityDao.createTable(db, ifNotExists);
        GroupEntityDao.createTable(db, ifNotExists);
        IDMappingEntityDao.createTable(db, ifNotExists);
        ImageCacheEntityDao.createTable(db, ifNotExists);
        ModulesCreateTimeEntityDao.createTable(db, ifNotExists);
        NoteImageEntityDao.createTable(db, ifNotExists);
        PlanEntityDao.createTable(db, ifNotExists);
        PointEntityDao.createTable(db, ifNotExists);
        ProductEntityDao.createTable(db, ifNotExists);
        ProjectEntityDao.createTable(db, ifNotExists);
        RecordEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists false, the first missing table raises an SQL error, and the tables after
        // it in this list are not dropped.
        ARNoteImageEntityDao.dropTable(db, ifExists);
        ARPointEntityDao.dropTable(db, ifExists);
        CaseEntityDao.dropTable(db, ifExists);
        CustomCommandEntityDao.dropTable(db, ifExists);
        DeviceEntityDao.dropTable(db, ifExists);
        DrawEntityDao.dropTable(db, ifExists);
        GroupEntityDao.dropTable(db, ifExists);
        IDMappingEntityDao.dropTable(db, ifExists);
        ImageCacheEntityDao.dropTable(db, ifExists);
        ModulesCreateTimeEntityDao.dropTable(db, ifExists);
        NoteImageEntityDao.dropTable(db, ifExists);
        PlanEntityDao.dropTable(db, ifExists);
        PointEntityDao.dropTable(db, ifExists);
        ProductEntityDao.dropTable(db, ifExists);
        ProjectEntityDao.dropTable(db, ifExists);
        RecordEntityDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file given by name and runs onCreate or onUpgrade as
        // needed before the session is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface so that both
        // constructors share the same setup.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each registration creates a DaoConfig for that DAO class and stores it in daoConfigMap,
        // where DaoSession later looks it up by class.
        registerDaoClass(ARNoteImageEntityDao.class);
        registerDaoClass(ARPointEntityDao.class);
        registerDaoClass(CaseEntityDao.class);
        registerDaoClass(CustomCommandEntityDao.class);
        registerDaoClass(DeviceEntityDao.class);
        registerDaoClass(DrawEntityDao.class);
        registerDaoClass(GroupEntityDao.class);
        registerDaoClass(IDMappingEntityDao.class);
        registerDaoClass(ImageCacheEntityDao.class);
        registerDaoClass(ModulesCreateTimeEntityDao.class);
        registerDaoClass(NoteImageEntityDao.class);
        registerDaoClass(PlanEntityDao.class);
        registerDaoClass(PointEntityDao.class);
        registerDaoClass(ProductEntityDao.class);
        registerDaoClass(ProjectEntityDao.class);
        registerDaoClass(RecordEntityDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps loaded entities cached in the session, so the same row loaded twice
        // yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate only runs for a database that has no schema yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Example: a device at schema 1 that opens this schema 2 loses every row in all
            // sixteen tables, since they are dropped and recreated empty.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // true is needed because an older schema may lack some of the current tables.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
