package org.bridalor.cityfun.ui.activity.v2.mapview;

/**
 * Marks a map screen.
 */
interface MapCallback {
}
