/*
 * Checks the user in for the day with a request that has no fields; DataBean has no fields, so no
 * data is mapped.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Daily check-in; only the status and msg are read.
 */
public final class SigninApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/sign";
    }

    public static class DataBean {
    }
}
