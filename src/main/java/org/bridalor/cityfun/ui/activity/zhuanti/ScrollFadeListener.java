/*
 * Adds each vertical delta to host.scrollDistance, the running offset of the list, and passes it
 * to updateTitleAlpha.
 */
package org.bridalor.cityfun.ui.activity.zhuanti;

import android.support.v7.widget.RecyclerView;

/**
 * Fades the title bar in as the header scrolls away; for a topic opened from a link and not yet
 * subscribed, shows the subscribe button while scrolling back up.
 */
class ScrollFadeListener extends RecyclerView.OnScrollListener {
    private final RZhuanTiActivity host;

    ScrollFadeListener(RZhuanTiActivity host) {
        this.host = host;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        host.scrollDistance += dy;
        host.updateTitleAlpha(host.scrollDistance);
        // For a link-opened topic with known state and no subscription, an upward scroll (dy below
        // 0) shows the button; any other delta, 0 included, hides it.
        if (host.httpType != 0 && host.channelType != null && host.channelType.getSubscribeState() != 1) {
            host.showDingyue(dy < 0);
        }
    }
}
