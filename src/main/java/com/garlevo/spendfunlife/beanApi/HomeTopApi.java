/*
 * Requests the head of the home page with no parameters. The reply's DataBean holds four lists:
 * banners, menu buttons, hot goods and category tabs. BannerBean, ButtonBean and GoodsListBean
 * implement Parcelable, so they can be put into an Intent or a Bundle. Each of them writes its
 * fields in a fixed order and reads them back in that same order. CategoryBean is a plain bean
 * that is only filled from the reply.
 */
package com.garlevo.spendfunlife.beanApi;

import android.os.Parcel;
import android.os.Parcelable;

import com.hjq.http.config.IRequestApi;

import java.util.ArrayList;

/**
 * Home page head: banners, the button menu, hot goods and the category tabs.
 */
public final class HomeTopApi implements IRequestApi {

    @Override
    public String getApi() {
        return "api/index";
    }

    public static class DataBean {
        /**
         * These are declared as ArrayList, and the three Parcelable element types let the lists go
         * straight into Bundle.putParcelableArrayList.
         */
        private ArrayList<BannerBean> banner;
        private ArrayList<ButtonBean> button;
        private ArrayList<GoodsListBean> goodsList;
        private ArrayList<CategoryBean> category;

        public ArrayList<BannerBean> getBanner() {
            return banner;
        }

        public ArrayList<ButtonBean> getButton() {
            return button;
        }

        public ArrayList<GoodsListBean> getGoodsList() {
            return goodsList;
        }

        public ArrayList<CategoryBean> getCategory() {
            return category;
        }

        /**
         * url is a link such as "diy_id=3", "product_id=5", "article_id=2" or a web address.
         */
        public static class BannerBean implements Parcelable {
            private String image_input;
            private String url;

            /**
             * Reads image_input and then url, the order writeToParcel writes them; changing the
             * order on one side only would swap the two values.
             */
            protected BannerBean(Parcel in) {
                image_input = in.readString();
                url = in.readString();
            }

            /**
             * CREATOR is the static field Android looks up to rebuild a BannerBean from a Parcel;
             * newArray only allocates an empty array of the size asked for.
             */
            public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
                @Override
                public BannerBean createFromParcel(Parcel in) {
                    return new BannerBean(in);
                }

                @Override
                public BannerBean[] newArray(int size) {
                    return new BannerBean[size];
                }
            };

            public String getImage_input() {
                return image_input;
            }

            public String getUrl() {
                return url;
            }

            /**
             * Returns 0 because no field holds a file descriptor.
             */
            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(image_input);
                dest.writeString(url);
            }
        }

        /**
         * param is "diy_id=N" or "cps_type=X".
         */
        public static class ButtonBean implements Parcelable {
            private String icon;
            private String title;
            private String param;

            /**
             * Reads three strings in writeToParcel's order: icon, then title, then param.
             */
            protected ButtonBean(Parcel in) {
                icon = in.readString();
                title = in.readString();
                param = in.readString();
            }

            public static final Creator<ButtonBean> CREATOR = new Creator<ButtonBean>() {
                @Override
                public ButtonBean createFromParcel(Parcel in) {
                    return new ButtonBean(in);
                }

                @Override
                public ButtonBean[] newArray(int size) {
                    return new ButtonBean[size];
                }
            };

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public String getParam() {
                return param;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(icon);
                dest.writeString(title);
                dest.writeString(param);
            }
        }

        public static class GoodsListBean implements Parcelable {
            private int id;
            private String image;
            private String price;

            /**
             * id is an int, so it goes through readInt here and writeInt below; a string call in
             * its place would misread every later field.
             */
            protected GoodsListBean(Parcel in) {
                id = in.readInt();
                image = in.readString();
                price = in.readString();
            }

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

            public String getImage() {
                return image;
            }

            public String getPrice() {
                return price;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Writes id, then image, then price, the same order as the Parcel constructor reads
             * them.
             */
            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeString(image);
                dest.writeString(price);
            }
        }

        /**
         * Not Parcelable, so unlike the other three it cannot be put into a Bundle as it is.
         */
        public static class CategoryBean {
            private int id;
            private String cate_name;

            public int getId() {
                return id;
            }

            public String getCate_name() {
                return cate_name;
            }
        }
    }
}
