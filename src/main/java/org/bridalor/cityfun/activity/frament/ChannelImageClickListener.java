/*
 * Flips the activity's allOpen flag first, so every step below reads the new state. It applies
 * that state to the list with selectAll or deselectAll and plays the matching animation. It then
 * stores 1 or 0 as the open value for currentChannel's id and redraws the adapter.
 */
package org.bridalor.cityfun.activity.frament;

import android.view.View;

import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;

/**
 * The master switch of a channel group: on subscribes the channels meant to be on by default, off
 * leaves every subscribed one; the group's open flag is stored.
 */
class ChannelImageClickListener implements View.OnClickListener {
    private final ChannelTwoFramentActivity activity;

    ChannelImageClickListener(ChannelTwoFramentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.allOpen = !activity.allOpen;
        if (activity.allOpen) {
            activity.selectAll();
            activity.channelImageView.playHideAnimation(1);
        } else {
            activity.deselectAll();
            activity.channelImageView.playShowAnimation(1);
        }
        // Stored after the in-memory change; on is 1 and off is 0.
        ChannelUtil.getInstance(activity).getUpdateOpenById(activity.currentChannel.getId(),
                activity.allOpen ? 1 : 0);
        activity.adapter.notifyDataSetChanged();
    }
}
