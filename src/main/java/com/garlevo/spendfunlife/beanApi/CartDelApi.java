/*
 * Removes one cart row, sending its id as ids.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Deletes a cart row; the reply is read as CartNumApi.DataBean.
 */
public final class CartDelApi implements IRequestApi {

    /**
     * One row id; 0 if never set.
     */
    private int ids;

    public CartDelApi setIds(int ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "api/cart/del";
    }
}
