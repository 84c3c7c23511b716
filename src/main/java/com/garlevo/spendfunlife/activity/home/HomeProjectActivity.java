/*
 * Shows one project page fetched from HomeProjectApi using the "id" extra: a banner of swiper
 * images, a title, and a two-column grid of goods. Each response resizes the banner to the first
 * image's aspect ratio before filling it, and feeds its goods into one growing list behind the
 * grid adapter. Pull-to-refresh resets paging to page 1, and load-more asks for the next page only
 * while the latest page came back full. The shared state page, mLoadMoreList and total must be
 * read and changed in that order for paging to stay consistent. Tapping a good opens its detail
 * screen only after a login check.
 */
package com.garlevo.spendfunlife.activity.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.garlevo.spendfunlife.BrowserActivity;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.HomeMenuApi;
import com.garlevo.spendfunlife.beanApi.HomeProjectApi;
import com.garlevo.spendfunlife.decoration.GridItemDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.RoundedCornersTransform;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.garlevo.spendfunlife.widget.BannerIndicator;
import com.garlevo.spendfunlife.widget.XCollapsingToolbarLayout;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HomeProjectActivity extends AppActivity {

    private RecyclerView rv_good_list;

    private FrameLayout bannerRootView;

    private BannerIndicator indicator_line;

    private Banner banner;

    private XCollapsingToolbarLayout mCollapsingToolbarLayout;

    private RefreshLayout refreshLayout;

    private CoordinatorLayout cl_bg;

    private CommonRecyAdapter mGoodListAdapter;

    private int screenWidth;

    private int screenHeight;

    /**
     * Side length in px of each square product image: half the screen width less dp_15, e.g. a
     * 1080 px screen with dp_15 at 45 px gives 540 - 45 = 495.
     */
    private int mGoodWith;

    private BitmapDrawable mDrawable;

    private Bitmap mBitmap;

    /**
     * Project id from the launching intent; every refresh and load-more reuses it.
     */
    private String mId;

    /**
     * 1-based page number sent with each request; page 1 also means the shown list starts over.
     */
    private int page = 1;

    /**
     * Page size sent to the server, and the test for the last page: a page shorter than this means
     * no more data.
     */
    private int limit = 10;

    /**
     * Holds only the most recently received page, so load-more can judge whether another page may
     * exist; null until the first response.
     */
    private List<HomeProjectApi.DataBean.GoodListBean> mLoadMoreList;

    /**
     * Every good received since the last page-1 load, in order; this is the list the grid shows.
     */
    private List<HomeProjectApi.DataBean.GoodListBean> total = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_project;
    }

    @Override
    protected void initView() {
        screenWidth = DisPlayUtils.getScreenWidth(this);
        screenHeight = DisPlayUtils.getFullActivityHeight(this);
        mGoodWith = (int) (screenWidth / 2 - getResources().getDimension(R.dimen.dp_15));
        bannerRootView = findViewById(R.id.banner_root_view);
        indicator_line = findViewById(R.id.indicator_line);
        banner = findViewById(R.id.banner);
        // Ties the banner's autoplay to this activity's lifecycle.
        banner.addBannerLifecycleObserver(this);
        cl_bg = findViewById(R.id.cl_bg);
        mCollapsingToolbarLayout = findViewById(R.id.ctl_home_bar);
        rv_good_list = findViewById(R.id.rv_good_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);

        GridItemDecoration mGridItemDecoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(getResources().getDimension(R.dimen.dp_10))
                .setVerticalSpan(getResources().getDimension(R.dimen.dp_10))
                .setColorResource(R.color.transparent)
                .setShowLastLine(false)
                .build();
        rv_good_list.addItemDecoration(mGridItemDecoration);
        rv_good_list.setLayoutManager(gridLayoutManager);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After a 500 ms delay the spinner is closed at once and the new data arrives
                // later through initList; clearing no-more-data re-enables load-more after an
                // earlier last page.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        // 请求数据
                        // 重新加载数据
                        initList(mId);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // No page has arrived yet: nothing to go on from.
                        if (mLoadMoreList == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // page is raised even when no request follows; a later refresh puts it
                        // back to 1. E.g. with limit 10, a last page of 10 items requests page 2,
                        // while a page of 4 ends loading.
                        page += 1;
                        if (mLoadMoreList.size() < limit) {
                            ToastUtils.show("数据全部加载完毕");
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            //请求数据
                            // 重新加载数据
                            initList(mId);
                            // Closes the loader once the request is sent, not when its response
                            // comes back.
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 500);
            }
        });

        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the refresh header's start inset to zero, 500 ms after setup.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the extra is absent, and that null is then sent as the
        // id.
        mId = getIntent().getStringExtra("id");
        initList(mId);
    }

    private void initList(String id) {
        EasyHttp.get(this)
                .api(new HomeProjectApi()
                        .setId(id)
                        .setPage(page)
                        .setLimit(limit))
                .request(new HttpCallback<HttpData<HomeProjectApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeProjectApi.DataBean> result) {
                        // Any status other than 200 leaves the title, banner and list exactly as
                        // they were.
                        if (result.getStatus() == 200) {
                            // The title is set again from every response, load-more pages
                            // included.
                            setTitle(result.getData().getName());

                            // The cast needs bannerRootView to be a direct child of a
                            // CollapsingToolbarLayout; any other parent makes it throw
                            // ClassCastException.
                            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) bannerRootView.getLayoutParams();
                            // Only the first swiper image is loaded here, and only to measure the
                            // banner; the banner itself is filled once this load finishes. With no
                            // swiper image there is no banner to fill.
                            if (!result.getData().getSwiperBg().isEmpty()) GlideApp.with(HomeProjectActivity.this).asDrawable().load(result.getData().getSwiperBg().get(0).getImg()).into(new CustomTarget<Drawable>() {
                                @Override
                                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                    // For a bitmap-backed drawable the minimum size is its
                                    // intrinsic size, so these are the image's real proportions.
                                    int bgWith = resource.getMinimumWidth();
                                    int bgHeight = resource.getMinimumHeight();
                                    //根据banner图片高度 这里我给banner 一个根据真实宽高比缩放的宽高
                                    // The banner keeps the image's aspect ratio at full screen
                                    // width, multiplying before dividing so integer division loses
                                    // less; for example a 750x400 image on a 1080 px screen gives
                                    // 1080 * 400 / 750 = 576 px high.
                                    int height = screenWidth * bgHeight / bgWith;

                                    layoutParams.height = height;
                                    layoutParams.width = screenWidth;
                                    // Setting the params back is what makes the new size take
                                    // effect in layout.
                                    bannerRootView.setLayoutParams(layoutParams);

                                    LUtil.e("宽-->> " + screenWidth + "高-->> " + height);
                                    LUtil.e("宽-->> " + bgWith + "高-->> " + bgHeight);

                                    //banner初始化需要在高度确定之后
                                    initBanner(result.getData().getSwiperBg());
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {

                                }
                            });

                            // Runs at once, without waiting for the banner image, so the list can
                            // appear before the banner.
                            initGoodList(result.getData().getGoodList());
                        }
                    }
                });
    }

    /**
     * Binds each swiper entry to a banner page by loading its image, links the line indicator to
     * the banner's ViewPager2, sets a click listener whose body is empty, then starts playback.
     */
    private void initBanner(List<HomeProjectApi.DataBean.SwiperBgBean> mBanner) {

        banner.setAdapter(new BannerImageAdapter<HomeProjectApi.DataBean.SwiperBgBean>(mBanner) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeProjectApi.DataBean.SwiperBgBean data, int position, int size) {
                GlideApp.with(HomeProjectActivity.this)
                        .load(data.getImg())
                        .into(holder.imageView);
            }
        });
        indicator_line.setViewPager(banner.getViewPager2(), true);
        banner.setOnBannerListener(new OnBannerListener<HomeProjectApi.DataBean.SwiperBgBean>() {
            @Override
            public void OnBannerClick(HomeProjectApi.DataBean.SwiperBgBean data, int position) {

            }
        });
        banner.start();
    }

    /**
     * 初始化商品列表
     */
    private void initGoodList(List<HomeProjectApi.DataBean.GoodListBean> goodList) {
        // Only a page-1 load drops earlier goods, so a refresh replaces the list and load-more
        // appends to it.
        if (page == 1) {
            total.clear();
        }
        // A fresh list each time, so it holds just this page's goods.
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.clear();
        mLoadMoreList.addAll(goodList);
        total.addAll(goodList);
        // The adapter is built once over total; later pages only change total and notify it.
        if (mGoodListAdapter == null) {
            mGoodListAdapter = new CommonRecyAdapter<HomeProjectApi.DataBean.GoodListBean>(this, R.layout.item_eb_goods_list, total) {

                @Override
                protected void convert(ViewRecyHolder holder, HomeProjectApi.DataBean.GoodListBean item,
                                       int position) {
                    holder.setText(R.id.title, item.getStore_name());
                    // Price is shown as bare text, unlike the original price below, which gets a
                    // currency sign.
                    holder.setText(R.id.price, "" + item.getPrice());
                    TextView oldPrice = holder.getView(R.id.old_price);
                    // setFlags replaces the paint's flags with the strike-through flag alone.
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    oldPrice.setText("¥" + item.getOt_price());

                    holder.setText(R.id.free_spend, "赠送花米:" + item.getGreen_point_num());
                    ImageView imageView = holder.getView(R.id.main_iv);
                    ViewGroup.LayoutParams params = imageView.getLayoutParams();
                    // Width and height are both mGoodWith, so each image is a square filling about
                    // half the screen.
                    params.width = mGoodWith;
                    params.height = mGoodWith;
                    imageView.setLayoutParams(params);
                    // Rounds the two corners given the radius and leaves the other two square.
                    int radius = (int) getResources().getDimension(R.dimen.dp_10);
                    GlideApp.with(HomeProjectActivity.this)
                            .load(item.getImage())
                            .transform(new RoundedCornersTransform(radius, radius, 0, 0))
                            .into(imageView);
                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The detail launch is queued behind LoginValid; doCall runs it once
                            // that check passes.
                            SingleCall.getInstance().addAction(new Action() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent(HomeProjectActivity.this, GoodDetailActivity.class);
                                    // The detail screen reads the good's id under the key
                                    // "productId".
                                    intent.putExtra("productId", item.getId());
                                    startActivity(intent);
                                }
                            }).addValid(new LoginValid(HomeProjectActivity.this))
                                    .doCall();
                        }
                    });
                }
            };
            rv_good_list.setAdapter(mGoodListAdapter);
        } else {
            mGoodListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        //当界面被销毁的时候 释放掉占用的内存 防止内存泄漏
        if (mBitmap != null) {
            // Releases the bitmap's pixel memory before the activity is torn down; clearing the
            // field stops it from being used again.
            mBitmap.recycle();
            mBitmap = null;
        }
        super.onDestroy();
    }

    /**
     * Requests HomeMenuApi for the given type and, on status 200, opens the returned long_h5
     * address in BrowserActivity; any other status does nothing.
     */
    private void initCps(String type) {
        EasyHttp.get(HomeProjectActivity.this)
                .api(new HomeMenuApi()
                        .setType(type))
                .request(new HttpCallback<HttpData<HomeMenuApi.DataBeanX>>(this) {
                    @Override
                    public void onSucceed(HttpData<HomeMenuApi.DataBeanX> data) {
                        if (data.getStatus() == 200) {
                            BrowserActivity.start(HomeProjectActivity.this, data.getData().getData().getLong_h5());
                        }
                    }
                });
    }
}
