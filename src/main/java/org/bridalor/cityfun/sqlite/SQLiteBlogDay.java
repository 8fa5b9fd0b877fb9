/*
 * Stores BlogDay beans in a SQLite table with one row per day string, using CreatParms to turn a
 * bean into column values and findModel to turn a cursor row back into a bean. insertCollect first
 * looks up a row for the item's day: with no match it inserts a new row, otherwise it overwrites
 * the stored row for that day and returns the mid read back. Query methods append caller-supplied
 * SQL after "Where 1=1", so each fragment must start with a connector such as " and ". The table
 * layout and primary key are supplied through the SQLiteDALBase hooks onCreate and
 * getTableNameAndPK.
 */
package org.bridalor.cityfun.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bridalor.cityfun.util.CalendarHelper;
import org.bridalor.cityfun.sqlite.base.SQLiteDALBase;
import org.bridalor.cityfun.ui.bean.BlogDay;

/**
 * 按日期保存博客条目
 */
public class SQLiteBlogDay extends SQLiteDALBase{

	public static String TABLE_NAME = "BlogDay";

	private Context mContext;

	public SQLiteBlogDay(Context context) {
		super(context);
		mContext = context;
	}

	

	public Boolean deleteItem() {
		return this.delete(TABLE_NAME);
	}

	public Boolean deleteItem(String where) {
		return this.delete(TABLE_NAME, where);
	}

	@Override
	protected Object findModel(Cursor c) {
		BlogDay item = new BlogDay();
		item.setMid(c.getInt(c.getColumnIndex("mid")));
		item.setDocId(c.getString(c.getColumnIndex("docid")));
		item.setChannelId(c.getInt(c.getColumnIndex("channelid")));
		item.setAuthor(c.getString(c.getColumnIndex("author")));
		item.setSource(c.getString(c.getColumnIndex("source")));
		item.setTitle(c.getString(c.getColumnIndex("title")));
		item.setDescription(c.getString(c.getColumnIndex("description")));
		item.setImages(c.getString(c.getColumnIndex("images")));
		item.setDay(c.getString(c.getColumnIndex("day")));
		item.setUrl(c.getString(c.getColumnIndex("url")));
		item.setMtime(c.getLong(c.getColumnIndex("mtime")));
		item.setUtime(c.getLong(c.getColumnIndex("utime")));
		
		// Week, year and month have no columns of their own; they are derived from mtime each time
		// a row is read.
		item.setWeek(CalendarHelper.getInstance().formatWeek(item.getMtime()));
		item.setYear(CalendarHelper.getInstance().formatYear(item.getMtime()));
		item.setMonth(CalendarHelper.getInstance().formatMonth(item.getMtime()));
		return item;
	}

	@Override
	protected Object findModel2(Cursor c) {
		
		return null;
	}

	
	
