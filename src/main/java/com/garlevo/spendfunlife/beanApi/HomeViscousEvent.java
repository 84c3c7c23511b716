/*
 * Carries a category list and a banner list, both typed by HomeTopApi.DataBean, as one object. The
 * constructor keeps the list references it is given, not copies, so the sender's later changes to
 * those lists show through, and the setters can swap either list.
 */
package com.garlevo.spendfunlife.beanApi;

import java.util.ArrayList;

public class HomeViscousEvent {

    private ArrayList<HomeTopApi.DataBean.CategoryBean> category;
    private ArrayList<HomeTopApi.DataBean.BannerBean> banner;

    public HomeViscousEvent(ArrayList<HomeTopApi.DataBean.CategoryBean> category, ArrayList<HomeTopApi.DataBean.BannerBean> banner) {
        this.category = category;
        this.banner = banner;
    }

    public ArrayList<HomeTopApi.DataBean.CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(ArrayList<HomeTopApi.DataBean.CategoryBean> category) {
        this.category = category;
    }

    public ArrayList<HomeTopApi.DataBean.BannerBean> getBanner() {
        return banner;
    }

    public void setBanner(ArrayList<HomeTopApi.DataBean.BannerBean> banner) {
        this.banner = banner;
    }
}
