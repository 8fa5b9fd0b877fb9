/*
 * Contract for swapping a content view for another view and back: inflate builds the replacement,
 * showLayout shows it and restoreView returns to the content.
 */
package org.bridalor.cityfun.widgets.varyview;

import android.view.View;

/**
 * Shows another layout (loading, error) in the place of a content view, and the content view again.
 */
public interface IVaryViewHelper {
    View inflate(int layoutId);

    void showLayout(View view);

    void restoreView();
}
