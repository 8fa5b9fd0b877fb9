/*
 * Handler bound to the main looper whatever thread builds it, so its messages and runnables always
 * run on the main thread.
 */
package org.bridalor.cityfun.wraper;

import android.os.Handler;
import android.os.Looper;

/**
 * Main-thread handler with no reference to an enclosing object, so queued runnables keep alive only
 * what they capture themselves.
 */
public class WeakHandler extends Handler {
    public WeakHandler() {
        super(Looper.getMainLooper());
    }
}
