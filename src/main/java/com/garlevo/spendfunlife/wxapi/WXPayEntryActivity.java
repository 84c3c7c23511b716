/*
 * Starts a WeChat payment and takes its answer: wechatPay builds a PayReq from the order fields
 * and sends it through sApi. WeChat later delivers the result as an intent to this activity, which
 * hands it to the SDK and gets onResp back. sApi is shared by both sides; handle() makes one with
 * WechatConfig.APP_ID only if it is still null when the intent arrives.
 */
package com.garlevo.spendfunlife.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garlevo.spendfunlife.Wechat.WechatConfig;
import com.garlevo.spendfunlife.activity.cart.ConfirmOrderActivity;
import com.garlevo.spendfunlife.activity.cart.PaySuccActivity;
import com.hjq.toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat Pay: {@link #wechatPay} hands the order to the WeChat app, which later starts this
 * (invisible) activity with the result. Either way the user lands on PaySuccActivity (type 1 =
 * paid, 0 = not paid); when WeChat is missing or refuses the request it is "not paid" at once.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static IWXAPI sApi;

    public static void wechatPay(Activity activity, String appId, String partnerId, String prepayId,
                                 String packageValue, String nonceStr, String timeStamp, String sign,
                                 String signType) {
        // An empty or null appId falls back to WechatConfig.APP_ID, and the same id is put into
        // the request.
        String id = TextUtils.isEmpty(appId) ? WechatConfig.APP_ID : appId;
        sApi = WXEntryActivity.initWeiXin(activity.getApplicationContext(), id);
        // With the app missing nothing is sent, and the user goes straight to the not-paid page.
        if (!sApi.isWXAppInstalled()) {
            showFailure(activity, "您还未安装微信客户端，支付失败");
            return;
        }
        PayReq req = new PayReq();
        req.appId = id;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        req.signType = signType;
        // false means the request was not handed over; on true the outcome arrives later through
        // onResp.
        if (!sApi.sendReq(req)) {
            showFailure(activity, "支付失败");
        }
    }

    /** The callers' failure path (as for Alipay): the result page and a toast. */
    private static void showFailure(Activity activity, String message) {
        activity.startActivity(new Intent(activity, PaySuccActivity.class).putExtra("type", 0));
        // Only the order-confirmation screen is closed behind the result page; any other caller
        // stays on the stack.
        if (activity instanceof ConfirmOrderActivity) {
            activity.finish();
        }
        ToastUtils.show(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the latest result when this activity instance is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        if (sApi == null) {
            sApi = WXAPIFactory.createWXAPI(getApplicationContext(), WechatConfig.APP_ID, true);
        }
        if (!sApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses open the result page, and a cancel or any error code counts as not
        // paid. Other response types just close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
            startActivity(new Intent(this, PaySuccActivity.class).putExtra("type", paid ? 1 : 0));
            ToastUtils.show(paid ? "支付成功" : "支付失败");
        }
        finish();
    }
}
