// Stands in for the status-bar tint library's size report: the system bars' heights from the
// platform's dimensions.
package com.statusbar.tint;

import android.app.Activity;
import android.content.res.Resources;

public class StatusBarConfig {
    private final Resources res;

    public StatusBarConfig(Activity activity) {
        res = activity.getResources();
    }

    private int dimen(String name) {
        int id = res.getIdentifier(name, "dimen", "android");
        return id == 0 ? 0 : res.getDimensionPixelSize(id);
    }

    public int getStatusBarHeight() {
        return dimen("status_bar_height");
    }

    public int getNavigationBarHeight() {
        return dimen("navigation_bar_height");
    }

    public int getNavBarHeight() {
        return getNavigationBarHeight();
    }

    /** The top inset: the status bar, with the action bar when asked. */
    public int getPadding(boolean withActionBar) {
        return getStatusBarHeight() + (withActionBar ? dimen("action_bar_default_height") : 0);
    }
}
