/*
 * Runs a WeChat payment for an activity order and routes the result. On creation the order,
 * activity and application parcelables are read from the launching intent and handed to the view,
 * then the WeChat API is built and given that intent. Tapping the commit button checks the client,
 * builds a PayReq from the order's pay info and sends it. WeChat reports back through onNewIntent,
 * handleIntent and onResp. Success posts an RxBus event, shows the success view and, after two
 * seconds, opens the certificate screen; failure shows a hint dialog.
 */
package org.bridalor.cityfun.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.bean.Active;
import org.bridalor.cityfun.bean.ActiveOrderInfo;
import org.bridalor.cityfun.bean.Apply;
import org.bridalor.cityfun.bean.User;
import org.bridalor.cityfun.presenter.SwipeBackActivityPresenterImpl;
import org.bridalor.cityfun.ui.activities.ActiveCertActivity;
import org.bridalor.cityfun.utils.AppUtil;
import org.bridalor.cityfun.utils.DialogUtils;
import org.bridalor.cityfun.utils.LogUtil;
import org.bridalor.cityfun.utils.ToastUtil;
import org.bridalor.cityfun.views.ActivePayView;

public class WXPayEntryActivity extends SwipeBackActivityPresenterImpl<ActivePayView> implements View.OnClickListener,
        IWXAPIEventHandler {
    /**
     * Built in initWxApi and used by checkWeixinAndPay, sendPayRequest and onNewIntent.
     */
    private IWXAPI api;

    private ActiveOrderInfo orderInfo;
    private Active active;
    private Apply apply;


    @Override
    public void created(Bundle savedInstance) {
        super.created(savedInstance);

        // Runs before initWxApi so active and apply are set if handleIntent delivers a result to
        // onResp at once.
        readIntentExtras();

        initWxApi();
    }

    private void initWxApi() {
        api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WX_APP_ID");
        // Lets a result carried by the launching intent reach onResp.
        api.handleIntent(getIntent(), this);
    }

    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras; a missing key leaves its field null.
        orderInfo = extras.getParcelable("orderInfo");
        active = extras.getParcelable("active");
        apply = extras.getParcelable("apply");
        mView.fetchBundle(orderInfo, active, apply);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.tv_active_pay_commit:
                checkWeixinAndPay();
                break;
            case R.id.iv_title_arrow:
                finish();
                break;
        }
    }

    private void checkWeixinAndPay() {
        // The install check comes first, so the API level is only queried when WeChat is present.
        if (!AppUtil.hasWeiXin(this)) {
            DialogUtils.showHintDialog(this, false, "抱歉，您尚未安装微信");
        } else if (api.getWXAppSupportAPI() < 570425345) {
            // WeChat client too old to support payment
            ToastUtil.showShort(this, "抱歉，您的微信版本太低，请升级微信");
        } else {
            // A null orderInfo makes this a no-op.
            sendPayRequest(orderInfo);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are only logged.
        LogUtil.d("onReq--------->" + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.d("onPayFinish, errCode = " + resp.errCode + resp.openId + "        " + resp.errStr + "         " +
                "" +
                resp.transaction);
        // 5 is the pay response type
        if (resp.getType() == 5) {

            // Only errCode 0 counts as success; -2 gets the "failed" text and every other code the
            // network-error text.
            if (resp.errCode == 0) {
                // Subscribers to the "pay" tag receive a fresh, empty User.
                RxBus.get().post("pay", new User());
                mView.showPaySuccessView();
                // The 2000 ms delay keeps the success view on screen before leaving; active and
                // apply are read when the runnable runs.
                mView.getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openActiveCert(active, apply);
                        // Finishing after the start keeps Back from returning to this payment
                        // screen.
                        finish();
                    }
                }, 2000);
            } else {
                LogUtil.d("errorCode=" + resp.errCode + "         msg=" + resp.errStr + "         id=" + resp.getType());
                DialogUtils.showHintDialog(this, false, resp.errCode == -2 ? "支付失败" : "网络错误，请稍后重试");
            }
        }
    }

    /**
     * Uses the same extra keys this activity reads, so the certificate screen gets both
     * parcelables.
     */
    private void openActiveCert(Active active, Apply apply) {
        Intent intent = new Intent(this, ActiveCertActivity.class);
        intent.putExtra("active", active);
        intent.putExtra("apply", apply);
        startActivity(intent);
    }

    private void sendPayRequest(ActiveOrderInfo orderInfo) {
        if (orderInfo != null) {
            LogUtil.d("pay--->" + orderInfo.toString());
            PayReq request = new PayReq();
            request.appId = orderInfo.getPayinfo().getAppid();
            request.nonceStr = orderInfo.getPayinfo().getNoncestr();
            request.packageValue = orderInfo.getPayinfo().getPackageX();
            request.partnerId = orderInfo.getPayinfo().getPartnerid();
            request.prepayId = orderInfo.getPayinfo().getPrepayid();
            // PayReq takes the timestamp as text, so the numeric value is converted.
            request.timeStamp = String.valueOf(orderInfo.getPayinfo().getTimestamp());
            // Signed by the backend, which alone holds the merchant key.
            request.sign = orderInfo.getPayinfo().getSign();
            LogUtil.d(request.appId + "\n" + request.partnerId + "\n" + request.prepayId
                    + "\n" + request.packageValue + "\n" + request.nonceStr + "\n" + request.timeStamp + "\n" +
                    request.sign);

            // Registers with the app id from the order's pay info before sending and logs whether
            // registration succeeded.
            LogUtil.d("isRegister=" + api.registerApp(orderInfo.getPayinfo().getAppid()));

            // The boolean only says whether the request was dispatched; the payment outcome
            // arrives later in onResp.
            LogUtil.d("sendReq" + api.sendReq(request));
        }
    }


}
