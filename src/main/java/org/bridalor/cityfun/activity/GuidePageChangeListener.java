/*
 * Moves the disabled state from the previous dot to the new page's dot.
 */
package org.bridalor.cityfun.activity;

import android.support.v4.view.ViewPager;

/**
 * The dot of the page shown is the disabled one.
 */
class GuidePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    private final MainActivity activity;

    GuidePageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        // Relies on guideDotIndex still holding the page shown before this call.
        activity.guideDots[activity.guideDotIndex].setEnabled(true);
        activity.guideDots[position].setEnabled(false);
        activity.guideDotIndex = position;
    }
}
