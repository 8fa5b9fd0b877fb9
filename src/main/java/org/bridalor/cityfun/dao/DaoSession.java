/*
 * Builds one DAO per entity on a shared database, each with its own copy of DaoMaster's config
 * carrying the requested identity scope. registerDao files every DAO under its entity class, so
 * AbstractDaoSession's generic methods, which take only an entity, can find the right DAO; the
 * getters give typed access. A DAO missing from DaoMaster's registration makes config throw a
 * NullPointerException when the session is built.
 */
package org.bridalor.cityfun.dao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.bean.Category;
import org.bridalor.cityfun.bean.Feedback;
import org.bridalor.cityfun.bean.Message;

/**
 * Holds one DAO per entity for the session.
 */
public class DaoSession extends AbstractDaoSession {

    private final CategoryDao categoryDao;
    private final MessageDao messageDao;
    private final BlogDayDao blogDayDao;
    private final FeedbackDao feedbackDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        categoryDao = new CategoryDao(config(daoConfigMap, CategoryDao.class, type), this);
        messageDao = new MessageDao(config(daoConfigMap, MessageDao.class, type), this);
        blogDayDao = new BlogDayDao(config(daoConfigMap, BlogDayDao.class, type), this);
        feedbackDao = new FeedbackDao(config(daoConfigMap, FeedbackDao.class, type), this);

        registerDao(Category.class, categoryDao);
        registerDao(Message.class, messageDao);
        registerDao(BlogDay.class, blogDayDao);
        registerDao(Feedback.class, feedbackDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning keeps the scope, and so the entity cache, separate for each session instead of
        // shared through the master's map.
        DaoConfig config = map.get(daoClass).clone();
        // Installs a fresh identity scope of the given type on the copy.
        config.initIdentityScope(type);
        return config;
    }

    public CategoryDao getCategoryDao() {
        return categoryDao;
    }

    public MessageDao getMessageDao() {
        return messageDao;
    }

    public BlogDayDao getBlogDayDao() {
        return blogDayDao;
    }

    public FeedbackDao getFeedbackDao() {
        return feedbackDao;
    }
}
