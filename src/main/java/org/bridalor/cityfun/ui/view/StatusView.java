/*
 * A clickable, centred TextView. show picks its text by mode and makes it visible, and hide takes
 * it out of the layout with GONE. Because it is clickable, it takes touches while shown, so taps
 * do not reach the views beneath it.
 */
package org.bridalor.cityfun.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A cover over a screen's content while it loads (mode 1), offering to select all (mode 2), or when
 * loading failed (other modes).
 */
public class StatusView extends TextView {
    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
    }

    public void show(int mode, StatusListener listener, int type) {
        setText(mode == 1 ? "正在加载…" : mode == 2 ? "全选" : "加载失败");
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
