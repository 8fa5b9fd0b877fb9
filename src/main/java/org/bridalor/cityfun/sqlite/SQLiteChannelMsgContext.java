/*
 * Persists ChannelMsg entries in a SQLite table whose lookup key, channelMsgKey, joins channelId
 * and msgId with an underscore. insertCollect is an upsert: getRemindIdById looks up the key, a
 * miss inserts the full column set from CreatParms, and a hit rewrites the row through
 * updateItemFile and reads it back with getCollectById2 to return its id. findModel turns a row
 * back into a ChannelMsg and recomputes fields that are not stored, such as the day and week
 * indexes and the figureUrls array. The smaller updaters each change a single column, chosen by
 * key or by primary id.
 */
package org.bridalor.cityfun.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;

import org.bridalor.cityfun.helper.ChannelMsgHelper;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.sqlite.base.SQLiteDALBase;

public class SQLiteChannelMsgContext extends SQLiteDALBase {
	public static String TABLE_NAME = "ChannelMsgContext";
	private Context mContext;

	public SQLiteChannelMsgContext(Context context) {
		super(context);
		this.mContext = context;

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuilder builder = new StringBuilder();
		builder.append("\t\tCreate TABLE ").append("" + TABLE_NAME).append(
				"(");
		builder.append("\t\t\t\t [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
		builder.append("\t\t\t\t,[msgID] integer");
		builder.append("\t\t\t\t,[channelID] integer");
		builder.append("\t\t\t\t,[channelMsgKey] Varchar(50)");
		builder.append("\t\t\t\t,[title] Varchar(100)");
		builder.append("\t\t\t\t,[content] Varchar(256)");
		builder.append("\t\t\t\t,[msgTime] BIGINT");
		builder.append("\t\t\t\t,[msgType] integer");
		builder.append("\t\t\t\t,[url] Varchar(100)");
		builder.append("\t\t\t\t,[imageUrl] Varchar(100)");
		builder.append("\t\t\t\t,[isRead] integer");
		builder.append("\t\t\t\t,[yyyymmdd] integer");
		builder.append("\t\t\t\t,[rodRedPacket] integer");
		builder.append("\t\t\t\t,[summary] Varchar(1000)");
		builder.append("\t\t\t\t,[rodRedCount] integer");
		builder.append("\t\t\t\t,[page] integer");
		builder.append("\t\t\t\t,[specialId] integer");
		builder.append("\t\t\t\t,[resType] integer");
		builder.append("\t\t\t\t,[jid] integer");
		builder.append("\t\t\t\t,[jdata] Varchar(256)");
		builder.append("\t\t\t\t,[show_type] integer");
		builder.append("\t\t\t\t,[category_id] integer");
		builder.append("\t\t\t\t,[figure_url] Varchar(256)");
		builder.append("\t\t\t\t,[res_tag] Varchar(100)");
		builder.append("\t\t\t\t,[rec_type] integer");
		builder.append("\t\t\t\t)");
		db.execSQL(builder.toString());
	}

	/**
	 * Returns 0 for null, the new row id on insert (-1 if SQLite rejects it), or the existing
	 * row's id after an update. The lookup uses getChannelMsgKey(), so it finds a row only when
	 * that value equals the channelId_msgId text that CreatParms stores.
	 */
	public synchronized int insertCollect(ChannelMsg prudoctItem) {
		if (prudoctItem == null) {
			return 0;
		}

		if (getRemindIdById(prudoctItem.getChannelMsgKey()) == 0) {
			ContentValues cv = CreatParms(prudoctItem);
			return (int) getDataBase().insert(TABLE_NAME, null, cv);
		} else {
			updateItemFile(prudoctItem);
			// sqlEscapeString wraps the key in single quotes and doubles any inner quote, so the
			// key 12_345 reaches the SQL as '12_345'.
			return getCollectById2(" and channelMsgKey="
					+ DatabaseUtils.sqlEscapeString(String.valueOf(prudoctItem.getChannelMsgKey()))).getId();
		}

	}

	@Override
	protected String[] getTableNameAndPK() {
		return new String[] { TABLE_NAME, "id" };
	}

	@Override
	protected Object findModel(Cursor cursor) {
		ChannelMsg entry = new ChannelMsg();
		entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
		entry.setMsgId(cursor.getInt(cursor.getColumnIndex("msgID")));
		entry.setChannelId(cursor.getInt(cursor.getColumnIndex("channelID")));
		// The key is not stored by findModel but rebuilt as channelId, "_" and msgId; for
		// example, channel 12 and msg 345 give "12_345". It must match the key built in CreatParms.
		entry.setChannelMsgKey(entry.getChannelId() + "_"
				+  entry.getMsgId() + "");
		entry.setTitle(cursor.getString(cursor.getColumnIndex("title")));
		entry.setContent(cursor.getString(cursor.getColumnIndex("content")));
		entry.setMsgTime(cursor.getLong(cursor.getColumnIndex("msgTime")));
		entry.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
		entry.setUrl(cursor.getString(cursor.getColumnIndex("url")));
		// Booleans are stored as integers, so any nonzero isRead or rodRedPacket reads as true,
		// matching the 1/0 written by CreatParms.
		entry.setRead(cursor.getInt(cursor.getColumnIndex("isRead")) != 0);
		entry.setYyyymmdd(cursor.getInt(cursor.getColumnIndex("yyyymmdd")));
		entry.setRodRedPacket(cursor.getInt(cursor.getColumnIndex("rodRedPacket")) != 0);
		entry.setSummary(cursor.getString(cursor.getColumnIndex("summary")));
		entry.setRodRedCount(cursor.getInt(cursor
				.getColumnIndex("rodRedCount")));
		entry.setPage(cursor.getInt(cursor.getColumnIndex("page")));
		entry.setSpecialId(cursor.getInt(cursor.getColumnIndex("specialId")));
		entry.setResType(cursor.getInt(cursor.getColumnIndex("resType")));

		// dayIndex and weekIndex have no columns; ChannelMsgHelper recomputes them from msgTime on
		// every read.
		entry.setDayIndex(ChannelMsgHelper.getInstance().getDayIndex(entry.getMsgTime()));
		entry.setWeekIndex(ChannelMsgHelper.getInstance().getWeekIndex(entry.getMsgTime()));
		entry.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));

