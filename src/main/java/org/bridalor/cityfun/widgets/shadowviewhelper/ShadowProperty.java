/*
 * Fluent holder of a shadow's colour and radius; its fields are package-private, so
 * ShadowViewHelper reads them directly.
 */
package org.bridalor.cityfun.widgets.shadowviewhelper;

/**
 * Colour and blur radius (px) of a view's shadow.
 */
public class ShadowProperty {
    int shadowColor;
    int shadowRadius;

    public ShadowProperty setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        return this;
    }

    public ShadowProperty setShadowRadius(int shadowRadius) {
        this.shadowRadius = shadowRadius;
        return this;
    }
}
