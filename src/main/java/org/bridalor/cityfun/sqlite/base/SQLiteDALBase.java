/*
 * Base for table DAOs that each define their own table, primary key and row-to-model mapping,
 * while sharing one database through SQLiteHelper. SQLiteHelper calls onCreate and onUpgrade on
 * each DAO. Subclasses query with getList or getListCount, which run raw SQL and map every row
 * with findModel or findModel2.
 */
package org.bridalor.cityfun.sqlite.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the tables' DAOs: each creates its own table and reads its rows into models, over the
 * one database of {@link SQLiteHelper}.
 */
public abstract class SQLiteDALBase {
    private final Context mContext;

    public SQLiteDALBase(Context context) {
        mContext = context;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db);

    protected abstract String[] getTableNameAndPK();

    protected abstract Object findModel(Cursor cursor);

    /** The model from a cursor of ids only. */
    protected abstract Object findModel2(Cursor cursor);

    public SQLiteDatabase getDataBase() {
        // Asks SQLiteHelper for the database on every call instead of holding it, so a rebuilt
        // helper is picked up.
        return SQLiteHelper.getInstance(mContext).getWritableDatabase();
    }

    public Cursor execSql(String sql) {
        return getDataBase().rawQuery(sql, null);
    }

    protected List getList(String sql) {
        return read(sql, false);
    }

    protected List getListCount(String sql) {
        return read(sql, true);
    }

    private List read(String sql, boolean ids) {
        List list = new ArrayList();
        Cursor cursor = execSql(sql);
        try {
            // The cursor is closed in finally, so a mapper that throws does not leak it.
            while (cursor.moveToNext()) {
                list.add(ids ? findModel2(cursor) : findModel(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    protected Boolean delete(String table, String where) {
        // Returns true only when at least one row was removed; a null where removes every row of
        // the table.
        return getDataBase().delete(table, where, null) > 0;
    }

    protected Boolean delete(String table) {
        return delete(table, null);
    }
}
