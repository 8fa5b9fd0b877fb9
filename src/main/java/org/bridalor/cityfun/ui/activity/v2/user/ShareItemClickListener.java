/*
 * Each share button gets its own instance holding a data id and a target number. A tap closes the
 * popup, then hands both to the screen's handleAction.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.view.View;

/** One target of the settings screen's share panel: closes the panel and shares there. */
class ShareItemClickListener implements View.OnClickListener {
    private final SettingActivity host;
    private final int dataId;
    private final int target;

    ShareItemClickListener(SettingActivity host, int dataId, int target) {
        this.host = host;
        this.dataId = dataId;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the panel is gone before any share screen opens.
        host.popupWindow.dismiss();
        host.handleAction(dataId, target);
    }
}
