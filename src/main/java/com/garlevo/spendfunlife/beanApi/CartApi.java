/*
 * Lists the user's cart rows page by page, filtered by status, each with its quantity and product
 * details. The nested ProductInfoBean and AttrInfoBean describe a product and its chosen
 * specification and are reused by other replies, so changing a field here changes all of them.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * The user's cart. ProductInfoBean/AttrInfoBean below are the shared "productInfo" shape that the
 * order, refund and logistics replies reuse.
 */
public final class CartApi implements IRequestApi {

    private int page;
    private int limit;
    /**
     * Status filter sent with the request; 0 when unset.
     */
    private int status;

    public CartApi setPage(int page) {
        this.page = page;
        return this;
    }

    public CartApi setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public CartApi setStatus(int status) {
        this.status = status;
        return this;
    }

    @Override
    public String getApi() {
        return "api/cart/list";
    }

    public static class DataBean {
        /**
         * Only the rows under the reply's valid key are read.
         */
        private List<ValidBean> valid;

        public List<ValidBean> getValid() {
            return valid;
        }

        public static class ValidBean {
            /** Client-side selection flag, not in the reply. */
            public boolean isCheck;
            /**
             * The cart row's own id, which is distinct from product_id.
             */
            private int id;
            private int product_id;
            private int cart_num;
            private ProductInfoBean productInfo;

            public int getId() {
                return id;
            }

            public int getProduct_id() {
                return product_id;
            }

            public int getCart_num() {
                return cart_num;
            }

            /**
             * The one mutable reply field, so a row's quantity can be changed locally.
             */
            public void setCart_num(int cart_num) {
                this.cart_num = cart_num;
            }

            public ProductInfoBean getProductInfo() {
                return productInfo;
            }
        }
    }

    /**
     * A product as order lines carry it. Each reply fills only some of these keys.
     */
    public static class ProductInfoBean {
        private String image;
        private String store_name;
        /**
         * The product's listed price. attrInfo.price is the unit price of the chosen
         * specification, and both are strings.
         */
        private String price;
        private int stock;
        private String can_user_level;
        /**
         * Absent in replies that carry no specification, and then null.
         */
        private AttrInfoBean attrInfo;

        public String getImage() {
            return image;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getPrice() {
            return price;
        }

        public int getStock() {
            return stock;
        }

        /** "1" may use 花米, "2" may use 兑物券, "" neither. */
        public String getCan_user_level() {
            return can_user_level;
        }

        public AttrInfoBean getAttrInfo() {
            return attrInfo;
        }
    }

    /** The chosen specification: its name (suk) and unit price. */
    public static class AttrInfoBean {
        private String suk;
        private String price;

        public String getSuk() {
            return suk;
        }

        public String getPrice() {
            return price;
        }
    }
}
