/*
 * Sends the type taken from a cps_type link and reads back, two levels down, the web address to
 * open.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Resolves a "cps_type=X" link to the web page to open.
 */
public final class HomeMenuApi implements IRequestApi {

    /**
     * This is the X of "cps_type=X", sent as the parameter named type.
     */
    private String type;

    public HomeMenuApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/cps_link";
    }

    /**
     * The reply data wraps one more object: {data:{long_h5}}.
     */
    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Read as getData().getLong_h5(); getData() returns null when the reply has no inner
             * data object.
             */
            private String long_h5;

            public String getLong_h5() {
                return long_h5;
            }
        }
    }
}
