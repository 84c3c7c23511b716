/*
 * Lists orders of type 2 in a paged, pull-to-refresh RecyclerView, and opens an order's detail
 * screen when it is tapped. initView sets up the list and the refresh layout. A resume or a
 * pull-down sends page back to 1, while load-more raises it, and each then calls initOrderList.
 * initOrderList requests type, page and limit, and on a status-200 reply passes the orders to
 * showListData. showListData merges them into total and either creates the adapter or notifies it.
 * page, total and mLoadMoreList are the state these paths share.
 */
package com.garlevo.spendfunlife.fragment.mine;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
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
import com.garlevo.spendfunlife.activity.mine.order.TheGoodOrderDetailActivity;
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

/*
 *待收货
 **/
public final class TheGoodFragment  extends TitleBarFragment<AllOrderActivity> implements StatusAction {
    /**
     * Returned by getStatusLayout for the StatusAction empty and complete views.
     */
    private StatusLayout select_hint;
    private WrapRecyclerView rv_home;
    /**
     * Fixed for this fragment and passed as the request's type, so it selects which orders come
     * back.
     */
    private int type=2;//1待发货，2待收货
    /**
     * The page is 1-based. It is reset to 1 for a full reload, raised by load-more and lowered
     * when a later request fails, so showListData can tell a first page from a later one.
     */
    private int page =1;
    /**
     * Sets the request's page size and also marks the end of data: a reply with fewer orders stops
     * further load-more requests.
     */
    private int limit = 20;//每页条数
    private RefreshLayout refreshLayout;

    /**
     * Stays null until the first status-200 reply, then is reused for every later reply.
     */
    private CommonRecyAdapter adapter;

    //上拉加载更多
    private List<OrderListApi.DataBean> mLoadMoreList;
    /**
     * Holds all orders shown so far, in arrival order. The adapter is built on it; page 1 clears
     * it and later pages append to it.
     */
    private List<OrderListApi.DataBean> total=new ArrayList<>();

    public static TheGoodFragment newInstance() {
        return new TheGoodFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_item;
    }

