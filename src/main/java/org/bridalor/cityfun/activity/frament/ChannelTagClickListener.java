/*
 * The same toggle as ChannelItemClickListener under its own type; it adds no behaviour.
 */
package org.bridalor.cityfun.activity.frament;

/** A channel row of the picker. */
class ChannelTagClickListener extends ChannelItemClickListener {
    ChannelTagClickListener(AppChannelFrament activity) {
        super(activity);
    }
}
