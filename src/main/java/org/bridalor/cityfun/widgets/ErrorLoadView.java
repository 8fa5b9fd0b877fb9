/*
 * A FrameLayout holding the inflated error_load layout, whose image view calls the registered
 * retry listener when clicked.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.bridalor.cityfun.R;

public class ErrorLoadView extends FrameLayout {

    private OnRetryListener retryListener;

    public ErrorLoadView(Context context) {
        super(context);
        initViews(context);
    }

    public ErrorLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater mLayoutInflater = LayoutInflater.from(context);
        View loadingErrorView = mLayoutInflater.inflate(R.layout.error_load, null);
        addView(loadingErrorView);
        View errorImageView = loadingErrorView.findViewById(R.id.iv_error_load_view);
        errorImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set or replaced after
                // construction; with none set, clicks do nothing.
                if (retryListener != null) {
                    retryListener.onRetry();
                }
            }
        });
    }

    /**
     * Passing null disables the retry callback.
     */
    public void setRetryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Callback invoked once per click on the error image.
     */
    public interface OnRetryListener {
        public void onRetry();
    }
}
