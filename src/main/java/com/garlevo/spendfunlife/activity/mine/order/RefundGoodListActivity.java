/*
 * Shows a paged list of refund orders, fetched with refund status 0, and supports pull-to-refresh
 * and load-more. A shared page counter links the refresh listener, initData and showListData. A
 * refresh resets it to 1 and a load-more advances it, and a failed load-more gives it back.
 * showListData appends each page to total, which backs one adapter created on the first result. It
 * then shows the empty state or the list through the StatusAction layout. Each row lists its cart
 * items in a nested list, shows a status line that depends on refund_status and opens the refund
 * detail on tap.
 */
package com.garlevo.spendfunlife.activity.mine.order;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ReturnListApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.ConvertUtil;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.widget.ChildRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * getStatusLayout hands select_hint to StatusAction, so the showEmpty and showComplete calls below
 * act on that layout.
 */
public class RefundGoodListActivity extends AppActivity implements StatusAction {
    private StatusLayout select_hint;
    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    /**
     * Pages are 1-based, 20 rows each. Page 3 asks for rows 41 to 60.
     */
    private int page = 1;
    private int limit = 20;
    private CommonRecyAdapter adapter;
    /**
     * Holds only the most recent page. It is null until the first successful response, and
     * load-more relies on that.
     */
    private List<ReturnListApi.DataBean.ListBean> mLoadMoreList;
    /**
     * Backs the adapter and is never reassigned, only cleared and appended to, so
     * notifyDataSetChanged sees the current rows.
     */
    private List<ReturnListApi.DataBean.ListBean> total = new ArrayList<>();
    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    protected void initView() {
        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        rv_home.setLayoutManager(new LinearLayoutManager(this));
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px(5), Color.parseColor("#F4F4F4")));

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After 500 ms the spinner is ended at once and the no-more-data flag is cleared.
                // Page 1 is then requested, so the spinner stops before the new data arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        // 刷新数据
                        page = 1;
                        initData();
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
                        // 加载更多数据
                        page++;

                        // Decides from the size of the previous page. A page of 20 moves to page 2
                        // and fetches it, while a page of 7 fetches nothing and marks the footer
                        // as done. A final page of exactly 20 costs one more request that returns
                        // an empty page, and the next pull then stops.
                        if (mLoadMoreList.size() < limit) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            initData();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });
        // After 500 ms the header's start inset is set to zero.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {

                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));

            }

        }, 500);

    }

    @Override
    protected void initData() {
        EasyHttp.get(this).api(new ReturnListApi().setPage(page).setLimit(limit).setRefundStatus(0)).request(new HttpCallback<HttpData<ReturnListApi.DataBean>>(this) {
            @Override
            public void onSucceed(HttpData<ReturnListApi.DataBean> result) {
                if (result.getStatus() == 200) {
                    showListData(result.getData().getList());
                } else if (page > 1) {
                    // A load-more page that did not arrive gives its number back.
                    page--;
                }
            }

            @Override
            public void onFail(Exception e) {
                // super.onFail keeps the base callback's own failure handling before the page is
                // given back.
                super.onFail(e);
                if (page > 1) {
                    page--;
                }
            }
        });
    }

    private void showListData(List<ReturnListApi.DataBean.ListBean> data) {
        // Only page 1 replaces the rows. Every later page is appended to what is already shown.
        if (page == 1) {
            total.clear();
        }
        // A copy of this page alone, which the next load-more checks against limit.
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.addAll(data);
        total.addAll(data);
        // Checked after appending, so an empty page 2 still shows the list rather than the empty
        // state.
        if (total.isEmpty()) {
            showEmpty();
        } else {
            showComplete();
        }
        // The adapter is built once, over total. Later pages only notify it.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<ReturnListApi.DataBean.ListBean>(this, R.layout.item_return_list, total) {
                @Override
                protected void convert(ViewRecyHolder holder, ReturnListApi.DataBean.ListBean bean, int position) {

                    // Every bind gives the nested list a new layout manager and an adapter over
                    // this row's cart items.
                    ChildRecyclerView rvChild = holder.getView(R.id.rv_child);
                    rvChild.setLayoutManager(new LinearLayoutManager(RefundGoodListActivity.this));
                    rvChild.setAdapter(new CommonRecyAdapter<ReturnListApi.DataBean.ListBean.CartInfoBeanX>(RefundGoodListActivity.this, R.layout.item_order_list_child, bean.getCartInfo()) {
                        @Override
                        protected void convert(ViewRecyHolder holder, ReturnListApi.DataBean.ListBean.CartInfoBeanX item, int position) {

                            ImageView imageView = holder.getView(R.id.main_iv);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width =DisPlayUtils.getScreenWidth(RefundGoodListActivity.this)/5;
                            layoutParams.height =DisPlayUtils.getScreenWidth(RefundGoodListActivity.this)/5;
                            imageView.setLayoutParams(layoutParams);
                            GlideApp.with(RefundGoodListActivity.this).load(item.getProductInfo().getImage()).transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7))).into(imageView);
                            holder.setText(R.id.title,item.getProductInfo().getStore_name());
                            holder.setText(R.id.price,"\u00A5"+item.getProductInfo().getPrice());
                            holder.setText(R.id.number,"x "+item.getCart_num());
                        }
                    });

                    // Status 1 shows the title and the add time, 2 the title and the pay price,
                    // and 3 the title and the refunded time formatted by ConvertUtil.timet. Any
                    // other value sets nothing on that view.
                    if (bean.getRefund_status()==1){
                        holder.setText(R.id.processing,bean.get_status().get_title()+"     "+bean.getAdd_time());
                    }else if (bean.getRefund_status()==2){
                        holder.setText(R.id.processing,bean.get_status().get_title()+"     \u00A5"+bean.getPay_price());

                    }else if (bean.getRefund_status()==3){
                        holder.setText(R.id.processing,bean.get_status().get_title()+"     "+ConvertUtil.timet(bean.getRefunded_time()+""));

                    }

                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RefundGoodListActivity.this, RefundOrderDetailActivity.class);
                            // The refund detail screen receives the row's order id under the
                            // "orderId" extra.
                            intent.putExtra("orderId",bean.getOrder_id());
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
    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts again from page 1, as a refresh does, so the rows are replaced, not appended.
        refreshLayout.setNoMoreData(false);
        page = 1;
        initData();
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund_good_list;
    }
}
