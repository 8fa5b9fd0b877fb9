// Stands in for the status-bar tint library under its other class name.
package com.statusbar.tint;

import android.app.Activity;

public class StatusBarTinter extends StatusBarTint {
    public StatusBarTinter(Activity activity) {
        super(activity);
    }
}
