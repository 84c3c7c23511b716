/*
 * Lists the user's orders that are waiting for a review, which the list request asks for with type
 * 3, in a paged pull-to-refresh list. A resume or a pull-down refresh restarts at page 1, and
 * load-more raises page first. initOrderList passes each status-200 page to showListData, which
 * rebuilds or extends total. The size of the last page (mLoadMoreList) against limit decides
 * whether load-more requests again. Rows show their cart items in a nested list and open the
 * evaluation detail screen for their order id; unlike the completed list, rows offer no delete.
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
import com.hjq.http.request.GetRequest;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.WrapRecyclerView;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.mine.AllOrderActivity;
import com.garlevo.spendfunlife.activity.mine.order.EvaluationOrderDetailActivity;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.OrderListApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class EvaluationFragment extends TitleBarFragment<AllOrderActivity> implements StatusAction {


    /**
     * Assigned in initView and returned by getStatusLayout.
     */
    private StatusLayout select_hint;
    private RefreshLayout refreshLayout;
    private WrapRecyclerView rv_home;
    private CommonRecyAdapter adapter;
    /**
     * The latest page alone, kept apart from total. Null before the first status-200 response.
     */
    private List<OrderListApi.DataBean> mLoadMoreList;
    /**
     * Sent as the order-type filter on every list request from this screen.
     */
    private int type = 3;
    /**
     * Current one-based page number, lowered again when a load-more response above page 1 fails.
     */
    private int page = 1;
    /**
     * Rows requested per page. A shorter page ends load-more.
     */
    private int limit = 20;
    /**
     * Accumulates every page since the last reset to page 1. It is handed to the adapter when the
     * adapter is built.
     */
    private List<OrderListApi.DataBean> total = new ArrayList<>();

    public static EvaluationFragment newInstance() {
        return new EvaluationFragment();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Reverses the base class value.
        return !super.isStatusBarEnabled();
    }

    /**
     * Needs refreshLayout from initView. Clearing no-more-data lets a list that earlier reached
     * its end page again.
     */
    @Override
    protected void onFragmentResume(boolean first) {
        // Starts again from page 1, as a refresh does, so earlier rows are replaced.
        refreshLayout.setNoMoreData(false);
        page = 1;
        initOrderList(type);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_item;
    }

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getAttachActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_home.setLayoutManager(mLinearLayoutManager);
        final SimpleItemAnimator animator = (SimpleItemAnimator) rv_home.getItemAnimator();
        // Stops rows rebound by notify calls from playing a change animation.
        animator.setSupportsChangeAnimations(false);
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px(3), Color.parseColor("#F4F4F4")));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Waits 500 ms, closes the header, then reloads page 1.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                        //刷新数据
                        page = 1;
                        initOrderList(type);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing to page on until a first list has arrived.
                        if (mLoadMoreList == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Raised before the size check, so even the no-more-data branch leaves
                        // page one higher. The next refresh or resume puts it back to 1.
                        page++;
                        // Example: a 20-row page allows another request, while a 12-row page ends
                        // loading with a toast.
                        if (mLoadMoreList.size() < limit) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            initOrderList(type);
                            // Closes the footer as soon as the request is sent.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置 Header 起始位置偏移
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }


    /**
     * Sends a GET for the given type with the current page and limit. The list changes only for
     * status 200.
     */
    private void initOrderList(int type) {
        GetRequest request = EasyHttp.get(getAttachActivity())
                .api(
                        new OrderListApi()
                                .setType(type)
                                .setPage(page)
                                .setLimit(limit)
                                .setShopType("")
                );
        request.request(new HttpCallback<HttpData<List<OrderListApi.DataBean>>>(getAttachActivity()) {
            @Override
            public void onSucceed(HttpData<List<OrderListApi.DataBean>> data) {
                if (data.getStatus() == 200) {
                    showListData(data.getData());
                } else if (page > 1) {
                    // A load-more page that did not arrive gives its number back.
                    page--;
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Never drops below page 1.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Page 1 replaces the rows and any later page is appended. The status layout is then set from
     * the combined list's size.
     */
    private void showListData(List<OrderListApi.DataBean> data) {
        if (page == 1)
            total.clear();
        // A fresh copy, so later changes to total do not alter the size that load-more checks.
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.addAll(data);
        total.addAll(data);
        // Empty only when no page holds rows, not when just the newest page is empty.
        if (total.isEmpty()) {
            showEmpty("暂无订单");
        } else {
            showComplete();
        }
        // Built once over total. Afterwards notifyDataSetChanged redraws the grown or replaced
        // list.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<OrderListApi.DataBean>(getAttachActivity(), R.layout.item_send_good_list, total) {
                @Override
                protected void convert(ViewRecyHolder holder, final OrderListApi.DataBean item, int position) {
                    holder.setText(R.id.order_time, item.get_add_time());
                    holder.setText(R.id.state, "待评价");
                    // Shows the number of cart entries and the order's pay price, for example
                    // "共3件商品,总金额 ¥88".
                    holder.setText(R.id.total_amount, "共" + item.getCartInfo().size() + "件商品,总金额 ¥" + item.getPay_price());
                    ChildRecyclerView rvOrderList = holder.getView(R.id.rv_child);
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getAttachActivity());
                    rvOrderList.setLayoutManager(mLinearLayoutManager);
                    // A new child adapter for this order's cart items is made on every bind.
                    CommonRecyAdapter<OrderListApi.DataBean.CartInfoBean> beanCommonRecyAdapter = new CommonRecyAdapter<OrderListApi.DataBean.CartInfoBean>(getAttachActivity(), R.layout.item_order_list_child, item.getCartInfo()) {
                        @Override
                        protected void convert(ViewRecyHolder childHolder, OrderListApi.DataBean.CartInfoBean orderListChild, int childPosition) {
                            ImageView imageView = childHolder.getView(R.id.main_iv);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // Makes the thumbnail a square one fifth of the screen width, for
                            // example 144 px on a 720 px screen.
                            layoutParams.width = DisPlayUtils.getScreenWidth(getAttachActivity()) / 5;
                            layoutParams.height = DisPlayUtils.getScreenWidth(getAttachActivity()) / 5;
                            imageView.setLayoutParams(layoutParams);
                            GlideApp.with(getAttachActivity())
                                    .load(orderListChild.getProductInfo().getImage())
                                    .transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7)))
                                    .into(imageView);
                            childHolder.setText(R.id.title, orderListChild.getProductInfo().getStore_name());
                            childHolder.setText(R.id.price, "¥" + orderListChild.getProductInfo().getPrice());
                            childHolder.setText(R.id.number, "x " + orderListChild.getCart_num());
                            // A tap on any cart item opens the evaluation detail of the whole
                            // order.
                            childHolder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getAttachActivity(), EvaluationOrderDetailActivity.class);
                                    intent.putExtra("orderId",item.getOrder_id());
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    rvOrderList.setAdapter(beanCommonRecyAdapter);
                    holder.setOnClickListener(R.id.check_details, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getAttachActivity(), EvaluationOrderDetailActivity.class);
                            intent.putExtra("orderId", item.getOrder_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            // Assigned once; later data only triggers a notify.
            rv_home.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing; data loading starts in onFragmentResume.
     */
    @Override
    protected void initData() {
    }

}
