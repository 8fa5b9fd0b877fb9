/*
 * Maps Category objects to rows of the CATEGORY table for greenDAO, keyed by the text column CID,
 * which the caller must fill. Besides its text columns, it keeps five numeric ones as boxed
 * Integer or Long, so each can be null. bindValues leaves a null value unbound, which stores NULL,
 * and the read methods test isNull before getInt or getLong, so NULL comes back as null rather
 * than 0. For all ten columns, the Properties index, the createTable order, the bind position
 * (index plus one) and the cursor offset must stay aligned.
 */
package org.bridalor.cityfun.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import org.bridalor.cityfun.bean.Category;

/**
 * DAO for table "CATEGORY".
 */
public class CategoryDao extends AbstractDao<Category, String> {

    public static final String TABLENAME = "CATEGORY";

    /**
     * Properties of entity Category.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Cid = new Property(0, String.class, "cid", true, "CID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Head = new Property(2, String.class, "head", false, "HEAD");
        public final static Property Pic = new Property(3, String.class, "pic", false, "PIC");
        /**
         * pos, isInitial and isorder are read with getInt and the two counts with getLong; all
         * five are SQLite INTEGER, which stores either width.
         */
        public final static Property Pos = new Property(4, Integer.class, "pos", false, "POS");
        public final static Property Icon = new Property(5, String.class, "icon", false, "ICON");
        public final static Property IsInitial = new Property(6, Integer.class, "isInitial", false, "IS_INITIAL");
        public final static Property Articles = new Property(7, Long.class, "articles", false, "ARTICLES");
        public final static Property Orders = new Property(8, Long.class, "orders", false, "ORDERS");
        /**
         * The last index is 9, so a Category row spans ten cursor columns starting at the offset.
         */
        public final static Property Isorder = new Property(9, Integer.class, "isorder", false, "ISORDER");
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, an existing table is left alone; when it is false, creating
        // the table again fails with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // CID is the only NOT NULL column; every other column accepts NULL, which the boxed
        // getters carry as null.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" + //
                "\"CID\" TEXT PRIMARY KEY NOT NULL ," + // 0: cid
                "\"NAME\" TEXT," + // 1: name
                "\"HEAD\" TEXT," + // 2: head
                "\"PIC\" TEXT," + // 3: pic
                "\"POS\" INTEGER," + // 4: pos
                "\"ICON\" TEXT," + // 5: icon
                "\"IS_INITIAL\" INTEGER," + // 6: isInitial
                "\"ARTICLES\" INTEGER," + // 7: articles
                "\"ORDERS\" INTEGER," + // 8: orders
                "\"ISORDER\" INTEGER);"); // 9: isorder
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Category entity) {
        // Clears the reused statement so that a null field below becomes NULL rather than the
        // previous category's value.
        stmt.clearBindings();

        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(1, cid);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String head = entity.getHead();
        if (head != null) {
            stmt.bindString(3, head);
        }

        String pic = entity.getPic();
        if (pic != null) {
            stmt.bindString(4, pic);
        }

        Integer pos = entity.getPos();
        if (pos != null) {
            // bindLong takes a long, so the Integer is unboxed and widened; a pos of 3 binds as 3L
            // to parameter 5, while a null pos leaves parameter 5 unbound and is read back as
            // null.
            stmt.bindLong(5, pos);
        }

        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(6, icon);
        }

        Integer isInitial = entity.getIsInitial();
        if (isInitial != null) {
            stmt.bindLong(7, isInitial);
        }

        Long articles = entity.getArticles();
        if (articles != null) {
            stmt.bindLong(8, articles);
        }

        Long orders = entity.getOrders();
        if (orders != null) {
            stmt.bindLong(9, orders);
        }

        Integer isorder = entity.getIsorder();
        if (isorder != null) {
            stmt.bindLong(10, isorder);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // Argument order must match the Category constructor; with offset 2, cid comes from column
        // 2 and isorder from column 11.
        return new Category( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // cid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // head
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pic
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // pos
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // icon
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // isInitial
                cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // articles
                cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // orders
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // isorder
        );
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Refreshes a loaded Category in place; every field is overwritten, with null wherever the
        // column is NULL.
        entity.setCid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setHead(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPic(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPos(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIcon(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsInitial(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setArticles(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setOrders(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setIsorder(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected String updateKeyAfterInsert(Category entity, long rowId) {
        return entity.getCid();
    }

    @Override
    public String getKey(Category entity) {
        return entity != null ? entity.getCid() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because Category has setters, so greenDAO can refresh a loaded object in place
        // through the three-argument readEntity.
        return true;
    }
}
