// Stands in for ru.noties.scrollable's OnFlingOverListener: takes the rest of a fling once the header is gone.
package ru.noties.scrollable;

public interface OnFlingOverListener {
    /**
     * y: the distance in pixels the fling had left; duration: the time in ms it had left.
     */
    void onFlingOver(int y, long duration);
}
