/*
 * Test helpers that pump the paused main looper. until polls a condition and steps the looper and
 * its clock between checks, with a 15 s real-time limit. step runs the tasks that are due and then
 * advances the clock. texts walks a view tree and collects its visible text.
 */
package org.bridalor.cityfun;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the main looper, 10 ms of its clock at a time, until the app's background work has shown.
 */
public final class Waits {

    private Waits() {
    }

    public static void until(String what, BooleanSupplier done) {
        // The deadline uses wall-clock time, because the looper's clock moves only when step
        // advances it.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            step();
            try {
                // A short real sleep lets work on other threads make progress between steps.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs what is due, then moves the clock 10 ms. A task may post itself again at once (the
     * pull-to-refresh scroller does), so a run is bounded instead of idling the looper.
     */
    public static void step() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 200 && !looper.isIdle(); i++) {
            looper.runOneTask();
        }
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
    }

    /**
     * The app takes taps less than 500 ms apart on the real clock as one (FastClickUtil): lets that
     * time pass, so that the next tap counts.
     */
    public static void tapGuardLapses() {
        try {
            Thread.sleep(550);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the shown TextViews under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is invisible or gone hides its whole subtree, so nothing under it is
        // collected.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; buttons and edit fields count too, as they extend TextView.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            // Depth-first in child order, which yields the layout order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
