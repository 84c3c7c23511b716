/*
 * Binds entries with a name and a square icon a ninth of the screen wide, loaded through Glide.
 * Unlike the adapters that resize ll_order, this one leaves the cell at the width its layout gives
 * it. Taps on the cell are reported as child clicks.
 */
package com.garlevo.spendfunlife.adapter.mine;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.MineOderBean;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.List;

public class MineOrderAdapter extends BaseQuickAdapter<MineOderBean, BaseViewHolder> {

    /**
     * This field hides the base adapter's mContext, so the constructor's context is the one Glide
     * uses.
     */
    private Context mContext;
    private int screenWidth;

    public MineOrderAdapter(List<MineOderBean> data, Context context) {
        super(R.layout.item_mine_order, data);
        this.mContext = context;

        screenWidth = DisPlayUtils.getScreenWidth(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineOderBean item) {
        helper.setText(R.id.tv_order_status, item.getName());
        ImageView ivPic = helper.getView(R.id.ivPic);
        // On a 1080 px screen the icon is 1080 / 9 = 120 px square.
        int imageWidth = screenWidth / 9;
        int imageHeight = screenWidth / 9;
        // The cast needs the icon's parent to be a LinearLayout, or it throws ClassCastException.
        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivPic.getLayoutParams();
        layoutParams1.width = imageWidth;
        layoutParams1.height = imageHeight;
        ivPic.setLayoutParams(layoutParams1);
        GlideApp.with(mContext).load(item.getIcon()).into(ivPic);
        helper.addOnClickListener(R.id.ll_order);
    }
}
