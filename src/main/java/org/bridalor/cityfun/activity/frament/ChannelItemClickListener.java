/*
 * Toggles one channel's subscription from the picker. The new state is set on the model, written
 * to SQLiteChannel, sent through ChannelSyncManager and saved in ChannelStore. It is then
 * broadcast under orderChannelUiPrefix plus the current channelTypeId, so only receivers
 * registered for that type's action hear it.
 */
package org.bridalor.cityfun.activity.frament;

import android.content.Intent;
import android.view.View;

import java.util.Collections;

import org.bridalor.cityfun.ChannelStore;
import org.bridalor.cityfun.data.sync.ChannelSyncManager;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelGroup;
import org.bridalor.cityfun.sqlite.SQLiteChannel;

/**
 * A picked channel (its tag: position, or group id * 10000 + position) is subscribed or left:
 * stored, sent through ChannelSyncManager, and told to the picker's screens.
 */
class ChannelItemClickListener implements View.OnClickListener {
    private final AppChannelFrament activity;

    ChannelItemClickListener(AppChannelFrament activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int tag = (Integer) v.getTag();
        // Tags below 10000 index channels directly. Larger tags split into a group key and a
        // position: for example, 30005 gives group 3, channel 5.
        Channel channel = (Channel) (tag < 10000 ? activity.channels.get(tag)
                : ((ChannelGroup) activity.groups.get(tag / 10000)).getChannels().get(tag % 10000));
        boolean selected = !channel.isSelected();
        channel.setSelected(selected);
        new SQLiteChannel(activity).updateItemFile3(channel.getId(), selected ? 1 : 0);
        ChannelSyncManager.getInstance().updateFavorite(activity, channel.getId(), selected);
        ChannelStore.saveChannels(Collections.singletonList(channel), activity);
        // Carries the channel id and the new state, which ChannelChangeReceiver reads back.
        activity.sendBroadcast(new Intent(AppChannelFrament.orderChannelUiPrefix + AppChannelFrament.channelTypeId)
                .putExtra("id", channel.getId()).putExtra("selected", selected));
    }
}