    @Override
    @NonNull
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    protected void initView() {
        select_hint=findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        // 使用线性布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getAttachActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rv_home.setLayoutManager(layoutManager);
        // The cast holds for RecyclerView's default DefaultItemAnimator, a subclass of
        // SimpleItemAnimator.
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator) rv_home.getItemAnimator();
        //解决刷新时闪屏问题
        itemAnimator.setSupportsChangeAnimations(false);
        // Puts a 3 dp divider between rows; the thickness is converted to pixels before it is
        // passed in.
        LinearDividerDecoration itemDecoration = new LinearDividerDecoration(
                LinearLayoutManager.VERTICAL,
                DisPlayUtils.dip2px(3),
                Color.parseColor("#F4F4F4"));
        rv_home.addItemDecoration(itemDecoration);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The work runs 500 ms after the pull. The spinner closes at once and the
                // no-more-data flag is cleared before page 1 is requested, so a list that had
                // reached its end can page again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page=1;
                        initOrderList(type);
                    }
                }, 500);
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing to page on until a first list has arrived.
                        if (mLoadMoreList == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page advances before the size check. Example: page 1 returned 20 orders,
                        // so page becomes 2 and page 2 is requested. If that returns 5, the next
                        // load-more sees 5 < 20, shows a toast and ends loading without a request.
                        page++;
                        if (mLoadMoreList.size() < limit) {
                            ToastUtils.show("数据全部加载完毕");
                            //完全加载完数据去掉底部加载更多
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            // finishLoadMore runs right after the request is sent, not when its
                            // reply arrives.
                            initOrderList(type);
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // 设置偏移量
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the header's start inset 500 ms after the view is built.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's answer, so this fragment reverses the default status-bar
        // setting.
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void onFragmentResume(boolean first) {
        // Each resume requests again from page 1, as a refresh does.
        refreshLayout.setNoMoreData(false);
        page = 1;
        // first is ignored and initData requests nothing, so this call also gives the initial
        // load.
        initOrderList(type);
    }
    //请求网络数据
    private void initOrderList(int type) {
        // Sends this fragment's type, the current page and limit, and an empty shop type; the
        // activity is handed to the callback too.
        EasyHttp.get(getAttachActivity())
                .api(new OrderListApi().setType(type)
                        .setPage(page).setLimit(limit).setShopType(""))
                .request(new HttpCallback<HttpData<List<OrderListApi.DataBean>>>(getAttachActivity()) {
                    @Override
                    public void onSucceed(HttpData<List<OrderListApi.DataBean>> result) {
                        // Responses whose status is not 200 leave the list as it was, and a
                        // load-more page gives its number back.
                        if (result.getStatus()==200) {
                            showListData(result.getData());
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed later page puts page back. Example: if page 2 fails, page
                        // returns to 1, so the next load-more asks for 2 again. A failed page 1
                        // leaves both page and the list unchanged.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    //具体显示数据
    private void  showListData(List<OrderListApi.DataBean> dataBeanList) {
        // Page 1 replaces the contents, so a resume or refresh does not add the same orders to
        // total twice.
        if (page==1){
            total.clear();
        }
        // Holds a copy of just the newest page; onLoadMore compares its size with limit.
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.addAll(dataBeanList);
        total.addAll(dataBeanList);
        // The empty view checks total, not this page, so an empty later page leaves the earlier
        // orders visible.
        if (total.isEmpty()){
            showEmpty("暂无订单");
        }else {
            showComplete();//显示内容
        }
        // The adapter is built once over total. Later replies change only total's contents and
        // then call notifyDataSetChanged.
        if (adapter==null){
            //初始化设置适配器
            adapter=new CommonRecyAdapter<OrderListApi.DataBean>(getAttachActivity(),R.layout.item_send_good_list,total) {
                @Override
                protected void convert(ViewRecyHolder holder, final OrderListApi.DataBean item, int position) {
                    holder.setText(R.id.order_time,item.get_add_time());
                    holder.setText(R.id.state,"待收货");
                    // Counts cart entries rather than summing quantities: entries with quantities
                    // 2 and 4 show as 2 items.
                    holder.setText(R.id.total_amount,"共"+item.getCartInfo().size()+"件商品"+",总金额 ¥"+item.getPay_price());
                    ChildRecyclerView orderRv = holder.getView(R.id.rv_child);
                    orderRv.setLayoutManager(new LinearLayoutManager(getAttachActivity()));
                    // Each bind makes a new child adapter over this order's cart entries, so a
                    // recycled row shows only the current order's products.
                    orderRv.setAdapter(new CommonRecyAdapter<OrderListApi.DataBean.CartInfoBean>(getAttachActivity(),R.layout.item_order_list_child,item.getCartInfo()) {
                        @Override
                        protected void convert(ViewRecyHolder childHolder, OrderListApi.DataBean.CartInfoBean dataBean, int position) {
                            ImageView imageIv=childHolder.getView(R.id.main_iv);
                            ViewGroup.LayoutParams layoutParams = imageIv.getLayoutParams();
                            // 设置新的宽度和高度值
                            layoutParams.width = (DisPlayUtils.getScreenWidth(getAttachActivity())/5);
                            layoutParams.height = (DisPlayUtils.getScreenWidth(getAttachActivity())/5);
                            // 将 LayoutParams 对象应用到 ImageView 上
                            imageIv.setLayoutParams(layoutParams);
                            GlideApp.with(getAttachActivity())
                                    .load(dataBean.getProductInfo().getImage())
                                    .transform(new RoundedCorners((int)getResources().getDimension(R.dimen.dp_7)))
                                    .into(imageIv);
                            childHolder.setText(R.id.title,dataBean.getProductInfo().getStore_name());
                            childHolder.setText(R.id.price,"¥"+dataBean.getProductInfo().getPrice());
                            childHolder.setText(R.id.number,"x "+dataBean.getCart_num());
                            // A tap on a product row and a tap on the details button both open the
                            // same detail screen, with the order's id under "orderId".
                            childHolder.setOnClickListener(R.id.ll_order, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getAttachActivity(), TheGoodOrderDetailActivity.class);
                                    intent.putExtra("orderId",item.getOrder_id());
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                    //查看详情点击
                    holder.setOnClickListener(R.id.check_details, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getAttachActivity(), TheGoodOrderDetailActivity.class);
                            intent.putExtra("orderId",item.getOrder_id());
                            startActivity(intent);
                        }
                    });
                }
            };
            rv_home.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
}
