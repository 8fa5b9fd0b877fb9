/*
 * Maps BlogDay objects to rows of the BLOG_DAY table for greenDAO's AbstractDao, keyed by the text
 * column ID. One column order ties everything together: the index in Properties, the position in
 * createTable, the bind position in bindValues (index plus one, since SQLite parameters count from
 * 1), and the cursor offset in readKey and both readEntity methods. AbstractDao calls bindValues
 * for inserts and updates, and the read methods when loading rows. A new column has to be added at
 * the same position in all of these.
 */
package org.bridalor.cityfun.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.bridalor.cityfun.bean.BlogDay;

/**
 * DAO for table "BLOG_DAY".
 */
public class BlogDayDao extends AbstractDao<BlogDay, String> {

    public static final String TABLENAME = "BLOG_DAY";

    /**
     * Properties of entity BlogDay.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks ID as the primary key; the first argument of each Property is its
         * zero-based column index, used as the cursor offset when rows are read.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Docid = new Property(1, String.class, "docid", false, "DOCID");
        public final static Property Day = new Property(2, String.class, "day", false, "DAY");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Images = new Property(5, String.class, "images", false, "IMAGES");
        public final static Property Source = new Property(6, String.class, "source", false, "SOURCE");
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
    }

    /**
     * Built by DaoSession, which passes a config copy carrying that session's identity scope.
     */
    public BlogDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the statement does nothing on a database that already has the
        // table; when it is false, a second call fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is TEXT PRIMARY KEY NOT NULL, so an entity must carry its own id before insert:
        // SQLite generates no value for a text key, and a null id makes the insert fail.
        db.execSQL("CREATE TABLE " + constraint + "\"BLOG_DAY\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"DOCID\" TEXT," + // 1: docid
                "\"DAY\" TEXT," + // 2: day
                "\"TITLE\" TEXT," + // 3: title
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"IMAGES\" TEXT," + // 5: images
                "\"SOURCE\" TEXT," + // 6: source
                "\"URL\" TEXT);"); // 7: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Removes the table and every cached row; when ifExists is false, dropping a missing table
        // raises an error.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLOG_DAY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, BlogDay entity) {
        // The compiled statement is reused across entities, so its old bindings are cleared first;
        // otherwise a null field, which is skipped below, would keep the previous entity's value
        // instead of becoming NULL.
        stmt.clearBindings();

        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }

        String docid = entity.getDocid();
        if (docid != null) {
            stmt.bindString(2, docid);
        }

        String day = entity.getDay();
        if (day != null) {
            stmt.bindString(3, day);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String images = entity.getImages();
        if (images != null) {
            stmt.bindString(6, images);
        }

        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(7, source);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the row's offset; a NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public BlogDay readEntity(Cursor cursor, int offset) {
        // Arguments follow the BlogDay constructor's order. With offset 0, id comes from column 0
        // and url from column 7; with offset 4, for a row that starts later in a wider cursor,
        // they come from columns 4 and 11.
        return new BlogDay( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // docid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // day
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // images
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // source
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // url
        );
    }

    @Override
    public void readEntity(Cursor cursor, BlogDay entity, int offset) {
        // Refills an existing object field by field so a cached instance can be refreshed; a NULL
        // column sets that field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDocid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDay(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImages(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSource(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected String updateKeyAfterInsert(BlogDay entity, long rowId) {
        return entity.getId();
    }

    @Override
    public String getKey(BlogDay entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because BlogDay has setters, which lets greenDAO refresh a loaded object through
        // the three-argument readEntity.
        return true;
    }
}
