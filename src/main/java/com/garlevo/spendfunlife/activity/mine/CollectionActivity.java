/*
 * Shows the user's saved products as a paged list with pull-to-refresh. initCollectionList
 * requests page `page` with `limit` items, and showListData appends the reply to total, which it
 * clears first when page is 1. It binds total to a single adapter that is created on the first
 * reply. Pulling down resets page to 1 and reloads, while pulling up raises page and loads again
 * only if the last page came back full. The status layout moves between loading, empty, content
 * and an error page whose retry repeats the current request.
 */
package com.garlevo.spendfunlife.activity.mine;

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
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.CollectionApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
public class CollectionActivity extends AppActivity implements StatusAction {
    private StatusLayout select_hint;
    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    /**
     * page is 1-based and is sent as is. limit is also the full-page size that onLoadMore tests
     * against, so changing it changes both the request and the end-of-list check.
     */
    private int page = 1, limit = 8;
    private CommonRecyAdapter adapter;
    /**
     * Holds only the most recently fetched page. onLoadMore uses its size to decide whether more
     * pages exist. It is null until the first response arrives, and load-more then ends.
     */
    private List<CollectionApi.DataBean.ListBean> mLoadMoreList;
    /**
     * Every item shown so far across all pages, in arrival order; it is the list the adapter is
     * built from.
     */
    private List<CollectionApi.DataBean.ListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collection;
    }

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
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is raised before the check. With limit 8, a last reply of 8 items
                        // fetches page 2, while a reply of 5 ends loading without another request.
                        page++;
                        if (mLoadMoreList == null || mLoadMoreList.size() < limit) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshlayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                        } else {
                            initCollectionList();
                            // The request is asynchronous, so the footer is closed as soon as the
                            // request is sent, not when its items arrive.
                            refreshlayout.finishLoadMore();//传入false表示加载失败
                        }
                    }
                }, 500);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshlayout.finishRefresh();
                        // Clears the no-more-data flag that onLoadMore may have set, so pulling up
                        // can fire again after a refresh.
                        refreshlayout.setNoMoreData(false);//恢复上拉状态
                        // Setting page back to 1 makes showListData clear total before it adds the
                        // fresh first page.
                        page = 1;
                        initCollectionList();
                    }
                }, 500);

            }
        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the view is set up and sets the header's start inset to zero.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // The loading state is replaced by showEmpty or showComplete when a status-200 response
        // reaches showListData, and by the error page with a retry on any other status.
        showLoading();
        initCollectionList();
    }

    private void initCollectionList() {
        EasyHttp.get(this).api(new CollectionApi().setPage(page)
                .setLimit(limit))
                .request(new HttpCallback<HttpData<CollectionApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CollectionApi.DataBean> data) {
                        if (data.getStatus() == 200) {
                            showListData(data.getData().getList());
                        } else {
                            // The retry calls initCollectionList with the current page value, so a
                            // failed load-more retries that same page.
                            showError(v -> initCollectionList());
                        }
                    }
                });
    }

    private void showListData(List<CollectionApi.DataBean.ListBean> list) {
        if (page == 1) {
            total.clear();
        }
        // A new list is made for each reply, so mLoadMoreList holds only this reply's items.
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.clear();
        mLoadMoreList.addAll(list);
        total.addAll(list);
        // The empty state appears only when no page has delivered any items; an empty later page
        // keeps the content view.
        if (total.isEmpty()) {
            showEmpty();
        } else {
            showComplete();
        }
        // The adapter is built once, on the first reply; later replies only notify it after total
        // has changed.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<CollectionApi.DataBean.ListBean>(this, R.layout.item_collection, total) {
                @Override
                protected void convert(ViewRecyHolder holder, CollectionApi.DataBean.ListBean item, int position) {
                    ImageView main_iv = holder.getView(R.id.main_iv);
                    ViewGroup.LayoutParams layoutParams = main_iv.getLayoutParams();
                    // The thumbnail is a square one sixth of the screen width, e.g. 180 by 180 px
                    // on a screen 1080 px wide.
                    layoutParams.width = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    layoutParams.height = DisPlayUtils.getScreenWidth(getActivity()) / 6;
                    main_iv.setLayoutParams(layoutParams);
                    GlideApp.with(CollectionActivity.this).load(item.getImage()).transform(new RoundedCorners((int) getResources().getDimension(R.dimen.dp_7))).into(main_iv);
                    holder.setText(R.id.title, item.getProduct().getStore_name());
                    holder.setText(R.id.price, "¥" + item.getProduct().getPrice());
                    holder.setOnClickListener(R.id.ll_select, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(CollectionActivity.this, GoodDetailActivity.class);
                            // Opens the product detail for this item, passing its product id under
                            // "productId".
                            intent.putExtra("productId", item.getProduct_id());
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
