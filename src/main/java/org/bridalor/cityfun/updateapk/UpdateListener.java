/*
 * UpdateChecker calls it on the main thread, once per check.
 */
package org.bridalor.cityfun.updateapk;

/** Hears how an update check ended: 1 a newer version is offered, 2 this one is the newest, 3 the check failed. */
public interface UpdateListener {
    void onUpdateResult(int code);
}
