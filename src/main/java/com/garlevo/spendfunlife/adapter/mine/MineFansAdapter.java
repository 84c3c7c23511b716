/*
 * Binds fan entries with a nickname, an ID line built from the uid, a count value and a round
 * avatar loaded through Glide with the inherited context.
 */
package com.garlevo.spendfunlife.adapter.mine;

import android.widget.ImageView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.MyFansApi;
import com.garlevo.spendfunlife.glide.GlideApp;

import java.util.List;

public class MineFansAdapter extends BaseQuickAdapter<MyFansApi.DataBean.ListBean, BaseViewHolder> {
    public MineFansAdapter(List<MyFansApi.DataBean.ListBean> data) {
        super(R.layout.item_fans, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, MyFansApi.DataBean.ListBean item) {

        helper.setText(R.id.fans_name, item.getNickname())
                .setText(R.id.fans_id, "ID: " + item.getUid())
                .setText(R.id.fans_results, item.getNumberCount());
        ImageView fans_head = helper.getView(R.id.fans_head);
        // CenterCrop runs first so the image fills the view, then CircleCrop cuts it to a circle,
        // so avatars of any aspect ratio come out round.
        GlideApp.with(mContext)
                .load(item.getAvatar())
                .transform(new MultiTransformation<>(new CenterCrop(), new CircleCrop()))
                .into(fans_head);
    }
}
