/*
 * Describes the request for the home page's bottom section and the shapes of its answer. getApi
 * gives a fixed path and the request object carries no fields. DataBean holds a category list and
 * a goods list whose items are EbGoodListApi.DataBean. GoodsListBean and CategoryBean are nested
 * item shapes. GoodsListBean writes and reads its fields through an Android Parcel in one fixed
 * order, which lets an instance be passed between components and rebuilt with the same values.
 */
package com.garlevo.spendfunlife.beanApi;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;
import java.util.List;

public class HomeDefaultTabApi implements IRequestApi {


    @Override
    public String getApi() {
        return "api/index_bottom";
    }


    public static final class DataBean implements Parcelable {


        /**
         * Category entries of the answer, each a plain CategoryBean holder.
         */
        private List<CategoryBean> category;
        /**
         * Items share the shape returned by the product list request in EbGoodListApi. The field
         * is typed as ArrayList rather than List, so a setter caller must pass an ArrayList.
         */
        private ArrayList<EbGoodListApi.DataBean> goodsList;

        protected DataBean(Parcel in) {
        }

        /**
         * The Android framework uses this creator to rebuild a DataBean from a Parcel and to
         * allocate typed arrays. newArray returns an array of the given size whose slots are all
         * null.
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

        public List<CategoryBean> getCategory() {
            return category;
        }

        public void setCategory(List<CategoryBean> category) {
            this.category = category;
        }

        public ArrayList<EbGoodListApi.DataBean> getGoodsList() {
            return goodsList;
        }

        public void setGoodsList(ArrayList<EbGoodListApi.DataBean> goodsList) {
            this.goodsList = goodsList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        /**
         * This product item has the same fields as EbGoodListApi.DataBean except green_point_num,
         * and it can be sent through a Parcel.
         */
        public static class GoodsListBean implements Parcelable {
            /**
             * Neither writeToParcel nor the Parcel constructor handles this flag, so a copy
             * rebuilt from a Parcel always starts with false.
             */
            private boolean isLoaded;
            private int id;
            private String store_name;
            private String cate_id;
            private String image;
            private String sales;
            private String price;
            private int stock;
            private String ot_price;
            private int spec_type;
            private String recommend_image;
            private String unit_name;
            private int is_vip;
            private int vip_price;
            private int is_virtual;
            private int presale;
            private String custom_form;
            private int virtual_type;
            private String description;
            private int cart_button;
            private boolean checkCoupon;
            /**
             * The activity and couponId lists are also left out of the parcel code, so a rebuilt
             * copy has both set to null.
             */
            private List<?> activity;
            private List<?> couponId;

            public boolean isLoaded() {
                return isLoaded;
            }

            public void setLoaded(boolean loaded) {
                isLoaded = loaded;
            }

            /**
             * Reads 20 values in exactly the order writeToParcel writes them, with ints and
             * Strings interleaved. A Parcel stores no field names, so adding, removing or moving a
             * line here without the matching change in writeToParcel shifts every later value. For
             * example, cate_id would then be read from the bytes written for image.
             */
            protected GoodsListBean(Parcel in) {
                id = in.readInt();
                store_name = in.readString();
                cate_id = in.readString();
                image = in.readString();
                sales = in.readString();
                price = in.readString();
                stock = in.readInt();
                ot_price = in.readString();
                spec_type = in.readInt();
                recommend_image = in.readString();
                unit_name = in.readString();
                is_vip = in.readInt();
                vip_price = in.readInt();
                is_virtual = in.readInt();
                presale = in.readInt();
                custom_form = in.readString();
                virtual_type = in.readInt();
                description = in.readString();
                cart_button = in.readInt();
                // The boolean travels as one byte. Any nonzero byte reads back as true, which
                // matches the 1 or 0 that writeToParcel writes.
                checkCoupon = in.readByte() != 0;
            }

