/*
 * Bundles three amounts, total, extract and now_money, which are fixed by the constructor. With
 * only getters exposed, an instance cannot change after creation.
 */
package com.garlevo.spendfunlife.beanApi;

/**
 * 收益金额展示变更
 */
public class AmountEvent {
    private double total;
    private double extract;
    private double now_money;

    public double getTotal() {
        return total;
    }

    public double getExtract() {
        return extract;
    }



    public double getNow_money() {
        return now_money;
    }

    public AmountEvent(double total, double extract, double now_money) {
        this.total = total;
        this.extract = extract;
        this.now_money = now_money;
    }
}
