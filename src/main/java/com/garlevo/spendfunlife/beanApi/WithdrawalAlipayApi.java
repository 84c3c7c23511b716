/*
 * Describes a cash-withdrawal request to api/extract/cash carrying extract_type, money, name and
 * alipay_code, each filled by a chained setter that returns this.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class WithdrawalAlipayApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/extract/cash";
    }

    private String extract_type;
    /**
     * The amount is kept as a string, so it holds whatever text the caller passes, with no numeric
     * check here.
     */
    private String money;
    private String name;
    private String alipay_code;

    public WithdrawalAlipayApi setExtractType(String extract_type) {
        this.extract_type = extract_type;
        return this;
    }

    public WithdrawalAlipayApi setMoney(String money) {
        this.money = money;
        return this;
    }

    public WithdrawalAlipayApi setName(String name) {
        this.name = name;
        return this;
    }

    public WithdrawalAlipayApi setAlipayCode(String alipay_code) {
        this.alipay_code = alipay_code;
        return this;
    }

    /**
     * Has no fields, so it holds nothing from the reply.
     */
    public static final class DataBean {
    }
}
