/*
 * Describes a request to the fixed path api/register/verify. It carries code, key, phone and type,
 * set through chained setters that each return this. The nested DataBean is a separate Parcelable
 * record with id, renwu_id and five text fields. CREATOR rebuilds a DataBean from a Parcel, and
 * writeToParcel writes it back in one matching field order.
 */
package com.garlevo.spendfunlife.beanApi;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;

public class VerificationApi implements IRequestApi {
    /**
     * All four fields are strings and remain null until their setters are called.
     */
    private String code;
    private String key;
    private String phone;
    private String type;

    /**
     * Each setter overwrites the stored value and returns the same instance for chaining.
     */
    public VerificationApi setCode(String code) {
        this.code = code;
        return this;
    }

    public VerificationApi setKey(String key) {
        this.key = key;
        return this;
    }

    public VerificationApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public VerificationApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "api/register/verify";
    }


    public static class DataBean implements Parcelable {
        /**
         * Reads run in exactly the order writeToParcel writes: id, renwu_id, type, name,
         * yuedu_content, timu_json, shipin_file, so two ints come first and then five strings.
         * Changing one side without the other shifts every later field.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            renwu_id = in.readInt();
            type=in.readString();
            name = in.readString();
            yuedu_content=in.readString();
            timu_json =in.readString();
            shipin_file =in.readString();
        }

        /**
         * Android uses this to rebuild instances; newArray only allocates an array of nulls of the
         * given size.
         */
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

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRenwu_id() {
            return renwu_id;
        }

        public void setRenwu_id(int renwu_id) {
            this.renwu_id = renwu_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getYuedu_content() {
            return yuedu_content;
        }

        public void setYuedu_content(String yuedu_content) {
            this.yuedu_content = yuedu_content;
        }

        public String getTimu_json() {
            return timu_json;
        }

        public void setTimu_json(String timu_json) {
            this.timu_json = timu_json;
        }

        public String getShipin_file() {
            return shipin_file;
        }

        public void setShipin_file(String shipin_file) {
            this.shipin_file = shipin_file;
        }


        private int id;
        private int renwu_id;
        private String type;
        private String name;
        private String yuedu_content;
        private String timu_json;
        private String shipin_file;
        /**
         * Returns 0 since only ints and strings are written, with no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(id);
            parcel.writeInt(renwu_id);
            parcel.writeString(type);
            parcel.writeString(name);
            parcel.writeString(yuedu_content);
            parcel.writeString(timu_json);
            parcel.writeString(shipin_file);
        }

    }
}
