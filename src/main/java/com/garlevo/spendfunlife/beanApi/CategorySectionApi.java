/*
 * Wraps category data for a sectioned list adapter. Each row is either a header carrying a title
 * string or an item carrying a ChildrenBean.
 */
package com.garlevo.spendfunlife.beanApi;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * Rows of the sectioned category grid (ClassificationHomeAdapter): a header row or a child
 * category. Not sent as a request.
 */
public final class CategorySectionApi {

    public static class DataBean extends SectionEntity<DataBean.ChildrenBean> {

        /**
         * Header row, whose header string is the shown title.
         */
        public DataBean(boolean isHeader, String header) {
            super(isHeader, header);
        }

        /**
         * Item row wrapping one child category.
         */
        public DataBean(ChildrenBean t) {
            super(t);
        }

        /**
         * Name and picture only, unlike CategoryApi's child, which also has an id.
         */
        public static class ChildrenBean {
            private String cate_name;
            private String pic;

            public String getCate_name() {
                return cate_name;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
