/*
 * Sends one address string to the geocode route; DataBean has no fields, so it gives the reply a
 * type to parse into and keeps nothing.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Geocodes an address; the reply is not read.
 */
public final class LocationFromAddressApi implements IRequestApi {

    private String address;

    public LocationFromAddressApi setAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    public String getApi() {
        return "api/geocode";
    }

    public static class DataBean {
    }
}
