/*
 * Keeps one row per (channelID, yyyymmdd) pair in its own SQLite table. insertCollect uses
 * getRemindIdById to skip pairs already stored, and the lookups return either ids or
 * ChannelDayData objects built by findModel.
 */
package org.bridalor.cityfun.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bridalor.cityfun.model.ChannelDayData;
import org.bridalor.cityfun.sqlite.base.SQLiteDALBase;

public class SQLiteChannelDayData extends SQLiteDALBase {
	public static String TABLE_NAME = "ChannelDayData";
	private Context mContext;

	public SQLiteChannelDayData(Context context) {
		super(context);
		this.mContext = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("\t\tCreate TABLE ").append("" + TABLE_NAME).append(
				"(");
		builder.append("\t\t\t\t [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
		builder.append("\t\t\t\t,[channelID] integer");
		builder.append("\t\t\t\t,[yyyymmdd] integer");
		builder.append("\t\t\t\t)");
		db.execSQL(builder.toString());
	}

	/**
	 * Returns 0 for null or for a pair already stored, so a repeated call adds nothing. Otherwise
	 * it returns the new row id, or -1 if the insert fails. There is no update branch because the
	 * table holds nothing beyond the pair.
	 */
	public synchronized int insertCollect(ChannelDayData tmpCollect) {
		if (tmpCollect == null) {
			return 0;
		}
		long id = 0;
		if (getRemindIdById(tmpCollect.getChannelId(), tmpCollect.getYyyymmdd()) == 0) {
			ContentValues cv = CreatParms(tmpCollect);
			id = getDataBase().insert(TABLE_NAME, null, cv);
		}
		return (int) id;
	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		ChannelDayData tmpCollect = new ChannelDayData();
		tmpCollect.setId(cursor.getInt(cursor.getColumnIndex("id")));
		tmpCollect.setChannelId(cursor.getInt(cursor.getColumnIndex("channelID")));
		tmpCollect.setYyyymmdd(cursor.getInt(cursor.getColumnIndex("yyyymmdd")));
		return tmpCollect;
	}

	private ContentValues CreatParms(ChannelDayData item) {
		ContentValues cv = new ContentValues();
		cv.put("channelID", item.getChannelId());
		cv.put("yyyymmdd", item.getYyyymmdd());
		return cv;

	}

	/**
	 * Here uid is the whole condition after "Where", such as "channelID=3". getCollectById2
	 * instead expects a fragment such as " and channelID=3" after "1=1".
	 */
	public ChannelDayData getCollectById(String uid) {
		List list = getList("Select * From " + TABLE_NAME + " Where " + uid);

		if (list == null || list.size() == 0) {
			return null;
		} else {
			return (ChannelDayData) list.get(0);
		}
	}

	public ChannelDayData getCollectById2(String uid) {
		List list = getList("Select * From " + TABLE_NAME + " Where 1=1 "
				+ uid);

		if (list == null || list.size() == 0) {
			return null;
		} else {
			return (ChannelDayData) list.get(0);
		}
	}

	/**
	 * A null condition means no extra filter; rows come back in whatever order SQLite yields,
	 * since there is no ORDER BY.
	 */
	public List getCollectByWhere(String whereCondition) {
		if (whereCondition == null) {
			whereCondition = "";
		}
		List list = getList("Select * From " + TABLE_NAME + " Where  1=1 "
				+ whereCondition);
		return list;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
	}

	public Boolean deleteItem(String where) {
		return delete(TABLE_NAME, where);
	}

	public Boolean deleteItem() {
		return delete(TABLE_NAME);
	}

	@Override
	protected Object findModel2(Cursor cursor) {
		ChannelDayData tmpCollect = new ChannelDayData();
		tmpCollect.setId(cursor.getInt(cursor.getColumnIndex("id")));
		return tmpCollect;
	}

	/**
	 * Returns the id for the exact pair, or 0 when it is absent: getInt on the empty cursor throws
	 * and the catch leaves iRet at 0.
	 */
	public int getRemindIdById(int id, int yyyymmdd) {
		int iRet = 0;
		String strExec = "select id from " + TABLE_NAME
				+ " Where channelID=" + id + " and yyyymmdd =" + yyyymmdd;

		Cursor cur = execSql(strExec);
		if (cur != null) {
			cur.moveToFirst();
			try {
				iRet = cur.getInt(0);

			} catch (Exception e) {
			} finally {
				cur.close();
			}
		}
		return iRet;
	}
	
	
	/**
	 * Does the same lookup but accepts either of two yyyymmdd values for the channel. If both rows
	 * exist, the id of whichever row the cursor yields first is returned.
	 */
	public int getRemindIdById_(int id, int yyyymmdd, int yyyymmdd1) {
		int iRet = 0;
		String strExec = "select id from " + TABLE_NAME
				+ " Where channelID=" + id + " and (yyyymmdd =" + yyyymmdd + " or yyyymmdd = "+ yyyymmdd1 +")" ;

		Cursor cur = execSql(strExec);
		if (cur != null) {
			cur.moveToFirst();
			try {
				iRet = cur.getInt(0);

			} catch (Exception e) {
			} finally {
				cur.close();
			}
		}
		return iRet;
	}

}
