/*
 * Builds the default home tab: a banner sized from its first image, a five-column grid of menu
 * buttons, a horizontal row of hot goods, and a category tab strip above a paged two-column goods
 * feed. initData starts initTop and initElectricBusiness from a pool thread, and their HTTP
 * callbacks fill the adapters. Tab taps, pull-to-refresh and scrolling to the end all go through
 * initEbGoodsList, which reads the shared fields mCid, mSid, mNextRequestPage and limit. setData
 * then moves the page counter forward and decides whether more pages remain. Button and banner
 * taps pick a screen, a CPS link lookup or a browser from the item's param or url string. When a
 * token exists, the server version is also compared with the installed one.
 */
package com.garlevo.spendfunlife.fragment.home;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.sumailbase.commRecyclerView.MMStaggeredGridLayoutManager;
import com.sr.sumailbase.commRecyclerView.XLinearLayoutManager;
import com.sr.sumailbase.manger.ThreadPoolManager;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.BrowserActivity;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.home.ArticleDetailActivity;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.activity.home.HomeProjectActivity;
import com.garlevo.spendfunlife.adapter.home.HomeEbGoodsAdapter;
import com.garlevo.spendfunlife.adapter.home.HomeEbTabAdapter;
import com.garlevo.spendfunlife.adapter.home.HomeHotAdapter;
import com.garlevo.spendfunlife.adapter.home.HomeProjectAdapter;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.EbGoodListApi;
import com.garlevo.spendfunlife.beanApi.HomeDefaultTabApi;
import com.garlevo.spendfunlife.beanApi.HomeMenuApi;
import com.garlevo.spendfunlife.beanApi.HomeTopApi;
import com.garlevo.spendfunlife.beanApi.UpdateApi;
import com.garlevo.spendfunlife.dialog.UpdateDialog;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.APKVersionInfoUtils;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.garlevo.spendfunlife.widget.BannerIndicator;
import com.garlevo.spendfunlife.widget.GarlevoLoadMoreView;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The type argument ties this fragment to HomeActivity, and every Intent, request and Glide call
 * below uses getAttachActivity() as its context.
 */
public final class HomeDefaultFragment extends TitleBarFragment<HomeActivity> {
    private Banner banner;
    private RecyclerView rvProject;
    private RecyclerView rvHot;

    /**
     * Measured once in initView and later used by initTop to scale the banner container to the
     * first banner image.
     */
    private int screenWidth;

    /***
     * 首页选品数据
     */
    private int mSpanCount = 5;
    /**
     * Holds the menu buttons from the top request; its click handler reads each button's param
     * string to decide where to go.
     */
    private HomeProjectAdapter mProjectAdapter;
    private HomeHotAdapter mHotAdapter;

    /***
     * 电商页全部数据
     */
    private boolean mIsFirstLoad = true;
    /**
     * Index of the tab tapped last; it is compared with the tab adapter's own current item so that
     * tapping the selected tab again does nothing.
     */
    public int mCurrentItem = 0;
    private RecyclerView rv_eb_tab;
    private HomeEbTabAdapter mEbTabAdapter;


    /****刷新数据****/
    private RecyclerView rv_eb_content;
    /**
     * Receives page one by replacement and later pages by appending, through setData, and on first
     * load also the goods list sent with the tab request.
     */
    private HomeEbGoodsAdapter mGoodsAdapter;
    private RefreshLayout refreshLayout;
    private AppBarLayout appbar;
    private FrameLayout bannerRootView;
    private BannerIndicator indicator_line;

    public static HomeDefaultFragment newInstance() {
        return new HomeDefaultFragment();
    }
    private int mItemSpacing;

