/*
 * Gson maps the "need" flag onto changed and "id" onto checkValue. Both are read-only once parsed,
 * and a missing key leaves false or 0.
 */
package org.bridalor.cityfun.ui.bean;

import com.google.gson.annotations.SerializedName;

/** The topic-category check: whether the categories changed, and the version to check against next time. */
public class ZhuantiCheckResult {
    @SerializedName("need")
    private boolean changed;
    @SerializedName("id")
    private int checkValue;

    public boolean isChanged() {
        return changed;
    }

    public int getCheckValue() {
        return checkValue;
    }
}
