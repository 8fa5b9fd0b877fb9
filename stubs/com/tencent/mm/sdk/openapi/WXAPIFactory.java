// Stands in for the WeChat SDK (WeChat Pay, a billing service): no WeChat client is reached. A pay
// request is answered unpaid (errCode -2, as when the user backs out) through the handler last
// given to handleIntent; a paid answer only comes from a caller invoking the handler itself.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    /** The SDK level of a client that supports pay. */
    private static final int PAY_SUPPORTED_SDK = 570425345;

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            private IWXAPIEventHandler handler;

            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                this.handler = handler;
                return false;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req.getType() != 5 || handler == null) return false;
                PayResp resp = new PayResp();
                resp.errCode = -2;
                final IWXAPIEventHandler to = handler;
                new Handler(Looper.getMainLooper()).post(() -> to.onResp(resp));
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return PAY_SUPPORTED_SDK;
            }
        };
    }
}
