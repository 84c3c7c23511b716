/*
 * Shows a two-column, paged grid of goods fetched from the server for the category id passed in
 * the intent, with controls to sort by price, by sales or by newest. Each sort control writes the
 * three shared sort fields, sets page back to 1, scrolls to the top and calls initList. Scrolling
 * near the end, pull-to-refresh and the footer's load-more also call initList, after changing
 * page. initList requests one page with the shared sort fields and page, and showListData either
 * replaces or appends to total, which backs the adapter. Glide image loading is paused during
 * flings over images that have not loaded yet, and resumed when scrolling stops or is dragged.
 */
package com.garlevo.spendfunlife.activity.classification;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.garlevo.spendfunlife.beanApi.ClazzGoodListApi;
import com.garlevo.spendfunlife.decoration.GridItemDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.glide.RoundedCornersTransform;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.garlevo.spendfunlife.widget.PriceUpDownView;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;

import java.util.ArrayList;
import java.util.List;

public class ClassificationGoodListActivity extends AppActivity implements  StatusAction {

    /**
     * Only the sort handlers set this, to true just for the length of one scrollToPosition call
     * and back to false straight after, so at all other times it reads false.
     */
    private boolean isCompletedDraw=false;
    private RecyclerView rv_home;
    private RefreshLayout refreshLayout;
    /**
     * The 1-based page number sent with every request; showListData treats page 1 as "replace the
     * list" and any other page as "append".
     */
    private int page = 1;
    /**
     * The page size sent to the server; a page shorter than this is read as the last one, both by
     * showListData and by onLoadMore.
     */
    private int limit = 20;
    private CommonRecyAdapter adapter;
    private StatusLayout select_hint;
    /**
     * Side length in pixels of each square item image, computed once in initView.
     */
    private int imageSize;
    private TextView name;
    private String mCateName;
    private int mId;
    /**
     * Read from the intent in initData and sent unchanged with every request.
     */
    private String mKeyword;
    private PriceUpDownView upDownPrice;
    private PriceUpDownView upDownSales;
    /**
     * The three sort fields are shared by all requests. Every sort handler sets two of them to ""
     * or 0, so at most one sort is active at a time.
     */
    private String mPriceOrder = "";
    private String mSalesOrder = "";
    private int mNews = 0;
    /**
     * Handed to the adapter when it is created; afterwards showListData only clears it and appends
     * to it, and never assigns a new list.
     */
    private List<ClazzGoodListApi.DataBean> total = new ArrayList<>();
    /**
     * Holds the rows of the most recent page. It is null until the first successful response, and
     * onLoadMore relies on that.
     */
    private List<ClazzGoodListApi.DataBean> mLoadMoreList;
    private TextView new_product;
    /**
     * Guards the scroll-triggered load so that one request goes out per page. onScrolled clears it
     * when it sends a request, and showListData sets it again only when the page was full.
     */
    private boolean mCanLoadMore = true;
    /**
     * True only while the list is settling after a fling; convert reads it to decide whether to
     * pause Glide.
     */
    private boolean mIsScrolling;

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classification_good_list;
    }

    @Override
    protected void initView() {
        // For example, on a 1080-pixel-wide screen where dp_15 is 45 pixels, this gives 540 − 45 =
        // 495 pixels per image.
        imageSize = (int) (DisPlayUtils.getScreenWidth(this) / 2 - getResources().getDimension(R.dimen.dp_15));
        name = findViewById(R.id.name);
        // Tapping the title closes the screen.
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        upDownPrice = findViewById(R.id.price_up_down);
        upDownSales = findViewById(R.id.sales_up_down);
        upDownPrice.setTextStr("价格");
        // Tapping the price text sorts ascending, while getStatus takes the direction from the
        // view's flag. Both reset the sales control's look and clear the other two sorts.
        upDownPrice.setCallback(new PriceUpDownView.Callback() {
            @Override
            public void getTvStatus() {

                mPriceOrder = "asc";
                mSalesOrder = "";
                mNews = 0;
                page = 1;

                upDownSales.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownSales.setIconNormal();

                // The flag is always false here, so the list always jumps to the top before new
                // results come in.
                if (!isCompletedDraw) {
                    isCompletedDraw=true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw=false;
                }
                // page is 1 at this point, so showListData will replace the list instead of
                // appending to it.
                initList(mId, mPriceOrder, mSalesOrder, mNews);

            }

            @Override
            public void getStatus(boolean descStatus) {

                upDownSales.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownSales.setIconNormal();

                if (descStatus) {
                    mPriceOrder = "desc";
                } else {
                    mPriceOrder = "asc";
                }
                mSalesOrder = "";
                mNews = 0;
                page = 1;
                if (!isCompletedDraw) {
                    isCompletedDraw=true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw=false;
                }
                initList(mId, mPriceOrder, mSalesOrder, mNews);


            }

        });
        upDownSales.setTextStr("销量");
        // Mirrors the price handlers: it sets mSalesOrder, clears the price sort and newest, and
        // resets the price control's look.
        upDownSales.setCallback(new PriceUpDownView.Callback() {
            @Override
            public void getTvStatus() {

                mPriceOrder = "";
                mSalesOrder = "asc";
                mNews = 0;
                page = 1;


                upDownPrice.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownPrice.setIconNormal();

                if (!isCompletedDraw) {
                    isCompletedDraw=true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw=false;
                }
                initList(mId, mPriceOrder, mSalesOrder, mNews);
            }

            @Override
            public void getStatus(boolean descStatus) {
                upDownPrice.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownPrice.setIconNormal();

                if (descStatus) {
                    mSalesOrder = "desc";
                } else {
                    mSalesOrder = "asc";
                }
                mPriceOrder = "";
                mNews = 0;
                page = 1;

                if (!isCompletedDraw) {
                    isCompletedDraw=true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw=false;
                }
                initList(mId, mPriceOrder, mSalesOrder, mNews);
            }

        });

        new_product = findViewById(R.id.new_product);
        // "Newest" clears both the price and sales sorts and their controls, then asks for page 1
        // with news set to 1.
        new_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                upDownSales.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownSales.setIconNormal();

                upDownPrice.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownPrice.setIconNormal();

                mPriceOrder = "";
                mSalesOrder = "";
                mNews = 1;
                page = 1;

                if (!isCompletedDraw) {
                    isCompletedDraw=true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw=false;
                }

                initList(mId, mPriceOrder, mSalesOrder, mNews);
            }
        });


        select_hint = findViewById(R.id.select_hint);
        rv_home = findViewById(R.id.rv_home);
        // Two columns, which is why imageSize uses half the screen width.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        GridItemDecoration decoration = new GridItemDecoration.Builder(this)
                .setHorizontalSpan(getResources().getDimension(R.dimen.dp_10)) // 列间距
                .setVerticalSpan(getResources().getDimension(R.dimen.dp_10))//行间距
                .setColorResource(R.color.transparent) // 间距颜色
                .setShowLastLine(false)
                .build();
        rv_home.addItemDecoration(decoration);
        rv_home.setLayoutManager(gridLayoutManager);

        //列表滑动时暂停加载图片
        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

                // Idle and dragging both resume paused Glide requests, so only the settling
                // (fling) state counts as scrolling.
                switch (newState) {//0 停止 1 拖动 2 惯性滚动
                    case RecyclerView.SCROLL_STATE_IDLE:
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mIsScrolling = false;
                        // 恢复 Glide 加载图片
                        if (!isDestroyed()) {
                            if (GlideApp.with(ClassificationGoodListActivity.this).isPaused()){
                                Glide.with(ClassificationGoodListActivity.this).resumeRequests();
                            }

                        }
                        break;
                    default:
                        mIsScrolling = true;
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager layoutManager = (GridLayoutManager) rv_home.getLayoutManager();
                // 接近末尾或已到底部时加载下一页
                if ((layoutManager.findLastCompletelyVisibleItemPosition() > total.size() - layoutManager.getSpanCount() - 2
                        || !rv_home.canScrollVertically(1))
                        && mCanLoadMore) {
                    page += 1;
                    initList(mId, mPriceOrder, mSalesOrder, mNews);
                    // Cleared after the request is sent, so further scroll events cannot ask for
                    // the same page again before showListData runs.
                    mCanLoadMore = false;
                }
            }

        });

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After a 200 ms delay the header is closed, the no-more-data state is reset, and
                // page 1 is reloaded, which replaces total.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();

                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initList(mId, mPriceOrder, mSalesOrder, mNews);
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No page has arrived yet: nothing to go on from.
                if (mLoadMoreList == null) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                // page advances before the size check. With a short last page, such as 7 of 20, no
                // request is made and the footer switches to no-more-data.
                page += 1;
                if (mLoadMoreList.size() < limit) {
                    ToastUtils.show("数据全部加载完毕");
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    initList(mId, mPriceOrder, mSalesOrder, mNews);
                    refreshLayout.finishLoadMore();
                }
            }
        });


        // After 500 ms the refresh header's start inset is set to the converted value of 0.
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        }, 500);
    }

    @Override
    protected void initData() {

        Intent intent = getIntent();
        mCateName = intent.getStringExtra("cate_name");
        mKeyword = intent.getStringExtra("keyword");
        // When the intent carries no id, 0 is used as the category id.
        mId = intent.getIntExtra("id", 0);
        name.setText(mCateName);

        // This first request uses page 1 and no sort, so it creates the adapter.
        initList(mId, mPriceOrder, mSalesOrder, mNews);
    }


    /**
     * Builds the request from its arguments plus the shared page, limit and mKeyword, with cid
     * fixed at 0 and an empty product id. Only a body with status 200 reaches showListData; any
     * other status leaves the list as it is.
     */
    private void initList(int sid, String priceOrder, String salesOrder, int news) {
        /**
         * 获取列表
         */
        EasyHttp.get(this)
                .api(new ClazzGoodListApi()
                        .setSid(sid)
                        .setKeyword(mKeyword)
                        .setPriceOrder(priceOrder)
                        .setSalesOrder(salesOrder)
                        .setNews(news)
                        .setPage(page)
                        .setLimit(limit)
                        .setCid(0)
                        .setProductId("")
                )

                .request(new HttpCallback<HttpData<List<ClazzGoodListApi.DataBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<ClazzGoodListApi.DataBean>> result) {
                        if (result.getStatus() == 200) {
                            showListData(result.getData());
                        }
                    }
                });
    }

    private void showListData(List<ClazzGoodListApi.DataBean> data) {
        // Page 1 replaces the list, so a sort change or refresh starts fresh, with load-more open
        // again. Any later page appends to total.
        if (page == 1) {
            total.clear();
            refreshLayout.setNoMoreData(false);
        }

        // A new list is made for each response, so mLoadMoreList only ever holds the page just
        // received.
        mLoadMoreList = new ArrayList<>();
        mLoadMoreList.clear();
        mLoadMoreList.addAll(data);
        total.addAll(data);
        // A full page lets the next scroll to the end ask for the page after it.
        mCanLoadMore = data.size() >= limit;
        // Empty shows the empty-state message and non-empty shows the list, judged on the whole of
        // total and not just this page.
        if (total.isEmpty()) {
            showEmpty("暂无商品,去看点别的吧");
        } else {
            showComplete();
        }
        // The adapter is built on the first successful response, over total. The early return
        // skips the notify calls, because setAdapter already shows the whole list.
        if (adapter == null) {
            adapter = new CommonRecyAdapter<ClazzGoodListApi.DataBean>(this, R.layout.item_classification_good_list, total) {
                @Override
                protected void convert(ViewRecyHolder holder, final ClazzGoodListApi.DataBean item, int position) {
                    holder.setText(R.id.title, item.getStore_name());
                    holder.setText(R.id.price, item.getPrice());
                    holder.setText(R.id.sold, "已售 " + item.getSales() + item.getUnit_name());
                    holder.setText(R.id.free_spend, "赠送花米:" + item.getGreen_point_num());
                    ImageView imageView = holder.getView(R.id.main_iv);


                    // Runs on every bind. An image that has not loaded yet pauses all of this
                    // activity's Glide requests while flinging; any other bind resumes them.
                    if (mIsScrolling && !item.isLoaded()) {
                        // 暂停 Glide 加载图片
                        GlideApp.with(ClassificationGoodListActivity.this).pauseRequests();
                    } else {
                        // 恢复 Glide 加载图片
                        GlideApp.with(ClassificationGoodListActivity.this).resumeRequests();
                    }
                    // Forces the image to a square of imageSize, so both grid columns line up.
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    layoutParams.width = imageSize;
                    layoutParams.height = imageSize;

                    imageView.setLayoutParams(layoutParams);


                    // Built with dp_10 as its first two arguments and 0 as its last two.
                    int radius = (int) getResources().getDimension(R.dimen.dp_10);
                    RoundedCornersTransform transformation = new RoundedCornersTransform(radius, radius, 0, 0);
                    GlideApp.with(ClassificationGoodListActivity.this)
                            .asBitmap()
                            .dontAnimate() // 取消图片渐显动画
                            .addListener(new RequestListener<Bitmap>() {
                                // The listeners record on the item whether its image has loaded,
                                // which convert reads during flings. Returning false lets Glide go
                                // on and set the image or handle the failure itself.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    item.setLoaded(false);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    item.setLoaded(true);
                                    return false;
                                }
                            })
                            .load(item.getImage())
                            .transform(transformation)
                            .into(imageView);

                    // The detail screen opens through SingleCall, with a LoginValid check added
                    // before doCall; the action passes the item's id as productId.
                    holder.setOnClickListener(R.id.ll_detail, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SingleCall.getInstance().addAction(new Action() {
                                @Override
                                public void call() {
                                    Intent intent = new Intent(ClassificationGoodListActivity.this, GoodDetailActivity.class);
                                    intent.putExtra("productId", item.getId());
                                    startActivity(intent);
                                }
                            })
                                    .addValid(new LoginValid(ClassificationGoodListActivity.this))
                                    .doCall();
                        }
                    });
                }
            };
            rv_home.setAdapter(adapter);
            return;
        }
        // Page 1 may have replaced every row, so the whole list is redrawn. A later page only adds
        // rows: for example, with total at 40 after appending 20, the range from position 20 with
        // 20 rows is inserted.
        if (page == 1) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeInserted(total.size() - data.size(), data.size());
        }
    }
}
