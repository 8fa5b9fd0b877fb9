/*
 * Shows an existing registration for an activity. It reads the "active" and "apply" parcelables
 * that ActiveDetailActivity puts in the intent and hands them to the view, and the title back
 * arrow closes the screen.
 */
package org.bridalor.cityfun.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.views.ActiveCertView;

public class ActiveCertActivity extends SwipeBackActivityPresenterImpl<ActiveCertView> implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled; other clicks do nothing.
        switch (v.getId()) {
            case R.id.iv_title_arrow:
                finish();
                break;
        }
        return;

    }

    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        Active active = intent.getParcelableExtra("active");
        Apply apply = intent.getParcelableExtra("apply");
        mView.fetchActive(active);
        mView.fetchApply(apply);
    }
}
