/*
 * Reads BlogDay rows through the session's BlogDayDao and looks entries up by their Day value.
 * selectBlogDays splits a comma-separated list of days and gathers the matching rows in input
 * order.
 */
package org.bridalor.cityfun.database;

import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bridalor.cityfun.bean.BlogDay;
import org.bridalor.cityfun.dao.BlogDayDao;
import org.bridalor.cityfun.utils.LogUtil;

public class BlogDayManager extends DatabaseManager<BlogDay, String> {

    @Override
    public AbstractDao<BlogDay, String> getAbstractDao() {
        return DBCore.getDaoSession().getBlogDayDao();
    }

    public List<BlogDay> selectBlogDays(String days) {
        if (TextUtils.isEmpty(days)) {
            // Empty or null input gives null, not an empty list, so callers must check for it.
            return null;
        }
        // For example, "a,b" becomes two lookups. Days with no row are dropped, so the result can
        // be shorter than the input.
        String[] split = days.split(",");
        List<BlogDay> blogDays = new ArrayList<>();
        LogUtil.d("selectBlogDays " + Arrays.toString(split));
        for (int i = 0; i < split.length; i++) {
            BlogDay day = selectBlogDay(split[i]);
            if (day != null) {
                blogDays.add(day);
            }
        }

        LogUtil.d("selectBlogDays selectBlogDays");

        return blogDays;
    }

    public BlogDay selectBlogDay(String day) {
        // unique() returns null when no row matches and throws if more than one row has that day.
        return queryBuilder().where(BlogDayDao.Properties.Day.eq(day)).build().unique();
    }

    /**
     * 判断数据库是否为空
     * @return boolean
     */
    public boolean isEmpty() {
        // Fetches at most one row, so the check stays cheap on a large table.
        return queryBuilder().offset(0).limit(1).unique() == null;
    }
}
