/*
 * Shows a one-button dialog unless the activity is finishing.
 */
package org.bridalor.cityfun.activity.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** A message in a dialog with one button that closes it. */
public class AlertHelper {

    public void show(Activity activity, String message) {
        if (activity.isFinishing()) return;
        // With a null listener the button only dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("确定", null).show();
    }
}
