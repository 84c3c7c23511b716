/*
 * Shows application audit records with time, name, account and password lines, and maps the
 * numeric status to a label and colour. Only a rejected record shows the refused_to view, filled
 * with the record's message.
 */
package com.garlevo.spendfunlife.adapter.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.AuditRecordApi;

import java.util.List;

public class AuditAdapter extends BaseQuickAdapter<AuditRecordApi.DataBean.ListBean, BaseViewHolder> {

    public AuditAdapter(List<AuditRecordApi.DataBean.ListBean> data) {
        super(R.layout.item_audit, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, AuditRecordApi.DataBean.ListBean item) {
        // The account and password lines take their values from appid and appsecret.
        helper.setText(R.id.time, "申请时间:" + item.getAdd_time())
                .setText(R.id.name, item.getName())
                .setText(R.id.account, "账号: " + item.getAppid())
                .setText(R.id.password, "密码: " + item.getAppsecret());
        TextView state = helper.getView(R.id.state);
        TextView refused_to = helper.getView(R.id.refused_to);
        // Status 0 is pending review, 1 approved, 4 in progress and 2 rejected in red. Any other
        // value matches no branch and leaves state and refused_to as the recycled view last had
        // them.
        if (item.getStatus() == 0) {
            state.setText("待审核");
            state.setTextColor(Color.parseColor("#343434"));
            refused_to.setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            state.setText("通过");
            state.setTextColor(Color.parseColor("#343434"));
            refused_to.setVisibility(View.GONE);
        } else if (item.getStatus() == 4) {
            state.setText("进件中");
            state.setTextColor(Color.parseColor("#343434"));
            refused_to.setVisibility(View.GONE);
        } else if (item.getStatus() == 2) {
            state.setTextColor(Color.parseColor("#D4392F"));
            state.setText("拒绝");
            refused_to.setVisibility(View.VISIBLE);
            refused_to.setText(item.getMsg());
        }


    }
}
