/*
 * Maps a duration onto Android's two toast lengths: 3000 ms gives LENGTH_LONG and 2000 gives
 * LENGTH_SHORT. The toast is returned without being shown.
 */
package org.bridalor.cityfun.ui.view;

import android.content.Context;
import android.widget.Toast;

/** A toast shown for about the given milliseconds (long above 2 s). */
public final class MessageToast {
    private MessageToast() {
    }

    public static Toast makeText(Context context, String text, int ms) {
        return Toast.makeText(context, text, ms > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
