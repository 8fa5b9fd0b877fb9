/*
 * Opens the local SQLite database and keeps its greenDAO session in a static field that every
 * table manager reads. getDaoSession returns null until init has run.
 */
package org.bridalor.cityfun.database;

import android.content.Context;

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
        // The application context is used, so the static session never holds on to a screen.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME, null);
        daoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
