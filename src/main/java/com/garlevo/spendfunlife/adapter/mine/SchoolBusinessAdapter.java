/*
 * Shows merchant-recruitment entries, each as one image stretched to the full screen width with
 * its height scaled to keep the image's proportions. The screen width is read once in the
 * constructor and reused for every row. Each ImageView stores its current Glide CustomTarget in
 * its view tag. When a row is bound again, that target is read back and cleared before the new
 * load starts. Taps on the image are passed to the adapter's child-click listener.
 */
package com.garlevo.spendfunlife.adapter.mine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.SchoolBusinessApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;

import java.util.List;

/**
 * 校园招商
 */
public class SchoolBusinessAdapter extends BaseQuickAdapter<SchoolBusinessApi.DataBean, BaseViewHolder> {
    /**
     * Context passed to Glide and used to read the screen width.
     */
    private Context mContext;
    /**
     * Cached screen width, used as the width of every loaded image.
     */
    private int screenWidth;

    public SchoolBusinessAdapter(List<SchoolBusinessApi.DataBean> data, Context context) {
        super(R.layout.item_school_business, data);
        this.mContext = context;
        screenWidth = DisPlayUtils.getScreenWidth(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolBusinessApi.DataBean item) {
        ImageView school_business_img = helper.getView(R.id.school_business_img);
        // Only the first entry of image_input is shown, and an empty list shows none. The load
        // still pending for the row this view showed before is cancelled first.
        GlideApp.with(mContext).clear((CustomTarget<?>) school_business_img.getTag());
        // The target returned by into() is kept in the tag, so the clear call above can find it
        // the next time this view is bound.
        school_business_img.setTag(GlideApp.with(mContext).asDrawable().
                load(item.getImage_input().isEmpty() ? null : item.getImage_input().get(0)).
                into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        ViewGroup.LayoutParams layoutParams = school_business_img.getLayoutParams();
                        // The drawable's reported minimum size is used as the source size for the
                        // aspect ratio.
                        int currentWidth = resource.getMinimumWidth();
                        int currentHeight = resource.getMinimumHeight();
                        // Height is scaled by the width ratio with integer division. For example,
                        // a screen width of 1080 and a 540×300 drawable give 1080 * 300 / 540 =
                        // 600.
                        int scaledHeight = screenWidth * currentHeight / currentWidth;
                        layoutParams.height = scaledHeight;
                        layoutParams.width = screenWidth;
                        school_business_img.setLayoutParams(layoutParams);
                        // Logs the target size followed by the source size.
                        LUtil.e("宽-->> " + screenWidth + "高-->> " + scaledHeight);
                        LUtil.e("宽-->> " + currentWidth + "高-->> " + currentHeight);
                        school_business_img.setImageDrawable(resource);
                    }

                    // Nothing is done here, so clearing the load leaves whatever drawable the view
                    // already holds.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                }));
        // Makes the image a child-click source for the adapter's click handler.
        helper.addOnClickListener(R.id.school_business_img);
    }
}
