/*
 * Reads the device's phone number on a background thread, then offers it to the registration
 * screen's phone field on the main thread.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.os.AsyncTask;
import android.text.TextUtils;

import org.bridalor.cityfun.utils.DeviceUtils;

/** Fills the empty phone field with this phone's own number, when the device tells it. */
final class PrefetchTask extends AsyncTask<Void, Void, String> {
    private final RegisteredActivity host;

    PrefetchTask(RegisteredActivity host) {
        this.host = host;
    }

    @Override
    protected String doInBackground(Void... params) {
        return DeviceUtils.getPhoneNumber(host);
    }

    @Override
    protected void onPostExecute(String number) {
        // Only an empty field is filled, so text typed while the lookup ran is kept; a null or
        // empty number changes nothing.
        if (!TextUtils.isEmpty(number) && host.phoneEdit.length() == 0) host.phoneEdit.setText(number);
    }
}
