/*
 * Gives access to Feedback rows through FeedbackDao with Long keys. selectFeedbacks returns every
 * row, oldest SendTime first, which keeps the messages in the order they were sent.
 */
package org.bridalor.cityfun.database;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

import org.bridalor.cityfun.bean.Feedback;
import org.bridalor.cityfun.dao.FeedbackDao;

public class FeedbackManager extends DatabaseManager<Feedback, Long> {

    @Override
    public AbstractDao<Feedback, Long> getAbstractDao() {
        return DBCore.getDaoSession().getFeedbackDao();
    }

    public List<Feedback> selectFeedbacks() {
        return queryBuilder().orderAsc(FeedbackDao.Properties.SendTime).list();
    }
}
