/*
 * Builds the JPush base tag set and checks connectivity by delegating to NetworkUtils.
 */
package org.bridalor.cityfun.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * JPush 标签等辅助方法
 */
public final class JpushUtil {
    private JpushUtil() {
    }

    /**
     * 基础标签：渠道号和版本号
     */
    public static Set<String> getBaseTag() {
        Set<String> tags = new HashSet<>();
        String channel = ChannelUtil.getMetaData("UMENG_CHANNEL");
        // An absent channel is skipped; the version tag is always added, even as a bare "v" when
        // the name is empty.
        if (!channel.isEmpty()) tags.add(channel);
        tags.add("v" + DeviceUtils.getVersionName());
        return tags;
    }

    public static boolean isConnected(Context context) {
        return NetworkUtils.isConnectedByState(context);
    }
}
