/*
 * Callback a screen implements to receive the chooser's pick; every method is a no-op default, so
 * a screen overrides only the name it uses.
 */
package org.bridalor.cityfun.activity.share;

/** A screen that shares its content: mode as the chooser was opened with, type the target picked (1 QQ … 8 more). */
public interface ChannelActionListener {
    default void share(int mode, int type) {
        shareTo(mode, type);
        shareContent(mode, type);
    }

    /** The oldest generation's names for share. */
    default void shareTo(int mode, int type) {
    }

    default void shareContent(int mode, int type) {
    }
}
