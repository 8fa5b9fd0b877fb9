// Stands in for MarsDaemon's DaemonConfigurations: the two process pairings and the listener.
package com.marswin89.marsdaemon;

import android.content.Context;

public class DaemonConfigurations {
    final DaemonConfiguration persistentConfig;
    final DaemonConfiguration assistantConfig;
    final DaemonListener listener;

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration assistantConfig, DaemonListener listener) {
        this.persistentConfig = persistentConfig;
        this.assistantConfig = assistantConfig;
        this.listener = listener;
    }

    /**
     * A process name with the service and receiver it runs; only the process name is used here.
     */
    public static class DaemonConfiguration {
        final String processName;

        public DaemonConfiguration(String processName, String serviceName, String receiverName) {
            this.processName = processName;
        }
    }

    public interface DaemonListener {
        void onPersistentStart(Context context);

        void onDaemonAssistantStart(Context context);

        void onWatchDaemonDaed();
    }
}
