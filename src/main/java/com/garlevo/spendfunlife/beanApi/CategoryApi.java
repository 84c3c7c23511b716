/*
 * Fetches the whole category tree in one call. Each top-level entry has a name and its child
 * categories, each with an id, name and picture.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The category tree: parents with their children.
 */
public final class CategoryApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/category";
    }

    public static class DataBean {
        private String cate_name;
        /**
         * Two levels only: children have no children of their own, and in this bean a parent has
         * no id.
         */
        private List<ChildrenBean> children;

        public String getCate_name() {
            return cate_name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {
            /**
             * Only child categories carry an id here.
             */
            private int id;
            private String cate_name;
            private String pic;

            public int getId() {
                return id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public String getPic() {
                return pic;
            }
        }
    }
}
