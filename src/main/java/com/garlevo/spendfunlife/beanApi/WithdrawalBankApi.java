/*
 * Describes a cash-withdrawal request to api/extract/cash carrying bank details: extract_type,
 * money, name, bankname, cardnum, bank_region and bank_start. It shares its path with
 * WithdrawalAlipayApi and WithdrawalWechatApi and differs from them only in the fields it carries.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class WithdrawalBankApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/extract/cash";
    }

    private String extract_type;
    private String money;
    private String name;
    private String bankname;
    private String cardnum;
    private String bank_region;
    private String bank_start;

    /**
     * Setters store the value unchecked and return this, so they can be chained in any order;
     * fields whose setters are never called stay null.
     */
    public WithdrawalBankApi setBankName(String bankname) {
        this.bankname = bankname;
        return this;
    }

    public WithdrawalBankApi setCardNum(String cardnum) {
        this.cardnum = cardnum;
        return this;
    }

    public WithdrawalBankApi setExtractType(String extract_type) {
        this.extract_type = extract_type;
        return this;
    }

    public WithdrawalBankApi setMoney(String money) {
        this.money = money;
        return this;
    }

    public WithdrawalBankApi setName(String name) {
        this.name = name;
        return this;
    }

    public WithdrawalBankApi setBankRegion(String bank_region) {
        this.bank_region = bank_region;
        return this;
    }

    public WithdrawalBankApi setBankStart(String bank_start) {
        this.bank_start = bank_start;
        return this;
    }

    /**
     * Empty, so no reply data is kept.
     */
    public static final class DataBean {
    }
}
