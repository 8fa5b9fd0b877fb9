/*
 * Page transformer that fades pages and moves them vertically instead of sideways.
 */
package org.bridalor.cityfun.widgets;

import android.support.v4.view.ViewPager;
import android.view.View;

public class DefaultTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        float alpha = 0;
        if (0 <= position && position <= 1) {
            alpha = 1 - position;
        } else if (-1 < position && position < 0) {
            alpha = position + 1;
        }
        view.setAlpha(alpha);
        // This cancels the pager's sideways offset, and the Y shift moves the page instead: at
        // position 0.5 on an 800px page, alpha is 0.5 and translationY is 400.
        view.setTranslationX(view.getWidth() * -position);
        float yPosition = position * view.getHeight();
        view.setTranslationY(yPosition);
    }
}
