/*
 * Describes a request to a fixed endpoint path for the EasyHttp request library, carrying a token
 * and a renwu_id set through setters that each return the same object so calls can chain. DataBean
 * is a Parcelable record whose seven fields are written and read in one fixed order, which lets it
 * be passed between Android components. URLEncoded is a standalone static helper for
 * percent-encoding text.
 */
package com.garlevo.spendfunlife.EasyHttp;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hjq.http.config.IRequestApi;

import java.net.URLEncoder;

public class ObtainApi implements IRequestApi {

    // 令牌
    private String token;
    // 任务id
    private int renwu_id;


    // url编码
    public static String URLEncoded(String value) {
        // Null or empty input skips encoding and yields an empty string; any exception is only
        // printed and also falls through to the empty string.
        if (!TextUtils.isEmpty(value)) {
            try {
                // The bytes, taken in the platform default charset, are re-read as UTF-8 and then
                // form-encoded, so "a b&c" becomes "a+b%26c".
                return URLEncoder.encode(new String(value.getBytes(),"utf-8"),"UTF-8");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return "";
    }

    /**
     * Returns this, so setToken and setRenwuId can be chained on one new ObtainApi.
     */
    public ObtainApi setToken(String token){
        this.token = token;
        return this;
    }

    public ObtainApi setRenwuId(int renwuId){
        this.renwu_id = renwuId;
        return this;
    }

    @Override
    public String getApi() {
        // The path is constant; neither token nor renwu_id is placed into it.
        return "addons/unishop/Renwu/timu";
    }

    public static class DataBean implements Parcelable {

        private int id;
        private int renwu_id;
        private String type;
        private String name;
        private String yuedu_content;
        private String timu_json;
        private String shipin_file;

        /**
         * Reads fields in exactly the order writeToParcel writes them; reordering either side
         * shifts every later value into the wrong field.
         */
        protected DataBean(Parcel in) {
            id = in.readInt();
            renwu_id = in.readInt();
            type = in.readString();
            name = in.readString();
            yuedu_content = in.readString();
            timu_json = in.readString();
            shipin_file = in.readString();
        }

        /**
         * Android uses this to rebuild beans from a Parcel; newArray returns an array of nulls for
         * the caller to fill.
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

        @Override
        public int describeContents() {
            // Zero declares that no file descriptors are among the parcelled contents.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The two ints go first and then the five strings, mirroring the Parcel constructor.
            dest.writeInt(id);
            dest.writeInt(renwu_id);
            dest.writeString(type);
            dest.writeString(name);
            dest.writeString(yuedu_content);
            dest.writeString(timu_json);
            dest.writeString(shipin_file);
        }
    }
}
