/*
 * Shows each article entry as a single image, loaded through Glide with the context inherited from
 * the base adapter.
 */
package com.garlevo.spendfunlife.adapter.mine;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.ArticleDetailApi;
import com.garlevo.spendfunlife.glide.GlideApp;

import java.util.List;

public class ArticleDetailAdapter extends BaseQuickAdapter<ArticleDetailApi.DataBean, BaseViewHolder> {

    /**
     * No child click listeners are registered for these rows.
     */
    public ArticleDetailAdapter(List<ArticleDetailApi.DataBean> data) {
        super(R.layout.item_school_business, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArticleDetailApi.DataBean item) {
        ImageView image = helper.getView(R.id.school_business_img);
        // Only the first image_input entry is shown, and an empty list shows none; a non-String
        // entry throws ClassCastException.
        GlideApp.with(mContext).load(item.getImage_input().isEmpty() ? null : (String) item.getImage_input().get(0)).into(image);
    }
}
