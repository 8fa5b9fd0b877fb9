/*
 * Only hands the activity to BackClickListener; all behaviour is inherited.
 */
package org.bridalor.cityfun.activity.frament;

/** My subscriptions' back closes the screen. */
class SubChannelBackClickListener extends BackClickListener {
    SubChannelBackClickListener(SubChannelFramentActivity activity) {
        super(activity);
    }
}
