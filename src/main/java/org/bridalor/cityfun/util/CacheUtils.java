/*
 * Walks the app's cache directory recursively, either to total file sizes or to delete its
 * contents; Android's Formatter turns the size into display text.
 */
package org.bridalor.cityfun.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/** The size of the app's cache folder, and its clearing. */
public final class CacheUtils {
    private CacheUtils() {
    }

    public static String getCacheSize(Context context) {
        return Formatter.formatFileSize(context, size(context.getCacheDir()));
    }

    public static void clear(Context context) {
        delete(context.getCacheDir());
    }

    private static long size(File f) {
        File[] children = f.listFiles();
        // listFiles gives null for a plain file, so a file adds its own length and a directory
        // adds its children's.
        if (children == null) return f.length();
        long n = 0;
        for (File c : children) n += size(c);
        return n;
    }

    private static void delete(File dir) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File c : children) {
            delete(c);
            // Children are emptied before they are deleted, because a non-empty directory cannot
            // be deleted. The cache directory itself is kept.
            c.delete();
        }
    }
}
