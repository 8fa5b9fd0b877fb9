/*
 * Holds shared constant strings; the private constructor keeps the class from being instantiated.
 */
package org.bridalor.cityfun.net;

/** Addresses the middle generation shares. */
public final class AppConstants {
    /** The page that offers the app, sent when the app is shared. */
    public static final String appUrl = "https://www.app-share.example";

    private AppConstants() {
    }
}