    /**
     * Parent id and id of the selected category, sent as cid and sid strings with every goods page
     * request; they are seeded from the first category on first load and replaced on each tab
     * switch.
     */
    private int mCid, mSid;
    /**
     * The page number sent with the next goods request; setData adds one after every success, and
     * it is reset to 1 on a tab switch or refresh.
     */
    private int mNextRequestPage = 1;
    /**
     * Page size requested from the server, and the threshold below which a returned page counts as
     * the last one.
     */
    private int limit = 10;
    private boolean mCanLoadMore = false;
    /**
     * Size of the last received page, 0 when the response held no list; onLoadMore compares it
     * with limit to decide whether to ask again.
     */
    private int mPageSize;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_defalut;
    }

    /**
     * Remote and local version names split on dots, filled by initVersion and passed to compareTo.
     */
    private String[] mInterfaceVersion;
    private String[] mLocalVersion;
    /**
     * True when the server's is_force flag is non-zero, which is then passed to the update dialog
     * as a forced update.
     */
    private boolean mIsForce;
    private boolean mIsScrolling;

    /**
     * Stores the three lists in the arguments bundle under the keys bannerList, buttonList and
     * goodsList, so they survive fragment re-creation along with the arguments.
     */
    public static HomeDefaultFragment newInstance(ArrayList<HomeTopApi.DataBean.BannerBean> bannerList, ArrayList<HomeTopApi.DataBean.ButtonBean> buttonList, ArrayList<HomeTopApi.DataBean.GoodsListBean> goodsList) {
        HomeDefaultFragment fragment = new HomeDefaultFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bannerList", bannerList);
        bundle.putParcelableArrayList("buttonList", buttonList);
        bundle.putParcelableArrayList("goodsList", goodsList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // The width is taken before any request runs, so the banner callback in initTop can size
        // the container without measuring the view.
        screenWidth = DisPlayUtils.getScreenWidth(getAttachActivity());
        bannerRootView = findViewById(R.id.banner_root_view);
        indicator_line = findViewById(R.id.indicator_line);
        banner = findViewById(R.id.banner);
        // Registers the banner with this fragment's lifecycle so the banner library can follow it.
        banner.addBannerLifecycleObserver(this);

        /***
         * 首页选品数据
         */
        rvProject = findViewById(R.id.rv_project);
        // mSpanCount is 5, so menu buttons are laid out five per row.
        GridLayoutManager manager = new GridLayoutManager(getAttachActivity(), mSpanCount);
        rvProject.setLayoutManager(manager);
        mProjectAdapter = new HomeProjectAdapter(null, getAttachActivity());
        mProjectAdapter.openLoadAnimation();
        // The second call sets the scale-in style for item appearance animations.
        mProjectAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mProjectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Looking up the bean by position in the adapter's own list keeps the click in
                // step with what is shown.
                HomeTopApi.DataBean.ButtonBean bean = mProjectAdapter.getData().get(position);
                int id = view.getId();
                if(id == R.id.ll_menu){
                    String param = bean.getParam();
                    // For a param such as "diy_id=12", removing "diy_id=" leaves "12", which goes
                    // to HomeProjectActivity as the string extra "id". A param matching neither
                    // branch is ignored.
                    if(param.contains("diy_id")){
                        String substring = param.replace("diy_id=", "");
                        LUtil.e("--截取-->>>" + substring);
                        Intent intent = new Intent(getAttachActivity(), HomeProjectActivity.class);
                        intent.putExtra("id", substring);
                        startActivity(intent);
                    }else if(param.contains("cps_type=")){
                        String substr = param.replace("cps_type=", "");
                        LUtil.e("--截取-->>>" + substr);
                        initCps(substr);
                    }
                }
            }
        });
        rvProject.setAdapter(mProjectAdapter);

        /***
         * 首页选品数据
         */
        rvHot = findViewById(R.id.rv_hot);
        XLinearLayoutManager hotLayoutManager = new XLinearLayoutManager(getAttachActivity());
        hotLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHot.setLayoutManager(hotLayoutManager);
        mHotAdapter = new HomeHotAdapter(null, getAttachActivity());
        mHotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomeTopApi.DataBean.GoodsListBean itemBean = mHotAdapter.getData().get(position);
                int id = view.getId();
                if(id == R.id.ll_hot){
                    // The detail screen is opened as a SingleCall action that is paired with a
                    // LoginValid check, so that check is applied before the goods page opens.
                    SingleCall.getInstance()
                            .addAction(new Action() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent(getAttachActivity(), GoodDetailActivity.class);
                                    // The hot item's id is passed under the same "productId" key
                                    // that the feed and banner paths use for GoodDetailActivity.
                                    intent.putExtra("productId",itemBean.getId());
                                    startActivity(intent);
                                }
                            })
                            .addValid(new LoginValid(getAttachActivity()))
                            .doCall();
                }
            }
        });
        rvHot.setAdapter(mHotAdapter);

        /***
         * 电商页全部数据
         */
        rv_eb_tab = findViewById(R.id.rv_eb_tab);
        mEbTabAdapter = new HomeEbTabAdapter(null);
        mEbTabAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                HomeDefaultTabApi.DataBean.CategoryBean bean = mEbTabAdapter.getData().get(position);
                int id = view.getId();
                if(id == R.id.ll_eb_tab){
                    // The tapped position is stored before the comparison, so mCurrentItem follows
                    // the last tap even when the tab is already selected.
                    mCurrentItem = position;
                    if( mCurrentItem == mEbTabAdapter.getCurrentItem()){
                        return;
                    }else {
                        // Switching tabs moves the highlight, takes the new category ids and
                        // resets paging to page 1. It scrolls the feed to the top and clears the
                        // no-more-data flag left by the previous category. It then requests with
                        // isRefresh true, so the old goods are replaced instead of extended.
                        mEbTabAdapter.setCurrentItem(mCurrentItem);
                        mCid = bean.getPid();
                        mSid = bean.getId();
                        mNextRequestPage = 1;
                        rv_eb_content.scrollToPosition(0);
                        refreshLayout.setNoMoreData(false);
                        initEbGoodsList(true);
                    }
                }
            }
        });
        rv_eb_tab.setAdapter(mEbTabAdapter);
        // The dp_7 dimension, converted to pixels, is the gap that the item decoration below
        // spreads between and above feed items.
        mItemSpacing = (int) getResources().getDimension(R.dimen.dp_7);
        rv_eb_content = findViewById(R.id.rv_eb_content);
        // Two spans give the two-column staggered feed; the decoration below only sets offsets
        // when the span count is 2.
        MMStaggeredGridLayoutManager ebLayoutManager = new MMStaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        rv_eb_content.setLayoutManager(ebLayoutManager);
        rv_eb_content.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The adapter position is checked against the item count, and the adapter and
                // layout manager must both be present, before any offset is set.
                final int itemPosition = parent.getChildAdapterPosition(view);
                final RecyclerView.Adapter adapter = parent.getAdapter();
                final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
                if (adapter != null && layoutManager != null) {
                    int spanCount = 0;
                    int spanIndex = 0;
                    if (layoutManager instanceof StaggeredGridLayoutManager) {
                        spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                        spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
                    }
                    final int adapterCount = adapter.getItemCount();
                    final int mChildCount = layoutManager.getChildCount();
                    if (itemPosition < adapterCount) {
                        if (spanCount != 2) {
                        } else {
                            if (spanIndex != -1) {
                                if (spanIndex % 2 == 0) {
                                    outRect.left = 0;
                                    outRect.right = mItemSpacing / 2;
                                } else {
                                    outRect.left = mItemSpacing / 2;
                                    outRect.right = 0;
                                }
                                if (mChildCount != 1 && mChildCount != 2) {
                                    outRect.top = mItemSpacing;
                                } else {
                                    outRect.top = 0;
                                }
                            }
                            // These three assignments run last in the two-span case, so each item
                            // ends with half the spacing on each side and the full spacing on top.
                            // With a 14 px spacing, that is 7 px left, 7 px right and 14 px above.
                            outRect.left = mItemSpacing / 2;
                            outRect.right = mItemSpacing / 2;
                            outRect.top = mItemSpacing;
                        }
                    }
                }
            }
        });
        mGoodsAdapter = new HomeEbGoodsAdapter(null, getAttachActivity());
        mGoodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem is checked for null so that a click without a matching item returns
                // before any bean field is read.
                EbGoodListApi.DataBean itemBean = mGoodsAdapter.getItem(position);
                if(itemBean == null){
                    return;
                }
                int id = view.getId();
                if(id == R.id.ll_detail){
                    SingleCall.getInstance()
                            .addAction(new Action() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent(getAttachActivity(), GoodDetailActivity.class);
                                    // The goods id travels as "productId", the key
                                    // GoodDetailActivity reads from every entry point here.
                                    intent.putExtra("productId",itemBean.getId());
                                    startActivity(intent);
                                }
                            })
                            .addValid(new LoginValid(getAttachActivity()))
                            .doCall();
                }
            }
        });
        rv_eb_content.setAdapter(mGoodsAdapter);
        // The adapter draws its footer with GarlevoLoadMoreView while a later page loads or after
        // the end is reached.
        mGoodsAdapter.setLoadMoreView(new GarlevoLoadMoreView());
        // When the feed scrolls near its end, the adapter asks for the next page with isRefresh
        // false, so results are appended by setData.
        mGoodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                initEbGoodsList(false);
            }
        }, rv_eb_content);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Pull-up loading in the refresh layout is switched off here, so paging at the bottom of
        // the feed is left to the adapter listener above.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After a 200 ms delay the refresh indicator is closed and both top-level requests
                // are reissued. mIsFirstLoad is cleared before the tab response arrives, so that
                // response only refreshes the tabs and leaves mCid, mSid and the goods list alone.
                // The goods feed is then reloaded from page 1 for the current category.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        initTop();
                        initElectricBusiness();
                        mIsFirstLoad = false;
                        mNextRequestPage = 1;
                        initEbGoodsList(true);
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A last page shorter than limit, for example 6 goods when limit is 10, means
                // nothing remains, so a toast is shown and the footer is finished in its
                // no-more-data state.
                if(mPageSize < limit){
                    ToastUtils.show("数据全部加载完毕");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }else {
                    LUtil.e("加载更多 " + mNextRequestPage + " ");
                    initEbGoodsList(false);
                    refreshLayout.finishLoadMore();
                }
            }
        });

        // The header inset is set to 0 after the same 200 ms delay used for refresh, once the
        // layout has been posted.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 200);
    }
    /**
     * Sends one GET for the goods of the current category and page; success hands the list and the
     * isRefresh flag to setData. The request uses whatever mCid, mSid and mNextRequestPage hold
     * when it is built, so callers set those fields first.
     */
    private void initEbGoodsList(boolean isRefresh) {
        LUtil.e("mSid-->> "+mSid+"  page ==="+mNextRequestPage);
        EasyHttp.get(getAttachActivity())
                .api(new EbGoodListApi()
                        .setPage(mNextRequestPage)
                        .setLimit(limit)
                        .setCid(mCid+"")
                        .setSid(mSid+""))
                .request(new OnHttpListener<HttpData<List<EbGoodListApi.DataBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<EbGoodListApi.DataBean>> result) {
                        setData(isRefresh,result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed later page lets the footer offer a retry of the same page.
                        if (!isRefresh) mGoodsAdapter.loadMoreFail();
                    }
                });
    }
    /**
     * The page counter advances on every success, empty or not, so a refresh that requested page 1
     * leaves it at 2. A refresh replaces the list even with a null result, while a later page is
     * appended only when non-null. When limit is 10, a page of 4 ends loading, and a page of 10
     * marks loading complete so the next page can be asked for. isRefresh is passed to
     * loadMoreEnd, so its argument is true only when the list was replaced.
     */
    private void setData(boolean isRefresh, List<EbGoodListApi.DataBean> data) {
        mNextRequestPage++;
        mPageSize = data == null ? 0 : data.size();
        if(isRefresh){
            mGoodsAdapter.setNewData(data);
        }else if (data != null) {
            mGoodsAdapter.addData(data);
        }
        mCanLoadMore = true;
        if (mPageSize < limit) {
            mGoodsAdapter.loadMoreEnd(isRefresh);
        } else {
            LUtil.e("加载更多 " + mNextRequestPage + " ");
            mGoodsAdapter.loadMoreComplete();
        }

    }

    /**
     * Requests the H5 link for a CPS type and opens it in BrowserActivity when the response status
     * is 200. Other statuses are ignored.
     */
    final void initCps(String type) {
        EasyHttp.get(getAttachActivity())
                .api(new HomeMenuApi().setType(type))
                .request(new HttpCallback<HttpData<HomeMenuApi.DataBeanX>>(getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<HomeMenuApi.DataBeanX> data) {
                        if(data.getStatus() == 200){
                            HomeMenuApi.DataBeanX.DataBean dataBean = data.getData().getData();
                            String long_h5 = dataBean.getLong_h5();
                            BrowserActivity.start(getAttachActivity(),long_h5);
                        }
                    }
                });
    }

    @Override
    protected void initData() {
        Bundle arguments = getArguments();
        // Both first-screen requests are started from a pool thread instead of the calling thread;
        // each delivers its data through its own HTTP callback.
        ThreadPoolManager.getInstance().execute(()->{
            //请求第一屏
            initTop();
            //请求电商全部
            initElectricBusiness();
        });
        // The update check runs only when Authority.token() returns non-null.
        if(Authority.token()!=null){
            //获取升级
            initVersion();
        }
    }

    /**
     * Loads the banners, menu buttons, hot goods and categories in one request, and acts only on
     * status 200. Buttons and hot goods are handed over at once. The banner waits until the first
     * banner image has been decoded, because its size sets the container size.
     */
    private void initTop() {
        EasyHttp.get(getAttachActivity())
                .api(new HomeTopApi())
                .request(new OnHttpListener<HttpData<HomeTopApi.DataBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeTopApi.DataBean> result) {
                        if (result.getStatus() == 200){
                            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerRootView.getLayoutParams();
                            GlideApp.with(getAttachActivity())
                                    .load(result.getData().getBanner().get(0).getImage_input())
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            // 按首张图片宽高比设置banner尺寸
                                            int minimumWidth = resource.getMinimumWidth();
                                            int minimumHeight = resource.getMinimumHeight();
                                            // Height follows the first image's aspect ratio, and
                                            // 32 dp is then subtracted from both sides. With a
                                            // 1080 px screen, a 750×300 image and 96 px for 32 dp:
                                            // 1080 × 300 / 750 = 432, minus 96 gives 336, and the
                                            // width is 1080 − 96 = 984. The product is formed
                                            // before dividing, so integer division loses less.
                                            int height = screenWidth * minimumHeight / minimumWidth - DisPlayUtils.dip2px(32);
                                            int width = screenWidth - DisPlayUtils.dip2px(32);
                                            params.height=height;
                                            params.width=width;
                                            bannerRootView.setLayoutParams(params);
                                            LUtil.e("宽-->> "+width + "高-->> "+height);
                                            LUtil.e("宽-->> "+minimumWidth + "高-->> "+minimumHeight);
                                            // The banner pages are built only after the container
                                            // has been resized, inside the image callback.
                                            initBanner(result.getData().getBanner());
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {
                                        }
                                    });

                            // These updates go through post, apart from the banner code above.
                            initProject(result.getData().getButton());
                            initHot(result.getData().getGoodsList());
                            /****类目--》电商Tab：****/
                            EventBus.getDefault().postSticky(result.getData().getCategory());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }

    private void initHot(ArrayList<HomeTopApi.DataBean.GoodsListBean> list) {
        // Replaces the hot goods row with the new list, wrapped in post.
        post(()->{mHotAdapter.setNewData(list);});
    }

    private void initProject(ArrayList<HomeTopApi.DataBean.ButtonBean> list) {
        // Replaces the menu grid with the new list, wrapped in post.
        post(()->{mProjectAdapter.setNewData(list);});

    }

    /***
     * 电商数据
     */
    private void initElectricBusiness() {
        // Fetches the category tabs together with an initial goods list, and acts only on status
        // 200. On first load it takes cid and sid from the first category and shows the bundled
        // goods as page one, so the next page requested is 2. Every successful call refreshes the
        // tab list.
        EasyHttp.get(getAttachActivity())
                .api(new HomeDefaultTabApi())
                .request(new OnHttpListener<HttpData<HomeDefaultTabApi.DataBean>>() {
                    @Override
                    public void onSucceed(HttpData<HomeDefaultTabApi.DataBean> result) {
                        if (result.getStatus() == 200){
                            if(mIsFirstLoad){
                                mCid = result.getData().getCategory().get(0).getPid();
                                mSid = result.getData().getCategory().get(0).getId();
                                mGoodsAdapter.setNewData(result.getData().getGoodsList());
                                mNextRequestPage = 2;
                            }
                            mEbTabAdapter.setNewData(result.getData().getCategory());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    /**
     * 顶部banner数据
     *
     * @param bannerList
     */
    private void initBanner(ArrayList<HomeTopApi.DataBean.BannerBean> bannerList) {
        // All banner setup runs in one posted block: adapter, indicator, click listener and start.
        post(() -> {
            banner.setAdapter(new BannerImageAdapter<HomeTopApi.DataBean.BannerBean>(bannerList) {
                @Override
                public void onBindView(BannerImageHolder holder, HomeTopApi.DataBean.BannerBean data, int position, int size) {
                    // Each page loads its own image URL into the holder's image view through
                    // Glide.
                    GlideApp.with(getAttachActivity())
                            .load(data.getImage_input())
                            .into(holder.imageView);
                }
            });
            // The line indicator is bound to the banner's ViewPager2 so it follows page changes.
            indicator_line.setViewPager(this.banner.getViewPager2(), true);
            banner.setOnBannerListener(new OnBannerListener<HomeTopApi.DataBean.BannerBean>() {
                @Override
                public void OnBannerClick(HomeTopApi.DataBean.BannerBean bean, int position) {
                    // The url is matched against the keys in a fixed order: diy_id, cps_type=,
                    // product_id=, article_id=, and anything else opens in the browser. A url
                    // containing several keys takes the first matching branch.
                    String url = bean.getUrl();
                    LUtil.e("banner--URL-->> "+url);
                    if(url.contains("diy_id")){
                        String substring = url.replace("diy_id=", "");
                        LUtil.e("--截取-->>>" + substring);
                        Intent intent = new Intent(getAttachActivity(), HomeProjectActivity.class);
                        intent.putExtra("id", substring);
                        startActivity(intent);
                    }else if(url.contains("cps_type=")){
                        String substr = url.replace("cps_type=", "");
                        LUtil.e("--截取CPS-->>>" + substr);
                        initCps(substr);
                    }else if(url.contains("product_id=")){
                        // For "product_id=88", the remainder "88" is converted by Integer.valueOf,
                        // so it must be a plain decimal integer. Opening the goods page goes
                        // through the same login check as the lists.
                        String substr = url.replace("product_id=", "");
                        LUtil.e("--截取商品详情-->>>" + substr);
                        SingleCall.getInstance()
                                .addAction(new Action() {
                                    @Override
                                    public void call() {
                                        Intent intent = new Intent(getAttachActivity(), GoodDetailActivity.class);
                                        intent.putExtra("productId",Integer.valueOf(substr));
                                        startActivity(intent);
                                    }
                                })
                                .addValid(new LoginValid(getAttachActivity()))
                                .doCall();
                    }else if(url.contains("article_id=")){
                        // Unlike the product id, the article id is passed on as a string under
                        // "articleId".
                        String substr = url.replace("article_id=", "");
                        LUtil.e("--截取文章-->>>" + substr);
                        Intent intent = new Intent(getAttachActivity(), ArticleDetailActivity.class);
                        intent.putExtra("articleId",substr);
                        startActivity(intent);
                    }else{
                        BrowserActivity.start(getAttachActivity(),bean.getUrl());
                    }
                }
            });
            // Playback starts only after the adapter, indicator and listener are in place.
            banner.start();
        });
    }


    /*****
     * 检查版本更新
     */
    private void initVersion() {

        // Fetches the latest version and acts only on status 200 with non-null data. The server
        // version name and the installed one are split on dots and compared. When the installed
        // one is lower, an update dialog is shown with the server's version name, change log and
        // download URL.
        EasyHttp.get(getAttachActivity())
                .api(new UpdateApi())
                .request(new OnHttpListener<HttpData<UpdateApi.DataBean>>() {

                    @Override
                    public void onSucceed(HttpData<UpdateApi.DataBean> data) {

                        if (data.getStatus() == 200&&data.getData()!=null) {
                            // The dot is escaped because split takes a regular expression, in
                            // which a bare dot matches any character.
                            mInterfaceVersion = data.getData().getVersion().split("\\.");
                            mLocalVersion = APKVersionInfoUtils.getVersionName(getAttachActivity()).split("\\.");
                            if (compareTo(mLocalVersion, mInterfaceVersion)) {
                                // is_force 0 makes the update optional; any other value makes it
                                // forced.
                                if (data.getData().getIs_force() == 0) {
                                    mIsForce = false;
                                } else {
                                    mIsForce = true;
                                }
                                UpdateDialog.Builder builder = new UpdateDialog.Builder(getAttachActivity())
                                        .setVersionName(data.getData().getVersion())
                                        .setForceUpdate(mIsForce)
                                        .setUpdateLog(data.getData().getInfo())
                                        .setDownloadUrl(data.getData().getUrl());
                                builder.show();
                            }
                        }

                    }

                    @Override
                    public void onFail(Exception e) {

                    }
                });

    }
    /**
     * 比较版本号的大小
     *
     * @return version1 小于 version2 返回true，否则返回false
     */
    public boolean compareTo(final String[] version1, final String[] version2) {
        // The loop runs over version2's segments; a segment version1 lacks counts as 0, and every
        // segment must parse as a decimal integer. The first differing segment decides the
        // result. For example, local "1.2.9" against remote "1.3.0" returns true at the second
        // segment, and equal versions return false.
        int len = version2.length;
        for (int i = 0; i < len; i++) {
            String part1 = i < version1.length ? version1[i] : "0";
            if (Integer.parseInt(part1) > Integer.parseInt(version2[i]))
                return false;
            else if (Integer.parseInt(part1) < Integer.parseInt(version2[i]))
                return true;
            else {
                if (Integer.parseInt(part1) > Integer.parseInt(version2[i])) {
                    return false;
                } else if (Integer.parseInt(part1) < Integer.parseInt(version2[i])) {
                    return true;
                }
            }
        }
        // Reached when every segment of version2 matches, so equal versions give false. Segments
        // version1 has beyond version2's length are never compared: local "1.2.1" against remote
        // "1.2" also gives false, and so does an empty version2.
        return false;

    }

}
