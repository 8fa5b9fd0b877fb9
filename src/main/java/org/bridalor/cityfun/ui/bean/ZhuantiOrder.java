/*
 * An immutable pair of topic id and order, set once in the constructor. Nothing checks that order
 * is 0 or 1.
 */
package org.bridalor.cityfun.ui.bean;

/**
 * Whether the user subscribes to a topic (order 1) or not (0).
 */
public class ZhuantiOrder {
    private final int id;
    private final int order;

    public ZhuantiOrder(int id, int order) {
        this.id = id;
        this.order = order;
    }

    public int getId() {
        return id;
    }

    public int getOrder() {
        return order;
    }
}
