/*
 * Fills each row of item_operations_center from one operations application. Convert turns the
 * submission and review timestamps into text with ConvertUtil.timet, joins the four region fields
 * into one line, and maps the numeric status to a label, a text colour and whether the refusal
 * reason is shown. BaseQuickAdapter calls convert once for each row it binds, passing the item at
 * that position.
 */
package com.garlevo.spendfunlife.adapter.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.ApplyOperationListApi;
import com.garlevo.spendfunlife.utils.ConvertUtil;

import java.util.List;

public class OperationsCenterAdapter extends BaseQuickAdapter<ApplyOperationListApi.DataBean, BaseViewHolder> {
    public OperationsCenterAdapter(List<ApplyOperationListApi.DataBean> data) {
        super(R.layout.item_operations_center, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApplyOperationListApi.DataBean item) {
        String review_time;
        // A review time of 0 means the application has not been reviewed yet, so the label stays
        // blank instead of showing a formatted zero timestamp.
        if (item.getReview_time() == 0) {
            review_time = "";
        } else {
            review_time = ConvertUtil.timet(item.getReview_time() + "");
        }
        String add_time = ConvertUtil.timet(item.getAdd_time() + "");

        // The region is shown as province, city, area and street joined by " - " in that order.
        helper.setText(R.id.add_time, "申请时间:" + add_time)
                .setText(R.id.review_time, "通过时间:" + review_time)
                .setText(R.id.name, item.getProvince() + " - " + item.getCity() + " - " + item.getArea() + " - " + item.getStreet());
        TextView state = helper.getView(R.id.state);
        TextView refused_to = helper.getView(R.id.refused_to);
        // Statuses 0 and 1 use the dark colour and hide the refusal line. Status 2 switches to red
        // and shows msg as the reason.
        if (item.getStatus() == 0) {
            state.setText("待审核");
            state.setTextColor(Color.parseColor("#343434"));
            refused_to.setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            state.setText("通过");
            state.setTextColor(Color.parseColor("#343434"));
            refused_to.setVisibility(View.GONE);

        } else if (item.getStatus() == 2) {
            state.setTextColor(Color.parseColor("#D4392F"));
            state.setText("拒绝");
            refused_to.setVisibility(View.VISIBLE);
            refused_to.setText(item.getMsg());
        } else {
            state.setText("审核中");
        }
    }
}
