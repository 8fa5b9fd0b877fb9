// Stands in for the status-bar tint library (a renderer service): colours the window's status and
// navigation bars and reports their sizes.
package com.statusbar.tint;

import android.app.Activity;

public class StatusBarTint {
    protected final Activity activity;
    private boolean statusOn;
    private boolean navOn;
    private int statusColor = 0xff000000;
    private int navColor = 0xff000000;

    public StatusBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setTintEnabled(boolean on) {
        statusOn = on;
        apply();
    }

    public void setStatusBarTintEnabled(boolean on) {
        setTintEnabled(on);
    }

    public void setStatusBarEnabled(boolean on) {
        setTintEnabled(on);
    }

    public void setTintColor(int color) {
        statusColor = color;
        apply();
    }

    public void setStatusBarTintColor(int color) {
        setTintColor(color);
    }

    public void setStatusBarColor(int color) {
        setTintColor(color);
    }

    public void setTintResource(int res) {
        setTintColor(activity.getResources().getColor(res));
    }

    public void setNavBarEnabled(boolean on) {
        navOn = on;
        apply();
    }

    public void setNavBarColor(int color) {
        navColor = color;
        apply();
    }

    public void apply() {
        if (statusOn) activity.getWindow().setStatusBarColor(statusColor);
        if (navOn) activity.getWindow().setNavigationBarColor(navColor);
    }

    public StatusBarConfig getConfig() {
        return new StatusBarConfig(activity);
    }

    public StatusBarConfig config() {
        return getConfig();
    }
}
