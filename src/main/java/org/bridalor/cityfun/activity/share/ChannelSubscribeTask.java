/*
 * Builds two kinds of AlertDialog: a chooser whose eight image buttons each dismiss it and report
 * a target number, and a non-cancelable two-button question.
 */
package org.bridalor.cityfun.activity.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import org.bridalor.cityfun.R;

/** The share chooser with its eight targets, and the two-button dialog of the older screens. */
public class ChannelSubscribeTask {
    /**
     * Index order sets the target number: TARGETS[i] reports i + 1, so imageview3 reports 3.
     */
    private static final int[] TARGETS = {R.id.imageview1, R.id.imageview2, R.id.imageview3, R.id.imageview4,
            R.id.imageview5, R.id.imageview6, R.id.imageview7, R.id.imageview8};

    /** Shows the targets under title (the panel's own words when null); a pick calls listener.share(mode, target). */
    public void execute(Activity activity, ChannelActionListener listener, String title, int mode, int rows, String data) {
        View panel = activity.getLayoutInflater().inflate(R.layout.dialog_share_text, null);
        if (title != null) ((TextView) panel.findViewById(R.id.dialog_text)).setText(title);
        // The dialog exists before the loop because every click handler captures it in order to
        // dismiss it.
        Dialog dialog = new AlertDialog.Builder(activity).setView(panel).show();
        for (int i = 0; i < TARGETS.length; i++) {
            // A per-iteration copy, since the lambda cannot capture the changing i.
            int target = i + 1;
            panel.findViewById(TARGETS[i]).setOnClickListener(v -> {
                dialog.dismiss();
                listener.share(mode, target);
            });
        }
    }

    /** texts: title, message, first button, second button; the answer goes to callback with type. */
    public void showDialog(Activity activity, ChannelLoadCallback callback, String[] texts, int type) {
        // Not cancelable, so Back or an outside tap cannot close it without an answer; texts needs
        // at least four entries or the indexing throws.
        new AlertDialog.Builder(activity).setTitle(texts[0]).setMessage(texts[1]).setCancelable(false)
                .setNegativeButton(texts[2], (d, w) -> callback.onDialogResult(type, false))
                .setPositiveButton(texts[3], (d, w) -> callback.onDialogResult(type, true))
                .show();
    }
}
