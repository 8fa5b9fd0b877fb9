package org.bridalor.cityfun.model;

/**
 * The top message as the push link gives it; the receiver reads it as a ChannelTopInfo.
 */
public class TopMsgInfo extends ChannelTopInfo {
}
