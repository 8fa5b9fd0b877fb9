/*
 * Adds nothing to LinearLayout beyond the inflating constructor, so its children are laid out as
 * in any LinearLayout.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Row of share buttons; SharePanel listens to each direct child.
 */
public class ShareBoard extends LinearLayout {
    public ShareBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
