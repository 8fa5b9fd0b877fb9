/*
 * Declares two yes-or-no queries a view answers about its top and bottom.
 */
package org.bridalor.cityfun.widgets;

public interface ObservableView {
	boolean isTop();
	boolean isBottom();
}
