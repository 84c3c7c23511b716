/*
 * Loads the street names of one area: setId gives the area's region code, which is sent as a
 * request field, and the reply is a DataBean whose list holds one name per street.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Streets of one area (id = the area's region code).
 */
public final class StreetApi implements IRequestApi {

    private String id;

    public StreetApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "api/region/street";
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
