/*
 * Requests one article by id and reads its title, a list of image strings and its HTML body.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public final class ArticleDetailApi implements IRequestApi {

    /**
     * Sent as a string id.
     */
    private String id;

    public ArticleDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/article/detail";
    }

    public static class DataBean {
        private String title;
        /**
         * Null when the reply has no such key.
         */
        private List<String> image_input;
        /** HTML */
        private String content;

        public String getTitle() {
            return title;
        }

        public List<String> getImage_input() {
            return image_input;
        }

        public String getContent() {
            return content;
        }
    }
}
