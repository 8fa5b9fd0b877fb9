/*
 * Robolectric shadow that replaces the API-level lookup in rx.internal.util.PlatformDependent, so
 * it answers with the SDK_INT of the sandbox's Build.
 */
package org.bridalor.cityfun;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava 1.1 reads Build.VERSION through the system class loader, outside Robolectric's sandbox,
 * where android-all's static initializers cannot run; this answers from the sandbox's Build.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowPlatformDependent {

    @Implementation
    protected static int resolveAndroidApiVersion() {
        // The SDK level the test runs under, as configured for Robolectric.
        return Build.VERSION.SDK_INT;
    }
}
