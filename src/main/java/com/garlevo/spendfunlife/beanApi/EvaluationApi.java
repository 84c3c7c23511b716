/*
 * Fetches one order line for review by its unique key; the reply reuses OrderListApi's line shape
 * through an empty subclass.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * The order line to review (unique from OrderDetailApi's cartInfo).
 */
public final class EvaluationApi implements IRequestApi {

    private String unique;

    public EvaluationApi setUnique(String unique) {
        this.unique = unique;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/product";
    }

    public static class DataBean extends OrderListApi.DataBean.CartInfoBean {
    }
}
