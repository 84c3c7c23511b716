/*
 * Request for api/user_verify that carries a user's real name, the two identity-card images, the
 * card number, the mobile number and the bank card number. Values are set through setters that
 * return this, so one chained expression can build the request. DataBean declares no fields.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class AuthenticationApi implements IRequestApi {


    /**
     * name : 用户真实姓名
     * front : 身份证正面
     * reverse : 身份证反面
     * id_card : 身份证号
     * mobile : 手机号码
     * bank_code : 银行卡号
     */

    private String name;
    /**
     * front and reverse hold the two card images as strings.
     */
    private String front;
    private String reverse;
    private String id_card;
    private String mobile;
    private String bank_code;

    public AuthenticationApi setName(String name) {
        this.name = name;
        return this;
    }

    public AuthenticationApi setFront(String front) {
        this.front = front;
        return this;
    }

    public AuthenticationApi setReverse(String reverse) {
        this.reverse = reverse;
        return this;
    }

    /**
     * setIdCard and setBankCode use camelCase names but fill the underscore fields id_card and
     * bank_code.
     */
    public AuthenticationApi setIdCard(String id_card) {
        this.id_card = id_card;
        return this;
    }

    public AuthenticationApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public AuthenticationApi setBankCode(String bank_code) {
        this.bank_code = bank_code;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user_verify";
    }

    public static final class DataBean {
    }
}
