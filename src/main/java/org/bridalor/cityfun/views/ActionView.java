/*
 * Runs the message-center screen. It inflates activity_action, sets a fixed Chinese title once
 * created, and passes the title arrow and the presenter to EventHelper.click in bindEvent.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;

public class ActionView extends ViewImpl {
    
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_action;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow);
    }

    @Override
    public void created() {
        // The title is a literal here, whereas AboutView takes its title from a string resource.
        tvTitleName.setText("消息中心");
    }
}
