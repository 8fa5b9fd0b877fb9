// Stands in for the status-bar tint library in its shortened naming: a = status bar, b = navigation bar.
package com.d.a;

import android.app.Activity;

import com.statusbar.tint.StatusBarTint;

public class a_2 extends StatusBarTint {
    public a_2(Activity activity) {
        super(activity);
    }

    public void a(boolean on) {
        setTintEnabled(on);
    }

    public void a(int res) {
        setTintResource(res);
    }

    public void b(boolean on) {
        setNavBarEnabled(on);
    }

    public void b(int color) {
        setNavBarColor(color);
    }

    public c a() {
        return new c(activity);
    }
}
