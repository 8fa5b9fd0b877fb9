/*
 * Callback that receives only the clicked item, not its view or position.
 */
package org.bridalor.cityfun.wraper;

/**
 * Click on one item of a list or pager, handed the item itself.
 */
public interface OnItemClickListener<T> {
    void onItemClick(T t);
}
