/*
 * Handles taps on a group header, using the view's tag as the key into activity.groups. The first
 * tap on an unloaded group only starts ChannelLoader and returns without toggling. Later taps flip
 * expanded, show or hide the child container to match, then scroll to the selected group.
 */
package org.bridalor.cityfun.activity.frament;

import android.view.View;

import org.bridalor.cityfun.data.ChannelLoader;
import org.bridalor.cityfun.model.ChannelGroup;

/** A group's row loads its channels the first time, then opens or closes it. */
class ChannelGroupClickListener implements View.OnClickListener {
    private final AppChannelFrament activity;

    ChannelGroupClickListener(AppChannelFrament activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChannelGroup group = (ChannelGroup) activity.groups.get(v.getTag());
        if (!group.isLoaded()) {
            new ChannelLoader(activity, 0).loadGroup(group.getId());
            return;
        }
        group.setExpanded(!group.isExpanded());
        group.getChildContainer().setVisibility(group.isExpanded() ? View.VISIBLE : View.GONE);
        activity.scrollToSelectedGroup();
    }
}
