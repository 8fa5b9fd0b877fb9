/*
 * Opens the app's single database file at version 1 and lets every table DAO create or upgrade its
 * own table. getInstance always builds the helper on the application context and ignores the
 * context passed in. It keeps one instance until that application context changes.
 */
package org.bridalor.cityfun.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.SQLiteChannelDayData;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.bridalor.cityfun.sqlite.SQLiteChannelType;
import org.bridalor.cityfun.sqlite.SQLiteWeiBoMsgContext;

/**
 * The channels' database; its tables are made and upgraded by their DAOs.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static SQLiteHelper instance;
    private final SQLiteDALBase[] tables;
    private final Context app;

    private SQLiteHelper(Context context) {
        super(context, "weizhi.db", null, 1);
        app = context;
        // Tables are created in this array's order, and a DAO not listed here never has its
        // onCreate called by this helper.
        tables = new SQLiteDALBase[]{new SQLiteChannelDayData(context), new SQLiteChannelMsgContext(context),
                new SQLiteChannel(context), new SQLiteChannelType(context), new SQLiteWeiBoMsgContext(context)};
    }

    /** The running application's database, whichever context the table was made with. */
    public static synchronized SQLiteHelper getInstance(Context context) {
        Context app = WeiZhiApplication.getAppContext();
        // The contexts are compared by identity, so a different application context object
        // replaces the helper and the old instance is no longer returned.
        if (instance == null || instance.app != app) {
            instance = new SQLiteHelper(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (SQLiteDALBase table : tables) {
            table.onCreate(db);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every DAO gets the call whatever the old and new versions are, and each decides for
        // itself what to change.
        for (SQLiteDALBase table : tables) {
            table.onUpgrade(db);
        }
    }
}
