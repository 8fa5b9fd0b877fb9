/*
 * Puts plain text on the system clipboard as the primary clip.
 */
package org.bridalor.cityfun.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 剪贴板工具类
 */
public final class ClipboardUtil {
    private ClipboardUtil() {
    }

    public static void copy(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has no label; it replaces whatever was on the clipboard.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
