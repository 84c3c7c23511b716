/*
 * Describes a paged product-list request for the HTTP library and the shape of each product row it
 * returns. A caller chains the setters to fill paging and filter values and then hands the object
 * to the library, which takes the path from getApi and the field values as request parameters.
 * Unset string filters stay null and unset paging numbers stay 0. DataBean holds one product row
 * and has no logic beyond getters and setters; the home tab response below also uses it as the
 * element type of its goods list.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class EbGoodListApi implements IRequestApi {

    /**
     * Page number and page size for the request. Both are primitive ints, so they hold 0 until
     * setPage or setLimit runs, never null.
     */
    private int page;
    private int limit;
    /**
     * Optional filters that stay null until their setters run. The library reads field names, so
     * the filter set by setIsGood goes out under the key is_good, not the setter's camel-case
     * name.
     */
    private String sid;
    private String cid;
    private String keyword;
    private String is_good;

    /**
     * Every setter stores its argument and returns this, so a request can be built in one chain,
     * for example new EbGoodListApi().setPage(1).setLimit(10).setKeyword(text).
     */
    public EbGoodListApi setPage(int page) {
        this.page = page;
        return this;
    }

    public EbGoodListApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public EbGoodListApi setSid(String sid) {
        this.sid = sid;
        return this;
    }

    public EbGoodListApi setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public EbGoodListApi setKeyword(String keyword) {
        this.keyword = keyword;
        return this;
    }

    public EbGoodListApi setIsGood(String is_good) {
        this.is_good = is_good;
        return this;
    }

    @Override
    public String getApi() {
        return "api/products";
    }


    /**
     * Holds one product entry. Prices, sales, the point count and cate_id are Strings, while
     * stock, vip_price and the flag-like values are ints, so a reader must parse the String ones
     * before doing any arithmetic on them.
     */
    public static final class DataBean {

        /**
         * This boolean can be flipped by the app through setLoaded. Its accessors are named
         * isLoaded and setLoaded rather than after the field.
         */
        private boolean isLoaded;
        private String green_point_num;
        private int id;
        private String store_name;
        private String cate_id;
        private String image;
        private String sales;
        private String price;
        private int stock;
        private String ot_price;
        private int spec_type;
        private String recommend_image;
        private String unit_name;
        private int is_vip;
        private int vip_price;
        private int is_virtual;
        private int presale;
        private String custom_form;
        private int virtual_type;
        private String description;
        private int cart_button;
        private boolean checkCoupon;
        /**
         * The element type is left open as List<?>, so a reader must cast items to whatever type
         * the parser built for them.
         */
        private List<?> activity;
        private List<?> couponId;

        public boolean isLoaded() {
            return isLoaded;
        }

        public void setLoaded(boolean loaded) {
            isLoaded = loaded;
        }

        public String getGreen_point_num() {
            return green_point_num;
        }

        public void setGreen_point_num(String green_point_num) {
            this.green_point_num = green_point_num;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSales() {
            return sales;
        }

        public void setSales(String sales) {
            this.sales = sales;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getOt_price() {
            return ot_price;
        }

        public void setOt_price(String ot_price) {
            this.ot_price = ot_price;
        }

        public int getSpec_type() {
            return spec_type;
        }

        public void setSpec_type(int spec_type) {
            this.spec_type = spec_type;
        }

        public String getRecommend_image() {
            return recommend_image;
        }

        public void setRecommend_image(String recommend_image) {
            this.recommend_image = recommend_image;
        }

        public String getUnit_name() {
            return unit_name;
        }

        public void setUnit_name(String unit_name) {
            this.unit_name = unit_name;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(int is_vip) {
            this.is_vip = is_vip;
        }

        public int getVip_price() {
            return vip_price;
        }

        public void setVip_price(int vip_price) {
            this.vip_price = vip_price;
        }

        public int getIs_virtual() {
            return is_virtual;
        }

        public void setIs_virtual(int is_virtual) {
            this.is_virtual = is_virtual;
        }

        public int getPresale() {
            return presale;
        }

        public void setPresale(int presale) {
            this.presale = presale;
        }

        public String getCustom_form() {
            return custom_form;
        }

        public void setCustom_form(String custom_form) {
            this.custom_form = custom_form;
        }

        public int getVirtual_type() {
            return virtual_type;
        }

        public void setVirtual_type(int virtual_type) {
            this.virtual_type = virtual_type;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getCart_button() {
            return cart_button;
        }

        public void setCart_button(int cart_button) {
            this.cart_button = cart_button;
        }

        public boolean isCheckCoupon() {
            return checkCoupon;
        }

        public void setCheckCoupon(boolean checkCoupon) {
            this.checkCoupon = checkCoupon;
        }

        public List<?> getActivity() {
            return activity;
        }

        public void setActivity(List<?> activity) {
            this.activity = activity;
        }

        public List<?> getCouponId() {
            return couponId;
        }

        public void setCouponId(List<?> couponId) {
            this.couponId = couponId;
        }
    }
}