		entry.setJid(cursor.getInt(cursor.getColumnIndex("jid")));
		entry.setJdata(cursor.getString(cursor.getColumnIndex("jdata")));
		entry.setShowType(cursor.getInt(cursor.getColumnIndex("show_type")));
		entry.setCategoryId(cursor.getInt(cursor.getColumnIndex("category_id")));

		entry.setFigureUrl(cursor.getString(cursor.getColumnIndex("figure_url")));
		// figure_url holds comma-separated values: "a.jpg,b.jpg" becomes a two-element figureUrls
		// array, while null or empty text leaves figureUrls unset.
		if (entry.getFigureUrl() != null && !"".equals(entry.getFigureUrl()))
			entry.setFigureUrls(entry.getFigureUrl().split(","));
		
		entry.setResTag(cursor.getString(cursor.getColumnIndex("res_tag")));
		entry.setRecType(cursor.getInt(cursor.getColumnIndex("rec_type")));

		return entry;
	}

	/**
	 * Writes every column except id, which SQLite assigns. channelMsgKey comes from channelId and
	 * msgId, not from item.getChannelMsgKey().
	 */
	private ContentValues CreatParms(ChannelMsg item) {

		ContentValues cv = new ContentValues();
		cv.put("msgID", item.getMsgId());
		cv.put("channelID", item.getChannelId());
		cv.put("channelMsgKey", item.getChannelId() + "_"
				+  item.getMsgId() + "");
		cv.put("title", item.getTitle());
		cv.put("content", item.getContent());
		cv.put("msgTime", item.getMsgTime());
		cv.put("msgType", item.getMsgType());
		cv.put("url", item.getUrl());
		cv.put("imageUrl", item.getImageUrl());
		cv.put("isRead", item.isRead() ? 1 : 0);
		cv.put("yyyymmdd", item.getYyyymmdd());
		cv.put("rodRedPacket", item.isRodRedPacket() ? 1 : 0);
		cv.put("summary", item.getSummary());
		cv.put("rodRedCount", item.getRodRedCount());
		cv.put("page", item.getPage());
		cv.put("specialId", item.getSpecialId());
		cv.put("resType", item.getResType());
		cv.put("jid", item.getJid());
		cv.put("jdata", item.getJdata());
		cv.put("show_type", item.getShowType());
		cv.put("category_id", item.getCategoryId());

		cv.put("figure_url", item.getFigureUrl());

		cv.put("res_tag", item.getResTag());
		cv.put("rec_type", item.getRecType());

		return cv;

	}

	/**
	 * Here uid is the whole condition after "Where". getCollectById2 expects a fragment starting
	 * with " and", which is the form insertCollect passes.
	 */
	public ChannelMsg getCollectById(String uid) {
		List list = getList("Select * From " + TABLE_NAME + " Where " + uid);

		if (list == null || list.size() == 0) {
			return null;
		} else {
			return (ChannelMsg) list.get(0);
		}
	}

	public ChannelMsg getCollectById2(String uid) {
		List list = getList("Select * From " + TABLE_NAME + " Where 1=1 "
				+ uid);

		if (list == null || list.size() == 0) {
			return null;
		} else {
			return (ChannelMsg) list.get(0);
		}
	}

	public List getCollectByWhere(String whereCondition) {
		if (whereCondition == null) {
			whereCondition = "";
		}
		// A null condition means no filter; there is no ORDER BY, so row order is whatever SQLite
		// returns.
		List list = getList("Select * From " + TABLE_NAME + " Where  1=1 "
				+ whereCondition);
		return list;
	}

	public List getCollectByWhereToday(String whereCondition) {
		if (whereCondition == null) {
			whereCondition = "";
		}
		// Selects only the id column, with the same fragment rule as getCollectByWhere.
		List list = getList("Select id From " + TABLE_NAME + " Where  1=1 "
				+ whereCondition);
		return list;
	}
	
	
	public int getCounts(String where) {
		 
		 
		// Counts matching rows by fetching their ids through getListCount and taking the list
		// size; a null list gives 0. The where fragment must start with a connective such as "
		// and".
		List list = getListCount("Select id From " + TABLE_NAME + " Where  1=1 " + where);  
		if (list == null) {
			return 0;
		}
		return list.size();
	}

	public void updateItemFile(long id, int type, String channelMsgKey) {
		try { 
			// Rows are chosen by channelMsgKey together with msgID equal to type, and
			// channelMsgKey is written with the given value; the id parameter is not used in the
			// query. Any exception from the update is caught and dropped.
			ContentValues cv = CreatParms3(channelMsgKey);
			getDataBase().update(
					TABLE_NAME,
					cv,
					"channelMsgKey=? and msgID=?",
					new String[] { "" + channelMsgKey, "" + type });
		} catch (Exception e) {
		}

	}

	public void updateItemFile(ChannelMsg tmpMessage) {
		if (tmpMessage != null) {
			try {
				// Rewrites every CreatParms column on rows whose key equals getChannelMsgKey(),
				// including a channelMsgKey rebuilt from channelId and msgId. Exceptions are
				// swallowed, so a failed update is silent.
				ContentValues cv = CreatParms(tmpMessage);
				getDataBase().update(
						TABLE_NAME,
						cv,
						"channelMsgKey=?",
						new String[] { ""
								+ tmpMessage.getChannelMsgKey() });
			} catch (Exception e) {
			}
		}
	}

	public void updateItemTypeID(String channelMsgKey, int typeID) {

		// Changes only category_id on rows with this key.
		ContentValues cv = CreatParms4(typeID);
		getDataBase().update(
				TABLE_NAME,
				cv,
				"channelMsgKey=?",
				new String[] { ""
						+ channelMsgKey });

	}

	private ContentValues CreatParms4(int typeID) {

		ContentValues cv = new ContentValues();
		cv.put("category_id", typeID);

		return cv;
	}

	public void updateItemFileRead(String channelMsgKey, boolean isRead) {

		// Sets isRead to 1 or 0 on rows with this key and leaves the other columns as they are.
		ContentValues cv = CreatParms2(isRead);
		getDataBase().update(
				TABLE_NAME,
				cv,
				"channelMsgKey=?",
				new String[] { ""
						+ channelMsgKey });

	}

	private ContentValues CreatParms2(boolean isRead) {

		ContentValues cv = new ContentValues();
		cv.put("isRead", isRead ? 1 : 0);

		return cv;
	}

	private ContentValues CreatParms3(String uniqueId) {
		ContentValues cv = new ContentValues();
		cv.put("channelMsgKey", uniqueId);
		return cv;
	}

	public void updateItemFile3(int id, String uniqueId) {
		// Rewrites channelMsgKey by primary id; it is the only updater here that does not match
		// rows on the key itself.
		ContentValues cv = CreatParms3(uniqueId);
		getDataBase()
				.update(TABLE_NAME, cv, "id=?", new String[] { "" + id });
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
		ChannelMsg entry = new ChannelMsg();
		entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
		return entry;
	}

	/**
	 * Returns the id for the key, or 0 when no row matches, because moveToFirst and getInt sit
	 * inside the try and the empty-cursor exception is caught. The key goes through String.valueOf
	 * and sqlEscapeString, so a null key is compared as the text 'null'.
	 */
	public int getRemindIdById(String channelMsgKey) {
		int iRet = 0;
		String sql = "select id from " + TABLE_NAME
				+ " Where channelMsgKey=" + DatabaseUtils.sqlEscapeString(String.valueOf(channelMsgKey));
		Cursor cur = execSql(sql);
		if (cur != null) {
			try {
				cur.moveToFirst();
				iRet = cur.getInt(0);
			} catch (Exception e) {
			} finally {
				cur.close();
			}
		}
		return iRet;
	}
}
