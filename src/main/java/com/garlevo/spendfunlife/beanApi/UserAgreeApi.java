/*
 * Fetches one agreement's text, chosen by type, which is sent as a request field; the reply holds
 * the text in content.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Agreement text: type 3 privacy policy, 4 user agreement.
 */
public final class UserAgreeApi implements IRequestApi {

    /**
     * 0 until set, a value neither listed type uses.
     */
    private int type;

    public UserAgreeApi setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/agreement";
    }

    public static class DataBean {
        /** HTML */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
