/*
 * Shows a web-page error layout over a container view through an IVaryViewHelper, with its refresh
 * button wired to the caller's listener, and restores the original content on request. It keeps no
 * state, so each showError inflates a new layout.
 */
package org.bridalor.cityfun.helper;

import android.view.View;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.widgets.varyview.IVaryViewHelper;
import org.bridalor.cityfun.widgets.varyview.VaryViewHelper;

public class WebLoadHelper {

    private IVaryViewHelper helper;


    public WebLoadHelper(View view) {
        this(new VaryViewHelper(view));
    }

    public WebLoadHelper(IVaryViewHelper helper) {
        this.helper = helper;
    }

    public void showError(View.OnClickListener clickListener) {
        View view = this.helper.inflate(R.layout.error_web_view);
        view.findViewById(R.id.btn_error_web_refresh).setOnClickListener(clickListener);
        helper.showLayout(view);
    }

    public void showLoading(String loadText) {
    }

    public void restore() {
        helper.restoreView();
    }
}
