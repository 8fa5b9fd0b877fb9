/*
 * Fills the payment screen. fetchBundle writes the event title and a three-line order summary, and
 * showPaySuccessView swaps the pay button for the success notice. Clicks on the back arrow and the
 * pay button go to the presenter.
 */
package org.bridalor.cityfun.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.ActiveOrderInfo;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.view.ViewImpl;

/**
 * Payment screen of a sign-up: the order and the pay button, then the success notice.
 */
public class ActivePayView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_active_pay_title)
    TextView tvActivePayTitle;
    @BindView(R.id.tv_active_pay_order)
    TextView tvActivePayOrder;
    @BindView(R.id.tv_active_pay_commit)
    TextView tvActivePayCommit;
    @BindView(R.id.tv_active_pay_success)
    TextView tvActivePaySuccess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_pay;
    }

    @Override
    public void created() {
        // The title text is fixed; the rest waits for fetchBundle.
        tvTitleName.setText("活动支付");
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow, tvActivePayCommit);
    }

    public void fetchBundle(ActiveOrderInfo orderInfo, Active active, Apply apply) {
        tvActivePayTitle.setText(active.getTitle());
        // Example: order number 123, 2 people, cost 50 and unit 元 give three lines ending in
        // 费用：50元/位. The cost is shown per person and is not multiplied by the count.
        tvActivePayOrder.setText("订单编号：" + orderInfo.getOrderno() + "\n报名人数：" + apply.getNumber() + "人\n费用："
                + active.getCost() + active.getUnit() + "/位");
    }

    public void showPaySuccessView() {
        // GONE hides the pay button, so it takes no further clicks to the presenter.
        tvActivePayCommit.setVisibility(View.GONE);
        tvActivePaySuccess.setVisibility(View.VISIBLE);
    }
}
