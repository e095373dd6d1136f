/*
 * Opens one shared database session on the app's database file the first time it is needed, and
 * hands out current-time values for the storage helpers that extend this class. Those helpers
 * reach the database only through getDaoSession, which uses the application context, so that
 * context must be ready before the first call.
 */
package com.jaltatia.base.util.storage.database;

import com.jaltatia.base.entity.storage.database.DaoMaster;
import com.jaltatia.base.entity.storage.database.DaoSession;
import com.jaltatia.base.home.BaseApplication;

import java.util.Date;

public class BaseDatabaseUtil {

    private static TPSQLiteOpenHelper dbHelper;

    private static volatile DaoSession daoSession;

    private static final String DB_NAME = "toolApp.db";

    public static DaoSession getDaoSession() {
        if (daoSession == null) {
            // Double-checked locking: the volatile session lets later callers skip the lock, and
            // the second null test inside the lock stops two threads from each opening a helper
            // and session.
            synchronized (BaseDatabaseUtil.class) {
                if (daoSession == null) {
                    dbHelper = new TPSQLiteOpenHelper(BaseApplication.getAppContext(), DB_NAME);
                    daoSession = new DaoMaster(dbHelper.getReadableDatabase()).newSession();
                }
            }
        }
        return daoSession;
    }

    public void closeDataBase() {
        if (null != dbHelper) {
            dbHelper.close();
            dbHelper = null;
        }
        if (null != daoSession) {
            daoSession.clear();
            daoSession = null;
        }
    }

    /**
     * 获取时间戳
     *
     * @return 时间戳
     */
    public static long getRecentTime() {
        return new Date().getTime();
    }

    public static int getUpdateTime() {
        // Seconds since the epoch narrowed to int; intValue keeps only the low 32 bits, so the
        // value is correct only while the seconds stay at or below Integer.MAX_VALUE.
        return Long.valueOf(System.currentTimeMillis() / 1000).intValue();
    }
}
