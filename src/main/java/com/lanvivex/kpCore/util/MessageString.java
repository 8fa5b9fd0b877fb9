/*
 * String constants naming channel message types, each value being "ChannelMsg." followed by a type
 * name, for use as message identifiers; the constant names do not always match their values.
 */
package com.lanvivex.kpCore.util;

public class MessageString {
    public static final String ChannelMsgCChannelPushMsg = "ChannelMsg.CChannelPushMsg";
    public static final String ChannelMsgCChannelPushMsgGroup = "ChannelMsg.CChannelPushMsgGroup";
    public static final String ChannelMsgCChannelSubscribeReuslt = "ChannelMsg.CChannelSubscribe";
    public static final String ChannelMsgCChannelTopMsg = "ChannelMsg.CChannelTopMsg";
    public static final String ChannelMsgCSpecialSubscribe = "ChannelMsg.CSpecialSubscribe";
    public static final String ChannelsUpdateNotification = "ChannelMsg.ChannelsUpdateNotification";
    public static final String LocalMsgCKPWANActionReusltReuslt = "ChannelMsg.CChannelSubscribeAck";
    public static final String LocalMsgCUserChannels = "ChannelMsg.CUserChannels";
}
