/*
 * Minimal view for the main screen: it supplies its layout and does nothing on creation.
 */
package org.bridalor.cityfun.views;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.view.ViewImpl;

public class MainView extends ViewImpl {

    @Override
    public void created() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
