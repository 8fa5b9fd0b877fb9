/*
 * On click, swaps the about screen's version text for its loading image, then starts the update
 * check with that screen.
 */
package org.bridalor.cityfun.activity.other;

import android.view.View;

import org.bridalor.cityfun.updateapk.UpdateChecker;

/** Checks for a newer version; the spinner shows in place of the version until the answer. */
final class UpdateClickListener implements View.OnClickListener {
    private final AboutFragment host;
    private final UpdateChecker checker;

    UpdateClickListener(AboutFragment host, UpdateChecker checker) {
        this.host = host;
        this.checker = checker;
    }

    @Override
    public void onClick(View v) {
        host.versionText.setVisibility(View.GONE);
        host.loadingImage.setVisibility(View.VISIBLE);
        // This class never swaps the views back; that is left to whatever handles the check's
        // outcome.
        checker.check(host);
    }
}
