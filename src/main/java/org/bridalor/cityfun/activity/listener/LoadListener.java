/*
 * A single callback; implementers must read a null message as the subscribe button, not as a
 * topic.
 */
package org.bridalor.cityfun.activity.listener;

import org.bridalor.cityfun.entity.ChannelMessage;

/**
 * Hears the topic list: a message tapped, or null for its subscribe button.
 */
public interface LoadListener {
    void onMessageClick(ChannelMessage msg);
}
