package org.bridalor.cityfun.ui.view;

/** A screen that shows a StatusView over its content. */
public interface StatusListener {
}
