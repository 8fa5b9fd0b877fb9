/*
 * Lets each screen override only the callback names it already uses. The static dispatchers call
 * every default method in a fixed order, and any that is not overridden does nothing. CommentApi
 * reaches a screen only through item, list and error.
 */
package org.bridalor.cityfun.net.api;

import java.util.List;

/**
 * Answers of CommentApi: an item, a list or an error, each with the request's id. The screens name
 * these three in several ways; each name is here as a no-op, and the static methods call every one.
 */
public interface DataCallback {

    default void onRequestSuccess(Object data, int id) {
    }

    default void onSuccess(Object data, int id) {
    }

    default void handleResult(Object data, int id) {
    }

    default void onObjectLoaded(Object data, int id) {
    }

    default void onStatusResult(Object data, int id) {
    }

    default void onResult(Object data, int id) {
    }

    default void onCallbackItem(Object data, int id) {
    }

    default void onDataLoaded(List data, int id) {
    }

    default void onResult(List data, int id) {
    }

    default void onListLoaded(List data, int id) {
    }

    default void onListResult(List data, int id) {
    }

    default void onPraiseResult(List data, int id) {
    }

    default void onCallbackList(List data, int id) {
    }

    default void onRequestFailed(int id, String msg) {
    }

    default void onError(int id, String msg) {
    }

    default void onFailure(int id, String msg) {
    }

    default void showNoData(int id, String msg) {
    }

    default void showToast(int id, String msg) {
    }

    default void onCallbackText(int id, String msg) {
    }

    /**
     * The only callback that gets no id, just the message.
     */
    default void onEmpty(String msg) {
    }

    /**
     * Runs on the caller's thread, which for CommentApi is the main thread, and calls each item
     * name once; a screen that overrides two of them is called twice for one answer.
     */
    static void item(DataCallback cb, Object data, int id) {
        cb.onRequestSuccess(data, id);
        cb.onSuccess(data, id);
        cb.handleResult(data, id);
        cb.onObjectLoaded(data, id);
        cb.onStatusResult(data, id);
        cb.onResult(data, id);
        cb.onCallbackItem(data, id);
    }

    /**
     * onResult is overloaded: this call picks the List version, while item calls the Object
     * version, so one override of each is needed to hear both.
     */
    static void list(DataCallback cb, List data, int id) {
        cb.onDataLoaded(data, id);
        cb.onResult(data, id);
        cb.onListLoaded(data, id);
        cb.onListResult(data, id);
        cb.onPraiseResult(data, id);
        cb.onCallbackList(data, id);
    }

    static void error(DataCallback cb, int id, String msg) {
        cb.onRequestFailed(id, msg);
        cb.onError(id, msg);
        cb.onFailure(id, msg);
        cb.showNoData(id, msg);
        cb.showToast(id, msg);
        cb.onCallbackText(id, msg);
        cb.onEmpty(msg);
    }
}
