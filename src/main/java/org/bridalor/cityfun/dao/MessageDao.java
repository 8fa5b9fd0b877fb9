/*
 * Maps Message objects to rows of the MESSAGE table for greenDAO. createTable and dropTable shape
 * the table, bindValues writes an entity into an insert or update statement, and the readers build
 * or refill an entity from a cursor row. All of them share one column order: the Properties
 * ordinal, the cursor index after offset and the bind index minus one name the same column. A
 * column that is added or moved must therefore change all of them together. The key is the text
 * column msgid, not SQLite's rowid.
 */
package org.bridalor.cityfun.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.bridalor.cityfun.bean.Message;

/**
 * DAO for table "MESSAGE".
 */
public class MessageDao extends AbstractDao<Message, String> {

    public static final String TABLENAME = "MESSAGE";

    /**
     * Properties of entity Message.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name.
         * Msgid is the only entry flagged as key, matching MSGID PRIMARY KEY in createTable.
         */
        public final static Property Msgid = new Property(0, String.class, "msgid", true, "MSGID");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Channelid = new Property(2, String.class, "channelid", false, "CHANNELID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Summary = new Property(4, String.class, "summary", false, "SUMMARY");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Images = new Property(6, String.class, "images", false, "IMAGES");
        public final static Property Top_name = new Property(7, String.class, "top_name", false, "TOP_NAME");
        /**
         * Sendtime, Mtime and St have primitive types, so they are never null and their columns
         * are NOT NULL. Number is a boxed Long, and its column accepts NULL.
         */
        public final static Property Sendtime = new Property(8, long.class, "sendtime", false, "SENDTIME");
        public final static Property Mtime = new Property(9, long.class, "mtime", false, "MTIME");
        public final static Property St = new Property(10, int.class, "st", false, "ST");
        public final static Property Number = new Property(11, Long.class, "number", false, "NUMBER");
    }

    public MessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing database does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // readEntity reads by position, so this order must follow the Properties ordinals. offset
        // + 8 is sendtime only because SENDTIME is the ninth column.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE\" (" + //
                "\"MSGID\" TEXT PRIMARY KEY NOT NULL ," + // 0: msgid
                "\"CID\" TEXT," + // 1: cid
                "\"CHANNELID\" TEXT," + // 2: channelid
                "\"TITLE\" TEXT," + // 3: title
                "\"SUMMARY\" TEXT," + // 4: summary
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"IMAGES\" TEXT," + // 6: images
                "\"TOP_NAME\" TEXT," + // 7: top_name
                "\"SENDTIME\" INTEGER NOT NULL ," + // 8: sendtime
                "\"MTIME\" INTEGER NOT NULL ," + // 9: mtime
                "\"ST\" INTEGER NOT NULL ," + // 10: st
                "\"NUMBER\" INTEGER);"); // 11: number
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw
        // SQLException.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Message entity) {
        // The statement is reused from one entity to the next, so old bindings are cleared first.
        // A skipped null field then stays NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        String msgid = entity.getMsgid();
        if (msgid != null) {
            // Bind indices are one-based, so msgid (column 0) binds at 1. A null msgid leaves the
            // key NULL, which the NOT NULL key column rejects on insert.
            stmt.bindString(1, msgid);
        }

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }

        String channelid = entity.getChannelid();
        if (channelid != null) {
            stmt.bindString(3, channelid);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String summary = entity.getSummary();
        if (summary != null) {
            stmt.bindString(5, summary);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(7, images);
        }

        String top_name = entity.getTop_name();
        if (top_name != null) {
            stmt.bindString(8, top_name);
        }
        // The primitive fields need no null check and fill the NOT NULL parameters 9 to 11
        // (sendtime, mtime, st).
        stmt.bindLong(9, entity.getSendtime());
        stmt.bindLong(10, entity.getMtime());
        stmt.bindLong(11, entity.getSt());

        Long number = entity.getNumber();
        if (number != null) {
            stmt.bindLong(12, number);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the row's first column, at offset + 0, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Message readEntity(Cursor cursor, int offset) {
        // offset is where MESSAGE's columns start in the cursor, 0 for a plain query on this
        // table. Nullable columns are checked with isNull, so a NULL NUMBER gives null rather than
        // 0.
        return new Message( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msgid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelid
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // summary
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // images
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // top_name
                cursor.getLong(offset + 8), // sendtime
                cursor.getLong(offset + 9), // mtime
                cursor.getInt(offset + 10), // st
                cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // number
        );
    }

    @Override
    public void readEntity(Cursor cursor, Message entity, int offset) {
        // Refills an entity that is already held, in the same column order as the constructor call
        // above.
        entity.setMsgid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChannelid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSummary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImages(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTop_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSendtime(cursor.getLong(offset + 8));
        entity.setMtime(cursor.getLong(offset + 9));
        entity.setSt(cursor.getInt(offset + 10));
        // setNumber takes a long: a NULL column reads as 0.
        entity.setNumber(cursor.getLong(offset + 11));
    }

    @Override
    protected String updateKeyAfterInsert(Message entity, long rowId) {
        // The caller sets msgid, which is the key, so the rowid that SQLite assigns is ignored.
        return entity.getMsgid();
    }

    @Override
    public String getKey(Message entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getMsgid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
