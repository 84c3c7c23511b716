/*
 * Requests share data from a fixed path with no parameters. The answer's DataBean holds a code
 * string and spread_banner, a list of strings. Both stay null until they are set, so a reader
 * should check them before use.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class QrCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user_share";
    }


    public static final class DataBean {
        private String code;
        private List<String> spread_banner;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public List<String> getSpread_banner() {
            return spread_banner;
        }

        public void setSpread_banner(List<String> spread_banner) {
            this.spread_banner = spread_banner;
        }
    }
}
