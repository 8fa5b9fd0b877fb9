/*
 * Intercepts each run of the pull-to-refresh ScrollChecker, advances the shadow system clock by
 * one frame, then invokes the real run through a reflector.
 */
package org.bridalor.cityfun;

import java.time.Duration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The pull-to-refresh scroller posts itself until its time is up; on the paused looper's clock no
 * time would pass, so each step lets one frame (16 ms) go by, as on a device.
 */
@Implements(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker", isInAndroidSdk = false)
public class ShadowPtrScrollChecker {

    /**
     * The ScrollChecker instance being shadowed, typed as Runnable.
     */
    @RealObject
    private Runnable realChecker;

    @Implementation
    protected void run() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        // @Direct calls the original method and bypasses this shadow; a plain call would recurse
        // back into this run.
        reflector(ScrollCheckerReflector.class, realChecker).run();
    }

    @ForType(className = "in.srain.cube.views.ptr.PtrFrameLayout$ScrollChecker")
    interface ScrollCheckerReflector {
        @Direct
        void run();
    }
}
