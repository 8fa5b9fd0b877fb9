/*
 * A plain ImageView subclass with no added behavior. Both constructors need an attribute set, as
 * layout inflation provides.
 */
package org.bridalor.cityfun.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

}
