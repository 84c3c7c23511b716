/*
 * Shows one category's goods as a two-column grid with pull-to-refresh and paging. The category
 * ids arrive as fragment arguments, and each page request goes to EbGoodListApi. A refresh resets
 * the page counter and replaces the list; a load-more appends the next page. page, mPageSize and
 * mCanLoadMore are shared between the refresh listener, the scroll listener and setData. While the
 * list settles after a fling, Glide image loading is paused.
 */
package com.garlevo.spendfunlife.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.MessageQueue;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.adapter.home.HomeEbGoodsAdapter;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.EbGoodListApi;
import com.garlevo.spendfunlife.decoration.GridItemDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;

import java.util.List;

public final class HomeEbFragment extends TitleBarFragment<HomeActivity> {

    /**
     * Page number for the next request; it is 1-based, and setData advances it only after a
     * successful response.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * Item count of the most recent response, starting at 0; onLoadMore compares it with limit to
     * decide whether more pages exist.
     */
    private int mPageSize;
    private boolean mCanLoadMore = true;
    private int mCid;
    private int mSid;


    private HomeEbGoodsAdapter mGoodsAdapter;
    private RecyclerView rv_goods;
    private boolean mIsScrolling;
    private RefreshLayout refreshLayout;


    /**
     * The "cId" and "sId" keys must match the ones initData reads back.
     */
    public static HomeEbFragment newInstance(int cId,int sId) {
        HomeEbFragment fragment = new HomeEbFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("cId",cId);
        bundle.putInt("sId",sId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_eb;
    }


    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh spinner is closed after a 200 ms delay, before the request is sent.
                // Clearing the no-more-data flag and resetting page to 1 lets paging start over
                // after the list had been marked complete.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initEbGoodsList(true);
                    }
                }, 200);

            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                // A short last page means the end was reached. For example, 7 items against a
                // limit of 10 shows the toast and locks load-more. Before any response arrives,
                // mPageSize is 0, so this branch is taken.
                if (mPageSize < limit) {
                    ToastUtils.show("数据全部加载完毕");
                    layout.finishLoadMoreWithNoMoreData();
                } else {
                    LUtil.e("加载更多 " + page + " ");
                    initEbGoodsList(false);
                    // The footer is closed as soon as the request is issued, not when its response
                    // arrives.
                    layout.finishLoadMore();
                }
            }
        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the header's start inset to 0 after a 500 ms delay.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

        rv_goods = findViewById(R.id.rv_goods);
        GridLayoutManager manager = new GridLayoutManager(getAttachActivity(),2);
        rv_goods.setLayoutManager(manager);
        // A decoration is added only when none exists, so the 7dp gaps are not doubled if this
        // runs again on the same RecyclerView.
        if (rv_goods.getItemDecorationCount() == 0) {
            GridItemDecoration decoration = new GridItemDecoration.Builder(getAttachActivity())
                    .setHorizontalSpan(getResources().getDimension(R.dimen.dp_7))
                    .setVerticalSpan(getResources().getDimension(R.dimen.dp_7))
                    .setColorResource(R.color.transparent)
                    .setShowLastLine(false)
                    .build();
            rv_goods.addItemDecoration(decoration);
        }
        mGoodsAdapter = new HomeEbGoodsAdapter(null,getAttachActivity());
        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Item positions index directly into the adapter's data list.
                EbGoodListApi.DataBean itemBean = mGoodsAdapter.getData().get(position);
                if(view.getId() == R.id.ll_detail){
                    // The detail screen opens with the item's id as "productId", but the opening
                    // goes through SingleCall together with a LoginValid check, so it depends on
                    // that check.
                    SingleCall.getInstance().addAction(new Action() {
                        @Override
                        public void call() {
                            Intent intent = new Intent(getAttachActivity(), GoodDetailActivity.class);
                            intent.putExtra("productId", itemBean.getId());
                            startActivity(intent);
                        }
                    }).addValid(new LoginValid(getAttachActivity())).doCall();
                }
            }
        });
        rv_goods.setAdapter(mGoodsAdapter);
        rv_goods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
               // Images load while the user drags or the list is idle, and Glide is paused while
               // the list settles. The adapter receives the same flag so its items can react to
               // it.
               if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE){
                   mIsScrolling = false;
                   if(GlideApp.with(getAttachActivity()).isPaused()){
                       GlideApp.with(getAttachActivity()).resumeRequests();
                   }
               }else{
                   mIsScrolling = true;
                   GlideApp.with(getAttachActivity()).pauseRequests();
               }
                mGoodsAdapter.setIsScrolling(mIsScrolling);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) rv_goods.getLayoutManager();
                // The threshold uses the size of the last page, not the total item count. With 10
                // items and 2 spans, any fully visible position above 6 while scrolling down
                // qualifies, as does reaching the bottom.
                if (((layoutManager.findLastCompletelyVisibleItemPosition() > mPageSize - layoutManager.getSpanCount() - 2  //接近列表末尾且向下滑动
                        && dy > 0)
                        || !rv_goods.canScrollVertically(1)) //或列表已拉到底部
                        && mCanLoadMore) {
                    // This only clears the flag; setData sets it back to true after the next
                    // successful response.
                    mCanLoadMore = false;

                }
            }
        });
    }


    /**
     * When run, it adds another listener with the same Glide pause/resume logic. Returning false
     * removes the handler from the queue, so it runs at most once per registration.
     */
    private MessageQueue.IdleHandler mIdleHandler = new MessageQueue.IdleHandler() {
        @Override
        public boolean queueIdle() {
            rv_goods.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    if(newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_IDLE){
                        mIsScrolling = false;
                        if(GlideApp.with(getAttachActivity()).isPaused()){
                            GlideApp.with(getAttachActivity()).resumeRequests();
                        }
                    }else{
                        mIsScrolling = true;
                        GlideApp.with(getAttachActivity()).pauseRequests();
                    }
                    mGoodsAdapter.setIsScrolling(mIsScrolling);
                }
            });
            return false;
        }
    };

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Reads the ids stored by newInstance; without arguments, getArguments returns null here.
        mCid = bundle.getInt("cId");
        mSid = bundle.getInt("sId");
        // Depends on mGoodsAdapter, which is created in initView.
        initEbGoodsList(true);
    }


    private void initEbGoodsList(final boolean isRefresh) {
        // The adapter's own load-more stays off because paging is driven by the refresh layout.
        mGoodsAdapter.setEnableLoadMore(false);
        EasyHttp.get(getAttachActivity())
                .api(new EbGoodListApi()
                        .setPage(page)
                        .setLimit(limit)
                        .setCid(mCid + "")
                        .setSid(mSid + ""))
                .request(new OnHttpListener<HttpData<List<EbGoodListApi.DataBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<EbGoodListApi.DataBean>> result) {
                        setData(isRefresh, result.getData());
                    }
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void setData(boolean isRefresh, List<EbGoodListApi.DataBean> list) {
        page++;
        // A null list counts as an empty page, which makes the next onLoadMore report that all
        // data is loaded.
        mPageSize = list == null ? 0 : list.size();
        if (isRefresh) {
            // On refresh, the new list replaces the old one (null clears it). On load-more, a null
            // list adds nothing.
            mGoodsAdapter.setNewData(list);
        } else if (list != null) {
            mGoodsAdapter.addData(list);
        }
        mCanLoadMore = true;
    }
}
