/*
 * Stateless singleton: a null title clears the view with empty text instead of leaving the old
 * text in place.
 */
package org.bridalor.cityfun.activity.f;

import android.widget.TextView;

/**
 * Puts a page's title in the title bar, empty when there is none.
 */
public class ChannelTitleSetter {
    private static final ChannelTitleSetter INSTANCE = new ChannelTitleSetter();

    public static ChannelTitleSetter getInstance() {
        return INSTANCE;
    }

    public void setTitle(TextView view, String title) {
        view.setText(title == null ? "" : title);
    }
}
