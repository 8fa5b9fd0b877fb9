/*
 * Stores channel types in SQLite, with an autoincrement id as the table's key and channelTypeID as
 * the key callers match on. insertCollect upserts by trying an update first, and the open column
 * is written only on insert or through updateItemFile2, so a user's switch survives refreshes from
 * the server. findModel turns each cursor row into a ChannelType.
 */
package org.bridalor.cityfun.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bridalor.cityfun.model.ChannelType;
import org.bridalor.cityfun.sqlite.base.SQLiteDALBase;

/**
 * DAO for the ChannelType table; rows are matched by channelTypeID.
 */
public class SQLiteChannelType extends SQLiteDALBase {
	public static String TABLE_NAME = "ChannelType";

	public SQLiteChannelType(Context context) {
		super(context);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Column names must match findModel's reads; onUpgrade does nothing, so a database created
		// earlier keeps its old columns.
		db.execSQL("Create TABLE " + TABLE_NAME + "([id] integer PRIMARY KEY AUTOINCREMENT NOT NULL"
				+ ",[channelTypeID] integer,[pid] integer,[name] Varchar(256),[title] Varchar(256)"
				+ ",[showType] Varchar(256),[icon] Varchar(256),[iconSel] Varchar(256)"
				+ ",[groupName] Varchar(256),[headImageUrl] Varchar(256),[url] Varchar(256),[show] integer,[open] integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
	}

	/** Inserts the type, or overwrites the row of its channelTypeID (keeping its open flag). */
	public synchronized void insertCollect(ChannelType item) {
		ContentValues cv = new ContentValues();
		cv.put("channelTypeID", item.getTypeId());
		cv.put("pid", item.getParentId());
		cv.put("name", item.getName());
		cv.put("title", item.getTitle());
		cv.put("showType", item.getShowType());
		cv.put("icon", item.getIcon());
		cv.put("iconSel", item.getIconSel());
		cv.put("groupName", item.getGroupName());
		cv.put("headImageUrl", item.getHeadImageUrl());
		cv.put("url", item.getUrl());
		cv.put("show", item.getShow());
		// Bound as text; SQLite converts it to a number when comparing against the integer column.
		String[] id = new String[] { "" + item.getTypeId() };
		// update returns the number of rows changed; 0 means this type has no row yet, so it is
		// inserted with its open flag, and every existing row with this channelTypeID is updated.
		if (getDataBase().update(TABLE_NAME, cv, "channelTypeID=?", id) == 0) {
			cv.put("open", item.getOpenState());
			getDataBase().insert(TABLE_NAME, null, cv);
		}
	}

	@Override
	protected String[] getTableNameAndPK() {
		// id is the primary key the base class works with.
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		ChannelType item = new ChannelType();
		item.setTypeId(cursor.getInt(cursor.getColumnIndex("channelTypeID")));
		item.setParentId(cursor.getInt(cursor.getColumnIndex("pid")));
		item.setName(cursor.getString(cursor.getColumnIndex("name")));
		item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		item.setShowType(cursor.getString(cursor.getColumnIndex("showType")));
		item.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
		item.setIconSel(cursor.getString(cursor.getColumnIndex("iconSel")));
		item.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
		item.setHeadImageUrl(cursor.getString(cursor.getColumnIndex("headImageUrl")));
		item.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		item.setShow(cursor.getInt(cursor.getColumnIndex("show")));
		item.setOpenState(cursor.getInt(cursor.getColumnIndex("open")));
		return item;
	}

	@Override
	protected Object findModel2(Cursor cursor) {
		ChannelType item = new ChannelType();
		item.setTypeId(cursor.getInt(cursor.getColumnIndex("channelTypeID")));
		return item;
	}

	/** The argument follows "1=1", so it begins with " and ..." or is empty. */
	public ChannelType getCollectById(String where) {
		// where is appended as raw SQL, so the caller quotes any values in it; the first row the
		// query returns is taken.
		List list = getList("Select * From " + TABLE_NAME + " Where 1=1 " + where);
		return list.isEmpty() ? null : (ChannelType) list.get(0);
	}

	public List getCollectByWhere(String where) {
		// A null where lists every row.
		return getList("Select * From " + TABLE_NAME + " Where 1=1 " + (where == null ? "" : where));
	}

	/** Sets the type's switch (open 1, closed 0). */
	public void updateItemFile2(long channelTypeID, int open) {
		ContentValues cv = new ContentValues();
		cv.put("open", open);
		// Changes nothing when no row has that type id.
		getDataBase().update(TABLE_NAME, cv, "channelTypeID=?", new String[] { "" + channelTypeID });
	}
}
