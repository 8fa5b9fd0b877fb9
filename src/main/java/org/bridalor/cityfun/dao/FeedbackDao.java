/*
 * Maps Feedback objects to the FEEDBACK table for greenDAO. Unlike the other DAOs here, its key is
 * a Long in the column _id, declared INTEGER PRIMARY KEY, which SQLite treats as the rowid.
 * Inserting with a null id lets SQLite choose the value, and updateKeyAfterInsert writes it back
 * into the entity. sendTime and type are primitives stored in NOT NULL columns, so they are always
 * bound and read without a NULL test.
 */
package org.bridalor.cityfun.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.bridalor.cityfun.bean.Feedback;

/**
 * DAO for table "FEEDBACK".
 */
public class FeedbackDao extends AbstractDao<Feedback, Long> {

    public static final String TABLENAME = "FEEDBACK";

    /**
     * Properties of entity Feedback.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The Long type lets id stay null until the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property SendTime = new Property(2, long.class, "sendTime", false, "SEND_TIME");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }

    public FeedbackDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FEEDBACK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CONTENT\" TEXT," + // 1: content
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 2: sendTime
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEEDBACK\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Feedback entity) {
        // Clears old bindings so that a null id stays unbound and reaches SQLite as NULL, which
        // makes it assign a new rowid.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        // Primitive getters cannot return null, so these two values are bound without a check.
        stmt.bindLong(3, entity.getSendTime());
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Feedback readEntity(Cursor cursor, int offset) {
        // Only id and content are tested for NULL; the other two columns are NOT NULL, so getLong
        // and getInt read them directly.
        return new Feedback( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.getLong(offset + 2), // sendTime
                cursor.getInt(offset + 3) // type
        );
    }

    @Override
    public void readEntity(Cursor cursor, Feedback entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSendTime(cursor.getLong(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Feedback entity, long rowId) {
        // For example, inserting a Feedback with a null id into a table whose largest rowid is 4
        // usually gives rowId 5, which is set on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Feedback entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because Feedback has setters, which lets greenDAO refresh a loaded object in place.
        return true;
    }
}
