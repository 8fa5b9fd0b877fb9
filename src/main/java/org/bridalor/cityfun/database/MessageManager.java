/*
 * Reads stored messages a page at a time, newest first, for all categories or for one category
 * cid. A page is found either by a plain offset or by the position of the last message already
 * shown.
 */
package org.bridalor.cityfun.database;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import org.bridalor.cityfun.bean.Message;
import org.bridalor.cityfun.dao.MessageDao.Properties;

/**
 * Local copy of the messages, read a page at a time, newest first (sendtime, then msgid).
 */
public class MessageManager extends DatabaseManager<Message, String> {

    @Override
    public AbstractDao<Message, String> getAbstractDao() {
        return DBCore.getDaoSession().getMessageDao();
    }

    /** A page of the messages of all categories; see {@link #page}. */
    public List<Message> selectMessages(int offset, int limit, String lastMsgId) {
        return page(queryBuilder(), offset, limit, lastMsgId);
    }

    /** A page of the messages of category cid; see {@link #page}. */
    public List<Message> selectMessagesByCategoryId(int offset, int limit, String cid, String lastMsgId) {
        // The cid condition is joined with the page conditions that page adds later.
        return page(queryBuilder().where(Properties.Cid.eq(cid)), offset, limit, lastMsgId);
    }

    /**
     * lastMsgId "0" gives limit rows from offset. Any other id gives the limit rows that follow that
     * message, whatever offset is; if it is not stored, none, so the caller asks the network.
     */
    private List<Message> page(QueryBuilder<Message> qb, int offset, int limit, String lastMsgId) {
        if (!"0".equals(lastMsgId)) {
            Message last = query(lastMsgId);
            if (last == null) {
                return new ArrayList<>();
            }
            // Example: last has sendtime 100 and msgid "m5". Next come rows with sendtime below
            // 100, or sendtime 100 with msgid below "m5" compared as text. This matches the
            // descending sort below, so no row is repeated or skipped.
            qb.whereOr(Properties.Sendtime.lt(last.getSendtime()),
                    qb.and(Properties.Sendtime.eq(last.getSendtime()), Properties.Msgid.lt(lastMsgId)));
            // The position now comes from last, so any offset would skip rows; it is reset to 0.
            offset = 0;
        }
        return qb.orderDesc(Properties.Sendtime, Properties.Msgid).limit(limit).offset(offset).list();
    }
}
