/*
 * Request for api/order/again that carries one value, uni, set through a setter that returns this
 * for chaining. DataBean holds a single cateId string.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class AgainApi implements IRequestApi {
    private String uni;

    public AgainApi setUni(String uni) {
        this.uni = uni;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/again";
    }


    public static final class DataBean {

        private String cateId;

        public String getCateId() {
            return cateId;
        }

        public void setCateId(String cateId) {
            this.cateId = cateId;
        }


    }
}
