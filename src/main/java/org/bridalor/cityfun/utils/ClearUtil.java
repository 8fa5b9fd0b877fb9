/*
 * Sums and empties three cache locations, walking each directory tree recursively; clear also asks
 * SPUtils to drop its cached preferences.
 */
package org.bridalor.cityfun.utils;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存大小统计与清除：内部、外部缓存目录和网页缓存（files/webcache）
 */
public final class ClearUtil {
    private ClearUtil() {
    }

    public static String getCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) size += sizeOf(dir);
        // Below 1024 bytes the size is shown whole, e.g. 800B; 1536 bytes gives 1.5KB and 5242880
        // bytes gives 5.0MB.
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.1fKB", size / 1024f);
        return String.format(Locale.US, "%.1fMB", size / 1024f / 1024f);
    }

    /**
     * 清空缓存目录的内容和临时 SharedPreferences
     */
    public static void clear(Context context) {
        for (File dir : cacheDirs(context)) {
            // getExternalCacheDir can be null when external storage is unavailable; the
            // directories themselves are kept and only their contents go.
            File[] files = dir == null ? null : dir.listFiles();
            if (files != null) for (File f : files) delete(f);
        }
        SPUtils.clearCache(context);
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), context.getExternalCacheDir(), new File(context.getFilesDir(), "webcache")};
    }

    private static long sizeOf(File f) {
        if (f == null || !f.exists()) return 0;
        if (f.isFile()) return f.length();
        long size = 0;
        File[] files = f.listFiles();
        if (files != null) for (File c : files) size += sizeOf(c);
        return size;
    }

    /**
     * Children are deleted first because File.delete fails on a directory that is not empty.
     */
    private static void delete(File f) {
        File[] files = f.listFiles();
        if (files != null) for (File c : files) delete(c);
        f.delete();
    }
}
