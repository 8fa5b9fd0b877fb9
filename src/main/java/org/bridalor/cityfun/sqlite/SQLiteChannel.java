/*
 * Stores Channel records in a SQLite table with an autoincrement id, where callers look rows up by
 * channelid. insertCollect acts as an upsert: getRemindIdById checks for an existing channelid,
 * and the code then either inserts a full row built by CreatParms or rewrites the row through
 * updateItemFile. Within this class, after the insert, status and isorder are changed only by
 * updateItemFile3 and updateItemFile4, and both of those also notify ObserverMgr. The findModel,
 * findModel2 and getTableNameAndPK overrides give the base class the row mapping, the table name
 * and its primary key.
 */
package org.bridalor.cityfun.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lanvivex.kpCore.ObserverMgr;

import java.util.List;

import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.sqlite.base.SQLiteDALBase;

public class SQLiteChannel extends  SQLiteDALBase {
	public static String TABLE_NAME = "Channel";
	private Context mContext;

	public SQLiteChannel(Context context) {
		super(context);
		this.mContext = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds a CREATE TABLE statement with bracket-quoted column names; the tabs are only
		// whitespace inside the SQL. Every name here must match the strings used in findModel,
		// CreatParms and CreatParms2, or reads and writes will not line up with the schema.
		StringBuilder builder = new StringBuilder();
		builder.append("\t\tCreate TABLE ").append("" + TABLE_NAME).append(
				"(");
		// AUTOINCREMENT ids start at 1, which lets 0 mean "not found" in getRemindIdById and
		// deleteItem(int).
		builder.append("\t\t\t\t [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
		builder.append("\t\t\t\t,[channelid] integer");
		builder.append("\t\t\t\t,[name] Varchar(256)");
		builder.append("\t\t\t\t,[summary] Varchar(256)");
		builder.append("\t\t\t\t,[image] Varchar(256)");
		builder.append("\t\t\t\t,[tid] integer");
		builder.append("\t\t\t\t,[isPublicChannel] integer");
		builder.append("\t\t\t\t,[hot] integer");
		builder.append("\t\t\t\t,[common] integer");
		builder.append("\t\t\t\t,[jsontype] integer");
		builder.append("\t\t\t\t,[status] integer");
		builder.append("\t\t\t\t,[show] integer");
		builder.append("\t\t\t\t,[show_msglist] integer");
		builder.append("\t\t\t\t,[showtype] integer");
		builder.append("\t\t\t\t,[isorder] integer");
		builder.append("\t\t\t\t,[statusUpDown] integer");
		builder.append("\t\t\t\t,[pos] integer");
		builder.append("\t\t\t\t,[pic] Varchar(128)");
		builder.append("\t\t\t\t,[des] Varchar(1000)");
		builder.append("\t\t\t\t,[channelGroup] integer");
		builder.append("\t\t\t\t)");
		db.execSQL(builder.toString());
	}

	/**
	 * Returns 0 for a null item and also 0 when an existing channelid was updated instead of
	 * inserted. Otherwise it returns the new row id, which is -1 if SQLite rejects the row. It is
	 * synchronized so that two insertCollect calls on this object cannot both pass the lookup and
	 * add two rows for one channelid.
	 */
	public synchronized  int insertCollect(Channel tmpCollect) {
		if (tmpCollect == null) {
			return  0;
		} else {
			long id = 0;
			if (getRemindIdById(tmpCollect.getChannelId()) == 0) {
				ContentValues cv = CreatParms(tmpCollect);
				id = getDataBase().insert(TABLE_NAME, null, cv);
			} else {
				updateItemFile(tmpCollect);
			}
			return  (int)id;
		}
	} 

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		Channel tmpCollect = new Channel();

		tmpCollect.setChannelId(cursor.getInt(cursor
				.getColumnIndex("channelid")));
		tmpCollect.setName(cursor.getString(cursor.getColumnIndex("name")));
		tmpCollect.setSummary(cursor.getString(cursor
				.getColumnIndex("summary")));
		tmpCollect.setImage(cursor.getString(cursor.getColumnIndex("image")));
		tmpCollect.setTid(cursor.getInt(cursor.getColumnIndex("tid")));
		tmpCollect.setIsPublicChannel(cursor.getInt(cursor
				.getColumnIndex("isPublicChannel")));
		tmpCollect.setHot(cursor.getInt(cursor.getColumnIndex("hot")));
		tmpCollect.setCommon(cursor.getInt(cursor.getColumnIndex("common")));
		tmpCollect.setJsontype(cursor.getInt(cursor.getColumnIndex("jsontype")));
		tmpCollect.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
		tmpCollect.setShow(cursor.getInt(cursor.getColumnIndex("show")));
		tmpCollect.setShowMsglist(cursor.getInt(cursor
				.getColumnIndex("show_msglist")));
		tmpCollect.setShowtype(cursor.getInt(cursor.getColumnIndex("showtype")));
		tmpCollect.setIsorder(cursor.getInt(cursor.getColumnIndex("isorder")));
		tmpCollect.setStatusUpDown(cursor.getInt(cursor
				.getColumnIndex("statusUpDown")));
		tmpCollect.setPos(cursor.getInt(cursor.getColumnIndex("pos")));
		tmpCollect.setPic(cursor.getString(cursor.getColumnIndex("pic")));
		tmpCollect.setDes(cursor.getString(cursor.getColumnIndex("des")));
		tmpCollect.setChannelGroup(cursor.getInt(cursor
				.getColumnIndex("channelGroup")));

		return tmpCollect;
	}

