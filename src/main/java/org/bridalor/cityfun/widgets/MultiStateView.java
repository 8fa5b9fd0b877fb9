/*
 * Frame layout that keeps one view per state in a four-slot array indexed by state, and shows only
 * the slot of the current state while hiding the rest. The constructor reads the layout ids,
 * onFinishInflate takes the XML child as slot 0 and inflates the others, and setViewState toggles
 * visibility. A state set before inflation finishes is stored and applied at its end.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import org.bridalor.cityfun.R;

/**
 * Shows one of four views by state: 0 content (the XML child), 1 error, 2 empty, 3 loading (the
 * layouts given by app:msv_errorView, msv_emptyView, msv_loadingView). Starts in the content state.
 */
public class MultiStateView extends FrameLayout {
    /**
     * Slot 0 stays 0, because the content view comes from the XML rather than from a layout id.
     */
    private final int[] layoutIds = new int[4];
    private final View[] views = new View[4];
    private int viewState;

    public MultiStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiStateView);
        layoutIds[1] = a.getResourceId(R.styleable.MultiStateView_msv_errorView, 0);
        layoutIds[2] = a.getResourceId(R.styleable.MultiStateView_msv_emptyView, 0);
        layoutIds[3] = a.getResourceId(R.styleable.MultiStateView_msv_loadingView, 0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        views[0] = getChildAt(0);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 1; i < 4; i++) {
            if (layoutIds[i] != 0) {
                // Inflated with this as parent so that its layout params suit a FrameLayout, but
                // attached separately by the addView below.
                views[i] = inflater.inflate(layoutIds[i], this, false);
                addView(views[i]);
            }
        }
        setViewState(viewState);
    }

    /**
     * The view of a state, or null when the layout gives none.
     */
    public View getView(int state) {
        // State must be 0 to 3; any other index throws ArrayIndexOutOfBoundsException.
        return views[state];
    }

    public int getViewState() {
        return viewState;
    }

    public void setViewState(int state) {
        viewState = state;
        for (int i = 0; i < 4; i++) {
            if (views[i] != null) {
                views[i].setVisibility(i == state ? VISIBLE : GONE);
            }
        }
    }
}
