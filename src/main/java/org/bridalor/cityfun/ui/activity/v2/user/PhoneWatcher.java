/*
 * Only one of the two host fields is set, and it decides which screen is updated. Any non-empty
 * text counts as filled here, with no number format check. The host's update method runs after
 * every edit, so emptying the field is reported too.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.text.Editable;
import android.text.TextWatcher;

/** Marks the phone field filled or not on the register or password screen, whose buttons follow. */
final class PhoneWatcher implements TextWatcher {
    private RegisteredActivity register;
    private RetrievePasswordActivity retrieve;

    PhoneWatcher(RegisteredActivity host) {
        register = host;
    }

    PhoneWatcher(RetrievePasswordActivity host) {
        retrieve = host;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (register != null) {
            register.phoneValid = s.length() > 0;
            register.updateButtonStates();
        } else {
            retrieve.phoneFilled = s.length() > 0;
            retrieve.updateButtons();
        }
    }
}
