/*
 * Hides the error text, asks the activity to show its loading state, then reloads the web view's
 * current page.
 */
package org.bridalor.cityfun.activity.webview;

import android.view.View;

/**
 * A tap on the error text loads the page again.
 */
class RetryClickListener implements View.OnClickListener {
    private final MyWebViewFragmentActivity activity;

    RetryClickListener(MyWebViewFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.errorText.setVisibility(View.GONE);
        activity.showLoading();
        activity.webView.reload();
    }
}
