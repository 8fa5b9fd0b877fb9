/*
 * Three callbacks for the channel list: a mode change, one item's state change, and the header's
 * select-all.
 */
package org.bridalor.cityfun.activity.callback;

/**
 * Told by ChannelListAdapter when a channel's switch changes.
 */
public interface ChannelItemListener {
    /** 1: a channel was switched on while the group's master switch was off. */
    void onSelectModeChanged(int mode);

    void onItemStateChanged(long itemId, int selectedIdx);

    /** The status header's "select all". */
    void onSelectAllClicked(int mode);
}
