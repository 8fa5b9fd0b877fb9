/*
 * SharePanel's callbacks: before showing, on a platform click, and on dismissal.
 */
package org.bridalor.cityfun.share;

public interface OnPopupWindowListener {

    void onPopupWindowPrepareShowListener();

    void onPopupWindowItemClickListener(int pos);

    void onPopupWindowDismissedListener();
}