	@SuppressWarnings("unchecked")
	public BlogDay getCollectById(String sql){
		BlogDay result = null;
		// The fragment lands after "Where 1=1" unescaped, so it must begin with " and ..."; only
		// the first matching row is returned, and null when nothing matches.
		List<BlogDay> items = (List<BlogDay>)getList("Select * From " + TABLE_NAME + " Where 1=1 " + sql);
		if (items != null && items.size() != 0 ) {
			result = items.get(0);
		} 
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public List<BlogDay> getCollectByWhere(String where) {
		// A null filter becomes an empty string, so the query then returns every row.
		String condition = (where == null) ? "" : where;
		return (List<BlogDay>)getList("Select * From " + TABLE_NAME + " Where  1=1 " + condition); 
	}

	
	public int getCounts() {
		// The count is the size of the returned id list, and it falls back to 0 when getListCount
		// yields null.
		List<?> items = getListCount("Select id From " + TABLE_NAME);
		return (items == null ? 0 : items.size());	
	}
	
	public int getCounts(String where) {
		List<?> items = getListCount("Select id From " + TABLE_NAME + " Where  1=1 " + where);
		return (items == null ? 0 : items.size());	
	}
	
	/**
	 * Returns the id of the first row for this day, or 0 when there is none; 0 cannot clash with a
	 * real row because AUTOINCREMENT ids start at 1.
	 */
	public int getRemindIdById(String day){
		int remindid = 0;
		// String.valueOf turns a null day into the text "null", which is then matched literally.
		Cursor cursor = execSql("select id from " + TABLE_NAME + " Where day=" + DatabaseUtils.sqlEscapeString(String.valueOf(day)));
		if (cursor!=null) {
			try {
				// On an empty cursor moveToFirst returns false and getInt throws, so the catch
				// handles the "no row" case and the result stays 0.
				cursor.moveToFirst();
				remindid = cursor.getInt(0);
			} catch (Exception e) {
				// 没有该日期的记录
				return remindid;
			}finally{
				cursor.close();
			}
		}
		return remindid;
	}
	
	
	@Override
	protected String[] getTableNameAndPK() {

		return new String[] { TABLE_NAME, "id" };
	}

	/**
	 * Synchronized so that the lookup and the following insert or update for one day run as one
	 * step on this instance. Example: day "d1" has no row, so getRemindIdById gives 0 and the new
	 * rowid is returned; a second call for "d1" updates that row and returns its mid column, not
	 * its id.
	 */
	public synchronized int insertCollect(BlogDay item) {
		int newid = 0;
		if (item == null) {
			return 0;
		}
		int remindid = getRemindIdById(item.getDay());
		if (remindid == 0) {
			ContentValues vlues = CreatParms(item);
			newid = (int) getDataBase().insert(TABLE_NAME, null, vlues);
		}else {
			updateItemFile(item);
			newid = getCollectById(" and " + "day=" + DatabaseUtils.sqlEscapeString(String.valueOf(item.getDay()))).getMid();
		}
		return newid;
	}

	/**
	 * The day column has no unique constraint; one row per day is kept only by insertCollect
	 * checking before it inserts.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "";
		sql += "\t\tCreate TABLE " + TABLE_NAME + "(";
		sql += "\t\t\t\t [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL";
		sql += "\t\t\t\t,[mid] integer";
		sql += "\t\t\t\t,[docid] Varchar(50)";
		sql += "\t\t\t\t,[channelid] integer";
		sql += "\t\t\t\t,[author] Varchar(50)";
		sql += "\t\t\t\t,[source] Varchar(50)";
		sql += "\t\t\t\t,[title] Varchar(100)";
		sql += "\t\t\t\t,[description] Varchar(256)";
		sql += "\t\t\t\t,[images] Varchar(50)";
		sql += "\t\t\t\t,[day] Varchar(20)";
		sql += "\t\t\t\t,[url] Varchar(50)";
		sql += "\t\t\t\t,[mtime] BIGINT";
		sql += "\t\t\t\t,[utime] BIGINT";
		sql += "\t\t\t\t)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {

	}
	
	public void updateItemFile(BlogDay item) {
		if (item == null) {
			return;
		} 
		try {
			ContentValues values = CreatParms(item);
			// Updates every row whose day matches; the ""+ concatenation turns a null day into
			// "null".
			getDataBase().update(TABLE_NAME, values, "day=?", new String[] { ""+item.getDay() });
		} catch(Exception e) {
			
		}
		
	}
	
	/**
	 * The same column set is used for both insert and update; id is left out so SQLite assigns it.
	 */
	private ContentValues CreatParms(BlogDay item) {

		ContentValues vlues = new ContentValues();
		
		vlues.put("mid", item.getMid());
		vlues.put("docid", item.getDocId());
		vlues.put("channelid", item.getChannelId());
		vlues.put("author", item.getAuthor());
		vlues.put("source", item.getSource());
		vlues.put("title", item.getTitle());
		vlues.put("description", item.getDescription());
		vlues.put("images", item.getImages());
		vlues.put("day", item.getDay());
		vlues.put("url", item.getUrl());
		vlues.put("mtime", item.getMtime());
		vlues.put("utime", item.getUtime());
		return vlues;
	}
	
	

}
