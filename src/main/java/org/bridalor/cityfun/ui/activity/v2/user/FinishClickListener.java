/*
 * Always closes the panel, but changes and saves the profile only when the selection is exactly
 * "1" or "0". Finishing without a pick therefore leaves the gender as it was and saves nothing.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.view.View;

/** Takes the gender picked in the panel ("1" 男, "0" 女), shows and saves it. */
final class FinishClickListener implements View.OnClickListener {
    private final PeopleInfoActivity host;

    FinishClickListener(PeopleInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.genderPopup.dismiss();
        if ("1".equals(host.genderSelection) || "0".equals(host.genderSelection)) {
            host.gender = host.genderSelection;
            host.genderText.setText("1".equals(host.gender) ? "男" : "女");
            host.saveUserInfo();
        }
    }
}
