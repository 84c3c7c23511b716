/*
 * Shows a paged list of withdrawal detail records, with pull-to-refresh and load-more when the
 * list is scrolled to its end. initView wires the list, adapter and refresh header. Both gestures
 * call initData, which requests the page held in the shared page counter. setData either replaces
 * or appends the rows, advances the counter, and tells the adapter whether another page may
 * follow. A refresh resets the counter to 1, and each accepted reply moves it forward by one.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.graphics.Color;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.adapter.mine.WithdrawalDetailAdapter;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ReturnDetailApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.widget.GarlevoLoadMoreView;

import java.util.List;

public class WithdrawalRecordActivity extends AppActivity {

    private RefreshLayout refreshLayout;

    private RecyclerView rv_detail;
    /**
     * Page number the next request asks for; only setData advances it and only a refresh puts it
     * back to 1.
     */
    private int page = 1;
    private WithdrawalDetailAdapter mAdapter;
    /**
     * Row count of the last accepted page, 0 when the server list is null.
     */
    private int mPageSize;
    /**
     * Page size sent to the server; a page with fewer rows than this is treated as the last.
     */
    private int limit = 15;

    @Override
    protected void initView() {
        rv_detail = findViewById(R.id.rv_detail);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_detail.setLayoutManager(manager);

        rv_detail.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px(1), Color.parseColor("#F4F4F4")));
        // The adapter starts with no rows; every row arrives through setData.
        mAdapter = new WithdrawalDetailAdapter(null);
        rv_detail.setAdapter(mAdapter);

        mAdapter.setLoadMoreView(new GarlevoLoadMoreView());
        // Bound to rv_detail, this fires near the list end and fetches whatever page the counter
        // holds, so it relies on setData having advanced it.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initData();
            }
        }, rv_detail);

        refreshLayout = findViewById(R.id.refreshLayout);
        // The adapter drives paging here, so the refresh layout only handles pull-down.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The header is closed after 200 ms, before the reply arrives; clearing the
                // no-more flag and resetting page makes the reload start again from the first
                // page.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initData();
                    }
                }, 200);
            }
        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the header's start inset to zero, half a second after the view is set up.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        },500);

    }

    @Override
    protected void initData() {
        // Captured so the reply can be checked against the page number current when it arrives.
        final int requested = page;
        EasyHttp.get(this)
                .api(new ReturnDetailApi()
                        .setPage(page)
                        .setLimit(limit)
                )
                .request(new HttpCallback<HttpData<ReturnDetailApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ReturnDetailApi.DataBean> data) {
                        // Any other status leaves the list and the page number untouched, so the
                        // same page is asked for again next time. A reply for a page other than
                        // the one now expected (a load-more that a refresh overtook) is dropped.
                        if (data.getStatus() == 200 && requested == page) {
                            // A counter still at 1 means this reply is the first page, so it
                            // replaces the list rather than appending.
                            boolean isRefresh = page == 1;
                            setData(isRefresh, data.getData().getList().getList());
                        }
                    }
                });
    }

    private void setData(boolean isRefresh, List<ReturnDetailApi.DataBean.ListBeanX.ListBean> list) {
        mPageSize = null == list ? 0 : list.size();
        page++;  //下一次请求的页码要递增  1 2 3 ....

        if (isRefresh) {
            mAdapter.setNewData(list);
        } else if (list != null) {
            mAdapter.addData(list);
        }
        // Example with limit 15: page 2 returns 15 rows, so page becomes 3 and load-more stays on;
        // a reply of 7 rows ends paging instead.
        if (mPageSize < limit) {
            //第一页如果不够一页就不显示没有更多数据布局
            ToastUtils.show("数据全部加载完毕");
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            LUtil.e("加载更多 " + page+ " ");
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdrawal_record;
    }
}
