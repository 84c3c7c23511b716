/*
 * Shows the user's unpaid orders as a paged list with pull-to-refresh and load-more, fetching 20
 * orders at a time through OrderListApi. Each successful response goes to showListData, which
 * either replaces or extends `total`, the list the row adapter is built over, and keeps that page
 * alone in mLoadMoreList for the load-more end check. Each order row holds a nested list of its
 * cart items and offers cancel (a confirm dialog, then OrderCancelApi), pay (a dialog offering the
 * order's own pay method) and details. The `page` field is shared by every path: refresh and
 * resume set it to 1, load-more raises it, and a failed later page lowers it again.
 * onFragmentResume relies on refreshLayout, which is set in initView.
 */
package com.garlevo.spendfunlife.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.sumailbase.BaseDialog;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.mine.AllOrderActivity;
import com.garlevo.spendfunlife.activity.mine.order.PaymentOrderDetailActivity;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.DetailPayTypeRes;
import com.garlevo.spendfunlife.beanApi.OrderCancelApi;
import com.garlevo.spendfunlife.beanApi.OrderListApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.dialog.MessageDialog;
import com.garlevo.spendfunlife.dialog.OrderDetailPayTypeFragment;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:待付款
 */
public final class PaymentFragment extends TitleBarFragment<AllOrderActivity> implements StatusAction {

    public static final String FUNCTION_NO_PARAM_HAS_RESULT = "FUNCTION_NO_PARAM_HAS_RESULT";
    /**
     * Order-list type filter sent with every request; nothing in this class assigns it, so it
     * stays 0.
     */
    private int type = 0;
    /**
     * 1-based page number read by initOrderList at the moment the request is built.
     */
    private int page = 1;
    /**
     * Page size sent to the server and also the threshold that decides whether another page can
     * exist.
     */
    private int limit = 20;
    /**
     * Every row loaded so far; the adapter is built over this same list object, so it is changed
     * in place with clear, addAll and remove and then the adapter is notified.
     */
    private List<OrderListApi.DataBean> total = new ArrayList<>();
    private CommonRecyAdapter adapter;
    private WrapRecyclerView rv_home;
    /**
     * Holds only the most recent page received; it stays null until the first successful response.
     */
    private List<OrderListApi.DataBean> mLoadMoreList;
    private RefreshLayout refreshLayout;
    /**
     * Reused on each pay click: it is cleared first, so it never holds more than one entry.
     */
    private ArrayList<DetailPayTypeRes> typeList = new ArrayList<>();
    /**
     * Status view behind getStatusLayout, used by showEmpty and showComplete.
     */
    private StatusLayout select_hint;

    public static PaymentFragment newInstance() {
        return new PaymentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_item;
    }


    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(layoutManager);
        // Change animations are turned off so rows rebound by notifyItemRangeChanged or
        // notifyDataSetChanged are not cross-faded.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) rv_home.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px(5), Color.parseColor("#F4F4F4")));

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header is closed after 500 ms and the reload starts only then, so new rows
                // arrive after the indicator is gone.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        // Clears a no-more-data state left by a previous short page so load-more
                        // works again after the refresh.
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initOrderList(type);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing to page on until a first list has arrived.
                        if (mLoadMoreList == null) {
                            refreshlayout.finishLoadMore();
                            return;
                        }
                        page++;

