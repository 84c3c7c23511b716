/*
 * Builds a refund delete request in which the order id is part of the path rather than a
 * parameter.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class RefundDeleteApi implements IRequestApi {

    @HttpIgnore
    private String orderId;

    @Override
    public String getApi() {
        // The path is built on each call, so setOrderId must run first. For example, "42" gives
        // api/order/refund/del/42, while an unset id ends the path with the text null.
        return "api/order/refund/del/"+orderId;
    }

    public RefundDeleteApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }


    public static final class DataBean {

    }
}
