/*
 * Fetches the list of refund reasons with a request that carries no fields of its own; getApi's
 * path is its only input.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Refund reasons; the first is the default.
 */
public final class ReasonApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/order/refund/reason";
    }

    /** Parsed as the whole reply: {status, msg, data:[reason]}. */
    public static class DataBean {
        private int status;
        private String msg;
        /**
         * The reasons in server order; Gson leaves this null if the reply has no data, so callers
         * check before taking the first.
         */
        private List<String> data;

        public int getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public List<String> getData() {
            return data;
        }
    }
}
