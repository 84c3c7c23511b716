/*
 * Shows a strip of daily goods, each as a square picture with rounded corners and a price beneath
 * it. At most two rows are reported, whatever the data size. Screen width and corner radius are
 * read once in the constructor, and each bind derives the cell width from them.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.HomeTopApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.List;

public class DailyGoodAdapter extends BaseQuickAdapter<HomeTopApi.DataBean.GoodsListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Cached at construction and reused by every bind of this adapter instance.
     */
    private int screenWidth;
    private int rounded;

    /**
     * Reports at most two rows: the first two goods, or fewer when the list is shorter.
     */
    @Override
    public int getItemCount() {
        return Math.min(2, getData().size());
    }

    public DailyGoodAdapter(List<HomeTopApi.DataBean.GoodsListBean> data, Context context) {
        super(R.layout.item_daily_good, data);
        this.mContext = context;
        screenWidth = DisPlayUtils.getScreenWidth(mContext);
        rounded = (int) mContext.getResources().getDimension(R.dimen.dp_5);
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeTopApi.DataBean.GoodsListBean item) {
        LinearLayout ll_dally_good = baseViewHolder.getView(R.id.ll_daily_good);
        ImageView ivPic =  baseViewHolder.getView(R.id.ivPic);
        // The cell is a quarter of the screen width left after subtracting dip2px(27). For
        // example, if dip2px(27) returns 81, a 1080 px screen gives (1080 - 81) / 4 = 249 px.
        int cellWidth = (screenWidth - DisPlayUtils.dip2px(27)) / 4;
        // The cast requires the picture's parent in item_daily_good to be a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams.width =cellWidth;
        layoutParams.height =cellWidth;
        ivPic.setLayoutParams(layoutParams);
        GlideApp.with(mContext).load(item.getImage()).transform(new RoundedCorners(rounded)).into(ivPic);
        TextView price = baseViewHolder.getView(R.id.tv_price);
        // The price gets the same width as the picture so that it sits exactly under it.
        price.setWidth(cellWidth);
        price.setText("¥ " + item.getPrice());
        // Registers the item view for the child-click callback, where the host handles a tap on a
        // good.
        baseViewHolder.addOnClickListener(R.id.item_daily_good);
    }
}
