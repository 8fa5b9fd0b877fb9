/*
 * Holds a single shared instance. apply ORs the underline flag into the view's current paint
 * flags, so other flags are kept and repeated calls change nothing more.
 */
package org.bridalor.cityfun.activity.helper;

import android.graphics.Paint;
import android.widget.TextView;

/** Marks a text as a link: underlined. */
public final class TextStyleHelper {
    private static final TextStyleHelper INSTANCE = new TextStyleHelper();

    public static TextStyleHelper getInstance() {
        return INSTANCE;
    }

    public void apply(TextView text) {
        text.setPaintFlags(text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }
}
