/*
 * Immutable grid entry built with an icon value and a label; nothing changes either field after
 * construction.
 */
package com.garlevo.spendfunlife.beanApi;

/**
 * An entry of the "mine" page grids: icon and label.
 */
public class MineOderBean {

    private final int icon;
    private final String name;

    public MineOderBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }
}
