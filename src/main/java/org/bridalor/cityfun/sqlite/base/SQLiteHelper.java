package org.bridalor.cityfun.sqlite.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.bridalor.cityfun.sqlite.SQLiteChannelDayData;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;

/**
 * The channels' database; its tables are made and upgraded by their DAOs.
 */
public class SQLiteHelper extends SQLiteOpenHelper {
    private static SQLiteHelper instance;
    private final SQLiteDALBase[] tables;

    private SQLiteHelper(Context context) {
        super(context, "weizhi.db", null, 1);
        tables = new SQLiteDALBase[]{new SQLiteChannelDayData(context), new SQLiteChannelMsgContext(context)};
    }

    public static synchronized SQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SQLiteHelper(context.getApplicationContext());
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
        for (SQLiteDALBase table : tables) {
            table.onUpgrade(db);
        }
    }
}
