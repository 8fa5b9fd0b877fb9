/*
 * Keeps topics, topic categories, cached topic messages, read message ids and daily articles in
 * the app's database. It creates its own tables lazily instead of through SQLiteHelper's table
 * list. Every public method goes through db(), which runs the create statements once per opened
 * database object before returning it. Topic reads share types(), which maps Zhuanti rows to
 * ChannelType, and daily articles go through a fresh SQLiteBlogDay DAO once db() has made sure its
 * table exists. One instance is shared, and its only state is the database it prepared last.
 */
package org.bridalor.cityfun.sqlite.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.entity.ChannelMessage;
import org.bridalor.cityfun.sqlite.SQLiteBlogDay;
import org.bridalor.cityfun.sqlite.base.SQLiteHelper;
import org.bridalor.cityfun.ui.bean.BlogDay;
import org.bridalor.cityfun.ui.bean.ChannelType;

/**
 * The middle generation's store: topics with their subscription state, topic messages, read
 * flags and daily articles, in the app's database.
 */
public class NewChannelUtil2_3 {
    /**
     * The number of rows per page that getZhuanTiMessageByCid reads.
     */
    private static final int PAGE = 20;
    private static final NewChannelUtil2_3 INSTANCE = new NewChannelUtil2_3();
    /** The database whose tables were made last. */
    private SQLiteDatabase made;

    public static NewChannelUtil2_3 getInstance() {
        return INSTANCE;
    }

    public static NewChannelUtil2_3 getInstance(Context context) {
        // context is not used, and both overloads return the same instance.
        return INSTANCE;
    }

    private SQLiteBlogDay blogDays() {
        // A new DAO is built on each call, always on the application context.
        return new SQLiteBlogDay(WeiZhiApplication.getAppContext());
    }

    /**
     * The method is synchronized, so two threads cannot both run the create statements and race on
     * made.
     */
    private synchronized SQLiteDatabase db() {
        SQLiteDatabase db = SQLiteHelper.getInstance(WeiZhiApplication.getAppContext()).getWritableDatabase();
        // A new database object, such as one from a rebuilt SQLiteHelper, gets the create
        // statements again. "if not exists" makes this harmless when the tables are already there.
        if (db != made) {
            db.execSQL("create table if not exists Zhuanti (id integer primary key, typeid integer, name text, logo text, dy integer,"
                    + " initial integer)");
            db.execSQL("create table if not exists ZhuantiType (typeid integer primary key, name text)");
            db.execSQL("create table if not exists ZhuantiMsg (msgid text primary key, zid integer, contentid integer,"
                    + " groupid integer, title text, summary text, url text, images text, mtime integer)");
            db.execSQL("create table if not exists MsgRead (msgid text primary key)");
            // The BlogDay table is made by its own DAO, which is called only when sqlite_master
            // has no table of that name.
            Cursor c = db.rawQuery("select 1 from sqlite_master where type='table' and name=?", new String[]{SQLiteBlogDay.TABLE_NAME});
            if (!c.moveToFirst()) blogDays().onCreate(db);
            c.close();
            made = db;
        }
        return db;
    }

    private List<ChannelType> types(String where, String... args) {
        List<ChannelType> list = new ArrayList<ChannelType>();
        // where is appended straight after the table name, so it must begin with a space. Rows
        // come back in id order.
        Cursor c = db().rawQuery("select id, typeid, name, logo, dy, initial from Zhuanti" + where + " order by id", args);
        while (c.moveToNext()) {
            ChannelType t = new ChannelType();
            t.setId(c.getInt(0));
            t.setTypeId(c.getInt(1));
            t.setName(c.getString(2));
            t.setLogoUrl(c.getString(3));
            t.setSubscribeState(c.getInt(4));
            // initial is stored as 1 or 0, and only 1 reads as true.
            t.setInitial(c.getInt(5) == 1);
            list.add(t);
        }
        c.close();
        return list;
    }

