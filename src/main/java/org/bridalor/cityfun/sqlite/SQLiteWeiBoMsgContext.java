/*
 * Keeps weibo messages in one table and reads them back as WeiBoMsg models, over the shared
 * database the base class gets from SQLiteHelper. insertCollect first asks the private existence
 * check whether the channelMsgKey is already stored, and inserts only when it is not.
 * updateItemFileIsRead later sets isRead for that key. Reads go through the base class's getList,
 * which passes each cursor row to findModel.
 */
package org.bridalor.cityfun.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bridalor.cityfun.model.WeiBoMsg;
import org.bridalor.cityfun.sqlite.base.SQLiteDALBase;

/**
 * DAO for the weibo messages of the channels, paged by the server's page number.
 */
public class SQLiteWeiBoMsgContext extends SQLiteDALBase {
	public static String TABLE_NAME = "WeiBoMsgContext";

	public SQLiteWeiBoMsgContext(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// channelMsgKey has no unique constraint, so the only thing that keeps duplicates out is
		// the check in insertCollect.
		db.execSQL("Create TABLE " + TABLE_NAME + "([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL"
				+ ",[channelID] integer,[msgType] integer,[page] integer,[msgTime] integer"
				+ ",[channelMsgKey] Varchar(256),[title] Varchar(1000),[isRead] integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
	}

	/** Inserts the message unless its key is stored already. */
	public synchronized void insertCollect(WeiBoMsg item) {
		// The method is synchronized on this DAO, so two inserts through the same instance cannot
		// both pass this check for the same key.
		if (getCollectById3(" channelMsgKey=?", item.getChannelMsgKey())) {
			return;
		}
		ContentValues cv = new ContentValues();
		cv.put("channelID", item.getChannelID());
		cv.put("msgType", item.getMsgType());
		cv.put("page", item.getPage());
		cv.put("msgTime", item.getMsgTime());
		cv.put("channelMsgKey", item.getChannelMsgKey());
		cv.put("title", item.getTitle());
		// isRead is stored as 1 or 0, and findModel reads any non-zero value back as true.
		cv.put("isRead", item.isRead() ? 1 : 0);
		getDataBase().insert(TABLE_NAME, null, cv);
	}

	public void updateItemFileIsRead(WeiBoMsg item) {
		ContentValues cv = new ContentValues();
		cv.put("isRead", 1);
		getDataBase().update(TABLE_NAME, cv, "channelMsgKey=?", new String[] { item.getChannelMsgKey() });
	}

	/** Whether a read message matches the WHERE clause. */
	public boolean getCollectById3(String where) {
		// The text is pasted in with no bound arguments, so it must be a whole condition. For
		// example, "channelMsgKey='k1'" becomes "... Where channelMsgKey='k1' and isRead=1".
		return getCollectById3(where + " and isRead=1", null);
	}

	private boolean getCollectById3(String where, String arg) {
		Cursor cursor = getDataBase().rawQuery("Select id From " + TABLE_NAME + " Where " + where,
				arg == null ? null : new String[] { arg });
		try {
			// Returns true when the query gives at least one row, and the cursor is closed in
			// either case.
			return cursor.moveToFirst();
		} finally {
			cursor.close();
		}
	}

	public List getCollectByWhere(String where) {
		// where is appended after "1=1 ", so it must be empty or start with a connective. For
		// example, "and channelID=5" gives "Where 1=1 and channelID=5".
		return getList("Select * From " + TABLE_NAME + " Where 1=1 " + where);
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		// Columns are looked up by name, so the query must select all of them, as select * does.
		WeiBoMsg item = new WeiBoMsg();
		item.setId(cursor.getInt(cursor.getColumnIndex("id")));
		item.setChannelID(cursor.getInt(cursor.getColumnIndex("channelID")));
		item.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
		item.setPage(cursor.getInt(cursor.getColumnIndex("page")));
		item.setMsgTime(cursor.getLong(cursor.getColumnIndex("msgTime")));
		item.setChannelMsgKey(cursor.getString(cursor.getColumnIndex("channelMsgKey")));
		item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		item.setRead(cursor.getInt(cursor.getColumnIndex("isRead")) != 0);
		return item;
	}

	@Override
	protected Object findModel2(Cursor cursor) {
		// Reads only the id, so it fits queries that select just that column.
		WeiBoMsg item = new WeiBoMsg();
		item.setId(cursor.getInt(cursor.getColumnIndex("id")));
		return item;
	}
}
