/*
 * Toggles the screen's editing flag, then brings the button text, the delete bar, each child's
 * edit state and the adapter in line with it.
 */
package org.bridalor.cityfun.activity.frament;

import android.view.View;

/** "编辑" / "完成": enters or leaves the edit mode of my subscriptions. */
class ActionClickListener implements View.OnClickListener {
    private final SubChannelFramentActivity activity;

    ActionClickListener(SubChannelFramentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.editing = !activity.editing;
        activity.actionButton.setText(activity.editing ? "完成" : "编辑");
        activity.deleteLayout.setVisibility(activity.editing ? View.VISIBLE : View.GONE);
        activity.deleteLayout.setBackgroundResource(org.bridalor.cityfun.R.drawable.channel_sub_delete_3);
        // Children get edit state 6 while editing and 0 otherwise; notifyDataSetChanged then
        // redraws them.
        LoadChannelsTask.setEditState(activity.childList, activity.editing ? 6 : 0);
        activity.adapter.notifyDataSetChanged();
    }
}
