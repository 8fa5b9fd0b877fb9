/*
 * Gives access to Channel rows through ChannelDao. selectOperateChannel returns the channels whose
 * Status is "1", highest Pos first.
 */
package org.bridalor.cityfun.database;

import de.greenrobot.dao.AbstractDao;

import java.util.List;

import org.bridalor.cityfun.bean.Channel;
import org.bridalor.cityfun.dao.ChannelDao;

public class ChannelManager extends DatabaseManager<Channel, String> {

    @Override
    public AbstractDao<Channel, String> getAbstractDao() {
        return DBCore.getDaoSession().getChannelDao();
    }

    public List<Channel> selectOperateChannel() {
        // Status is compared as the string "1".
        return queryBuilder().where(ChannelDao.Properties.Status.eq("1")).orderDesc(ChannelDao.Properties.Pos).list();
    }

}
