/*
 * Builds a request to the fixed order take path. setUni stores the uni value and returns this for
 * chaining, and the library sends it as a parameter.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class OrderSignApi implements IRequestApi {

    private String uni;

    public OrderSignApi setUni(String uni) {
        this.uni = uni;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/take";
    }


    public static final class DataBean {

    }
}
