/*
 * Draws one e-commerce goods card for a multi-type list: title, price, struck-through original
 * price, reward points, and a picture half the screen wide minus spacing. The owning adapter picks
 * this provider by matching viewType to the type it computes for each item, and layout names the
 * card resource. Sizes are recomputed on every bind from the inherited mContext. Each image
 * request records in the item whether it loaded, and that flag together with mIsScrolling decides
 * whether Glide requests are paused or resumed.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.EbGoodListApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.RoundedCornersTransform;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

public class EbItemProvider extends BaseItemProvider<EbGoodListApi.DataBean,BaseViewHolder> {

    private int rounded;
    private int screenWidth;
    private int mGoodWith;
    private boolean mIsScrolling;
    /**
     * Scratch builder that is replaced by a new instance for each string, so no text carries over
     * from one field or item to the next.
     */
    private StringBuilder freeSpendBuilder;

    @Override
    public void convert(BaseViewHolder helper, EbGoodListApi.DataBean item, int position) {
        screenWidth = DisPlayUtils.getScreenWidth(mContext);
        rounded = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        // Example: a 1080 px screen with dp_24 at 72 px gives (1080 - 72) / 2 = 504 px, and the
        // float result is truncated to int.
        mGoodWith = (int) ((screenWidth - mContext.getResources().getDimension(R.dimen.dp_24)) / 2);
        //标题文本
        helper.setText(R.id.title, item.getStore_name());
        /**
         * 设置商品价格与原价
         */
        helper.setText(R.id.price, String.valueOf(item.getPrice()));
        TextView tvPrice = helper.getView(R.id.old_price);
        // The strike-through marks the original price. setFlags replaces the paint's whole flag
        // set rather than adding one flag.
        tvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        freeSpendBuilder = new StringBuilder("¥");
        freeSpendBuilder.append(item.getOt_price());
        tvPrice.setText(freeSpendBuilder.toString());
        /**
         * 设置所赠予的花米
         */
        freeSpendBuilder = new StringBuilder("赠送花米:");
        freeSpendBuilder.append(item.getGreen_point_num());
        helper.setText(R.id.free_spend, freeSpendBuilder.toString());


        ImageView imageView = helper.getView(R.id.main_iv);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = mGoodWith;
        // The height wraps, so the card height follows the loaded picture rather than being forced
        // square.
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        imageView.setLayoutParams(layoutParams);
        // Pause and resume act on every request of this context's Glide manager, not on one item.
        // A single unloaded item bound while scrolling therefore holds back loading for all cards
        // until a later bind resumes it.
        if (mIsScrolling && !item.isLoaded()) {
            GlideApp.with(mContext).pauseRequests();
        } else {
            GlideApp.with(mContext).resumeRequests();
        }
        GlideApp.with(mContext)
                .asDrawable()
                .override(mGoodWith, ViewGroup.LayoutParams.WRAP_CONTENT)
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false from both callbacks lets Glide carry on and set the
                        // drawable or failure state as usual; the listener only records the
                        // outcome in the item.
                        item.setLoaded(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                        item.setLoaded(true);
                        return false;
                    }
                })
                .load(item.getImage())
                .transform(new RoundedCornersTransform(rounded, rounded, 0, 0))
                .into(imageView);

        helper.addOnClickListener(R.id.ll_detail);

    }

    @Override
    public int viewType() {
        // Type 0 is what the owning adapter assigns to items whose getIs_vip() is 0.
        return 0;
    }

    @Override
    public int layout() {
        return R.layout.item_eb_goods_list;
    }
}
