// Stands in for the status-bar tint library's size report in its shortened naming.
package com.d.a;

import android.app.Activity;

import com.statusbar.tint.StatusBarConfig;

public class c extends StatusBarConfig {
    public c(Activity activity) {
        super(activity);
    }

    public int a(boolean withActionBar) {
        return getPadding(withActionBar);
    }

    public int b() {
        return getStatusBarHeight();
    }

    public int d() {
        return getNavigationBarHeight();
    }

    /** The bottom inset: the navigation bar. */
    public int f() {
        return getNavigationBarHeight();
    }
}
