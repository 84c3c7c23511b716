/*
 * Refund-apply request whose id is carried in the path rather than the parameters.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class ApplyRefundApi implements IRequestApi {


    /**
     * getApi appends the id, so id 42 gives api/order/refund/apply/42.
     */
    @HttpIgnore
    private String mId;

    @Override
    public String getApi() {
        return "api/order/refund/apply/" + mId;
    }

    public ApplyRefundApi setId(String id) {
        mId = id;
        return this;
    }

    public static final class DataBean {
    }
}
