/*
 * A pull-to-refresh header for the ptr library's PtrFrameLayout that inflates a layout holding an
 * icon and a text label and swaps their content as the library reports drag progress. Reset,
 * refresh-prepare and refresh-complete all restore the pull prompt with the arrow icon.
 * onUIPositionChange switches between that prompt and the release prompt with the close icon.
 */
package org.bridalor.cityfun.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import org.bridalor.cityfun.R;

public class HistoryBlogDayHeader extends LinearLayout implements PtrUIHandler {
    //布局
    private RelativeLayout headerLayout;
    //Header内容
    private RelativeLayout headerContent;
    //图标
    private ImageView headerImageView;
    //文本
    private TextView headerTextView;

    public HistoryBlogDayHeader(Context context) {
        super(context);
        setUpViews(context);
    }

    public HistoryBlogDayHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUpViews(context);
    }

    private void setUpViews(Context context) {
        headerLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_blog_day_recycleview_header, null);
        addView(headerLayout);
        setGravity(Gravity.BOTTOM);
        // These lookups search this view's children, so they only succeed after the inflated
        // layout has been added above.
        headerContent = (RelativeLayout) findViewById(R.id.header_content);
        headerImageView = (ImageView) findViewById(R.id.header_image_view);
        headerTextView = (TextView) findViewById(R.id.header_text_view);
    }

    @Override
    public void onUIReset(PtrFrameLayout ptrFrameLayout) {
        headerTextView.setText("下拉退出往期");
        headerImageView.setImageResource(R.mipmap.icon_blog_day_recycle_view_header_arrow);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {
        headerTextView.setText("下拉退出往期");
        headerImageView.setImageResource(R.mipmap.icon_blog_day_recycle_view_header_arrow);
    }

    /**
     * Nothing changes when a refresh starts; the label keeps whatever onUIPositionChange last set.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {
        headerTextView.setText("下拉退出往期");
        headerImageView.setImageResource(R.mipmap.icon_blog_day_recycle_view_header_arrow);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // The threshold is one full header height of pull; e.g. with a 120px header, a 90px offset
        // shows the pull prompt and 130px shows the release prompt.
        if (ptrIndicator.getCurrentPosY() < ptrIndicator.getHeaderHeight()) {
            headerTextView.setText("下拉退出往期");
            headerImageView.setImageResource(R.mipmap.icon_blog_day_recycle_view_header_arrow);
        } else {
            headerTextView.setText("松开退出往期");
            headerImageView.setImageResource(R.mipmap.icon_blog_day_recycle_view_header_close);
        }
    }
}
