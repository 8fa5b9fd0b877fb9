/*
 * Maps the clicked view's id to a tab: RelativeLayout1 gives 0, RelativeLayout2 gives 1, and any
 * other id falls through to 2.
 */
package org.bridalor.cityfun.activity;

import android.view.View;

import org.bridalor.cityfun.R;

/**
 * A tab of the bottom bar selects its page.
 */
class TabClickListener implements View.OnClickListener {
    private final MainActivity activity;

    TabClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        activity.selectTab(id == R.id.RelativeLayout1 ? 0 : id == R.id.RelativeLayout2 ? 1 : 2);
    }
}
