// Stands in for ru.noties.scrollable's CanScrollVerticallyDelegate: tells whether the inner content can still scroll.
package ru.noties.scrollable;

public interface CanScrollVerticallyDelegate {
    boolean canScrollVertically(int direction);
}
