/*
 * Refund-cancel request whose order id is appended to the request path.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class CancelRequestApi implements IRequestApi {


    /**
     * Because getApi concatenates it, order 7 gives api/order/refund/cancel/7.
     */
    @HttpIgnore
    private String orderId;

    public CancelRequestApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/refund/cancel/" + orderId;
    }

    public static final class DataBean {
    }
}
