/*
 * Helpers for views: a touch hit test that accounts for a view's translation, and a pair of
 * methods that switch a Button between a selected and an unselected look.
 */
package org.bridalor.cityfun.utils;

import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;

import org.bridalor.cityfun.R;

public class ViewUtils {

    /**
     * 根据触摸点的x、y坐标，判断是否在view动画之后的范围之内
     *
     * @param v
     * @param x
     * @param y
     * @return
     */
    public static boolean hitTest(View v, int x, int y) {
        // Adding 0.5 and then truncating rounds positive translations to the nearest pixel: 2.6
        // becomes 3. For negative values it rounds toward zero: -2.6 becomes -2.
        final int tx = (int) (ViewCompat.getTranslationX(v) + 0.5f);
        final int ty = (int) (ViewCompat.getTranslationY(v) + 0.5f);
        final int left = v.getLeft() + tx;
        final int right = v.getRight() + tx;
        final int top = v.getTop() + ty;
        final int bottom = v.getBottom() + ty;

        // All four edges are inclusive. x and y must be in the parent's coordinates, because
        // getLeft, getTop and the other bounds are relative to the parent.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

    /**
     * 选中状态
     *
     * @param view
     */
    public static void selected(Button view) {
        view.setTextColor(Color.parseColor("#000000"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        view.setBackgroundResource(R.drawable.selector_gender_bg);
    }

    /**
     * 非选中状态
     *
     * @param view
     */
    public static void unselected(Button view) {
        view.setTextColor(Color.parseColor("#444444"));
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        // The 00 alpha makes the background fully transparent, replacing the selector drawable
        // that selected sets.
        view.setBackgroundColor(Color.parseColor("#00444444"));
    }

}
