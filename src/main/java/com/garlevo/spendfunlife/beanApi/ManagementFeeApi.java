/*
 * Names the fixed path of a fee list request. The request sends no fields, and its DataBean holds
 * none.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class ManagementFeeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/merchant/fee_list";
    }


    public static final class DataBean {

    }
}
