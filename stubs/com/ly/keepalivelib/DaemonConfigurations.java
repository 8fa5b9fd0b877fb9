// Stands in for keepalivelib's DaemonConfigurations: the MarsDaemon configuration under this library's name.
package com.ly.keepalivelib;

public class DaemonConfigurations extends com.marswin89.marsdaemon.DaemonConfigurations {

    public DaemonConfigurations(DaemonConfiguration persistentConfig, DaemonConfiguration assistantConfig, DaemonListener listener) {
        super(persistentConfig, assistantConfig, listener);
    }
}
