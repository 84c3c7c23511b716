/*
 * Requests payment for an order that already exists. uni, paytype, from, type and quitUrl go out
 * as parameters. The reply's result reuses CreteOrderApi.ResultBean, so a single pay step can take
 * the reply of either call.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Pays an existing unpaid order (uni = order_id) with paytype "alipay" or "weixin".
 */
public final class OrderAliPayApi implements IRequestApi {

    private String uni;
    private String paytype;
    private String from;
    /**
     * type stays 0 unless set, just as the unset Strings stay null.
     */
    private int type;
    private String quitUrl;

    public OrderAliPayApi setUni(String uni) {
        this.uni = uni;
        return this;
    }

    public OrderAliPayApi setPaytype(String paytype) {
        this.paytype = paytype;
        return this;
    }

    public OrderAliPayApi setFrom(String from) {
        this.from = from;
        return this;
    }

    public OrderAliPayApi setType(int type) {
        this.type = type;
        return this;
    }

    public OrderAliPayApi setQuitUrl(String quitUrl) {
        this.quitUrl = quitUrl;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/pay";
    }

    public static class DataBean {
        private CreteOrderApi.ResultBean result;

        public CreteOrderApi.ResultBean getResult() {
            return result;
        }
    }
}
