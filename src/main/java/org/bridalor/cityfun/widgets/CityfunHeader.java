/*
 * Pull-to-refresh header for PtrFrameLayout that tells the user whether letting go will leave the
 * past-issues view. Its layout is inflated once in the constructor. After that, the frame drives
 * it only through the PtrUIHandler callbacks, which set the hint text and icon. Reset, prepare and
 * complete all restore the pull-down hint with the arrow. Position changes switch between that
 * hint and the release hint with the close icon, depending on how far the header has been pulled.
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

public class CityfunHeader extends LinearLayout implements PtrUIHandler{
    //ui控件
    private ImageView arrowImage;
    private RelativeLayout contentView;
    private RelativeLayout headerView;
    private TextView hintText;

    /**
     * 该构造器创建于直接new一个Header时
     *
     * @param context the Context the view is running in,through which
     * it can access the current theme,resources等
     */
    public CityfunHeader(Context context) {
        super(context);
        setUpViews(context);
    }

    /**
     * 当用在xml文件中使用view时，该构造器会被调用,也就是xml加载页面会经该方法
     *
     */
    public CityfunHeader(Context context, AttributeSet attr)
    {
        super(context, attr);
        setUpViews(context);
    }


    /**
     * 对控件进行初始化等操作
     *
     * @param context the Context the view is running in , through which
     * it can access the current theme,resources等
     */
    private void setUpViews(Context context)
    {

        // Inflating with a null parent drops the layout root's layout_ attributes, so addView
        // gives it this LinearLayout's default params instead.
        this.headerView = ((RelativeLayout)LayoutInflater.from(context).inflate(R.layout.header_history, null));
        addView(headerView);
        // Gravity.BOTTOM keeps the inflated content against the bottom edge of this header.
        setGravity(Gravity.BOTTOM);
        // These lookups search this view's tree, so they must come after addView; run earlier,
        // they would find nothing and the fields would stay null.
        contentView = (RelativeLayout) findViewById(R.id.listview_header_content);
        arrowImage = (ImageView) findViewById(R.id.header_image_view);
        hintText = ((TextView) findViewById(R.id.header_text_view));
    }



    @Override
    public void onUIReset(PtrFrameLayout frame) {
        hintText.setText("下拉退出往期");
        arrowImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_arrow);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        hintText.setText("下拉退出往期");
        arrowImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_arrow);
    }

    /**
     * The text and icon set by the last position change stay in place while the refresh runs.
     */
    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        hintText.setText("下拉退出往期");
        arrowImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_arrow);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // Runs on every movement, so the hint flips back as soon as the user pulls back up. With a
        // header height of 120px, a position of 80 shows the pull hint, while 120 or more shows
        // the release hint and close icon.
        if(ptrIndicator.getCurrentPosY() < ptrIndicator.getHeaderHeight()){
            hintText.setText("下拉退出往期");
            arrowImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_arrow);
        }else{
            hintText.setText("松开退出往期");
            arrowImage.setImageResource(R.drawable.icon_blog_day_recycle_view_header_close);
        }
    }
}
