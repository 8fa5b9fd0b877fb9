/*
 * Callback that DataNotificationManager calls only from the main thread.
 */
package com.lanvivex.kpCore;

/**
 * Told of each message the push link hands over, by its name.
 */
public interface IDataNotificationObserver {
    void onDataChanged(String key, Object data);
}
