/*
 * Lists earnings records of one category as a paged list of 15 per page, with pull-to-refresh and
 * load-more. newInstance stores the type and category in the arguments, and initData reads them
 * and starts the first load. Each successful response also posts a sticky AmountEvent carrying the
 * total, extract and now_money figures for any EventBus subscriber, then hands the page to
 * showListData. Paging state works as on the pending-orders list: refresh resets `page` to 1,
 * load-more raises it, and a failed later page lowers it again.
 */
package com.garlevo.spendfunlife.fragment.mine;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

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
import com.garlevo.spendfunlife.activity.mine.EarningActivity;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.AmountEvent;
import com.garlevo.spendfunlife.beanApi.EarningDetailApi;
import com.garlevo.spendfunlife.decoration.LinearDividerDecoration;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class ReturnsDetailedFragment extends TitleBarFragment<EarningActivity> implements StatusAction {
    private RecyclerView rv_home;
    private int page = 1;
    /**
     * Page size sent to the server and also the threshold that ends load-more.
     */
    private int limit = 15;
    private List<EarningDetailApi.DataBean.ListBean> total = new ArrayList<>();
    private CommonRecyAdapter adapter;
    /**
     * Only the most recent page; null until the first successful response.
     */
    private List<EarningDetailApi.DataBean.ListBean> mLoadMoreList;
    private RefreshLayout refreshLayout;
    private StatusLayout select_hint;
    /**
     * Category sent with every request; it is read from the arguments in initData.
     */
    private String mCategory;
    private int mType;


    /**
     * The values go into the argument bundle so they survive fragment recreation; the keys "type"
     * and "category" must match those read in initData.
     */
    public static ReturnsDetailedFragment newInstance(int type, String category) {
        ReturnsDetailedFragment fragment = new ReturnsDetailedFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("category", category);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_return_detail;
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
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) rv_home.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        rv_home.addItemDecoration(new LinearDividerDecoration(LinearLayoutManager.VERTICAL, DisPlayUtils.dip2px(1), Color.parseColor("#F4F4F4")));

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The header closes after 500 ms before page 1 is requested again.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initEarningList(mCategory);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Nothing to page on until a first list has arrived.
                if (mLoadMoreList == null) {
                    refreshlayout.finishLoadMore();
                    return;
                }
                // Unlike refresh, this runs right away with no 500 ms delay. page is advanced
                // before the short-page check; a page that fails to arrive is given back below.
                page++;

                // With limit 15, a last page of 15 rows asks for the next page, while one of 7
                // ends loading and shows the finished toast.
                if (mLoadMoreList.size() < limit) {
                    ToastUtils.show("数据全部加载完毕");
                    refreshlayout.finishLoadMoreWithNoMoreData();

                } else {
                    initEarningList(mCategory);
                    // Finished right away; the rows arrive later through showListData.
                    refreshlayout.finishLoadMore();
                }
            }

        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);

    }

    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Arguments are expected to come from newInstance; both values are read once, here.
        mType = arguments.getInt("type");
        mCategory =arguments.getString("category");
        LUtil.e("mCategory-->>> "+mCategory);
        //查看收益详情
        initEarningList(mCategory);
    }

    private void initEarningList(String category) {
        //查看收益详情
        EasyHttp.get(getAttachActivity())
                .api(new EarningDetailApi().setPage(page).setLimit(limit).setCategory(category))
                .request(new HttpCallback<HttpData<EarningDetailApi.DataBean>>(getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<EarningDetailApi.DataBean> result) {
                        if (result.getStatus() == 200) {
                            // Sent on every successful page, including load-more pages. Because it
                            // is sticky, EventBus keeps the latest event, so a subscriber that
                            // registers later still receives the latest amounts.
                            EventBus.getDefault().postSticky(new AmountEvent(result.getData().getTotal(),result.getData().getExtract(),result.getData().getNow_money()));
                            showListData(result.getData().getList());
                        } else if (page > 1) {
                            page--;
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        if (page > 1) {
                            page--;
                        }
                    }
                });

    }

    private void showListData(List<EarningDetailApi.DataBean.ListBean> dataList) {
        // Page 1 replaces the list, so a refresh does not append duplicates.
        if (page == 1) {
            total.clear();
        }
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.addAll(dataList);
        total.addAll(dataList);
        // Checked on the whole list, so an empty later page does not replace rows already shown
        // with the empty hint.
        if (total.isEmpty()) {
            showEmpty("暂无账单的记录哦~");
        } else {
            showComplete();
        }


        // The adapter is built once over `total`; later pages only notify it.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<EarningDetailApi.DataBean.ListBean>(getAttachActivity(), R.layout.item_return_detail, total) {

                @Override
                protected void convert(ViewRecyHolder holder, EarningDetailApi.DataBean.ListBean item, int position) {
                    holder.setText(R.id.title, item.getTitle());
                    holder.setText(R.id.time, item.getAdd_time());
                    TextView price =  holder.getView(R.id.price);
                    // A pm of 1 shows the amount with a plus sign, and any other value with a
                    // minus sign. For example, pm 1 and number 12.5 show " + 12.5".
                    if (item.getPm() == 1){
                        price.setText(" + "+item.getNumber());
                    }else {
                        price.setText(" - "+item.getNumber());
                    }
                }
            };
            rv_home.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();

        }
    }


}
