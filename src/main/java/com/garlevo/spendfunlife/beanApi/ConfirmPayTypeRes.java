/*
 * Immutable holder for one pay-method choice: the constructor fixes the label and icon value, and
 * the two getters only read them back.
 */
package com.garlevo.spendfunlife.beanApi;

/**
 * A pay method row of the checkout screen: its label and icon.
 */
public class ConfirmPayTypeRes {

    private final String name;
    private final int icon;

    public ConfirmPayTypeRes(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
