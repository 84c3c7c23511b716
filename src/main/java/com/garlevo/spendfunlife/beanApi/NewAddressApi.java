/*
 * Fetches the whole region tree in one call with no parameters. Each top-level DataBean is a
 * province and is Parcelable; it writes its name, code and city list in that order. The city list
 * goes through writeList, which stores each CBeanX as a Serializable, and each CBeanX brings its
 * CBean areas along through Java serialization. Reading builds a fresh ArrayList and fills it with
 * readList.
 */
package com.garlevo.spendfunlife.beanApi;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Region tree: province → city → area, each with its name (n), code (v) and children (c).
 */
public final class NewAddressApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/region/tree";
    }

    /**
     * Parcelable because the province list travels in a Bundle; its children go as Serializable.
     */
    public static class DataBean implements Parcelable {
        private String n;
        private int v;
        private List<CBeanX> c;

        /**
         * Reads n, v and c in the same order writeToParcel writes them.
         */
        protected DataBean(Parcel in) {
            n = in.readString();
            v = in.readInt();
            // A new list is made first because readList adds into an existing list; a null c would
            // fail here.
            c = new ArrayList<>();
            // CBeanX's class loader lets the parcel find the app's city class when it deserializes
            // each entry.
            in.readList(c, CBeanX.class.getClassLoader());
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        public String getN() {
            return n;
        }

        public int getV() {
            return v;
        }

        public List<CBeanX> getC() {
            return c;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(n);
            dest.writeInt(v);
            // The items in c are Serializable, not Parcelable, so writeList uses Java
            // serialization for each city and its areas.
            dest.writeList(c);
        }

        /**
         * Serializable, so every nested field type must be serializable too; a field that is not
         * would make parcelling the province fail.
         */
        public static class CBeanX implements Serializable {
            private String n;
            private int v;
            private List<CBean> c;

            public String getN() {
                return n;
            }

            public int getV() {
                return v;
            }

            public List<CBean> getC() {
                return c;
            }

            public static class CBean implements Serializable {
                private String n;
                private int v;

                public String getN() {
                    return n;
                }

                public int getV() {
                    return v;
                }
            }
        }
    }
}