                        // A short last page means the server has run out. With limit 20, a last
                        // page of 13 ends loading with no request, while a full page of 20 asks
                        // for the next page.
                        if (mLoadMoreList.size() < limit) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshlayout.finishLoadMoreWithNoMoreData();

                        } else {
                            initOrderList(type);
                            // Called as soon as the request starts, not when it returns; the new
                            // rows appear later through showListData.
                            refreshlayout.finishLoadMore();
                        }
                    }
                }, 500);
            }

        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the header inset is set to px2dp(0), which is 0.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class setting for this fragment.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onFragmentResume(boolean first) {
        // Reloads on every resume, not only the first, so orders paid or cancelled on other
        // screens are reflected here. It starts again from page 1, as a refresh does.
        refreshLayout.setNoMoreData(false);
        page = 1;
        initOrderList(type);
    }

    /**
     * The parameter shadows the field of the same name; the shop type is sent as an empty string.
     */
    private void initOrderList(int type) {
        //查看订单列表
        EasyHttp.get(getAttachActivity())
                .api(new OrderListApi().setType(type).setPage(page).setLimit(limit).setShopType(""))
                .request(new HttpCallback<HttpData<List<OrderListApi.DataBean>>>(getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<List<OrderListApi.DataBean>> result) {
                        // A non-200 status on page 1 leaves the shown list as it was.
                        if (result.getStatus() == 200) {
                            showListData(result.getData());
                        } else if (page > 1) {
                            // A load-more page that did not arrive gives its number back.
                            page--;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback's failure handling runs first, then the page number is
                        // rolled back.
                        super.onFail(e);
                        if (page > 1) {
                            page--;
                        }
                    }
                });

    }

    private void showListData(List<OrderListApi.DataBean> dataList) {
        // Page 1 means a fresh list, so earlier rows are dropped and a refresh replaces the list
        // rather than appending to it.
        if (page == 1) {
            total.clear();
        }
        // A new list each time, so the size check in onLoadMore sees only this page.
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.addAll(dataList);
        total.addAll(dataList);
        // Tested on `total` rather than on this page, so an empty later page does not hide rows
        // already shown.
        if (total.isEmpty()) {
            showEmpty("暂无订单");
        } else {
            showComplete();
        }


        // The adapter is created once over `total`; later pages only notify it.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<OrderListApi.DataBean>(getAttachActivity(), R.layout.item_payment_list, total) {

                @Override
                protected void convert(ViewRecyHolder holder, OrderListApi.DataBean item, int position) {
                    holder.setText(R.id.order_time, item.get_add_time());
                    holder.setText(R.id.state, "待付款");
                    // For example, an order with 3 cart items and pay price 59.90 shows "共3件商品,总金额
                    // ¥59.90".
                    holder.setText(R.id.total_amount, "共" + item.getCartInfo().size() + "件商品,总金额 ¥" + item.getPay_price());

                    ChildRecyclerView rv_child =  holder.getView(R.id.rv_child);
                    // A new layout manager and child adapter are made on every bind, so a recycled
                    // row rebuilds its item list from scratch.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
                    rv_child.setLayoutManager(layoutManager);
                    CommonRecyAdapter childAdapter = new CommonRecyAdapter<OrderListApi.DataBean.CartInfoBean>(getAttachActivity(), R.layout.item_order_list_child, item.getCartInfo()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, OrderListApi.DataBean.CartInfoBean cartInfo, int childPosition) {
                            ImageView main_iv = holder.getView(R.id.main_iv);
                            ViewGroup.LayoutParams params = main_iv.getLayoutParams();
                            // Square thumbnail one fifth of the screen width: a 1080 px wide
                            // screen gives 216 by 216 px.
                            params.width = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                            params.height = DisPlayUtils.getScreenWidth(getActivity()) / 5;
                            main_iv.setLayoutParams(params);

                            GlideApp.with(getAttachActivity()).load(cartInfo.getProductInfo().getImage())
                                    .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7))).into(main_iv);
                            holder.setText(R.id.title, cartInfo.getProductInfo().getStore_name());
                            holder.setText(R.id.price, "¥" + cartInfo.getProductInfo().getPrice());
                            holder.setText(R.id.number, "x " + cartInfo.getCart_num());

                            // Tapping any cart item opens the details of the order that item
                            // belongs to.
                            holder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //订单详情页
                                    Intent intent = new Intent(getActivity(), PaymentOrderDetailActivity.class);
                                    intent.putExtra("orderId",item.getOrder_id());
                                    startActivity(intent);
                                }
                            });

                        }
                    };
                    rv_child.setAdapter(childAdapter);


                    holder.setOnClickListener(R.id.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new MessageDialog.Builder(getAttachActivity())
                                    .setTitle("提示")
                                    .setMessage("确认取消该订单?")
                                    // 确定按钮文本
                                    .setConfirm("确认")
                                    .setCancel("取消")
                                    .setCancelable(false)
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {
                                            //取消订单
                                            EasyHttp.post(getAttachActivity())
                                                    .api(new OrderCancelApi().setId(item.getOrder_id()))
                                                    .request(new HttpCallback<HttpData<OrderCancelApi.DataBean>>(getAttachActivity()) {

                                                        @Override
                                                        public void onSucceed(HttpData<OrderCancelApi.DataBean> result) {
                                                            if (result.getStatus() == 200) {
                                                                // `position` is the index captured when this row was
                                                                // bound. notifyItemRangeChanged rebinds the rows
                                                                // after it, so their click handlers pick up their
                                                                // new, smaller indexes. For example, cancelling
                                                                // index 2 of 5 rebinds the rows now at 2 and 3.
                                                                total.remove(position);
                                                                notifyItemRemoved(position);
                                                                notifyItemRangeChanged(position, total.size());
                                                                // When the last row is cancelled, the list is
                                                                // requested again with the current page value.
                                                                if (total.size() < 1) {
                                                                    initOrderList(type);
                                                                }
                                                            } else {
                                                                toast(result.getMessage());
                                                            }
                                                        }
                                                    });

                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            // Only the cancel path closes the dialog explicitly;
                                            // setCancelable(false) keeps it from being dismissed
                                            // by back or an outside touch.
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();

                        }
                    });

                    holder.setOnClickListener(R.id.immediate_payment, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 按所点订单的支付方式生成支付列表
                            typeList.clear();
                            // Any pay type other than "alipay" is offered WeChat pay.
                            if (item.getPay_type().equals("alipay")){
                                typeList.add(new DetailPayTypeRes("支付宝支付", R.mipmap.ali_pay, "使用线上支付宝支付", "alipay"));

                            }else {
                                typeList.add(new DetailPayTypeRes("微信支付", R.mipmap.wechat_pay, "使用微信快捷支付", "weixin"));
                            }

                            // The dialog gets the one-entry method list, the order's price and the
                            // order id, and is shown under the tag "dialog" on the child fragment
                            // manager.
                            OrderDetailPayTypeFragment.getInstance(typeList,item.getPay_price(),item.getOrder_id()).show(getChildFragmentManager(), "dialog");

                        }
                    });

                    // Opens the same detail screen as tapping a cart item, keyed by the order id.
                    holder.setOnClickListener(R.id.check_details, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //订单详情页
                            Intent intent = new Intent(getActivity(), PaymentOrderDetailActivity.class);
                            intent.putExtra("orderId",item.getOrder_id());
                            startActivity(intent);
                        }
                    });


                }
            };
            rv_home.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();

        }
    }

}
