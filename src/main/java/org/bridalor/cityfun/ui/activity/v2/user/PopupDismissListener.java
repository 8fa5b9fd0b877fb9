/*
 * Hides the dim mask of whichever screen built it when its popup closes; each constructor fills
 * just one of the two host fields.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.widget.PopupWindow;

/** Lifts the dim mask when the settings screen's share panel or the profile's gender panel closes. */
final class PopupDismissListener implements PopupWindow.OnDismissListener {
    private SettingActivity setting;
    private PeopleInfoActivity people;

    PopupDismissListener(SettingActivity host) {
        setting = host;
    }

    PopupDismissListener(PeopleInfoActivity host) {
        people = host;
    }

    @Override
    public void onDismiss() {
        // A settings host takes precedence; otherwise the profile host is used.
        if (setting != null) setting.setMaskVisible(false);
        else people.showMask(false);
    }
}
