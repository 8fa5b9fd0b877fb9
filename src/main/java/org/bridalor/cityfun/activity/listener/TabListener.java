package org.bridalor.cityfun.activity.listener;

/**
 * The tab host handed to the first-run guide's pager adapter.
 */
public interface TabListener {
}
