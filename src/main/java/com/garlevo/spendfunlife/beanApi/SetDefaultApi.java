/*
 * Builds a request to make the address with the given int id the default. The id is 0 until setId
 * runs, and the response DataBean has no fields.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class SetDefaultApi implements IRequestApi {

    private int id;

    public SetDefaultApi setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/address/default/set";
    }


    public static final class DataBean {

    }
}
