/*
 * Lays out hot goods as cells a quarter of the screen wide. Each cell has a top image loaded
 * through Glide and a price line prefixed with a yen sign. The screen width is read once in the
 * constructor, and every size in convert comes from it and the dp_10 dimension. Taps on the cell
 * container are reported as child clicks.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.HomeTopApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.RoundedCornersTransform;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.List;

public class HomeHotAdapter extends BaseQuickAdapter<HomeTopApi.DataBean.GoodsListBean, BaseViewHolder> {
    /**
     * This field hides the base adapter's mContext, so the constructor's context is the one used.
     */
    private Context mContext;
    private int screenWidth;

    public HomeHotAdapter(List<HomeTopApi.DataBean.GoodsListBean> data, Context context) {
        super(R.layout.item_home_hot, data);
        this.mContext = context;

        screenWidth = DisPlayUtils.getScreenWidth(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopApi.DataBean.GoodsListBean item) {
        LinearLayout llHot = helper.getView(R.id.ll_hot);
        ImageView ivPic = helper.getView(R.id.ivPic);
        int space = (int) mContext.getResources().getDimension(R.dimen.dp_10);
        // With a 1080 px screen and a space of 30 px, the cell is 270 px wide, the image is 270 -
        // 15 = 255 px wide, and it is 1080 / 5 = 216 px tall.
        int imageWidth = screenWidth / 4 - space / 2;
        int imageHeight = screenWidth / 5;
        ViewGroup.LayoutParams layoutParams = llHot.getLayoutParams();
        layoutParams.width = screenWidth / 4;
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        llHot.setLayoutParams(layoutParams);

        // The cast requires the image's parent to be a LinearLayout; any other parent type throws
        // ClassCastException.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams1.width = imageWidth;
        layoutParams1.height = imageHeight;
        // The negative margin pulls whatever follows the image up by 3 dp.
        layoutParams1.bottomMargin = -DisPlayUtils.dip2px(3);
        ivPic.setLayoutParams(layoutParams1);
        // space is passed as the first two radii and 0 as the last two.
        GlideApp.with(mContext).load(item.getImage()).transform(new RoundedCornersTransform(space, space, 0, 0))
                .into(ivPic);
        TextView tvprice = helper.getView(R.id.tv_price);
        tvprice.setWidth(screenWidth / 4);
        tvprice.setText("¥ " + item.getPrice());
        helper.addOnClickListener(R.id.ll_hot);
    }
}
