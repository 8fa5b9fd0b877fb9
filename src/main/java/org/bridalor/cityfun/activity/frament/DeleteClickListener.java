/*
 * Walks every child list of my subscriptions and unsubscribes each row in edit state 7. Each one
 * is left both locally, with file3 set to 0, and through ChannelSyncManager. Only when at least
 * one row was left does it broadcast ACTION_CHANNEL_CHANGE, which reloads the channel tab, and
 * start LoadChannelsTask in edit mode.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.Intent;
import android.view.View;

import java.util.List;

import org.bridalor.cityfun.data.sync.ChannelSyncManager;
import org.bridalor.cityfun.model.ChannelVo;

/** Leaves the channels chosen in edit mode (state 7), then reloads the list. */
class DeleteClickListener implements View.OnClickListener {
    private final SubChannelFramentActivity activity;

    DeleteClickListener(SubChannelFramentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        boolean left = false;
        for (Object children : activity.childList) {
            for (ChannelVo child : (List<ChannelVo>) children) {
                if (child.getEditState() == 7) {
                    // Ids are narrowed to int for both calls.
                    activity.channelDb.updateItemFile3((int) child.getId(), 0);
                    ChannelSyncManager.getInstance().updateFavorite(activity, (int) child.getId(), false);
                    left = true;
                }
            }
        }
        if (left) {
            activity.sendBroadcast(new Intent(ChannelActions.ACTION_CHANNEL_CHANGE));
            new LoadChannelsTask(activity, true).execute();
        }
    }
}
