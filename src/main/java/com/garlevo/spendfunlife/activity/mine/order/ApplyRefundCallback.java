/*
 * Handles the server reply to a refund submission for CompleteRefundActivity. It toasts the server
 * message in every case, and the status decides whether the screen also opens the refund goods
 * list and closes, only closes, or stays open.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.beanApi.ApplyRefundApi;

final class ApplyRefundCallback extends HttpCallback<HttpData<ApplyRefundApi.DataBean>> {
    final CompleteRefundActivity activity;

    ApplyRefundCallback(CompleteRefundActivity activity, OnHttpListener listener) {
        super(listener);
        this.activity =activity;
    }

    @Override
    public void onSucceed(HttpData<ApplyRefundApi.DataBean> result) {
        // Status 200 opens RefundGoodListActivity and finishes. Status 400 finishes without
        // opening anything. Any other status keeps the form open with its current input.
        if (result.getStatus()==200){
            activity.toast(result.getMessage());
            activity.startActivity(RefundGoodListActivity.class);
            activity.finish();
        } else if (result.getStatus()==400){
            activity.finish();
            activity.toast(result.getMessage());
        } else {
            activity.toast(result.getMessage());
        }
    }
}
