/*
 * Looks up a channel by id in the local ChannelUtil store, then finds its type's name and wraps it
 * in square brackets. An unknown channel id gives an empty string rather than empty brackets.
 */
package org.bridalor.cityfun.util;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;

/**
 * The "[type]" prefix of a channel's name, from its type in the stored catalogue.
 */
public class ChannelTypeFormatter {
    private static final ChannelTypeFormatter INSTANCE = new ChannelTypeFormatter();

    public static ChannelTypeFormatter getInstance() {
        return INSTANCE;
    }

    public String format(int channelId) {
        ChannelUtil util = ChannelUtil.getInstance(WeiZhiApplication.getAppContext());
        Channel channel = util.getChannelImageByID(channelId);
        return channel == null ? "" : "[" + util.getBeChannelTypeName(channel.getTypeId()) + "]";
    }
}
