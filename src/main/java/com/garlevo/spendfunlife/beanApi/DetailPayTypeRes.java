/*
 * Describes one payment option shown to the user: a display name, an int icon, a description and a
 * payType string. It implements Parcelable so instances can be passed between Android components.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, and CREATOR
 * is the entry point Android uses to rebuild instances and arrays.
 */
package com.garlevo.spendfunlife.beanApi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 支付方式返回类型实体
 */
public class DetailPayTypeRes implements Parcelable {


    private String name;
    private int icon;
    private String describe;
    private String payType;

    /**
     * The argument order here (name, icon, describe, payType) differs from the parcel order and
     * does not need to match it.
     */
    public DetailPayTypeRes(String name, int icon, String describe,String payType) {
        this.name = name;
        this.describe = describe;
        this.payType = payType;
        this.icon = icon;
    }

    /**
     * Reads icon, name, describe and payType in exactly the order writeToParcel writes them;
     * reordering either side would shift the values into the wrong fields.
     */
    protected DetailPayTypeRes(Parcel in) {
        icon = in.readInt();
        name = in.readString();
        describe = in.readString();
        payType = in.readString();
    }

    public static final Creator<DetailPayTypeRes> CREATOR = new Creator<DetailPayTypeRes>() {
        @Override
        public DetailPayTypeRes createFromParcel(Parcel in) {
            return new DetailPayTypeRes(in);
        }

        @Override
        public DetailPayTypeRes[] newArray(int size) {
            return new DetailPayTypeRes[size];
        }
    };

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Any new field has to be added here and in the Parcel constructor at the same position.
        parcel.writeInt(icon);
        parcel.writeString(name);
        parcel.writeString(describe);
        parcel.writeString(payType);
    }
}
