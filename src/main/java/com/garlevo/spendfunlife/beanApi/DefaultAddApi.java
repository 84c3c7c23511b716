/*
 * Parameterless request whose reply is read into the address shape of AddressApi.DataBean, which
 * an empty subclass inherits.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * The default address; data is null when the user has none.
 */
public final class DefaultAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/address/default";
    }

    public static class DataBean extends AddressApi.DataBean {
    }
}
