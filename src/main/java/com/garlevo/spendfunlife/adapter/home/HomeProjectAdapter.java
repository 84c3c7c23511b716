/*
 * Binds menu buttons, each an icon loaded through Glide and a title, sized from the screen width
 * read once in the constructor. Taps on ll_menu are reported as child clicks.
 */
package com.garlevo.spendfunlife.adapter.home;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.HomeTopApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.List;

public class HomeProjectAdapter extends BaseQuickAdapter<HomeTopApi.DataBean.ButtonBean, BaseViewHolder> {
    private Context mContext;
    private int screenWidth;

    public HomeProjectAdapter(List<HomeTopApi.DataBean.ButtonBean> data, Context context) {
        super(R.layout.item_home_menu, data);
        this.mContext = context;
        screenWidth = DisPlayUtils.getScreenWidth(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTopApi.DataBean.ButtonBean item) {
        ImageView ivPic = helper.getView(R.id.menu_iv);
        // The icon is a square a tenth of the screen wide and the title a fifth wide, so on a 1080
        // px screen they are 108 px and 216 px.
        int imageWidth = screenWidth / 10;
        int imageHeight = screenWidth / 10;
        ViewGroup.LayoutParams layoutParams1 = ivPic.getLayoutParams();
        layoutParams1.width = imageWidth;
        layoutParams1.height = imageHeight;
        ivPic.setLayoutParams(layoutParams1);
        GlideApp.with(mContext).load(item.getIcon()).into(ivPic);
        TextView tvTitle = helper.getView(R.id.menu_tv);
        tvTitle.setWidth(screenWidth / 5);
        tvTitle.setText(item.getTitle());
        helper.addOnClickListener(R.id.ll_menu);
    }

}
