/*
 * Requests the withdrawal terms. Every amount arrives as a string, so callers parse it before
 * comparing or computing.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Withdrawal terms: minimum, withdrawable amount, fee percent and the banks offered.
 */
public final class BankInformationApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/extract/bank";
    }

    public static class DataBean {
        private String minPrice;
        private String commissionCount;
        /**
         * A percentage as text: with extractFee "5", withdrawing 100 costs 5.
         */
        private String extractFee;
        /**
         * Names of the banks the user can choose from.
         */
        private List<String> extractBank;

        public String getMinPrice() {
            return minPrice;
        }

        public String getCommissionCount() {
            return commissionCount;
        }

        public String getExtractFee() {
            return extractFee;
        }

        public List<String> getExtractBank() {
            return extractBank;
        }
    }
}
