/*
 * Holds one dialog at a time. show opens an indeterminate, non-cancelable dialog; dismiss closes
 * it if it is still showing and then forgets it, so dismiss may be called repeatedly or before
 * show.
 */
package org.bridalor.cityfun.ui.activity.v2.helper;

import android.app.ProgressDialog;
import android.content.Context;

/** A waiting dialog with a message while work runs. */
public class ProgressHelper {
    private ProgressDialog dialog;

    public void show(Context context, String message) {
        dialog = ProgressDialog.show(context, null, message, true, false);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
