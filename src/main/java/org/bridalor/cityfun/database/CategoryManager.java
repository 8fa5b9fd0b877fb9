/*
 * Keeps the subscribed-category state of the Category table through greenDAO.
 * selectOrderedCategorys and listAll read with pos descending, and orderCategorys rewrites which
 * rows carry isorder 1.
 */
package org.bridalor.cityfun.database;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.dao.CategoryDao;

/**
 * Local copy of the categories; isorder 1 marks the ones the user subscribed to.
 */
public class CategoryManager extends DatabaseManager<Category, String> {

    @Override
    public AbstractDao<Category, String> getAbstractDao() {
        return DBCore.getDaoSession().getCategoryDao();
    }

    /**
     * Subscribed categories, largest pos first (the order Category sorts in). The list is the
     * caller's to change (greenDAO answers an empty result with an immutable list).
     */
    public List<Category> selectOrderedCategorys() {
        return new ArrayList<>(queryBuilder().where(CategoryDao.Properties.Isorder.eq(1))
                .orderDesc(CategoryDao.Properties.Pos).list());
    }

    /**
     * Makes the given categories the subscribed set: they are stored as given with isorder 1, every
     * other stored category gets 0.
     */
    public void orderCategorys(List<Category> ordered) {
        // Example: with A, B and C stored, ordered [C, A] writes C and A with isorder 1 and B with
        // 0. An empty list sets every stored row to 0. Rows are written as given, so pos is
        // whatever the caller left in them.
        Set<String> cids = new HashSet<>();
        for (Category category : ordered) {
            category.setIsorder(1);
            cids.add(category.getCid());
        }
        List<Category> changed = new ArrayList<>(ordered);
        for (Category stored : queryAll()) {
            if (!cids.contains(stored.getCid())) {
                stored.setIsorder(0);
                changed.add(stored);
            }
        }
        // Written in one transaction, so the subscribed set changes as a whole.
        insertOrReplace(changed);
    }

    /**
     * All categories, largest pos first.
     */
    public List<Category> listAll() {
        return queryBuilder().orderDesc(CategoryDao.Properties.Pos).list();
    }
}
