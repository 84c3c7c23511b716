/*
 * Sends a cart row id and its new quantity. The reply is only a status code and a message.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Sets the quantity of one cart row.
 */
public final class CartNumApi implements IRequestApi {

    private int id;
    /**
     * The new total quantity for the row.
     */
    private int number;

    public CartNumApi setId(int id) {
        this.id = id;
        return this;
    }

    public CartNumApi setNumber(int number) {
        this.number = number;
        return this;
    }

    @Override
    public String getApi() {
        return "api/cart/num";
    }

    /**
     * Parsed as the whole reply (not wrapped in HttpData); CartDelApi uses it too.
     */
    public static class DataBean {
        /**
         * Reply status code, explained by msg.
         */
        private int status;
        private String msg;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }
    }
}
