/*
 * Shows the user's completed orders, which the list request asks for with type 4, as a paged list
 * inside a pull-to-refresh layout. onFragmentResume and a pull-down refresh both set page to 1 and
 * call initOrderList; load-more raises page first and calls it again. initOrderList sends page and
 * limit to the server, and each status-200 response goes to showListData, which appends to total
 * or replaces it. mLoadMoreList keeps the rows of the last page, and its size against limit
 * decides whether load-more asks for another page. Each row nests a list of its cart items and
 * offers detail navigation and a confirmed delete.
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
import com.hjq.http.request.PostRequest;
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
import com.garlevo.spendfunlife.activity.mine.order.CompleteOrderDetailActivity;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.OrderDeleteApi;
import com.garlevo.spendfunlife.beanApi.OrderListApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.dialog.MessageDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;

public final class CompleteFragment extends TitleBarFragment<AllOrderActivity> implements StatusAction {


    /**
     * Assigned in initView and returned by getStatusLayout, so it is null until initView has run.
     */
    private StatusLayout select_hint;
    private RefreshLayout refreshLayout;
    private WrapRecyclerView rv_home;
    private CommonRecyAdapter adapter;
    /**
     * Holds only the most recently shown page. It stays null until the first status-200 response,
     * and load-more checks for that null.
     */
    private List<OrderListApi.DataBean> mLoadMoreList;
    /**
     * Order-type filter sent with every list request. Each call to initOrderList passes this field
     * as its parameter.
     */
    private int type = 4;
    /**
     * One-based. Resume and refresh set it to 1, and load-more raises it before the request. A
     * failed or non-200 response for a page above 1 lowers it again.
     */
    private int page = 1;
    /**
     * Page size sent to the server. A page with fewer rows than this is taken to be the last one.
     */
    private int limit = 20;
    /**
     * Rows from every page since the last page-1 load. It is handed to the adapter when the
     * adapter is built, and later pages are added to this same list before the adapter is
     * notified.
     */
    private List<OrderListApi.DataBean> total = new ArrayList<>();

    public static CompleteFragment newInstance() {
        return new CompleteFragment();
    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class setting.
        return !super.isStatusBarEnabled();
    }

    /**
     * Reads refreshLayout, so initView must have assigned it first. Clearing the no-more-data flag
     * lets load-more fire again after an earlier last page.
     */
    @Override
    protected void onFragmentResume(boolean first) {
        // Starts again from page 1, as a refresh does, so the rows are replaced, not appended.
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
        // The cast expects the default item animator. Turning off change animations keeps rows
        // that are rebound by notifyItemRangeChanged or notifyDataSetChanged from cross-fading.
        final SimpleItemAnimator animator = (SimpleItemAnimator) rv_home.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
        // Adds a 3 dp divider in light gray between order rows.
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px(3), Color.parseColor("#F4F4F4")));
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After 500 ms the header is closed and the reload is started, so the header
                // disappears before the response arrives.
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
                        // Example: page 1 returned 20 rows, so page becomes 2 and is requested. If
                        // page 2 brings 7 rows, the next pull raises page to 3 and stops without a
                        // request.
                        page++;
                        // Judged only from the previous page's size, so a last page of exactly 20
                        // rows costs one more request that comes back empty.
                        if (mLoadMoreList.size() < limit) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            initOrderList(type);
                            // Runs right after the request is issued, not in its callback.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // Sets the header's start offset to zero after a 500 ms delay.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置 Header 起始位置偏移
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }


    /**
     * Builds a GET with the type filter, the current page and limit, and an empty shop type. Only
     * status-200 responses reach showListData.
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
                // Any other status leaves the shown rows unchanged.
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
                // Page 1 is never lowered, so page stays at 1 or above.
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    /**
     * Merges one page into total and shows either the empty state or the list. The first call
     * builds the adapter, and every later call only notifies it.
     */
    private void showListData(List<OrderListApi.DataBean> data) {
        // Clearing only for page 1 makes a refresh replace the rows and a load-more append them.
        // Example: 20 rows, then a 7-row page 2, gives 27 rows.
        if (page == 1)
            total.clear();
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.addAll(data);
        total.addAll(data);
        // Tests the whole list, not this page, so an empty later page still leaves the earlier
        // rows shown.
        if (total.isEmpty()) {
            showEmpty("暂无订单");
        } else {
            showComplete();
        }
        if (adapter == null) {
            adapter = new CommonRecyAdapter<OrderListApi.DataBean>(getAttachActivity(), R.layout.item_complete_list, total) {
                @Override
                protected void convert(ViewRecyHolder holder, final OrderListApi.DataBean item, int position) {
                    holder.setText(R.id.order_time, item.get_add_time());
                    holder.setText(R.id.state, "已完成");
                    // Example: two cart entries with a pay price of 59.9 read "共2件商品,总金额 ¥59.9".
                    holder.setText(R.id.total_amount, "共" + item.getCartInfo().size() + "件商品,总金额 ¥" + item.getPay_price());

                    // Every bind gives the nested list a new layout manager and a new adapter over
                    // this order's cart items.
                    ChildRecyclerView rvOrderList = holder.getView(R.id.rv_child);
                    LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getAttachActivity());
                    rvOrderList.setLayoutManager(mLinearLayoutManager);
                    CommonRecyAdapter<OrderListApi.DataBean.CartInfoBean> beanCommonRecyAdapter = new CommonRecyAdapter<OrderListApi.DataBean.CartInfoBean>(getAttachActivity(), R.layout.item_order_list_child, item.getCartInfo()) {
                        @Override
                        protected void convert(ViewRecyHolder childHolder, OrderListApi.DataBean.CartInfoBean orderListChild, int childPosition) {
                            ImageView imageView = childHolder.getView(R.id.main_iv);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            // Each thumbnail is a square one fifth of the screen width, so a 1080
                            // px wide screen gives 216 by 216 px.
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
                            // Tapping a cart item opens the same detail screen as check_details,
                            // keyed by the parent order's id rather than the item's.
                            childHolder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getAttachActivity(), CompleteOrderDetailActivity.class);
                                    intent.putExtra("orderId",item.getOrder_id());
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    rvOrderList.setAdapter(beanCommonRecyAdapter);
                    // Deleting asks for confirmation first in a dialog that cannot be dismissed by
                    // cancelling. The server is called only from onConfirm.
                    holder.setOnClickListener(R.id.delete_order, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new MessageDialog.Builder(getAttachActivity())
                                    .setTitle("删除订单")
                                    .setMessage("确认删除该订单?")
                                    .setConfirm("确认")
                                    .setCancel("取消")
                                    .setCancelable(false)
                                    .setListener(new MessageDialog.OnListener() {
                                        @Override
                                        public void onConfirm(BaseDialog dialog) {

                                            PostRequest deleteRequest = EasyHttp.post(getAttachActivity())
                                                    .api(
                                                            new OrderDeleteApi()
                                                                    .setUni(item.getOrder_id())
                                                    );
                                            deleteRequest.request(new HttpCallback<HttpData<OrderDeleteApi.DataBean>>(getAttachActivity()) {
                                                @Override
                                                public void onSucceed(HttpData<OrderDeleteApi.DataBean> data) {
                                                    if (data.getStatus() == 200) {
                                                        // position is the one captured when this row was
                                                        // bound.
                                                        total.remove(position);
                                                        //通知删除 即用户看到的数据源的删除 notify只是更新
                                                        notifyItemRemoved(position);
                                                        //删除后之后的 item 位置前移，刷新其标号
                                                        notifyItemRangeChanged(position, total.size());
                                                        // Once the last row is gone, the list is fetched
                                                        // again with the current page value.
                                                        if (total.size() <1 )
                                                            initOrderList( type);
                                                    } else {
                                                        toast(data.getMessage());
                                                    }
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel(BaseDialog dialog) {
                                            dialog.dismiss();
                                        }

                                    })
                                    .show();
                        }
                    });
                    holder.setOnClickListener(R.id.check_details, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getAttachActivity(), CompleteOrderDetailActivity.class);
                            intent.putExtra("orderId", item.getOrder_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            // Set only once; every later page goes through notifyDataSetChanged instead.
            rv_home.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Left empty; the list is loaded from onFragmentResume and from the refresh and load-more
     * callbacks.
     */
    @Override
    protected void initData() {
    }

}
