/*
 * Binds e-commerce goods cards in a single-type list: title, price, struck-through original price,
 * reward points, and a square image with rounded corners. Card size and corner radius are computed
 * once in the constructor from the screen width. setIsScrolling stores the scroll state and
 * redraws every row. Each bind then uses that state and the item's loaded flag to pause or resume
 * Glide requests, while the image request updates the flag when it finishes.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.EbGoodListApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.RoundedCornersTransform;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.List;

public class HomeEbGoodsAdapter extends BaseQuickAdapter<EbGoodListApi.DataBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Holds only the image view of the most recent bind; each convert overwrites it.
     */
    private ImageView main_iv;
    private int rounded;
    private int mGoodWith;
    private int screenWidth;
    private boolean mIsScrolling;
    /**
     * Scratch builder that is replaced for each string, so no text carries over between fields or
     * items.
     */
    private StringBuilder freeSpendBuilder;

    /**
     * 使用一个变量来标识滑动状态。
     *
     * @param scrolling
     */
    public void setIsScrolling(boolean scrolling) {
        mIsScrolling = scrolling;
        notifyDataSetChanged();
    }

    public HomeEbGoodsAdapter(List<EbGoodListApi.DataBean> data, Context context) {
        super(R.layout.item_eb_goods_list, data);
        this.mContext = context;
        screenWidth = DisPlayUtils.getScreenWidth(mContext);
        rounded = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        // Example: a 1080 px screen with dp_28 at 84 px gives (1080 - 84) / 2 = 498 px; the float
        // result is truncated to int.
        mGoodWith = (int) ((screenWidth -mContext.getResources().getDimension(R.dimen.dp_28)) / 2);

    }

    @Override
    protected void convert(BaseViewHolder helper, EbGoodListApi.DataBean item) {
        //标题文本
        helper.setText(R.id.title, item.getStore_name());
        /**
         * 设置商品价格与原价
         */
        helper.setText(R.id.price, String.valueOf(item.getPrice()));
        TextView tvPrice = helper.getView(R.id.old_price);
        // setFlags replaces the paint's flag set with strike-through alone rather than adding to
        // it.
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


        main_iv = helper.getView(R.id.main_iv);
        // The cast requires the image's parent in item_eb_goods_list to be a LinearLayout; any
        // other parent throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) main_iv.getLayoutParams();
        layoutParams.width = mGoodWith;
        // Height equals width, so every card image is square at mGoodWith pixels.
        layoutParams.height = mGoodWith;
        main_iv.setLayoutParams(layoutParams);
        // Pause and resume act on every request of this context's Glide manager. One unloaded item
        // bound while scrolling holds back loading for all rows until a later bind resumes it.
        if (mIsScrolling && !item.isLoaded()) {
            GlideApp.with(mContext).pauseRequests();
        } else {
            GlideApp.with(mContext).resumeRequests();
        }
        GlideApp
                .with(mContext)
                .asDrawable()
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide apply the result or failure as usual; the
                        // listener only records whether this item's image arrived.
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
                .into(main_iv);


        // Registers the card container for the child-click callback, where the host opens the
        // good.
        helper.addOnClickListener(R.id.ll_detail);

    }

}
