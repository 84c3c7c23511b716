/*
 * Binds search-result goods as square cover images with title, price, sales and points, and holds
 * back images not yet loaded while the list scrolls. The caller reports scrolling through
 * setIsScrolling, which rebinds every row. convert pauses the activity's Glide requests when an
 * unloaded item is bound during a scroll, and resumes them otherwise. Each item's loaded flag is
 * set by the load listener, and onViewRecycled clears a row's request when its view is recycled.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.HomeSearchApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.RoundedCornersTransform;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.UrlUtils;

import java.util.List;

public class HomeSearchAdapter extends BaseQuickAdapter<HomeSearchApi.DataBean, BaseViewHolder> {

    private boolean mIsFirst = true;
    private Activity mContext;

    /**
     * Set only by setIsScrolling and read in convert to choose between pausing and resuming Glide.
     */
    private boolean mIsScrolling;

    private int mImageWidth;
    private int mImageHeight;
    private int screenWidth;
    private int rounded;
    public HomeSearchAdapter(List<HomeSearchApi.DataBean> data, Activity context) {
        super(R.layout.item_classification_good_list, data);
        this.mContext = context;
    }

    public void setIsScrolling(boolean isScroll) {
        mIsScrolling = isScroll;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        ImageView imageview = holder.getView(R.id.main_iv);
        // Glide.with on a destroyed activity throws, so the clear is skipped once the activity is
        // gone.
        if (imageview != null && !mContext.isDestroyed()) {
            GlideApp.with(mContext).clear(imageview);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeSearchApi.DataBean item) {
        helper.setText(R.id.title, item.getStore_name());
        helper.setText(R.id.price, item.getPrice());
        // Sales count and unit name are joined with no separator before the sold label is added.
        String sales = item.getSales() + item.getUnit_name();
        helper.setText(R.id.sold, "已售 " + sales);
        helper.setText(R.id.free_spend, "赠送花米:" + item.getGreen_point_num());

        ImageView imageView = helper.getView(R.id.main_iv);

        // Sizes are recomputed on every bind. With a 1080 px screen and dp_15 at 45 px, the image
        // is 540 - 45 = 495 px square; the float result is truncated by the cast.
        screenWidth = DisPlayUtils.getScreenWidth(mContext);
        mImageWidth = (int) (screenWidth / 2 - mContext.getResources().getDimension(R.dimen.dp_15));
        mImageHeight = mImageWidth;
        rounded = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = mImageWidth;
        layoutParams.height = mImageHeight;
        imageView.setLayoutParams(layoutParams);

        //设置列表滑动时不加载未加载过的图片
        if (!mIsScrolling || item.isLoaded()) {
            // Pause and resume act on every request of this activity's request manager, not only
            // this row, so a paused bind holds back all later loads until some later bind resumes
            // them.
            GlideApp.with(mContext).resumeRequests();
        } else {
            GlideApp.with(mContext).pauseRequests();

        }
        GlideApp.with(mContext)
                .asDrawable().addListener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load leaves the item unloaded, so it is held back again if it is bound
                // during a scroll.
                item.setLoaded(false);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                item.setLoaded(true);
                // Called on every successful load, so a postponed enter transition of the activity
                // starts once the first cover is ready.
                ActivityCompat.startPostponedEnterTransition(mContext);
                // Returning false lets Glide go on to set the drawable into the image view.
                return false;
            }
        }).load(UrlUtils.getCoverPath(item.getImage(), mImageWidth)).transform(new RoundedCornersTransform(rounded, rounded, 0, 0))
                .into(imageView);

        helper.addOnClickListener(R.id.ll_detail);
    }
}
