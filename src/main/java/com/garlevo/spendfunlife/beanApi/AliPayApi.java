/*
 * Sends pay_key and quitUrl and reads back a single pay_content string.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * The Alipay SDK order string for a pay_key from CreteOrderApi or OrderAliPayApi.
 */
public final class AliPayApi implements IRequestApi {

    private String pay_key;
    /**
     * Left null when setQuitUrl is never called.
     */
    private String quitUrl;

    public AliPayApi setPayKey(String pay_key) {
        this.pay_key = pay_key;
        return this;
    }

    public AliPayApi setQuitUrl(String quitUrl) {
        this.quitUrl = quitUrl;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/alipay";
    }

    public static class DataBean {
        /**
         * Must reach the payment SDK unchanged.
         */
        private String pay_content;

        public String getPay_content() {
            return pay_content;
        }
    }
}
