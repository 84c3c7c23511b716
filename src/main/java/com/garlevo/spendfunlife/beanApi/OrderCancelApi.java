/*
 * Builds an order cancel request. setId stores the order id and returns this for chaining, and the
 * library sends that id with the fixed path.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class OrderCancelApi implements IRequestApi {

    private String id;

    public OrderCancelApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/cancel";
    }



    public static final class DataBean {

    }
}
