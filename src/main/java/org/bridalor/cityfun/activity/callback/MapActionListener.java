package org.bridalor.cityfun.activity.callback;

/**
 * Hears the choice made in a CommentMenuDialog: a comment menu's item or a navigation app.
 */
public interface MapActionListener {
    /** 1 delete, 2 report, 3 copy; 0 cancelled. */
    default void onMenuItemSelected(int index) {
    }

    /** 2 Baidu, 3 AMap; 0 cancelled. */
    default void onRouteSelected(int routeType) {
    }
}
