/*
 * Asks the server for the latest app version with a request that has no fields; the reply gives
 * the version string, whether the update is forced, release text and an address in url.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Latest app version; is_force 0 means the update can be skipped.
 */
public final class UpdateApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/version";
    }

    public static class DataBean {
        /**
         * A string as sent; nothing here compares it with the installed version.
         */
        private String version;
        private int is_force;
        private String info;
        private String url;

        public String getVersion() {
            return version;
        }

        public int getIs_force() {
            return is_force;
        }

        public String getInfo() {
            return info;
        }

        public String getUrl() {
            return url;
        }
    }
}
