/*
 * Stores download task records in one SQLite file, reached through a single lazily created helper.
 * onCreate runs the create statements from getCreateTableSql on a new database, and reset drops
 * every table named in TABLES and then recreates it on a writable connection, which it closes
 * afterwards.
 */
package com.jaltatia.downloadmanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * manage all task's data
 */
public class DownloadDatabaseHelper extends SQLiteOpenHelper {

	// database
	/** database info record */
	protected static final String TB_TASKS = "tbTasks";

	/**
	 * Entries here must line up with the create and drop arrays by index: getCreateTableSql fills
	 * index 0 only, so a second table needs both a name here and its own create statement.
	 */
	public static final String[] TABLES = { TB_TASKS };

	private static final String DATABASE_NAME = "dlmng.db";
	private static final int DATABASE_VERSION = 1;

	private static DownloadDatabaseHelper sDbHelper;
	/**
	 * The first caller's context builds the helper and later contexts are ignored; the second null
	 * check inside the lock stops two threads that both saw null from each creating one.
	 */
	protected static DownloadDatabaseHelper getInstance(Context mContext){
		if(sDbHelper==null){
			synchronized (DownloadDatabaseHelper.class) {
				if(sDbHelper==null) sDbHelper = new DownloadDatabaseHelper(mContext);
			}
		}
		return sDbHelper;
	}

	private DownloadDatabaseHelper(Context mContext) {
		// With version 1 and no cursor factory, onCreate runs only when the database file does not
		// exist yet.
		super(mContext, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	private void createTable(SQLiteDatabase db){
		String[] sqls = getCreateTableSql();
		for (String sql : sqls) {
			db.execSQL(sql);
		}
	}
	private void dropTable(SQLiteDatabase db){
		String[] sqls = getDropTableSql();
		for (String sql : sqls) {
			db.execSQL(sql);
		}
	}

	/** get all of create sql */
	private String[] getCreateTableSql() {
		String[] sqls = new String[TABLES.length];

		StringBuffer sbTasks = new StringBuffer();
		// taskId and totalLen are stored as text holding decimal longs, and isFinish is 0 or 1
		// with 0 as the default; "if not exists" keeps createTable from failing when the table is
		// already there.
		sbTasks.append("create table if not exists ")
		.append(TB_TASKS)
		.append("(")
		.append("taskId varchar(24) primary key not null,")
		.append("url text not null,")
		.append("path text not null,")
		.append("totalLen varchar(24),")
		.append("isFinish integer default 0")
		.append(")");
		sqls[0] = sbTasks.toString();
		return sqls;
	}

	/** get all of drop sql */
	private String[] getDropTableSql() {
		String[] sql = new String[TABLES.length];
		for (int i = 0; i < sql.length; i++) {
			// Without IF EXISTS this statement fails when the table is missing, so reset expects
			// the table to exist.
			sql[i] = "DROP TABLE " + TABLES[i];
		}
		return sql;
	}

	/** drop all tables and create them */
	protected void reset() {
		SQLiteDatabase db = this.getWritableDatabase();
		// Dropping before creating is what clears all rows, since the create statement alone
		// leaves an existing table untouched.
		dropTable(db);
		createTable(db);
		db.close();
	}
}
