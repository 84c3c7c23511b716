/*
 * Shows e-commerce goods with a view type chosen per item. getViewType maps getIs_vip() of 0 to
 * type 0 and any other value to type 1. registerItemProvider registers an EbItemProvider for each
 * type, so both types draw the same card. Providers are set up by finishInitialize in the
 * constructor.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.garlevo.spendfunlife.beanApi.EbGoodListApi;
import com.garlevo.spendfunlife.utils.LUtil;

import java.util.List;

public class HomeEbGoodsMultiAdapter extends MultipleItemRvAdapter<EbGoodListApi.DataBean, BaseViewHolder> {
    private Context mContext;
    private ImageView main_iv;
    private int rounded;
    private int mGoodWith;
    private int screenWidth;
    private boolean mIsScrolling;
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

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Logs each bound position through LUtil after the matching provider has drawn the row.
        LUtil.e("item: " + position);
    }

    /**
     * @param data The data to be managed by this adapter
     */
    public HomeEbGoodsMultiAdapter(List<EbGoodListApi.DataBean> data, Context context) {
        super(data);
        // finishInitialize sets up the provider delegate and calls registerItemProvider, so it has
        // to follow super(data) before any bind.
        finishInitialize();
    }

    @Override
    protected int getViewType(EbGoodListApi.DataBean entity) {
        // Example: getIs_vip() of 0 gives type 0, and 1 or any other value gives type 1.
        return entity.getIs_vip()==0 ? 0 : 1;
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new EbItemProvider());
        // The same card for view type 1 (getIs_vip() other than 0).
        mProviderDelegate.registerProvider(new EbItemProvider() {
            @Override
            public int viewType() {
                return 1;
            }
        });
    }
}
