/*
 * Shows a keyword search screen whose search bar slides in from a screen position passed by the
 * caller, with results filling a two-column grid fetched a page at a time through EasyHttp.
 * initData queues two steps on TinySyncExecutor: first the enter animation, started once the bar
 * is laid out, then the first search. Each step calls finish() on the executor when it ends, which
 * lets the next step run. Text edits, the clear icon and pull-to-refresh all restart from page 1
 * through initSearch, while the adapter's load-more callback calls loadMore for the page that
 * setData left in page. Back and the title bar's left button play the reverse animation and then
 * close the screen without a window transition.
 */
package com.garlevo.spendfunlife.activity.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.adapter.home.HomeSearchAdapter;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.HomeSearchApi;
import com.garlevo.spendfunlife.decoration.GridItemDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.queueTask.BaseSyncTask;
import com.garlevo.spendfunlife.queueTask.TinySyncExecutor;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.garlevo.spendfunlife.widget.GarlevoLoadMoreView;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;

import java.util.List;

/**
 * Implements StatusAction through getStatusLayout, so showComplete and showEmpty act on the
 * select_hint layout.
 */
public class SearchActivity extends AppActivity implements StatusAction {
    public static final String SEARCH_TRANSITION = "SEARCH_TRANSITION";

    private TitleBar mToolbar;
    /**
     * Always true here. It is passed as the queue flag only by the enter animation and the queued
     * first search, so only those two call finish() on the executor.
     */
    private boolean mIsQueueTask = true;

