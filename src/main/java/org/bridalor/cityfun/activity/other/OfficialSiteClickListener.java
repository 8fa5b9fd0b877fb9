/*
 * On click, passes the about screen as context, a fixed site address and a fixed page title to
 * IntentUtil.loadUrl.
 */
package org.bridalor.cityfun.activity.other;

import android.view.View;

import org.bridalor.cityfun.utils.IntentUtil;

/** Opens the official site. */
final class OfficialSiteClickListener implements View.OnClickListener {
    private final AboutFragment host;

    OfficialSiteClickListener(AboutFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        IntentUtil.loadUrl(host, "http://www.site.example", "官网");
    }
}
