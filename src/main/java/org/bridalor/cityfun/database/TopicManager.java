/*
 * Manages Topic rows through TopicDao. The queries keep topics whose Show is "1", optionally
 * narrow them by Catid or Isorder, and sort by Pos descending. unOrderAll and orderTopics set the
 * Isorder flag on the loaded objects and write them back with update. Calling unOrderAll and then
 * orderTopics therefore clears the flag on every topic with Show "1" and then sets it on the
 * topics that were named.
 */
package org.bridalor.cityfun.database;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.bean.Topic;
import org.bridalor.cityfun.bean.TopicOrder;
import org.bridalor.cityfun.dao.TopicDao;

public class TopicManager extends DatabaseManager<Topic, String> {

    @Override
    public AbstractDao<Topic, String> getAbstractDao() {
        return DBCore.getDaoSession().getTopicDao();
    }

    public List<Topic> selectOperateTopicByChannelId (String channelId) {
        return queryBuilder().where(TopicDao.Properties.Show.eq("1"), TopicDao.Properties.Catid.eq(channelId)).orderDesc(TopicDao.Properties.Pos).list();
    }

    public List<Topic> selectOperateTopicAll() {
        return queryBuilder().where(TopicDao.Properties.Show.eq("1")).orderDesc(TopicDao.Properties.Pos).list();
    }

    public List<Topic> selectOperateAndOrderedTopicAll() {
        return queryBuilder().where(TopicDao.Properties.Show.eq("1"), TopicDao.Properties.Isorder.eq("1")).orderDesc(TopicDao.Properties.Pos).list();
    }

    public Topic selectTopicByMId(String mid) {
        // Returns null when no topic has this mid and throws if several do.
        return queryBuilder().where(TopicDao.Properties.Mid.eq(mid)).unique();
    }

    public void unOrderAll() {
        List<Topic> topics = selectOperateTopicAll();
        for (int i = 0; i < topics.size(); i++) {
            topics.get(i).setIsorder(0);
        }
        // The changes above live only in memory until this update writes them back.
        update(topics);
    }

    public List<Topic> orderTopics(List<TopicOrder> topicOrders) {
        List<Topic> topics = new ArrayList<>();
        for (TopicOrder order : topicOrders) {
            // Orders that name an unknown mid are skipped, so the returned list holds only the
            // topics that were actually updated.
            Topic topic = selectTopicByMId(order.getMid());
            if (topic != null) {
                topic.setIsorder(1);
                topics.add(topic);
            }
        }
        update(topics);
        return topics;
    }

    /**
     * 判断数据库是否为空
     * @return boolean
     */
    public boolean isEmpty() {
        return queryBuilder().offset(0).limit(1).unique() == null;
    }
}
