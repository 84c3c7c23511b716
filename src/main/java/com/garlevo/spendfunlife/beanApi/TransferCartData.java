/*
 * Carries one cart entry, its id and quantity, between Android components as a Parcelable. CREATOR
 * rebuilds an instance through the protected Parcel constructor. That constructor must read fields
 * in the same order writeToParcel writes them: cart_id first, then cart_num.
 */
package com.garlevo.spendfunlife.beanApi;

import android.os.Parcel;
import android.os.Parcelable;

public class TransferCartData implements Parcelable {
    public static final Creator<TransferCartData> CREATOR = new Creator<TransferCartData>() {
        @Override
        public TransferCartData createFromParcel(Parcel in) {
            return new TransferCartData(in);
        }

        @Override
        public TransferCartData[] newArray(int size) {
            return new TransferCartData[size];
        }
    };

    private String cart_id;
    private int cart_num;
    public TransferCartData(String cart_id,int cart_num){
        this.cart_id=cart_id;
        this.cart_num=cart_num;
    }
    /**
     * Swapping these two reads, or adding a field on one side only, would misread every value
     * after the change.
     */
    protected TransferCartData(Parcel in) {
        cart_id = in.readString();
        cart_num = in.readInt();
    }

    @Override
    public String toString() {
        // For id "12" and quantity 3 this gives {cart_id=12, cart_num=3}; a null id prints as
        // null.
        return "{cart_id=" + cart_id + ", cart_num=" + cart_num + '}';
    }

    public String getCart_id() {
        return cart_id;
    }

    public void setCart_id(String cart_id) {
        this.cart_id = cart_id;
    }

    public int getCart_num() {
        return cart_num;
    }

    public void setCart_num(int cart_num) {
        this.cart_num = cart_num;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cart_id);
        parcel.writeInt(cart_num);
    }
}
