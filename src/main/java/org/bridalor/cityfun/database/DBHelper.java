/*
 * Hands out one shared manager per table. The managers fetch their DAO on every call, so creating
 * them here before DBCore.init causes no problem.
 */
package org.bridalor.cityfun.database;

/**
 * The table managers. They keep no state, so one of each serves the whole app.
 */
public final class DBHelper {
    private static final CategoryManager CATEGORY_MANAGER = new CategoryManager();
    private static final MessageManager MESSAGE_MANAGER = new MessageManager();
    private static final BlogDayManager BLOG_DAY_MANAGER = new BlogDayManager();

    private DBHelper() {
    }

    public static CategoryManager getCategoryManager() {
        return CATEGORY_MANAGER;
    }

    public static MessageManager getMessageManager() {
        return MESSAGE_MANAGER;
    }

    public static BlogDayManager getBlogDayManager() {
        return BLOG_DAY_MANAGER;
    }
}
