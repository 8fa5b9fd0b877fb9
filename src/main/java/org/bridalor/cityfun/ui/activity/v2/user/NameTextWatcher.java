/*
 * Sets the host's changed flag after every edit, even one that restores the original text, and
 * never clears it. The flag therefore means the field was touched, not that the name now differs.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.text.Editable;
import android.text.TextWatcher;

/** Notes that the nickname was edited. */
final class NameTextWatcher implements TextWatcher {
    private final UpdatePeopleinfoNameActivity host;

    NameTextWatcher(UpdatePeopleinfoNameActivity host) {
        this.host = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        host.changed = true;
    }
}
