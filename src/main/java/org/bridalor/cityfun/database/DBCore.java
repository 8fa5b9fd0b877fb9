package org.bridalor.cityfun.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.bridalor.cityfun.dao.DaoMaster;
import org.bridalor.cityfun.dao.DaoSession;

/**
 * Opens the local database and holds its greenDAO session.
 */
public final class DBCore {
    private static final String DB_NAME = "cityfun.db";
    private static DaoSession daoSession;

    private DBCore() {
    }

    /**
     * Opens the database, creating its tables the first time; called once at application start.
     */
    public static void init(Context context) {
        // An upgrade keeps the stored rows (the subscriptions, the feedback) and adds missing tables.
        DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context.getApplicationContext(), DB_NAME, null) {
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                DaoMaster.createAllTables(db, true);
            }
        };
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
