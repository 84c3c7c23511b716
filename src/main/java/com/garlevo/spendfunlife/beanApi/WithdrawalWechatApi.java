/*
 * Describes a cash-withdrawal request to the same api/extract/cash path as the other withdrawal
 * classes, carrying only extract_type, money and weixin.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class WithdrawalWechatApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/extract/cash";
    }

    private String extract_type;
    private String money;
    private String weixin;

    /**
     * Stores the value as given and returns this for chaining; a skipped setter leaves its field
     * null.
     */
    public WithdrawalWechatApi setWeixin(String weixin) {
        this.weixin = weixin;
        return this;
    }

    public WithdrawalWechatApi setExtractType(String extract_type) {
        this.extract_type = extract_type;
        return this;
    }

    public WithdrawalWechatApi setMoney(String money) {
        this.money = money;
        return this;
    }

    /**
     * Has no fields to receive reply data.
     */
    public static final class DataBean {
    }
}
