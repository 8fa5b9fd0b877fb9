/*
 * Callback that receives the clicked view, the item's position and the item itself.
 */
package org.bridalor.cityfun.wraper;

import android.view.View;

/**
 * Click on one of several views of a list item; the clicked view's id tells which.
 */
public interface OnMultItemClickListener<T> {
    void onItemClick(View view, int position, T t);
}
