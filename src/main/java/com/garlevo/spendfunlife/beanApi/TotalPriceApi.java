/*
 * Describes one order-price computation request for the project's HTTP library, and the shape of
 * its reply. The caller fills the fields through chained setters that each return this. The
 * library takes the path from getApi, which appends orderKey, and the other fields are left for it
 * to send as parameters. DataBean and its nested ResultBean hold the status and the computed
 * amounts read back from the response.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public class TotalPriceApi implements IRequestApi {

    @Override
    public String getApi() {
        // The path is built at call time, so setOrderKey must run before the request goes out. If
        // it never runs, string concatenation turns the null key into the literal text null,
        // giving api/order/computed/null.
        return "api/order/computed/"+orderKey;
    }


    /**
     * Marked to be skipped as a parameter because its value already travels in the path built by
     * getApi.
     */
    @HttpIgnore
    private   String orderKey;

    /**
     * Int fields whose setters are never called keep Java's default of 0, and payType stays null.
     */
    private int use_green_point;
    private int use_exchange_point;
    private int addressId;
    private int use_now_money;
    private int couponId;
    private String payType;
    private int shipping_type;
    private int useIntegral;

    /**
     * Each setter stores its value and returns the same instance, so calls can be chained in any
     * order, for example new TotalPriceApi().setOrderKey(k).setCouponId(5). A later call to the
     * same setter overwrites the earlier value.
     */
    public TotalPriceApi setUseGreenPoint(int use_green_point) {
        this.use_green_point = use_green_point;
        return this;


    }

    public TotalPriceApi setUseExchangePoint(int use_exchange_point) {
        this.use_exchange_point = use_exchange_point;
        return this;
    }

    public TotalPriceApi setAddressId(int addressId) {
        this.addressId = addressId;
        return this;
    }

    public TotalPriceApi setUseNowMoney(int use_now_money) {
        this.use_now_money = use_now_money;
        return this;
    }

    public TotalPriceApi setCouponId(int couponId) {
        this.couponId = couponId;
        return this;
    }

    public TotalPriceApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public TotalPriceApi setShippingType(int shipping_type) {
        this.shipping_type = shipping_type;
        return this;
    }

    public TotalPriceApi setUseIntegral(int useIntegral) {
        this.useIntegral = useIntegral;
        return this;
    }

    public TotalPriceApi setOrderKey(String orderKey) {
        this.orderKey = orderKey;
        return this;
    }

    /**
     * Reply wrapper with the status as text and result holding the computed figures. Both stay
     * null until filled by parsing or by the setters.
     */
    public static final class DataBean {

        private String status;
        private ResultBean result;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        /**
         * Computed figures. total_price is kept as text, while pay_price is a double and the other
         * amounts are ints, so code reading total_price must convert it before doing arithmetic
         * with it.
         */
        public static class ResultBean {

            private String total_price;
            private double pay_price;
            private int pay_postage;
            private int coupon_price;
            private int deduction_price;
            private int usedIntegral;
            private int SurplusIntegral;
            private int storePostageDiscount;
            private boolean isStoreFreePostage;
            private int storeFreePostage;

            public String getTotal_price() {
                return total_price;
            }

            public void setTotal_price(String total_price) {
                this.total_price = total_price;
            }

            public double getPay_price() {
                return pay_price;
            }

            public void setPay_price(double pay_price) {
                this.pay_price = pay_price;
            }

            public int getPay_postage() {
                return pay_postage;
            }

            public void setPay_postage(int pay_postage) {
                this.pay_postage = pay_postage;
            }

            public int getCoupon_price() {
                return coupon_price;
            }

            public void setCoupon_price(int coupon_price) {
                this.coupon_price = coupon_price;
            }

            public int getDeduction_price() {
                return deduction_price;
            }

            public void setDeduction_price(int deduction_price) {
                this.deduction_price = deduction_price;
            }

            public int getUsedIntegral() {
                return usedIntegral;
            }

            public void setUsedIntegral(int usedIntegral) {
                this.usedIntegral = usedIntegral;
            }

            public int getSurplusIntegral() {
                return SurplusIntegral;
            }

            public void setSurplusIntegral(int SurplusIntegral) {
                this.SurplusIntegral = SurplusIntegral;
            }

            public int getStorePostageDiscount() {
                return storePostageDiscount;
            }

            public void setStorePostageDiscount(int storePostageDiscount) {
                this.storePostageDiscount = storePostageDiscount;
            }

            /**
             * The boolean field isStoreFreePostage is read through isIsStoreFreePostage and
             * written through setIsStoreFreePostage, so the accessor names keep the field's own is
             * prefix.
             */
            public boolean isIsStoreFreePostage() {
                return isStoreFreePostage;
            }

            public void setIsStoreFreePostage(boolean isStoreFreePostage) {
                this.isStoreFreePostage = isStoreFreePostage;
            }

            public int getStoreFreePostage() {
                return storeFreePostage;
            }

            public void setStoreFreePostage(int storeFreePostage) {
                this.storeFreePostage = storeFreePostage;
            }
        }
    }
}
