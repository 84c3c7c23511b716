/*
 * Binds a list of category goods. Each row shows name, price, sales with unit, reward points, and
 * a square main image with rounded corners. Scroll state arrives through setIsScrolling, which
 * redraws all rows. During each bind, the item's loaded flag and the scroll state decide whether
 * Glide requests are paused or resumed, and the image request sets that flag when it completes.
 * Recycled rows have their image request cleared so that a late result cannot land in a reused
 * view.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.ClazzGoodListApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.RoundedCornersTransform;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.UrlUtils;

import java.util.List;

public class HomeCategoryAdapter extends BaseQuickAdapter<ClazzGoodListApi.DataBean, BaseViewHolder> {
    private Context mContext;
    private int screenWidth;
    /**
     * Written only through setIsScrolling and read in convert to choose between pausing and
     * resuming image loading.
     */
    private boolean mIsScrolling;
    /**
     * 使用一个变量来标识滑动状态。
     * @param scrolling
     */
    public void setIsScrolling(boolean scrolling) {
        mIsScrolling = scrolling;
        // Rebinding every row makes each convert check pause or resume again under the new scroll
        // state.
        notifyDataSetChanged();
    }

    public HomeCategoryAdapter(List<ClazzGoodListApi.DataBean> data, Context context) {
        super(R.layout.item_classification_good_list, data);
        this.mContext = context;
        screenWidth = DisPlayUtils.getScreenWidth(mContext);
    }


    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageView = holder.getView(R.id.main_iv);
        if (imageView != null) {
            // Clearing cancels the request tied to this view and releases its resource. This way,
            // a slow load for the previous item never appears in the recycled row.
            GlideApp.with(mContext).clear(imageView);
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, ClazzGoodListApi.DataBean item) {
        /**
         * 设置商品名称
         */
        holder.setText(R.id.title, item.getStore_name());
        /**
         * 设置商品价格
         */
        holder.setText(R.id.price, item.getPrice());
        /**
         * 设置已售多少商品
         */
        // Count and unit are joined without a space. For example, "12" + "件" shows "已售 12件", and a
        // null part prints as "null".
        String sales = item.getSales() + item.getUnit_name();
        holder.setText(R.id.sold, "已售 " + sales);
        holder.setText(R.id.free_spend, "赠送花米:" + item.getGreen_point_num());
        /**
         * 设置商品主图
         */
        ImageView img = holder.getView(R.id.main_iv);
        // Pausing affects every request of this context's Glide manager. An item that has not
        // loaded yet, bound during a scroll, stops all loading until a bind outside scrolling, or
        // of an already loaded item, resumes it.
        if (mIsScrolling && !item.isLoaded()) {
            GlideApp.with(mContext).pauseRequests();
        } else {
            GlideApp.with(mContext).resumeRequests();
        }
        // The integer division happens before the subtraction. For example, a 1080 px screen with
        // dp_10 at 30 px gives 1080 / 2 = 540, and 540 - 30 = 510 px per side.
        int imageSize = (int) (screenWidth / 2 - mContext.getResources().getDimension(R.dimen.dp_10));
        int rounded = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        ViewGroup.LayoutParams layoutParams = img.getLayoutParams();
        layoutParams.width = imageSize;
        layoutParams.height = imageSize;
        img.setLayoutParams(layoutParams);
        GlideApp.with(mContext)
                .asDrawable()
                .addListener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Both callbacks return false so Glide still applies the result or failure
                        // itself; only the loaded flag is recorded here.
                        item.setLoaded(false);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        item.setLoaded(true);
                        return false;
                    }


                })
                .load(UrlUtils.getCoverPath(item.getImage(), imageSize))
                .transform(new RoundedCornersTransform(rounded, rounded, 0, 0))
                .into(img);

        // Registers the card container for the child-click callback, where the host opens the
        // good.
        holder.addOnClickListener(R.id.ll_detail);

    }
}