	/**
	 * Holds the full column set used for inserts, including status and isorder; id is left out so
	 * SQLite assigns it.
	 */
	private ContentValues CreatParms(Channel item) {
		ContentValues cv = new ContentValues();
		cv.put("channelid", item.getChannelId());
		cv.put("name", item.getName());
		cv.put("summary", item.getSummary());
		cv.put("image", item.getImage());
		cv.put("tid", item.getTid());
		cv.put("isPublicChannel", item.getIsPublicChannel());
		cv.put("hot", item.getHot());
		cv.put("common", item.getCommon());
		cv.put("jsontype", item.getJsontype());
		cv.put("status", item.getStatus());
		cv.put("show", item.getShow());
		cv.put("show_msglist", item.getShowMsglist());
		cv.put("showtype", item.getShowtype());
		cv.put("isorder", item.getIsorder());
		cv.put("statusUpDown", item.getStatusUpDown());
		cv.put("pos", item.getPos());
		cv.put("pic", item.getPic());
		cv.put("des", item.getDes());
		cv.put("channelGroup", item.getChannelGroup()); 
		return cv;

	}

	// Used for updates: leaves "status" and "isorder" untouched.
	private ContentValues CreatParms2(Channel item) {
		// Because status and isorder are absent, an upsert through insertCollect keeps whatever
		// updateItemFile3 or updateItemFile4 last wrote there.
		ContentValues cv = new ContentValues();
		cv.put("channelid", item.getChannelId());
		cv.put("name", item.getName());
		cv.put("summary", item.getSummary());
		cv.put("image", item.getImage());
		cv.put("tid", item.getTid());
		cv.put("isPublicChannel", item.getIsPublicChannel());
		cv.put("hot", item.getHot());
		cv.put("common", item.getCommon());
		cv.put("jsontype", item.getJsontype());
		cv.put("show", item.getShow());
		cv.put("show_msglist", item.getShowMsglist());
		cv.put("showtype", item.getShowtype());
		cv.put("statusUpDown", item.getStatusUpDown());
		cv.put("pos", item.getPos());
		cv.put("pic", item.getPic());
		cv.put("des", item.getDes());
		cv.put("channelGroup", item.getChannelGroup());
		return cv;

	}

