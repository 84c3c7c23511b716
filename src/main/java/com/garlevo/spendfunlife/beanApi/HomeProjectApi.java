/*
 * Loads a themed page. Setters fill id, page and limit, which are sent as parameters to the diy
 * route. The reply's DataBean gives the page name, a list of banner images and one page of
 * GoodListBean goods. Each good carries its int id, image, name, two prices and a green point
 * count.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * A themed page ("diy_id=N" link): title, banner images and one page of goods.
 */
public final class HomeProjectApi implements IRequestApi {

    /**
     * This is the N of "diy_id=N", kept as a String, unlike the int id of each good below.
     */
    private String id;
    /**
     * page and limit stay 0 until they are set.
     */
    private int page;
    private int limit;

    public HomeProjectApi setId(String id) {
        this.id = id;
        return this;
    }

    public HomeProjectApi setPage(int page) {
        this.page = page;
        return this;
    }

    public HomeProjectApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @Override
    public String getApi() {
        return "api/diy";
    }

    public static class DataBean {
        private String name;
        private List<SwiperBgBean> swiperBg;
        private List<GoodListBean> goodList;

        public String getName() {
            return name;
        }

        public List<SwiperBgBean> getSwiperBg() {
            return swiperBg;
        }

        public List<GoodListBean> getGoodList() {
            return goodList;
        }

        public static class SwiperBgBean {
            private String img;

            public String getImg() {
                return img;
            }
        }

        public static class GoodListBean {
            private int id;
            private String image;
            private String store_name;
            /**
             * Prices and the green point count stay Strings, so any sum or comparison needs
             * parsing first.
             */
            private String price;
            private String ot_price;
            private String green_point_num;

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getStore_name() {
                return store_name;
            }

            public String getPrice() {
                return price;
            }

            public String getOt_price() {
                return ot_price;
            }

            public String getGreen_point_num() {
                return green_point_num;
            }
        }
    }
}
