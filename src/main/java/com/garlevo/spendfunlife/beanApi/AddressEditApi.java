/*
 * Fetches one address by id for editing. The id is carried only in the path, and the reply extends
 * the shared address shape with city_id.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

/**
 * One address to edit. addressId only builds the path.
 */
public final class AddressEditApi implements IRequestApi {

    @HttpIgnore
    private int addressId;

    public AddressEditApi setAddressId(int addressId) {
        this.addressId = addressId;
        return this;
    }

    @Override
    public String getApi() {
        // Example: addressId 12 gives "api/address/detail/12". If the id was never set, the path
        // ends in 0.
        return "api/address/detail/" + addressId;
    }

    /** The address plus the region code of its city. */
    public static class DataBean extends AddressApi.DataBean {
        private int city_id;

        public int getCity_id() {
            return city_id;
        }
    }
}
