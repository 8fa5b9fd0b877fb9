/*
 * Reuses the male listener's highlighting unchanged and only passes "0" as the gender it stores.
 */
package org.bridalor.cityfun.ui.activity.v2.user;

import android.widget.Button;

/** Picks 女 in the gender panel. */
final class FemaleClickListener extends MaleClickListener {
    FemaleClickListener(PeopleInfoActivity host, Button picked, Button other) {
        super(host, picked, other, "0");
    }
}
