/*
 * Only dismisses the host's gender popup. genderSelection and the shown gender stay as they were,
 * since only the finish listener applies a selection.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.view.View;

/** Closes the gender panel without a change. */
final class CancelClickListener implements View.OnClickListener {
    private final PeopleInfoActivity host;

    CancelClickListener(PeopleInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.genderPopup.dismiss();
    }
}
