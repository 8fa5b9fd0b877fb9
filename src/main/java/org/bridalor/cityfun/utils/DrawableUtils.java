/*
 * Resets a drawable to an empty state set, dropping any pressed, checked or focused look.
 */
package org.bridalor.cityfun.utils;

import android.graphics.drawable.Drawable;

public class DrawableUtils {

    private static final int[] emptyState = new int[]{};

    public static void clearState(Drawable drawable) {
        if (drawable != null)
            drawable.setState(emptyState);
    }
}
