/*
 * Fills each row of item_withdrawal_detail from one withdrawal record. The row shows the
 * application time, the amount prefixed with " + ", the payout account picked by extract_type, and
 * a status label with an optional failure reason. Bank card numbers go through
 * HideDataUtils.hideCardNo before display, while Alipay and WeChat accounts are shown as returned.
 */
package com.garlevo.spendfunlife.adapter.mine;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.beanApi.ReturnDetailApi;
import com.garlevo.spendfunlife.utils.ConvertUtil;
import com.garlevo.spendfunlife.utils.HideDataUtils;

import java.util.List;

public class WithdrawalDetailAdapter extends BaseQuickAdapter<ReturnDetailApi.DataBean.ListBeanX.ListBean, BaseViewHolder> {
    public WithdrawalDetailAdapter(List<ReturnDetailApi.DataBean.ListBeanX.ListBean> data) {
        super(R.layout.item_withdrawal_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReturnDetailApi.DataBean.ListBeanX.ListBean item) {
        String add_time = ConvertUtil.timet(item.getAdd_time() + "");
        helper.setText(R.id.time, "申请时间: " + add_time);
        TextView price = helper.getView(R.id.price);
        price.setText(" + " + item.getExtract_price());

        TextView account = helper.getView(R.id.account);
        // Only "alipay", "wechat" and "bank" set the account text. Any other value leaves the
        // view's existing text in place.
        switch (item.getExtract_type()) {
            case "alipay":
                account.setText("支付宝: " + item.getAlipay_code());
                break;
            case "wechat":
                account.setText("微信: " + item.getWechat());
                break;
            case "bank":
                account.setText("银行卡: " + HideDataUtils.hideCardNo(item.getBank_code()));
                break;
        }

        TextView state = helper.getView(R.id.state);
        TextView refused_to = helper.getView(R.id.refused_to);
        // Status 0 means pending and 1 means approved, and both use dark text and hide the reason
        // line. Failure here is -1, which turns the label red and shows fail_msg. Any other value
        // leaves the label, colour and reason line as they already were.
        if (item.getStatus() == 0) {
            state.setText("待审核");
            state.setTextColor(Color.parseColor("#343434"));
            refused_to.setVisibility(View.GONE);
        } else if (item.getStatus() == 1) {
            state.setText("审核通过");
            state.setTextColor(Color.parseColor("#343434"));
            refused_to.setVisibility(View.GONE);
        } else if (item.getStatus() == -1) {
            state.setTextColor(Color.parseColor("#D4392F"));
            state.setText("审核失败");
            refused_to.setVisibility(View.VISIBLE);
            refused_to.setText(item.getFail_msg());
        }
    }
}
