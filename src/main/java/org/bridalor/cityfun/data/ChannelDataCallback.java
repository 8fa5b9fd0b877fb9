/*
 * The callback through which ChannelLoader reports its results. Every method is a default that
 * does nothing, so a screen overrides only the names it uses.
 */
package org.bridalor.cityfun.data;

import java.util.List;
import java.util.Map;

/**
 * Hears what a ChannelLoader loaded. Screens name the results two ways; ChannelLoader calls both
 * names, and each screen overrides the ones it uses.
 */
public interface ChannelDataCallback {
    /** The load failed: errorType and the server's or the client's words. */
    default void onLoadError(int errorType, String errorMsg) {
    }

    /**
     * The second name of onLoadError, which ChannelLoader calls right after it with the same code
     * and text.
     */
    default void onTextResult(int code, String text) {
    }

    /** One object, or null when the answer held none. */
    default void onDataLoaded(Object result) {
    }

    /**
     * The second name of onDataLoaded, called with the same object.
     */
    default void onObjectResult(Object result) {
    }

    /** A list, empty when the answer held none. */
    default void onListLoaded(List resultlist) {
    }

    /**
     * The second name of onListLoaded.
     */
    default void onChannelsLoaded(List resultlist) {
    }

    default void onPagedLoaded(List resultlist, int currentCount) {
    }

    default void onGroupChannelsLoaded(List resultlist, int groupId) {
    }

    default void onMapLoaded(Map maps, List resultlist) {
    }

    default void onChannelsAndGroupsLoaded(Map maps, List resultlist) {
    }
}
