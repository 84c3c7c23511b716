/*
 * Builds the default home tab: a five-column menu grid, two small goods grids, a scrolling
 * announcement marquee and a paged two-column e-commerce goods list. initView wires the views,
 * adapters and click handlers. initData starts the top-section, e-commerce and announcement
 * requests as separate thread-pool tasks, and starts a version check when a token exists. The top
 * response fills the menu and the small grids and posts a sticky event with category and banner
 * data. The e-commerce paging state (mNextRequestPage, mPageSize, limit, mCid, mSid) is shared by
 * initElectricBusiness, initEbGoodsList and setData, and pull-to-refresh resets it to page 1.
 */
package com.garlevo.spendfunlife.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.sumailbase.manger.ThreadPoolManager;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.BrowserActivity;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.home.ArticleDetailActivity;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.activity.home.HomeProjectActivity;
import com.garlevo.spendfunlife.adapter.home.DailyGoodAdapter;
import com.garlevo.spendfunlife.adapter.home.HomeEbGoodsAdapter;
import com.garlevo.spendfunlife.adapter.home.HomeProjectAdapter;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.EbGoodListApi;
import com.garlevo.spendfunlife.beanApi.HomeDefaultTabApi;
import com.garlevo.spendfunlife.beanApi.HomeMenuApi;
import com.garlevo.spendfunlife.beanApi.HomeTopApi;
import com.garlevo.spendfunlife.beanApi.HomeViscousEvent;
import com.garlevo.spendfunlife.beanApi.SchoolBusinessApi;
import com.garlevo.spendfunlife.beanApi.UpdateApi;
import com.garlevo.spendfunlife.decoration.GridItemDecoration;
import com.garlevo.spendfunlife.dialog.UpdateDialog;
import com.garlevo.spendfunlife.utils.APKVersionInfoUtils;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.garlevo.spendfunlife.widget.MarqueeView;
import com.garlevo.spendfunlife.widget.GarlevoLoadMoreView;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class NewHomeDefaultFragment extends TitleBarFragment<HomeActivity>   {
    private RefreshLayout refreshLayout;
    private RecyclerView rv_eb_content;
    private RecyclerView rvProject;
    private MarqueeView marqueeView;
    /**
     * Column count of the menu grid built in initView.
     */
    private int mSpanCount = 5;
    private AppBarLayout appbar;
    private int screenWidth;
    private ShapeLinearLayout ll_brand_choice;
    private RecyclerView rv_brand_choice;
    private ShapeLinearLayout ll_daily_good;
    private RecyclerView rv_daily_good;
    private DailyGoodAdapter mBrandChoiceAdapter;
    private DailyGoodAdapter mDailyGoodAdapter;
    private HomeProjectAdapter mProjectAdapter;
    private ArrayList<HomeTopApi.DataBean.ButtonBean> mButtonList;
    private ArrayList<HomeTopApi.DataBean.GoodsListBean> mGoodsList;
    private ArrayList<HomeTopApi.DataBean.BannerBean> mBannerList;
    private boolean mIsScrolling;
    public int mCurrentItem = 0;
     /**
     * 电商板块
     *
      */
    private int mItemSpacing;
    private HomeEbGoodsAdapter mGoodsAdapter;
    /**
     * Category pid and id taken from the first category of the HomeDefaultTabApi response, and
     * sent as strings with every goods page request. Both stay 0 until that response arrives on
     * the first load.
     */
    private int mCid;
    private int mSid;
    /**
     * While true, an initElectricBusiness response replaces the goods list and the category ids.
     * The first pull-to-refresh sets it false, so later responses leave both untouched.
     */
    private boolean mIsFirstLoad = true;

    public static NewHomeDefaultFragment newInstance() {
        return new NewHomeDefaultFragment();
    }

    /**
     * Stores the three lists in the arguments bundle under the keys "bannerList", "buttonList" and
     * "goodsList".
     */
    public static NewHomeDefaultFragment newInstance(ArrayList<HomeTopApi.DataBean.BannerBean> bannerList, ArrayList<HomeTopApi.DataBean.ButtonBean> buttonList, ArrayList<HomeTopApi.DataBean.GoodsListBean> goodsList) {
        NewHomeDefaultFragment fragment = new NewHomeDefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bannerList", bannerList);
        bundle.putParcelableArrayList("buttonList", buttonList);
        bundle.putParcelableArrayList("goodsList", goodsList);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_defalut;
    }


    @Override
    protected void initView() {
        screenWidth = DisPlayUtils.getScreenWidth(getAttachActivity());
        rvProject = findViewById(R.id.rv_project);
        GridLayoutManager manager = new GridLayoutManager(getAttachActivity(), mSpanCount);
        rvProject.setLayoutManager(manager);
        mProjectAdapter = new HomeProjectAdapter(null, getAttachActivity());
        mProjectAdapter.openLoadAnimation();
        mProjectAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        // A tap on a menu cell is routed by the button's param string. Params matching neither
        // prefix do nothing.
        mProjectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomeTopApi.DataBean.ButtonBean bean = mProjectAdapter.getData().get(position);
                if (view.getId() == R.id.ll_menu) {
                    String param = bean.getParam();
                    // "diy_id=12" loses its prefix and opens HomeProjectActivity with id "12".
                    // replace removes every occurrence of "diy_id=", so a param containing
                    // "diy_id" without "=" is passed on unchanged.
                    if (param.contains("diy_id")) {
                        String id = param.replace("diy_id=", "");
                        LUtil.e("--截取-->>>" +id);
                        Intent intent = new Intent(getAttachActivity(), HomeProjectActivity.class);
                        intent.putExtra("id", id);
                        startActivity(intent);
                    }else if (param.contains("cps_type=")){
                        String type = param.replace("cps_type=", "");
                        LUtil.e("--截取-->>>" +type);
                        initCps(type);
                    }
                }
            }
        });
        rvProject.setAdapter(mProjectAdapter);
        ll_brand_choice = findViewById(R.id.ll_brand_choice);
        rv_brand_choice = findViewById(R.id.rv_brand_choice);
        mBrandChoiceAdapter = new DailyGoodAdapter(null,getAttachActivity());
         // The brand-choice and daily-good grids share one setup in initDailyGood and differ only
         // in the data initHot gives them.
         initDailyGood(rv_brand_choice, mBrandChoiceAdapter);
         ll_daily_good = findViewById(R.id.ll_daily_good);
         rv_daily_good = findViewById(R.id.rv_daily_good);
         mDailyGoodAdapter = new DailyGoodAdapter(null,getAttachActivity());
         initDailyGood(rv_daily_good, mDailyGoodAdapter);
        marqueeView = findViewById(R.id.marqueeView);

        /** 电商板块 */
        mItemSpacing = (int) getResources().getDimension(R.dimen.dp_7);
        rv_eb_content = findViewById(R.id.rv_eb_content);
        // Goods list grid: two columns, dp_8 transparent gaps, and no divider after the last row.
        GridLayoutManager ebLayoutManager = new GridLayoutManager(getAttachActivity(), 2);
        rv_eb_content.setLayoutManager(ebLayoutManager);
        GridItemDecoration decoration = new GridItemDecoration.Builder(getAttachActivity())
                .setHorizontalSpan(getResources().getDimension(R.dimen.dp_8))
                .setVerticalSpan(getResources().getDimension(R.dimen.dp_8))
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv_eb_content.addItemDecoration(decoration);
        mGoodsAdapter = new HomeEbGoodsAdapter(null, getAttachActivity());
        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                EbGoodListApi.DataBean itemBean = mGoodsAdapter.getItem(position);
                // getItem yields null for a position outside the data, and such taps are ignored.
                if (itemBean==null){return;}
                if (view.getId()==R.id.ll_detail){
                    //跳转到服务详情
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
        rv_eb_content.setAdapter(mGoodsAdapter);
        mGoodsAdapter.setLoadMoreView(new GarlevoLoadMoreView());
        // The adapter's own load-more fires as rv_eb_content scrolls to its end. It appends the
        // page in mNextRequestPage with isRefresh false.
        mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initEbGoodsList(false);
            }
        },rv_eb_content);
        refreshLayout = findViewById(R.id.refreshLayout);
        // The refresh layout's own load-more is switched off, so paging relies on the adapter
        // listener above and the layout only does pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener( new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After 200 ms the header is closed at once, before the requests, so the spinner
                // does not wait for the network.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        //不为 false 的时候显示无更多数据
                        refreshLayout.setNoMoreData(false);
                        initTop();
                        initElectricBusiness();
                        // Clearing the flag stops the initElectricBusiness call above from
                        // overwriting the list and page that the page-1 request below sets.
                        mIsFirstLoad = false;
                        // Restarting at page 1 with isRefresh true replaces the list instead of
                        // appending to it.
                        mNextRequestPage = 1;
                        initEbGoodsList(true);
                    }
                }, 200);

            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A last page shorter than limit, for example 6 of 10 items, means the server has
                // no more data.
                if (mPageSize < limit) {
                    ToastUtils.show("数据全部加载完毕");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    LUtil.e("加载更多 " + mNextRequestPage + " ");
                    initEbGoodsList(false);
                    refreshLayout.finishLoadMore();
                }
            }
        });
        // The header's start inset is set to zero after a 200 ms delay.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                //设置下拉刷新头部的起始偏移
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 200);
    }



    /**
     * Used for both small goods grids. The parameters shadow the fields of the same name, so the
     * method works on whichever grid and adapter it is given.
     */
    private void initDailyGood(RecyclerView rv_daily_good, DailyGoodAdapter mAdapter) {
        rv_daily_good.addItemDecoration(new GridItemDecoration.Builder(getAttachActivity())
                .setHorizontalSpan(getResources().getDimension(R.dimen.dp_5))
                .setVerticalSpan(getResources().getDimension(R.dimen.dp_5))
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build());
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps on item_daily_good open GoodDetailActivity for that product, behind the
                // same LoginValid check as the goods list.
                HomeTopApi.DataBean.GoodsListBean itemBean = mAdapter.getItem(position);
                if (itemBean==null){return;}
                if (view.getId()==R.id.item_daily_good){
                    //跳转到服务详情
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

        rv_daily_good.setAdapter(mAdapter);
    }
    /** 下一次请求的页码 */
    private int mNextRequestPage = 1;
    /**
     * Size of the last page received, or 0 when the response list is null. It is compared with
     * limit to detect the end.
     */
    private int mPageSize;
    private int limit = 10;
    private boolean mCanLoadMore = false;

    /**
     * Requests one page of goods for the current mCid/mSid. Before the category response arrives,
     * both ids go out as "0".
     */
    private void initEbGoodsList(boolean isRefresh) {  //电商
        LUtil.e("mSid-->> " + mSid + "  page ===" +mNextRequestPage);
        EasyHttp.get(getAttachActivity())
                .api(new EbGoodListApi()
                        .setPage(mNextRequestPage)
                        .setLimit(limit)
                        .setCid("" + mCid)
                        .setSid("" + mSid))
                .request(new OnHttpListener<HttpData<List<EbGoodListApi.DataBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<EbGoodListApi.DataBean>> data) {
                        setData(isRefresh, data.getData());
                    }

                    // Only a load-more failure is reported to the adapter. A failed refresh leaves
                    // the current list and footer as they are.
                    @Override
                    public void onFail(Exception e) {
                        // A failed later page lets the footer offer a retry of the same page.
                        if (!isRefresh) mGoodsAdapter.loadMoreFail();
                    }
                });
    }
    /**
     * Applies a received page and sets the footer state. Example: a full page of 10 calls
     * loadMoreComplete so scrolling can fetch the next page, while a page of 4 calls loadMoreEnd.
     */
    private void setData(boolean isRefresh, List<EbGoodListApi.DataBean> list) {
        // Advances even when the list is null or empty, so the next request always asks for the
        // following page.
        mNextRequestPage++;
        mPageSize = list == null ? 0 : list.size();
        if (isRefresh) {
            // On refresh the page replaces the adapter data. On load-more a null list is skipped
            // rather than appended.
            mGoodsAdapter.setNewData(list);
        } else if (list != null) {
            mGoodsAdapter.addData(list);
        }
        mCanLoadMore = true;
        if (mPageSize < limit) {
            // isRefresh is passed as the adapter's gone flag, so a short first page hides the end
            // footer, while a short later page shows it.
            mGoodsAdapter.loadMoreEnd(isRefresh);
        } else {
            LUtil.e("加载更多 " + mNextRequestPage + " ");
            mGoodsAdapter.loadMoreComplete();
        }
    }


    /**
     * Looks up the link for a cps_type value. On status 200 it opens BrowserActivity with the
     * long_h5 field of the nested data object, and other statuses do nothing.
     */
    private void initCps(String type) {
        //跳转CPS
        EasyHttp.get(getAttachActivity())
                .api(new HomeMenuApi().setType(type))
                .request(new HttpCallback<HttpData<HomeMenuApi.DataBeanX>>(getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<HomeMenuApi.DataBeanX> data) {
                        if (data.getStatus()==200){
                            BrowserActivity.start(getAttachActivity(),data.getData().getData().getLong_h5());

                        }
                    }
                });

    }

    @Override
    protected void initData() {
        getArguments();

        // The three loads are independent tasks, so their responses can arrive in any order. Each
        // one updates only its own views.
        ThreadPoolManager.getInstance().execute(() -> {
            initTop();
        });

        ThreadPoolManager.getInstance().execute(()->{
            initElectricBusiness();
        });

        ThreadPoolManager.getInstance().execute(()->{
            initSystemAnnouncement();
        });


        // The update check runs only when Authority.token() returns a non-null value.
        if (Authority.token() != null) {
            initVersion();
        }

    }


    /**
     * Loads the announcements for cid "2" into the marquee, one line per title.
     */
    private void initSystemAnnouncement() {

        //系统公告
        EasyHttp.get(this)
                .api(new SchoolBusinessApi().setCid("2"))
                .request(new HttpCallback<HttpData<List<SchoolBusinessApi.DataBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<SchoolBusinessApi.DataBean>> result) {
                        if (result.getStatus()==200){
                            ArrayList<String> list = new ArrayList<>();
                            // Titles are collected in response order, so a marquee position is
                            // also the index of that article in result.getData().
                            for (int i = 0; i < result.getData().size(); i++) {
                                list.add(result.getData().get(i).getTitle());
                            }
                            marqueeView.startWithList(list);

                            //设置文字点击事件
                            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position, TextView textView) {
                                    Intent intent = new Intent(getAttachActivity(), ArticleDetailActivity.class);
                                    intent.putExtra("articleId", String.valueOf(result.getData().get(position).getId()));
                                    startActivity(intent);

                                }
                            });
                        }
                    }

                });


    }


    /**
     * On status 200 it fills the menu grid and the small goods grids. Any other status, or a
     * failure, leaves them as they are.
     */
    private void initTop() {
        EasyHttp.get(getAttachActivity())
                .api(new HomeTopApi())
                .request(new OnHttpListener<HttpData<HomeTopApi.DataBean>>() {

                    @Override
                    public void onSucceed(HttpData<HomeTopApi.DataBean> data) {
                        if (data.getStatus() == 200) {
                            initProject(data.getData().getButton());
                            initHot(data.getData().getGoodsList());
                            // Posted sticky, so a subscriber that registers after this response
                            // still receives the latest category and banner data.
                            EventBus.getDefault().postSticky(new HomeViscousEvent(data.getData().getCategory(), data.getData().getBanner()));
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * Splits the hot goods between the two grids by count. 0 clears and hides both. 1 or 2 go to
     * brand choice only, and daily good is hidden. 3 gives brand choice items 0–1 and daily good
     * item 2. 4 gives two to each.
     */
    private void initHot(ArrayList<HomeTopApi.DataBean.GoodsListBean> list) {
        int size = list.size();
        ll_brand_choice.setVisibility(size>0?View.VISIBLE:View.GONE);
        // Daily good is shown only from three items on, because the first two always go to brand
        // choice.
        ll_daily_good.setVisibility(size>=3?View.VISIBLE:View.GONE);
        if (size==0){
            mBrandChoiceAdapter.setNewData(null);
            mDailyGoodAdapter.setNewData(null);
            return;
        }
        switch (size){
            case 1:
            case 2:
                mBrandChoiceAdapter.setNewData(list);
                mDailyGoodAdapter.setNewData(null);
                break ;
            case 3:
                mBrandChoiceAdapter.setNewData(list.subList(0,2));
                mDailyGoodAdapter.setNewData(list.subList(2,3));
                break ;
            case 4:
                mBrandChoiceAdapter.setNewData(list.subList(0,2));
                mDailyGoodAdapter.setNewData(list.subList(2,4));
                break ;
        }
    }

    private void initProject(ArrayList<HomeTopApi.DataBean.ButtonBean> list) {
        mProjectAdapter.setNewData(list);
    }


    /**
     * 电商
     */
    private void initElectricBusiness() {
        // Loads the e-commerce tab's categories and first goods page. Only on the first load does
        // it change the list or the category ids.
        EasyHttp.get(getAttachActivity())
                .api(new HomeDefaultTabApi())
                .request(new OnHttpListener<HttpData<HomeDefaultTabApi.DataBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeDefaultTabApi.DataBean> data) {
                        if (data.getStatus() == 200) {
                            if (mIsFirstLoad) {
                                // The category list's first entry selects the goods category: its
                                // pid becomes mCid and its id becomes mSid.
                                mCid = data.getData().getCategory().get(0).getPid();
                                mSid = data.getData().getCategory().get(0).getId();
                                mGoodsAdapter.setNewData(data.getData().getGoodsList());
                                // This response already serves as page 1, so the next load-more
                                // asks for page 2.
                                mNextRequestPage = 2;
                            }
                        }
                    }
                    @Override
                    public void onFail(Exception e) {

                    }
                });


    }

    private String[] mInterfaceVersion;
    private String[] mLocalVersion;
    private boolean mIsForce;

    /**
     * 更新版本
     */
    private void initVersion() {
        // Fetches the latest version info. A dialog is shown only when the status is 200, data is
        // present, and the server version is greater than the installed version name.
        EasyHttp.get(getAttachActivity())
                .api(new UpdateApi())
                .request(new OnHttpListener<HttpData<UpdateApi.DataBean>>() {
                    @Override
                    public void onSucceed(HttpData<UpdateApi.DataBean> data) {
                        if (data.getStatus() == 200&&data.getData() != null) {
                            //比较版本号是否一致
                            mInterfaceVersion = data.getData().getVersion().split("\\.");
                            mLocalVersion = APKVersionInfoUtils.getVersionName(getAttachActivity()).split("\\.");
                            if (compareTo(mLocalVersion, mInterfaceVersion)) {
                                // An is_force of 0 gives an optional update, and any other value
                                // forces it.
                                if (data.getData().getIs_force() == 0) {
                                    mIsForce = false;
                                } else {
                                    mIsForce = true;
                                }
                                //弹出更新
                                new UpdateDialog.Builder(getAttachActivity())
                                        .setVersionName("v" + data.getData().getVersion())
                                        .setForceUpdate(mIsForce)
                                        .setUpdateLog(data.getData().getInfo())
                                        .setDownloadUrl(data.getData().getUrl())
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }


    /**
     * 用于比较版本号：version1 是否小于version2
     * version1 是否小于version2 返回 true
     * version1 是否大于等于version2 返回 false
     */
    public boolean compareTo(String[] version1, String[] version2) {
        // Only the length of version2 drives the loop. Extra segments in version1 are never read,
        // so ["1","2","5"] against ["1","2"] returns false.
        for (int i = 0; i < version2.length; i++) {
            // version1 缺少的段按 0 处理
            int part1 = i < version1.length ? Integer.parseInt(version1[i]) : 0;
            int part2 = Integer.parseInt(version2[i]);
            if (part1 > part2) {
                return false;
            } else if (part1 < part2) {
                return true;
            }
        }
        // When every compared segment is equal, version1 is not lower, so no update is reported.
        return false;
    }
}
