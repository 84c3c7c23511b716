/*
 * Lists the articles of one column chosen by cid, which goes out as a request field; each reply
 * item gives an id, a title and image addresses.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Articles of one column: cid "1" business school, "2" announcements.
 */
public final class SchoolBusinessApi implements IRequestApi {

    private String cid;

    public SchoolBusinessApi setCid(String cid) {
        this.cid = cid;
        return this;
    }

    @Override
    public String getApi() {
        return "api/article/list";
    }

    public static class DataBean {
        private int id;
        private String title;
        /**
         * A list, so one article may carry several images or none.
         */
        private List<String> image_input;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<String> getImage_input() {
            return image_input;
        }
    }
}