    /**
     * Stores the topics, keeping the subscription state each one came with; a topic that comes
     * without its category (typeid 0) keeps the one stored.
     */
    public void saveZhuantiTypes(List<ChannelType> list) {
        for (ChannelType t : list) {
            ContentValues v = new ContentValues();
            v.put("name", t.getName());
            v.put("logo", t.getLogoUrl());
            v.put("dy", t.getSubscribeState());
            v.put("initial", t.isInitial() ? 1 : 0);
            // With typeid 0 the row is only updated, so it keeps its stored typeid: topic 7 stored
            // with typeid 3 and sent with typeid 0 stays in category 3. If no row has that id, the
            // update touches 0 rows and the topic falls through to be inserted with typeid 0.
            if (t.getTypeId() == 0 && db().update("Zhuanti", v, "id=?", new String[]{String.valueOf(t.getId())}) > 0) continue;
            v.put("id", t.getId());
            v.put("typeid", t.getTypeId());
            // Replace rewrites the whole row for this id, so every column comes from this object.
            db().insertWithOnConflict("Zhuanti", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** Stores the topic categories (typeid and name). */
    public void saveNewZhuantiTypes(List<ChannelType> list) {
        for (ChannelType t : list) {
            ContentValues v = new ContentValues();
            v.put("typeid", t.getTypeId());
            v.put("name", t.getName());
            // The replace works on the typeid key, so a category sent again overwrites its stored
            // name.
            db().insertWithOnConflict("ZhuantiType", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** The stored topic categories, each with its typeid and name. */
    public List<ChannelType> getNewZhuantiTypes() {
        List<ChannelType> list = new ArrayList<ChannelType>();
        Cursor c = db().rawQuery("select typeid, name from ZhuantiType order by typeid", null);
        while (c.moveToNext()) {
            ChannelType t = new ChannelType();
            t.setTypeId(c.getInt(0));
            t.setName(c.getString(1));
            list.add(t);
        }
        c.close();
        return list;
    }

    /** The topics every user starts subscribed to. */
    public List<ChannelType> getChannelTypesss() {
        return types(" where initial=1");
    }

    /** The topics of one category. */
    public List<ChannelType> getZhuantiTypes(int typeId) {
        return types(" where typeid=?", String.valueOf(typeId));
    }

    public ChannelType getChannelTypeByID(int id) {
        List<ChannelType> list = types(" where id=?", String.valueOf(id));
        // Returns null when no topic has this id.
        return list.isEmpty() ? null : list.get(0);
    }

    public ChannelType getObjZhuantiIDByMid(int id) {
        return getChannelTypeByID(id);
    }

    /** Sets a topic's subscription state (1 subscribed). */
    public void updateZhuantiInfoDY(int id, int state) {
        ContentValues v = new ContentValues();
        v.put("dy", state);
        db().update("Zhuanti", v, "id=?", new String[]{String.valueOf(id)});
    }

    /** Keeps messages for reading offline. */
    public void saveMessages(List<ChannelMessage> list) {
        for (ChannelMessage m : list) {
            ContentValues v = new ContentValues();
            v.put("msgid", m.getMsgId());
            v.put("zid", m.getZhuantiId());
            v.put("contentid", m.getContentId());
            v.put("groupid", m.getGroupId());
            v.put("title", m.getTitle());
            v.put("summary", m.getSummary());
            v.put("url", m.getUrl());
            v.put("images", m.getImages());
            v.put("mtime", m.getTime());
            // msgid is the key, so a message saved again replaces the stored copy.
            db().insertWithOnConflict("ZhuantiMsg", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /** A topic's stored messages from offset on, newest first; null when there are none. */
    public List<ChannelMessage> getZhuanTiMessageByCid(int offset, int zhuantiId) {
        List<ChannelMessage> list = new ArrayList<ChannelMessage>();
        // Newest mtime comes first, with contentid breaking ties. With PAGE at 20, offset 40 gives
        // the 41st to 60th messages.
        Cursor c = db().rawQuery("select msgid, zid, contentid, groupid, title, summary, url, images, mtime from ZhuantiMsg"
                + " where zid=? order by mtime desc, contentid desc limit ? offset ?",
                new String[]{String.valueOf(zhuantiId), String.valueOf(PAGE), String.valueOf(offset)});
        while (c.moveToNext()) {
            ChannelMessage m = new ChannelMessage();
            m.setMsgId(c.getString(0));
            m.setZhuantiId(c.getInt(1));
            m.setContentId(c.getInt(2));
            m.setGroupId(c.getInt(3));
            m.setTitle(c.getString(4));
            m.setSummary(c.getString(5));
            m.setUrl(c.getString(6));
            m.setImages(c.getString(7));
            m.setTime(c.getLong(8));
            list.add(m);
        }
        c.close();
        // Returns null instead of an empty list, also when offset is past the end, so callers must
        // check for null.
        return list.isEmpty() ? null : list;
    }

    /** Drops a topic's stored messages. */
    public void deleteMessage(int zhuantiId) {
        db().delete("ZhuantiMsg", "zid=?", new String[]{String.valueOf(zhuantiId)});
    }

    public boolean selectNewMsgRead(String msgId) {
        // String.valueOf sends a null msgId as the text "null".
        Cursor c = db().rawQuery("select 1 from MsgRead where msgid=?", new String[]{String.valueOf(msgId)});
        boolean read = c.moveToFirst();
        c.close();
        return read;
    }

    public void addNewMsgRead(String msgId) {
        ContentValues v = new ContentValues();
        v.put("msgid", msgId);
        // The insert ignores conflicts on the msgid key, so marking a message read twice still
        // leaves one row.
        db().insertWithOnConflict("MsgRead", null, v, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** Keeps daily articles, one a day. */
    public void saveBlogDays(List<BlogDay> list) {
        // db() is called first so the BlogDay table exists before the DAO writes to it.
        db();
        for (BlogDay b : list) blogDays().insertCollect(b);
    }

    public BlogDay GetDayBlogDayInfo(int mid) {
        db();
        // Loads every row the DAO returns for a null where and scans them in memory. The first
        // match wins, and the result is null when none matches.
        for (BlogDay b : blogDays().getCollectByWhere(null)) if (b.getMid() == mid) return b;
        return null;
    }

    public BlogDay GetDayBlogDayInfoByDocid(String docid) {
        db();
        // docid must not be null, because equals is called on it.
        for (BlogDay b : blogDays().getCollectByWhere(null)) if (docid.equals(b.getDocId())) return b;
        return null;
    }
}
