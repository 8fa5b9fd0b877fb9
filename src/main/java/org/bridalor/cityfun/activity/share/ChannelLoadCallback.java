/*
 * Single-method callback; type arrives exactly as it was passed to showDialog.
 */
package org.bridalor.cityfun.activity.share;

/** Hears which button closed a ChannelSubscribeTask dialog: isDismiss true for the second (positive) one. */
public interface ChannelLoadCallback {
    void onDialogResult(int type, boolean isDismiss);
}
