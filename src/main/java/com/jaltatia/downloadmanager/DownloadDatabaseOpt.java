/*
 * Turns DownloadTask objects into tbTasks rows and back through the shared helper. Each method
 * locks the helper, opens a connection, runs one statement and closes it, so calls from several
 * threads run one at a time. Ids and lengths are written as decimal strings and parsed back with
 * Long.valueOf.
 */
package com.jaltatia.downloadmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class DownloadDatabaseOpt {

	private DownloadDatabaseHelper dbHelper;

	protected DownloadDatabaseOpt(Context mContext){
		dbHelper = DownloadDatabaseHelper.getInstance(mContext);
	}

	/** query all tasks with the given finish state from database */
	protected List<DownloadTask> getDownloadTasks(boolean isFinish){
		List<DownloadTask> tasks = new ArrayList<DownloadTask>();
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String columns = "taskId,url,path,totalLen";
			// The flag becomes "1" or "0" to match the integer column; taskId is text, so ordering
			// is by string, which equals numeric order only while every id has the same number of
			// digits.
			Cursor cursor = db.rawQuery("select "+columns+" from tbTasks where isFinish=? order by taskId", new String[]{isFinish?"1":"0"});
			while (cursor.moveToNext()) {
				// The cursor column indexes follow the order of the columns string: taskId, url,
				// path, totalLen.
				long taskid = Long.valueOf(cursor.getString(0));
				String url = cursor.getString(1);
				String path = cursor.getString(2);
				long totalLen = Long.valueOf(cursor.getString(3));
				tasks.add(new DownloadTask(url,path,taskid,totalLen));
			}
			cursor.close();
			db.close();
		}
		return tasks;
	}

	/** 更新任务 */
	protected void editDownloadTast(DownloadTask task, boolean isFinish){
		if(task==null) return;
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("taskId", String.valueOf(task.getTaskId()));
			values.put("url", task.getUrl());
			values.put("path", task.getPath());
			values.put("totalLen", String.valueOf(task.getTotalLen()));
			values.put("isFinish", isFinish?1:0);
			// replace inserts the row or overwrites the one with the same taskId primary key, so
			// one call both records a new task and, for example, flips an existing one from
			// isFinish 0 to 1.
			db.replace(DownloadDatabaseHelper.TB_TASKS, null, values);
			db.close();
		}
	}

	protected void removeTask(long taskId){
		synchronized (dbHelper) {
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			// An id with no row deletes zero rows and raises no error.
			db.delete(DownloadDatabaseHelper.TB_TASKS, "taskId=?", new String[]{String.valueOf(taskId)});
			db.close();
		}
	}


}
