/*
 * Footer showing a loading image that is either a still frame or a running frame animation.
 * Callers drive it directly through onUIReset and onUILoadingBegin. loadingAnimation is created
 * lazily on the first begin and dropped on reset, so the next begin reloads the animated drawable.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.bridalor.cityfun.R;

public class DiscoverFooter extends LinearLayout {

    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;


    public DiscoverFooter(Context context) {
        super(context);
        setUpViews(context);
    }

    public DiscoverFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    public void setUpViews(Context context){

        this.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Passing this as the parent with attachToRoot false keeps the XML root's layout params;
        // the view is then added explicitly.
        View root = LayoutInflater.from(context).inflate(R.layout.footer_loading, this, false);
        loadingImage = ((ImageView)root.findViewById(R.id.fl_iv_loading));

        addView(root);
    }

    public void onUIReset(){
        // The animation is stopped before its reference is dropped, and the still frame then
        // replaces the drawable.
        if(loadingAnimation!=null) {
            loadingAnimation.stop();
            loadingAnimation = null;
        }
        loadingImage.setImageResource(R.drawable.loading_1);
    }

    public void onUILoadingPrepare(){
    }

    public void onUILoadingBegin(){
        // Repeated begin calls reuse the same drawable. The cast requires anim_loading to be an
        // animation-list.
        if(loadingAnimation == null) {
            loadingImage.setImageResource(R.drawable.anim_loading);
            loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        }
        loadingAnimation.start();
    }

    public void setImageResource(int source){
        loadingImage.setImageResource(source);
    }


}
