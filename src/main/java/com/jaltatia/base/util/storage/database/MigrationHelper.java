/*
 * Runs one migration pass over the named DAO tables in three phases: saving rows into temporary
 * tables, rebuilding through the caller's listener, and restoring shared columns by name. Only
 * tables that existed beforehand are saved. The listener alone decides which tables are dropped
 * and created.
 */
package com.jaltatia.base.util.storage.database;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the rows of the DAO tables across a schema change: each existing table is copied into a
 * temporary table, all tables are dropped and created again by the listener, and the columns that
 * the old and the new table share are copied back.
 */
public final class MigrationHelper {

    private static final String TAG = "MigrationHelper";
    private static final String TEMP_SUFFIX = "_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        // A class listed twice is migrated once.
        Set<String> tables = new LinkedHashSet<>();
        // Deduplicating by class and then by table name means a table reached through two DAO
        // classes is also copied only once. DaoConfig is used here only for its table name.
        for (Class<? extends AbstractDao<?, ?>> daoClass : new LinkedHashSet<>(Arrays.asList(daoClasses))) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        List<String> saved = new ArrayList<>();
        for (String table : tables) {
            // A table new to this schema has no rows to keep and is only created by the listener.
            if (tableExists(db, table)) {
                String temp = table + TEMP_SUFFIX;
                // A temp table left behind by an earlier run would make the CREATE fail, so it is
                // dropped first.
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                // CREATE TABLE AS SELECT copies the rows and column names but not keys, indexes or
                // constraints. TEMPORARY keeps the copy on this connection only.
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
        }
        // The drop must come first, because creating with ifNotExists false fails on a table that
        // still exists.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (String table : saved) {
            String temp = table + TEMP_SUFFIX;
            // The new table's columns are cut down to those the temp copy also has, so added
            // columns take their defaults and removed ones are left out. For example, old (_id,
            // NAME, AGE) and new (_id, NAME, CITY) copy only _id and NAME.
            List<String> columns = getColumns(db, table);
            columns.retainAll(getColumns(db, temp));
            if (!columns.isEmpty()) {
                StringBuilder names = new StringBuilder();
                for (String column : columns) {
                    // Builds a quoted comma list such as "_id","NAME" that serves as both the
                    // target and the source column list, so values line up by name.
                    names.append(names.length() == 0 ? "" : ",").append('"').append(column).append('"');
                }
                db.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + temp + "\"");
            }
            // The temp table is dropped even when no column matched; in that case the rebuilt
            // table stays empty.
            db.execSQL("DROP TABLE \"" + temp + "\"");
            Log.d(TAG, "migrated " + table + ": " + columns);
        }
    }

    private static boolean tableExists(Database db, String table) {
        // The table name is passed as a bound argument. COUNT(*) always yields one row, so a count
        // of 0 means the table is absent.
        try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        }
    }

    private static List<String> getColumns(Database db, String table) {
        List<String> columns = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null)) {
            int name = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(name));
            }
        }
        return columns;
    }
}
