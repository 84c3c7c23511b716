/*
 * Request for the order-statistics endpoint that takes no values of its own. Its DataBean gathers
 * the order count, the summed price, per-status order and refund counts, and three payment
 * switches. Every field is exposed through a plain getter and setter whose name keeps the field's
 * underscore form, such as getOrder_count.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class ConsumptionApi implements IRequestApi {
    @Override
    public String getApi() {
        return "api/order/data?shop_type=";
    }


    /**
     * Holds one snapshot of the user's order totals. The getters return exactly the values that
     * were set, with no conversion.
     */
    public static final class DataBean {

        /**
         * Counts and sum_price are strings, so a caller must parse them before doing arithmetic or
         * comparing them as numbers. A field that is never set reads as null.
         */
        private String order_count;
        private String sum_price;
        private String unpaid_count;
        private String unshipped_count;
        private String received_count;
        private String evaluated_count;
        private String complete_count;
        /**
         * Refund counts are kept separately from the order-status counts above: refunding, no
         * refund, refunded and total refund.
         */
        private String refunding_count;
        private String no_refund_count;
        private String refunded_count;
        private String refund_count;
        /**
         * The two ints and the boolean below read as 0 or false when they are never set.
         */
        private int yue_pay_status;
        private int pay_weixin_open;
        /**
         * This switch is a boolean, while yue_pay_status and pay_weixin_open are ints, so callers
         * must test them in different ways.
         */
        private boolean ali_pay_status;

        public String getOrder_count() {
            return order_count;
        }

        public void setOrder_count(String order_count) {
            this.order_count = order_count;
        }

        public String getSum_price() {
            return sum_price;
        }

        public void setSum_price(String sum_price) {
            this.sum_price = sum_price;
        }

        public String getUnpaid_count() {
            return unpaid_count;
        }

        public void setUnpaid_count(String unpaid_count) {
            this.unpaid_count = unpaid_count;
        }

        public String getUnshipped_count() {
            return unshipped_count;
        }

        public void setUnshipped_count(String unshipped_count) {
            this.unshipped_count = unshipped_count;
        }

        public String getReceived_count() {
            return received_count;
        }

        public void setReceived_count(String received_count) {
            this.received_count = received_count;
        }

        public String getEvaluated_count() {
            return evaluated_count;
        }

        public void setEvaluated_count(String evaluated_count) {
            this.evaluated_count = evaluated_count;
        }

        public String getComplete_count() {
            return complete_count;
        }

        public void setComplete_count(String complete_count) {
            this.complete_count = complete_count;
        }

        public String getRefunding_count() {
            return refunding_count;
        }

        public void setRefunding_count(String refunding_count) {
            this.refunding_count = refunding_count;
        }

        public String getNo_refund_count() {
            return no_refund_count;
        }

        public void setNo_refund_count(String no_refund_count) {
            this.no_refund_count = no_refund_count;
        }

        public String getRefunded_count() {
            return refunded_count;
        }

        public void setRefunded_count(String refunded_count) {
            this.refunded_count = refunded_count;
        }

        public String getRefund_count() {
            return refund_count;
        }

        public void setRefund_count(String refund_count) {
            this.refund_count = refund_count;
        }

        public int getYue_pay_status() {
            return yue_pay_status;
        }

        public void setYue_pay_status(int yue_pay_status) {
            this.yue_pay_status = yue_pay_status;
        }

        public int getPay_weixin_open() {
            return pay_weixin_open;
        }

        public void setPay_weixin_open(int pay_weixin_open) {
            this.pay_weixin_open = pay_weixin_open;
        }

        public boolean isAli_pay_status() {
            return ali_pay_status;
        }

        public void setAli_pay_status(boolean ali_pay_status) {
            this.ali_pay_status = ali_pay_status;
        }

    }
}
