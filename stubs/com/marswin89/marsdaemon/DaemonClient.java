// Stands in for MarsDaemon's DaemonClient: no watcher process is started; the listener only hears which configured process it runs in.
package com.marswin89.marsdaemon;

import android.content.Context;

import java.io.FileInputStream;
import java.io.IOException;

public class DaemonClient {
    private final DaemonConfigurations configurations;

    public DaemonClient(DaemonConfigurations configurations) {
        this.configurations = configurations;
    }

    public void onAttachBaseContext(Context base) {
        DaemonConfigurations c = configurations;
        if (c == null || c.listener == null) return;
        String process = processName();
        if (process.equals(c.persistentConfig.processName)) {
            c.listener.onPersistentStart(base);
        } else if (process.equals(c.assistantConfig.processName)) {
            c.listener.onDaemonAssistantStart(base);
        }
    }

    /**
     * The current process name: the first NUL-terminated field of /proc/self/cmdline.
     */
    private static String processName() {
        byte[] buf = new byte[256];
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            int n = Math.max(in.read(buf), 0), end = 0;
            while (end < n && buf[end] != 0) end++;
            return new String(buf, 0, end, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
