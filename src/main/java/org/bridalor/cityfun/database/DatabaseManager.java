/*
 * Gives each table manager the common greenDAO operations. A subclass supplies only
 * getAbstractDao, and every method fetches the DAO again on each call, so DBCore.init must have
 * run first.
 */
package org.bridalor.cityfun.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Common access to one table through its greenDAO DAO.
 *
 * @param <M> entity
 * @param <K> key
 */
public abstract class DatabaseManager<M, K> {

    public abstract AbstractDao<M, K> getAbstractDao();

    public QueryBuilder<M> queryBuilder() {
        return getAbstractDao().queryBuilder();
    }

    public void insertOrReplace(M m) {
        getAbstractDao().insertOrReplace(m);
    }

    /** All rows in one transaction. */
    public void insertOrReplace(List<M> list) {
        // Writes every entity inside one transaction, replacing any row that has the same key.
        getAbstractDao().insertOrReplaceInTx(list);
    }

    public void update(M m) {
        getAbstractDao().update(m);
    }

    public void deleteAll() {
        getAbstractDao().deleteAll();
    }

    /** The row with this key, or null. */
    public void deleteByKeyInTx(K[] keys) {
        getAbstractDao().deleteByKeyInTx(keys);
    }

    public M query(K key) {
        // Looks the row up by its primary key and gives null when it is absent.
        return getAbstractDao().load(key);
    }

    public List<M> queryAll() {
        return getAbstractDao().loadAll();
    }

    public long count() {
        return getAbstractDao().count();
    }
}
