/*
 * Builds an order delete request. setUni stores the uni value and returns this for chaining, and
 * the library sends it with the fixed path.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class OrderDeleteApi implements IRequestApi {

    private String uni;

    public OrderDeleteApi setUni(String uni) {
        this.uni = uni;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/del";
    }


    public static final class DataBean {

    }
}
