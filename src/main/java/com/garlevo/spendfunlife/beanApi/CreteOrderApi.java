/*
 * Builds the order-creation request. Callers chain setters, each of which returns this, and then
 * hand the object to the HTTP layer, which sends the fields not marked @HttpIgnore as parameters.
 * orderKey is kept out of the parameters and appended to the path by getApi, so it has to be set
 * before the request is sent. The reply parses into DataBean, whose ResultBean holds the pay data
 * and is also the reply type of OrderAliPayApi. JsConfigBean groups the WeChat pay values.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

import org.json.JSONObject;

/**
 * Creates the order of a checkout (orderKey from ConfirmApi, in the path). Field names are the
 * keys sent.
 */
public final class CreteOrderApi implements IRequestApi {

    /**
     * Left out of the parameters because getApi places it in the path instead.
     */
    @HttpIgnore
    private String orderKey;
    /**
     * Unset int fields hold Java's default 0, while unset String and JSONObject fields stay null,
     * so every int here always has a value.
     */
    private int addressId;
    private int advanceId;
    private int bargainId;
    private int combinationId;
    private int couponId;
    private String discountId;
    private String formId;
    private String from;
    private String invoice_id;
    private String mark;
    /** Sent as "_new": "new" cannot name a field; the server ignores '_' in keys. */
    private int _new;
    private String payType;
    private String phone;
    private int pinkId;
    private String quitUrl;
    private String real_name;
    private int seckillId;
    private int shipping_type;
    private int useIntegral;
    private JSONObject custom_form;
    private int use_now_money;
    private int use_green_point;
    private int use_exchange_point;

    public CreteOrderApi setOrderKey(String orderKey) {
        this.orderKey = orderKey;
        return this;
    }

    public CreteOrderApi setAddressId(int addressId) {
        this.addressId = addressId;
        return this;
    }

    public CreteOrderApi setAdvanceId(int advanceId) {
        this.advanceId = advanceId;
        return this;
    }

    public CreteOrderApi setBargainId(int bargainId) {
        this.bargainId = bargainId;
        return this;
    }

    public CreteOrderApi setCombinationId(int combinationId) {
        this.combinationId = combinationId;
        return this;
    }

    public CreteOrderApi setCouponId(int couponId) {
        this.couponId = couponId;
        return this;
    }

    public CreteOrderApi setDiscountId(String discountId) {
        this.discountId = discountId;
        return this;
    }

    public CreteOrderApi setFormId(String formId) {
        this.formId = formId;
        return this;
    }

    public CreteOrderApi setfrom(String from) {
        this.from = from;
        return this;
    }

    public CreteOrderApi setInvoiceId(String invoice_id) {
        this.invoice_id = invoice_id;
        return this;
    }

    public CreteOrderApi setMark(String mark) {
        this.mark = mark;
        return this;
    }

    /**
     * Takes isNew but stores it in _new, the field that carries the key.
     */
    public CreteOrderApi setNew(int isNew) {
        this._new = isNew;
        return this;
    }

    public CreteOrderApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public CreteOrderApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public CreteOrderApi setPinkId(int pinkId) {
        this.pinkId = pinkId;
        return this;
    }

    public CreteOrderApi setQuitUrl(String quitUrl) {
        this.quitUrl = quitUrl;
        return this;
    }

    public CreteOrderApi setRealName(String real_name) {
        this.real_name = real_name;
        return this;
    }

    public CreteOrderApi setSeckillId(int seckillId) {
        this.seckillId = seckillId;
        return this;
    }

    public CreteOrderApi setShippingType(int shipping_type) {
        this.shipping_type = shipping_type;
        return this;
    }

    public CreteOrderApi setUseIntegral(int useIntegral) {
        this.useIntegral = useIntegral;
        return this;
    }

    /**
     * Takes a ready JSONObject; nothing here checks or copies its contents.
     */
    public CreteOrderApi setCustom_form(JSONObject custom_form) {
        this.custom_form = custom_form;
        return this;
    }

    public CreteOrderApi setUseNowMoney(int use_now_money) {
        this.use_now_money = use_now_money;
        return this;
    }

    public CreteOrderApi setUseGreenPoint(int use_green_point) {
        this.use_green_point = use_green_point;
        return this;
    }

    public CreteOrderApi setUseExchangePoint(int use_exchange_point) {
        this.use_exchange_point = use_exchange_point;
        return this;
    }

    @Override
    public String getApi() {
        // With orderKey "abc" the path is "api/order/create/abc"; if orderKey was never set,
        // string concatenation gives "api/order/create/null".
        return "api/order/create/" + orderKey;
    }

    /**
     * Reply body of the create call. order is typed as Object, so no shape is fixed for it here,
     * while result is typed because the pay step reads it.
     */
    public static class DataBean {
        /** {id, order_id, pay_price}; only logged. */
        private Object order;
        private ResultBean result;

        public Object getOrder() {
            return order;
        }

        public ResultBean getResult() {
            return result;
        }
    }

    /**
     * What the pay step needs: pay_key for Alipay, jsConfig for WeChat. OrderAliPayApi reuses it.
     */
    public static class ResultBean {
        private String pay_key;
        private JsConfigBean jsConfig;

        public String getPay_key() {
            return pay_key;
        }

        public JsConfigBean getJsConfig() {
            return jsConfig;
        }
    }

    /**
     * Every value, timestamp included, is held as a String exactly as parsed, so none of them is
     * converted here.
     */
    public static class JsConfigBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
