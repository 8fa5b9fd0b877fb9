/*
 * Shows an activity's participation certificate. fetchActive fills the title, time, address and a
 * cover image; fetchApply fills the name, head count, order number and order time behind Chinese
 * labels. The only click wired is the title arrow, which is forwarded to mPresenter. The two fetch
 * methods are independent, and each ignores null.
 */
package org.bridalor.cityfun.views;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.helper.EventHelper;
import org.bridalor.cityfun.utils.DateUtil;
import org.bridalor.cityfun.utils.DeviceUtils;
import org.bridalor.cityfun.view.ViewImpl;

public class ActiveCertView extends ViewImpl {

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_title_arrow)
    ImageView ivTitleArrow;
    @BindView(R.id.tv_active_cert_info)
    TextView tvActiveCertInfo;
    @BindView(R.id.iv_active_cert_img)
    ImageView ivActiveCertImg;
    @BindView(R.id.tv_active_cert_time)
    TextView tvActiveCertTime;
    @BindView(R.id.tv_active_cert_location)
    TextView tvActiveCertLocation;
    @BindView(R.id.tv_active_cert_order_name)
    TextView tvActiveCertOrderName;
    @BindView(R.id.tv_active_cert_order_num)
    TextView tvActiveCertOrderNum;
    @BindView(R.id.tv_active_cert_order_no)
    TextView tvActiveCertOrderNo;
    @BindView(R.id.tv_active_cert_order_time)
    TextView tvActiveCertOrderTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_active_cert;
    }

    @Override
    public void bindEvent() {
        super.bindEvent();
        EventHelper.click(mPresenter, ivTitleArrow);
    }

    @Override
    public void created() {
        tvTitleName.setText("活动参与凭证");
    }

    public void fetchApply(Apply apply) {
        if (apply == null) return;
        String s = "姓名：" + apply.getUsername();
        tvActiveCertOrderName.setText(s);

        s = "报名人数：" + apply.getNumber() + "人";
        tvActiveCertOrderNum.setText(s);

        s = "订单编号：" + apply.getOrderno();
        tvActiveCertOrderNo.setText(s);

        // getStime is parsed as a long timestamp. A non-numeric value throws NumberFormatException
        // here, after the first three labels are already set.
        s = "订单时间：" + DateUtil.timeStamp2Date(Long.valueOf(apply.getStime()));
        tvActiveCertOrderTime.setText(s);
    }

    public void fetchActive(Active active) {
        if (active == null) return;
        tvActiveCertInfo.setText(active.getTitle());
        tvActiveCertTime.setText(active.getShowtime());
        tvActiveCertLocation.setText(active.getAddr());
        // Glide loads the image at 300x160 dp converted to pixels and center-crops it. It shows a
        // placeholder while loading and an error image on failure, bypasses the memory cache on
        // every load, and fades in over 600 ms.
        Glide.with(getContext())
                .load(active.getImgurl()).override(DeviceUtils.dp2px(getContext(), 300.0F), DeviceUtils.dp2px(getContext(), 160.0F))
                .centerCrop()
                .placeholder(R.mipmap.read_placeholder)
                .error(R.mipmap.read_load_error)
                .skipMemoryCache(true)
                .crossFade(600)
                .into(ivActiveCertImg);
    }
}
