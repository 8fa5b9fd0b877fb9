/*
 * Every call to addMessage is queued on one Handler bound to the main looper, whichever thread it
 * comes from. Each message is then handled there in posting order: ObserverMgr parses it first,
 * and only after that is each observer handed the head and the raw bytes.
 */
package com.lanvivex.kpCore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanvivex.kpCore.service.PushService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Takes the messages the native library hands over on its own thread and passes each, on the main
 * thread, to ObserverMgr and then to the registered observers.
 */
public class DataNotificationManager {
    private static final DataNotificationManager INSTANCE = new DataNotificationManager();
    /**
     * Copy-on-write, so registering or unregistering from inside onDataChanged does not disturb
     * the loop that is already running.
     */
    private final List<IDataNotificationObserver> observers = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static DataNotificationManager getInstance() {
        return INSTANCE;
    }

    public void addMessage(byte[] data, int size, String head, int type) {
        handler.post(() -> {
            // PushService.context is set only in PushService.onCreate, so before that service
            // exists this passes null to ObserverMgr.
            ObserverMgr.getInstace(PushService.context).parse(data, head, size);
            for (IDataNotificationObserver observer : observers) {
                observer.onDataChanged(head, data);
            }
        });
    }

    public void registerObserver(Context context, IDataNotificationObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unRegisterObserver(IDataNotificationObserver observer) {
        observers.remove(observer);
    }
}
