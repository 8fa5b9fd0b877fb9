/*
 * Hands the agreement URL and a fixed title to IntentUtil.loadUrl on every tap; it keeps no state
 * and does not guard against repeated taps.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.view.View;

import org.bridalor.cityfun.constants.UrlConstant;
import org.bridalor.cityfun.utils.IntentUtil;

/** Opens the user agreement. */
final class RegisterClickListener implements View.OnClickListener {
    private final RegisteredActivity host;

    RegisterClickListener(RegisteredActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.loadUrl(host, UrlConstant.AGREEMENT, "用户协议");
    }
}
