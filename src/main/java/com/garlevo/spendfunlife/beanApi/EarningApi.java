/*
 * Request for api/commission that takes no values of its own. Its DataBean carries a user's
 * commission figures: two ints, uid and pm, and seven doubles covering the commission and frozen
 * sums, their refunded parts, a commission count, a last-day count and an extract count. Each
 * field has a plain getter and setter with no arithmetic, so any total or net amount has to be
 * worked out by the caller.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class EarningApi implements IRequestApi {


    @Override
    public String getApi() {
        return "api/commission";
    }


    /**
     * The doubles start at 0, so an instance where nothing has been set shows every amount as 0.0
     * and both ints as 0.
     */
    public static final class DataBean {

        private int uid;
        private int pm;
        /**
         * The explicit 0 matches the Java default for double and changes nothing; it only makes
         * the starting value visible.
         */
        private double commissionSum = 0 ;
        private double frozenSum = 0 ;
        /**
         * The refund values are stored separately and are never subtracted here, so commissionSum
         * is returned as it was set.
         */
        private double commissionRefund = 0 ;
        private double frozenSumRefund = 0 ;
        /**
         * Although its name says count, commissionCount is a double like the sums.
         */
        private double commissionCount = 0 ;
        private double lastDayCount = 0 ;
        /**
         * extractCount is returned exactly as it was set, with no rounding.
         */
        private double extractCount = 0 ;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getPm() {
            return pm;
        }

        public void setPm(int pm) {
            this.pm = pm;
        }

        public double getCommissionSum() {
            return commissionSum;
        }

        public void setCommissionSum(double commissionSum) {
            this.commissionSum = commissionSum;
        }

        public double getFrozenSum() {
            return frozenSum;
        }

        public void setFrozenSum(double frozenSum) {
            this.frozenSum = frozenSum;
        }

        public double getCommissionRefund() {
            return commissionRefund;
        }

        public void setCommissionRefund(double commissionRefund) {
            this.commissionRefund = commissionRefund;
        }

        public double getFrozenSumRefund() {
            return frozenSumRefund;
        }

        public void setFrozenSumRefund(double frozenSumRefund) {
            this.frozenSumRefund = frozenSumRefund;
        }

        public double getCommissionCount() {
            return commissionCount;
        }

        public void setCommissionCount(double commissionCount) {
            this.commissionCount = commissionCount;
        }

        public double getLastDayCount() {
            return lastDayCount;
        }

        public void setLastDayCount(double lastDayCount) {
            this.lastDayCount = lastDayCount;
        }

        public double getExtractCount() {
            return extractCount;
        }

        public void setExtractCount(double extractCount) {
            this.extractCount = extractCount;
        }

    }
}
