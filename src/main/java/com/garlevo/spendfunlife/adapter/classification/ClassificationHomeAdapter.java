/*
 * Binds a sectioned grid of categories. Header entries show their section title; child entries
 * show a name and a square picture whose side is a quarter of the screen width. The list library
 * sends header entries to convertHead and all other entries to convert. Both methods receive the
 * same DataBean type but read different fields of it.
 */
package com.garlevo.spendfunlife.adapter.classification;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.CategorySectionApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.List;

public class ClassificationHomeAdapter extends BaseSectionQuickAdapter<CategorySectionApi.DataBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Side of each square picture in pixels, recomputed on every bind from the current screen
     * width.
     */
    private int cellSize;

    public ClassificationHomeAdapter(int layoutResId, int sectionHeadResId, List<CategorySectionApi.DataBean> data, Context context) {
        super(layoutResId, sectionHeadResId, data);
        this.mContext = context;
    }

    @Override
    protected void convertHead(BaseViewHolder baseViewHolder, CategorySectionApi.DataBean sectionItem) {
        baseViewHolder.setText(R.id.item_home_title, sectionItem.header);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategorySectionApi.DataBean item) {
        // Non-header entries carry their child category in t, which supplies both the name and the
        // picture address.
        CategorySectionApi.DataBean.ChildrenBean bean = item.t;
        // Example: a 1080 px wide screen gives 1080 / 4 = 270 px cells, and integer division drops
        // any remainder.
        cellSize = DisPlayUtils.getScreenWidth(mContext)/4;
        baseViewHolder.setText(R.id.item_home_name, bean.getCate_name());
        ImageView imageView = baseViewHolder.getView(R.id.item_album);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = cellSize;
        layoutParams.height = cellSize;
        imageView.setLayoutParams(layoutParams);
        // override decodes the picture at the cell size so the bitmap matches the view. Memory
        // cache is skipped, so each bind is served from the disk cache, which keeps both the
        // source and the resized results under DiskCacheStrategy.ALL.
        GlideApp.with(mContext).asDrawable().skipMemoryCache(true)
                .override(cellSize, cellSize).diskCacheStrategy(DiskCacheStrategy.ALL).load(bean.getPic()).into(imageView);

    }
}
