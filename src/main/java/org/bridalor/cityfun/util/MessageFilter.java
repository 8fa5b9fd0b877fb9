/*
 * Reads the "messageFilter" boolean from the private "weizhiSharedName" preferences on every call,
 * so a change takes effect at once. An unset key reads as false.
 */
package org.bridalor.cityfun.util;

import android.content.Context;

/**
 * Whether the messages of the filtered channel range are dropped (preference "messageFilter").
 */
public class MessageFilter {
    private static final MessageFilter INSTANCE = new MessageFilter();

    public static MessageFilter getInstance() {
        return INSTANCE;
    }

    public boolean isFiltered(Context context) {
        return context.getSharedPreferences("weizhiSharedName", Context.MODE_PRIVATE).getBoolean("messageFilter", false);
    }
}