            /**
             * The framework calls createFromParcel to run the Parcel constructor above, and calls
             * newArray to get a GoodsListBean array of the requested size filled with nulls.
             */
            public static final Creator<GoodsListBean> CREATOR = new Creator<GoodsListBean>() {
                @Override
                public GoodsListBean createFromParcel(Parcel in) {
                    return new GoodsListBean(in);
                }

                @Override
                public GoodsListBean[] newArray(int size) {
                    return new GoodsListBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getCate_id() {
                return cate_id;
            }

            public void setCate_id(String cate_id) {
                this.cate_id = cate_id;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getSales() {
                return sales;
            }

            public void setSales(String sales) {
                this.sales = sales;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getStock() {
                return stock;
            }

            public void setStock(int stock) {
                this.stock = stock;
            }

            public String getOt_price() {
                return ot_price;
            }

            public void setOt_price(String ot_price) {
                this.ot_price = ot_price;
            }

            public int getSpec_type() {
                return spec_type;
            }

            public void setSpec_type(int spec_type) {
                this.spec_type = spec_type;
            }

            public String getRecommend_image() {
                return recommend_image;
            }

            public void setRecommend_image(String recommend_image) {
                this.recommend_image = recommend_image;
            }

            public String getUnit_name() {
                return unit_name;
            }

            public void setUnit_name(String unit_name) {
                this.unit_name = unit_name;
            }

            public int getIs_vip() {
                return is_vip;
            }

            public void setIs_vip(int is_vip) {
                this.is_vip = is_vip;
            }

            public int getVip_price() {
                return vip_price;
            }

            public void setVip_price(int vip_price) {
                this.vip_price = vip_price;
            }

            public int getIs_virtual() {
                return is_virtual;
            }

            public void setIs_virtual(int is_virtual) {
                this.is_virtual = is_virtual;
            }

            public int getPresale() {
                return presale;
            }

            public void setPresale(int presale) {
                this.presale = presale;
            }

            public String getCustom_form() {
                return custom_form;
            }

            public void setCustom_form(String custom_form) {
                this.custom_form = custom_form;
            }

            public int getVirtual_type() {
                return virtual_type;
            }

            public void setVirtual_type(int virtual_type) {
                this.virtual_type = virtual_type;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getCart_button() {
                return cart_button;
            }

            public void setCart_button(int cart_button) {
                this.cart_button = cart_button;
            }

            public boolean isCheckCoupon() {
                return checkCoupon;
            }

            public void setCheckCoupon(boolean checkCoupon) {
                this.checkCoupon = checkCoupon;
            }

            public List<?> getActivity() {
                return activity;
            }

            public void setActivity(List<?> activity) {
                this.activity = activity;
            }

            public List<?> getCouponId() {
                return couponId;
            }

            public void setCouponId(List<?> couponId) {
                this.couponId = couponId;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(store_name);
                dest.writeString(cate_id);
                dest.writeString(image);
                dest.writeString(sales);
                dest.writeString(price);
                dest.writeInt(stock);
                dest.writeString(ot_price);
                dest.writeInt(spec_type);
                dest.writeString(recommend_image);
                dest.writeString(unit_name);
                dest.writeInt(is_vip);
                dest.writeInt(vip_price);
                dest.writeInt(is_virtual);
                dest.writeInt(presale);
                dest.writeString(custom_form);
                dest.writeInt(virtual_type);
                dest.writeString(description);
                dest.writeInt(cart_button);
                // Writes 1 for true and 0 for false, because the value travels as a single byte.
                dest.writeByte((byte) (checkCoupon ? 1 : 0));
            }
        }

        /**
         * This plain category holder does not implement Parcelable. Its five fields are set and
         * read only through the accessors below.
         */
        public static class CategoryBean {
            private String description;
            private int id;
            private String cate_name;
            private int pid;
            private String pic;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getCate_name() {
                return cate_name;
            }

            public void setCate_name(String cate_name) {
                this.cate_name = cate_name;
            }

            /**
             * pid is an int and holds 0 until it is set.
             */
            public int getPid() {
                return pid;
            }

            public void setPid(int pid) {
                this.pid = pid;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }
}
