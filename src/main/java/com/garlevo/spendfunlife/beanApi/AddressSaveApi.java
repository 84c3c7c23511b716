/*
 * Holds only the endpoint and has no fields of its own, so every value comes from the body the
 * caller supplies.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Creates (id 0) or updates an address. The caller sends the address as a JSON body, and the
 * reply is read as AddressApi.DataBean.
 */
public final class AddressSaveApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/address/edit";
    }
}
