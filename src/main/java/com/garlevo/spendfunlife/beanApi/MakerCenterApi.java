/*
 * Parameterless request for the maker center banner; the reply gives the link and the image, both
 * as plain Strings.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

/**
 * Maker center banner of the "mine" page; an empty url hides it.
 */
public final class MakerCenterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/user/maker_center";
    }

    public static class DataBean {
        private String url;
        private String img;

        public String getUrl() {
            return url;
        }

        public String getImg() {
            return img;
        }
    }
}