	/**
	 * uid is appended after "Where 1=1 ", so it must begin with a connective. For example, " and
	 * channelid=7" gives "Select * From Channel Where 1=1 and channelid=7". Returns the first
	 * listed row, or null when none match.
	 */
	public Channel getCollectById(String uid) {
		List list = getList("Select * From " + TABLE_NAME + " Where  1=1 "
				+ uid);

		if (list == null || list.size() == 0) {
			return null;
		} else {
			return (Channel) list.get(0);
		}
	}

	/**
	 * A null condition becomes empty, so the query returns every row, sorted by pos from highest
	 * to lowest.
	 */
	public List getCollectByWhere(String whereCondition) {
		if (whereCondition == null) {
			whereCondition = "";
		}
		List list = getList("Select * From " + TABLE_NAME + " Where  1=1 "
				+ whereCondition + " ORDER BY pos DESC");
		return list;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db) {
	}

	private ContentValues CreatParms3(int isFollow) {
		ContentValues cv = new ContentValues();
		cv.put("status", isFollow);
		cv.put("isorder", isFollow);
		return cv;
	}

	/**
	 * Writes the same value into status and isorder of every row with this channelid, then calls
	 * ObserverMgr.isChannelInfoChange even if no row matched.
	 */
	public void updateItemFile3(int id, int isFollow) {
		ContentValues cv = CreatParms3(isFollow);
		getDataBase().update(TABLE_NAME, cv, "channelid=?",
				new String[] { "" + id });
		ObserverMgr.isChannelInfoChange(id, isFollow);
	}

	private ContentValues CreatParms4(int status2) {
		ContentValues cv = new ContentValues();
		cv.put("status", status2);
		return cv;
	}

	/**
	 * Same as updateItemFile3, but only status changes; isorder keeps its value.
	 */
	public void updateItemFile4(int id, int status) {
		ContentValues cv = CreatParms4(status);
		getDataBase().update(TABLE_NAME, cv, "channelid=?",
				new String[] { "" + id });
		ObserverMgr.isChannelInfoChange(id, status);
	}

	/**
	 * Ignores null; the row is matched by channelid, so the channelid written back is unchanged.
	 */
	public void updateItemFile(Channel tmpMessage) {
		if (tmpMessage != null) {
			ContentValues cv = CreatParms2(tmpMessage);
			getDataBase().update(TABLE_NAME, cv, "channelid=?",
					new String[] { "" + tmpMessage.getChannelId() });
		}
	}

	public Boolean deleteItem(String where) {
		return delete(TABLE_NAME, where);
	}

	public Boolean deleteItem() {
		return delete(TABLE_NAME);
	}
	
	
	/**
	 * The getRemindIdById check lets this return false when no row has the channelid; otherwise
	 * the result is whatever delete returns for "channelid = id".
	 */
	public Boolean deleteItem(int id) {
		 
		if (getRemindIdById( id)==0) {
		
			return false;
		} else {
			return delete(TABLE_NAME, " channelid = " + id);
		}

	}

	@Override
	protected Object findModel2(Cursor cursor) {
		Channel tmpCollect = new Channel();
		tmpCollect.setId(cursor.getInt(cursor.getColumnIndex("id")));
		return tmpCollect;
	}

	/**
	 * Returns the id of a row with this channelid, or 0 when there is none: moveToFirst on an
	 * empty cursor leaves it past the end, getInt then throws, and the catch keeps iRet at 0. If
	 * channelids repeat, the first row the cursor yields wins.
	 */
	public int getRemindIdById(int id) {
	 
		int iRet = 0;
		String strExec = "select id from " + TABLE_NAME
				+ " Where channelid=" + id;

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
	 * Counts all rows; any exception while building or running the query is swallowed and gives 0.
	 */
	public int getcount() {
		int iRet = 0;
		try {
		String strExec = "select count(*) from " + TABLE_NAME;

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
		} catch (Exception e) {
		}
		return iRet;
	}
	
}
