/*
 * Renders a menu of top-level categories in which the row at mCurrentItem is highlighted with bold
 * 14-size red text and a visible indicator line, while every other row uses 12-size grey normal
 * text. Callers move the selection through setCurrentItem, which redraws all rows. Taps on a row
 * container reach the host through the library's child-click listener.
 */
package com.garlevo.spendfunlife.adapter.classification;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.CategoryApi;

import java.util.List;

public class ClassificationMenuAdapter  extends BaseQuickAdapter<CategoryApi.DataBean, BaseViewHolder> {
    private Context mContext;
    private List<CategoryApi.DataBean> data;
    /**
     * Layout position of the highlighted row; it starts at 0, so the first category is selected
     * before any tap. The field is public, so code that writes it directly must also refresh the
     * list.
     */
    public int mCurrentItem = 0;

    public ClassificationMenuAdapter(List<CategoryApi.DataBean> data, Context context) {
        super(R.layout.item_menu, data);
        this.data = data;
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder baseViewHolder, CategoryApi.DataBean bean) {
        TextView name = baseViewHolder.getView(R.id.item_name);
        name.setText(bean.getCate_name());
        ImageView selectedLine = baseViewHolder.getView(R.id.xian);
        // Both branches set typeface, size, color and line visibility, so a recycled row never
        // keeps the look of the position it showed before.
        if (baseViewHolder.getLayoutPosition() == mCurrentItem) {
            name.setTypeface(Typeface.DEFAULT_BOLD, Typeface.BOLD);
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_14));
            name.setTextColor(Color.parseColor("#D7423E"));
            selectedLine.setVisibility(View.VISIBLE);
        } else {
            name.setTextColor(mContext.getResources().getColor(R.color.black60));
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.sp_12));
            name.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
            selectedLine.setVisibility(View.INVISIBLE);
        }
        // Registers the row container for the adapter's child-click callback, which is where the
        // host reacts to a menu tap.
        baseViewHolder.addOnClickListener(R.id.ll_menu);
    }

    /**
     * 设置选中效果
     *
     * @param currentItem
     */
    public void setCurrentItem(int currentItem) {
        // A full refresh rebinds every row, so the old row loses its highlight in the same pass as
        // the new row gains it.
        mCurrentItem = currentItem;
        notifyDataSetChanged();
    }
}