    private ImageView delete;
    private LinearLayout ll_search;
    private RecyclerView rv_home;                      //首页列表
    private StatusLayout select_hint;
    private RefreshLayout refreshLayout;
    /**
     * True only while the list is settling, and forwarded to the adapter on each scroll-state
     * change.
     */
    private boolean mIsScrolling;
    private EditText search_et;
    private HomeSearchAdapter mHomeAdapter;
    private final int ANIMATION_DURATION = 400;
    /**
     * Guards closeTransition so repeated back presses start the exit animation only once.
     */
    private boolean finishing;
    /**
     * Enter animators, kept so onDestroy can cancel them; the exit animators are locals.
     */
    private ValueAnimator alphaVa;
    private ValueAnimator translateVa;
    private ValueAnimator scaleVa;
    /**
     * Current keyword, reused by load-more and pull-to-refresh.
     */
    private String searchStr = "";
    private int page = 1;
    /**
     * Page size sent with each request; a reply shorter than this ends load-more.
     */
    private int limit = 10;
    /**
     * Item count of the latest reply, or 0 for a null list.
     */
    private int mPageSize;
    private boolean mCanLoadMore=true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.search);
        // Offsets the title bar below the status bar for the immersive layout.
        ImmersionBar.setTitleBar(this, mToolbar);

        mToolbar.setOnTitleBarListener(new OnTitleBarListener() {

            @Override
            public void onLeftClick(View view) {
                closeTransition();
            }

            @Override
            public void onRightClick(View view) {
            }

            @Override
            public void onTitleClick(View view) {
            }
        });

        ll_search = findViewById(R.id.ll_search);
        delete = findViewById(R.id.delete);
        delete.setVisibility(View.GONE);

        search_et = findViewById(R.id.search_et);

        search_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while there is text. Each edit then restarts the
                // search from page 1 with the new text.
                if (TextUtils.isEmpty(s)) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
                searchStr = s.toString();
                page=1;
                initSearch(false, searchStr);

            }
        });

        delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                search_et.setText("");
                search_et.requestFocusFromTouch();
                page=1;
                initSearch(false, "");
            }
        });

        select_hint = findViewById(R.id.select_hint);

        //布局
        rv_home = findViewById(R.id.rv_home);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(this, 2);
        rv_home.setLayoutManager(mGridLayoutManager);
        // Adds the spacing decoration only when none is attached, so the spacing is not doubled.
        if (rv_home.getItemDecorationCount() == 0) {
            GridItemDecoration decoration = new GridItemDecoration.Builder(this)
                    .setHorizontalSpan(getResources().getDimension(R.dimen.dp_10))      //间距
                    .setVerticalSpan(getResources().getDimension(R.dimen.dp_10))        //间距
                    .setColorResource(R.color.transparent)
                    .setShowLastLine(false)
                    .build();
            rv_home.addItemDecoration(decoration);
        }

        mHomeAdapter = new HomeSearchAdapter(null, this);
        mHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                // A null item ends the click without opening anything.
                final HomeSearchApi.DataBean itemBean =   mHomeAdapter.getItem(position);
                if (itemBean == null) {
                    return;
                }
                // Opens the detail screen through SingleCall with a LoginValid registered, passing
                // the tapped item's id as productId.
                SingleCall.getInstance()
                        .addAction(new Action() {
                            @Override
                            public void call() {
                                Intent intent = new Intent(SearchActivity.this, GoodDetailActivity.class);
                                intent.putExtra("productId", itemBean.getId());
                                startActivity(intent);
                            }

                        })
                        .addValid(new LoginValid(SearchActivity.this))
                        .doCall();
            }
        });
        rv_home.setAdapter(mHomeAdapter);

        //设置自定义的加载更多布局
        mHomeAdapter.setLoadMoreView(new GarlevoLoadMoreView());
        //开启加载更多,第二个参数是RecyclerView
       mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                 // Uses searchStr as it stands and the page that setData last advanced to.
                 loadMore(searchStr);
            }
        }, rv_home);

        //滑动暂停加载图片
        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Idle and dragging fall through to the same branch: the list is not treated as
                // scrolling, and paused Glide requests resume. The isDestroyed check avoids
                // calling Glide with a destroyed activity, which Glide rejects.
                switch (newState) {
                    //滑动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        //滑动拖拽
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        mIsScrolling = false;
                        //恢复Glide加载图片
                        if (!isDestroyed() && GlideApp.with(SearchActivity.this).isPaused()) {
                            Glide.with(SearchActivity.this).resumeRequests();
                        }
                        break;
                    //界面在滑动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        mIsScrolling = true;
                        break;
                }
                mHomeAdapter.setIsScrolling(mIsScrolling);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);
        // The refresh layout only handles pull-to-refresh; paging is done by the adapter's
        // load-more.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshLayout) {
                // After 200 ms the spinner closes at once, no-more-data is cleared and page 1 is
                // fetched again. The list updates only when the reply arrives.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page = 1;
                        initSearch(false, searchStr);
                    }
                }, 200);
            }
        });

        refreshLayout.getLayout().postDelayed(new Runnable() {

            @Override
            public void run() {
                // px2dp(0) gives 0, so half a second after setup the header inset is reset to
                // zero.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));

            }
        }, 500);

    }

    @Override
    protected void initData() {

        // Runs first: it waits for layout, then plays the enter animation, which calls finish()
        // when the alpha animator ends.
        BaseSyncTask enterTask = new BaseSyncTask() {
            @Override
            public void doTask() {
                execute();
            }
        };
        // Runs after the enter step. Refresh stays disabled until the first page comes back with
        // status 200.
        BaseSyncTask refreshTask = new BaseSyncTask() {
            @Override
            public void doTask() {
                refreshLayout.setEnableRefresh(false);
                initSearch(mIsQueueTask, searchStr);
            }
        };
        TinySyncExecutor.getInstance().enqueue(enterTask);
        TinySyncExecutor.getInstance().enqueue(refreshTask);


    }

    /**
     * Fetches page page for str and, on a 200 status, replaces the list through setData(true).
     * Load-more is switched off while the request is out, so a scroll cannot call loadMore against
     * the old list; a 200 reply turns load-more and refresh back on. When isQueueTask is set, both
     * success and failure call finish() on the executor.
     */
    private void initSearch(final boolean isQueueTask, String str) {
        mHomeAdapter.setEnableLoadMore(false);
        EasyHttp.get(this)
                .api(new HomeSearchApi()
                        .setKeyword(str)
                        .setPage(page)
                        .setLimit(limit))
                .request(new HttpCallback<HttpData<List<HomeSearchApi.DataBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<HomeSearchApi.DataBean>> data) {
                        if (data.getStatus() == 200) {
                            setData(true, data.getData());
                            mHomeAdapter.setEnableLoadMore(true);
                            refreshLayout.setEnableRefresh(true);
                        }
                        if (isQueueTask) {
                            TinySyncExecutor.getInstance().finish();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed request releases the executor as well.
                        if (isQueueTask) {
                            TinySyncExecutor.getInstance().finish();
                        }
                    }

                });


    }

    /**
     * Fetches the next page for the current keyword. Any non-200 status or request failure marks
     * the adapter's load-more as failed, so the user can try again.
     */
    private void loadMore(String str) {
        EasyHttp.get(this)
                .api(new HomeSearchApi()
                        .setKeyword(str)
                        .setPage(page)
                        .setLimit(limit))
                .request(new HttpCallback<HttpData<List<HomeSearchApi.DataBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<HomeSearchApi.DataBean>> data) {
                        if (data.getStatus() == 200) {
                            // page is read when the reply arrives. If an edit or refresh has reset
                            // it to 1 in the meantime, this reply replaces the list instead of
                            // being appended.
                            boolean isRefresh = page == 1 ? true : false;
                            setData(isRefresh, data.getData());
                        } else {
                            mHomeAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        mHomeAdapter.loadMoreFail();
                    }

                });

    }

    /**
     * Applies a reply to the adapter and the status layout. A first page replaces the list and
     * shows the empty state when it has no items; a later page is appended unless it is null.
     */
    private void setData(boolean isRefresh, List<HomeSearchApi.DataBean> listBean) {
        mCanLoadMore = true;
        // page always points at the next page to fetch, so every request uses it as it stands and
        // each reply advances it. After a first page, page is 2, however many first-page replies
        // came (clearing the text searches from the watcher and from the clear icon).
        page = isRefresh ? 2 : page + 1;
        mPageSize = listBean == null ? 0 : listBean.size();
        if (isRefresh) {
            if (listBean != null && !listBean.isEmpty()) {
                showComplete();
            } else {
                showEmpty(R.mipmap.empty_icon,"暂无商品,去看点别的吧");
            }
            mHomeAdapter.setNewData(listBean);
        } else if (listBean != null) {
            mHomeAdapter.addData(listBean);
        }

        // A reply shorter than limit means there are no further pages. With limit 10, a reply of 7
        // items shows the all-loaded toast and ends load-more, while 10 items complete this round
        // so another load can be requested.
        if (mPageSize < limit) {
            ToastUtils.show("数据全部加载完毕");
            mHomeAdapter.loadMoreEnd(isRefresh);
        } else {
            LUtil.e("加载更多 " + page + " ");
            mHomeAdapter.loadMoreComplete();
        }

    }

    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }

    /**
     * ll_search has no final position before its first layout, so the enter animation waits for
     * the first global layout. The listener removes itself so later layouts do not replay the
     * animation.
     */
    private void execute() {
        ll_search.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_search.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                performEnterAnimation();
            }
        });
    }

    /**
     * initLocation first moves the bar to the caller's position. The bar then slides to a Y of 7
     * dp within its parent and shrinks horizontally to 96 percent, while it and the status layout
     * fade in, all over 400 ms.
     */
    private void performEnterAnimation() {
        initLocation();
        float translationY = (float) DisPlayUtils.dip2px(7);

        translateVa = translateVa(ll_search.getY(), translationY);
        scaleVa = scaleVa(1.0f, 0.96f);
        alphaVa = alphaVa(0, 1);

        setDuration(translateVa, scaleVa, alphaVa);
        startAnimations(mIsQueueTask, translateVa, scaleVa, alphaVa);
    }

    /**
     * Animates only the horizontal scale of the search bar.
     */
    private ValueAnimator scaleVa(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ll_search.setScaleX((float) animation.getAnimatedValue());
            }
        });
        return animator;
    }

    /**
     * Sets the bar's Y within its parent, so from and to are absolute positions, not offsets.
     */
    private ValueAnimator translateVa(float from, float to) {
        ValueAnimator translateVa = ValueAnimator.ofFloat(from, to);
        translateVa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ll_search.setY((float) animation.getAnimatedValue());
            }
        });
        return translateVa;
    }

    /**
     * Fades the status layout together with the search bar.
     */
    private ValueAnimator alphaVa(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                select_hint.setAlpha((float) animation.getAnimatedValue());
                ll_search.setAlpha((float) animation.getAnimatedValue());

            }
        });
        return animator;
    }


    /**
     * Shifts the bar by the gap to the caller's position. Example: with a y extra of 300 and the
     * bar at 120 on screen, the bar moves 180 px down before the enter animation starts.
     */
    private void initLocation() {
        final float translationY = getTranslateY();
        ll_search.setY(ll_search.getY() + translationY);
    }

    /**
     * Returns the y extra (0 when absent) minus the bar's current top on screen. The result is
     * positive when the caller's position is lower on screen than the bar.
     */
    private float getTranslateY() {
        int y = getIntent().getIntExtra("y", 0);
        int[] location = new int[2];
        ll_search.getLocationOnScreen(location);
        int startY = location[1];
        return y - startY;
    }

    private void setDuration(ValueAnimator translateVa, ValueAnimator scaleVa, ValueAnimator alphaVa) {
        translateVa.setDuration(ANIMATION_DURATION);
        scaleVa.setDuration(ANIMATION_DURATION);
        alphaVa.setDuration(ANIMATION_DURATION);
    }

    /**
     * All three animators start together. Only the alpha animator's end releases the executor, and
     * only when isQueueTask is set.
     */
    private void startAnimations(final boolean isQueueTask, ValueAnimator translateVa, ValueAnimator scaleVa, ValueAnimator alphaVa) {
        translateVa.start();
        scaleVa.start();
        alphaVa.start();
        alphaVa.addListener(new android.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LUtil.e("动画执行完毕");
                if (isQueueTask) {
                    TinySyncExecutor.getInstance().finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

    }

    @Override
    public void onBackPressed() {
        closeTransition();

    }

    private void closeTransition() {
        if (finishing) {
            return;
        }
        finishing = true;
        performExitAnimation();

    }

    /**
     * Reverses the enter animation. The offset is recomputed from where the bar now sits, so the
     * bar slides back to the y extra, widens from 95 percent to full width and fades out. The exit
     * passes false, so it does not release the executor again.
     */
    private void performExitAnimation() {
        float translationY = getTranslateY();
        ValueAnimator translateVa = translateVa(ll_search.getY(), ll_search.getY() + translationY);
        ValueAnimator scaleVa = scaleVa(0.95f, 1);
        ValueAnimator alphaVa = alphaVa(1, 0);

        exitListener(translateVa);
        setDuration(translateVa, scaleVa, alphaVa);
        startAnimations(false, translateVa, scaleVa, alphaVa);

    }

    /**
     * Finishes the activity when the given animator ends, with no window animation, because the
     * view animation has already played the exit.
     */
    private void exitListener(ValueAnimator lastVa) {
        lastVa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finish();
                overridePendingTransition(0, 0);
            }
        });

    }

    /**
     * Detaches the adapter from the list and cancels any enter animators that are still running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        rv_home.setAdapter(null);
        if (translateVa != null) {
            translateVa.cancel();
            translateVa = null;
        }
        if (scaleVa != null) {
            scaleVa.cancel();
            scaleVa = null;
        }
        if (alphaVa != null) {
            alphaVa.cancel();
            alphaVa = null;
        }
    }

}
