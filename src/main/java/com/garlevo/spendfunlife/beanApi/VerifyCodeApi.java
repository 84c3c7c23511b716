/*
 * Requests a one-time key with a request that has no fields; the reply's DataBean holds it in key
 * for the SMS request that follows.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Asks for a one-time key; VerificationApi sends it back with the SMS request.
 */
public final class VerifyCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/verify_code";
    }

    public static class DataBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
