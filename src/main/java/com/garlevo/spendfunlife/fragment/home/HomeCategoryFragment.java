/*
 * Shows one shop category's goods as a two-column grid that pages from a list API, sorted by
 * price, by sales or by newness. Each sort control and each pull-to-refresh calls refresh(), which
 * asks for page 1 and replaces the list. The adapter's load-more callback calls loadMore(), which
 * asks for mNextRequestPage and appends. Both hand accepted replies to setData(), which advances
 * the page and decides whether more pages exist. The shared mRefreshCount token ties each reply to
 * the list it was requested for.
 */
package com.garlevo.spendfunlife.fragment.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.adapter.home.HomeCategoryAdapter;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.ClazzGoodListApi;
import com.garlevo.spendfunlife.decoration.GridItemDecoration;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.garlevo.spendfunlife.widget.PriceUpDownView;
import com.garlevo.spendfunlife.widget.GarlevoLoadMoreView;
import com.toptechs.libaction.action.SingleCall;

import java.util.List;

public final class
    HomeCategoryFragment extends TitleBarFragment<HomeActivity> implements StatusAction {
    
    /**
     * Bundle key under which newInstance stores the category id and initData reads it back.
     */
    private static final String ID = "id";
    private boolean mIsRefresh = true;
    private int mImageWidth;
    private int rounded;
    private boolean isCompletedDraw = false;

    private String mKeyword = "";
    private RefreshLayout refreshLayout;

    /**
     * Sent as the API's sid on every request; read from the arguments once in initData.
     */
    private int mId;//店铺分类id
    //价格
    private PriceUpDownView upDownPrice;
    //销量
    private PriceUpDownView upDownSales;
    //新品
    private TextView new_product;
    //提示布局
    private StatusLayout select_hint;
    //商品
    private List<ClazzGoodListApi.DataBean> mLoadMoreList;
    private RecyclerView rv_home;
    /**
     * Page the next request asks for: refresh() resets it to 1 and setData() adds one per accepted
     * reply. For example, refresh asks for page 1 and setData makes it 2, so the next loadMore
     * asks for page 2.
     */
    private int mNextRequestPage = 1;
    // Counts refresh() calls, so a reply from before the latest one is known and dropped.
    private int mRefreshCount;
    private int mPageSize;
    /**
     * Page size sent to the API; setData compares each reply's item count against it to tell
     * whether a later page can exist.
     */
    private int limit = 10;
    //需要排序的类型  默认传空字符串为普通的排序
    private String mPriceOrder = "";
    private String mSalesOrder = "";
    private int mNews = 0;
    
    //适配器
    private HomeCategoryAdapter mHomeAdapter;
    private boolean mCanLoadMore = true;
    private boolean mIsScrolling;
    private boolean mIsFirstLoad = true;
    
    @Override
    public StatusLayout getStatusLayout() {
        return select_hint;
    }
    
    /**
     * The fragment must be built here, since initData reads the id from these arguments.
     */
    public static HomeCategoryFragment newInstance(int id) {
        HomeCategoryFragment fragment = new HomeCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ID, id);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category;
    }
    
    @Override
    protected void initView() {
        // Half the screen width less dp_10. For example, on a 1080 px wide screen where dp_10 is
        // 30 px, this gives 540 - 30 = 510.
        mImageWidth = (int) (DisPlayUtils.getScreenWidth(getAttachActivity()) / 2 - getResources().getDimension(R.dimen.dp_10));
        rounded = (int) getResources().getDimension(R.dimen.dp_10);
        upDownPrice = findViewById(R.id.price_up_down);
        upDownSales = findViewById(R.id.sales_up_down);
    upDownPrice.setTextStr("价格");
        // getTvStatus selects price ascending, and getStatus picks descending for true and
        // ascending for false. Both reset the sales control's look, clear the sales order and
        // mNews, return to the top and reload page 1.
        upDownPrice.setCallback(new PriceUpDownView.Callback() {
            @Override
            public void getTvStatus() {
                //默认排序
                mPriceOrder = "asc";
                mSalesOrder = "";
                mNews = 0;
                
                upDownSales.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownSales.setIconNormal();
                
                //默认滚动到顶部
                if (!isCompletedDraw) {
                    isCompletedDraw = true;
                    // Jumps back to the first row so the new ordering is seen from its start when
                    // page 1 replaces the list.
                    rv_home.scrollToPosition(0);
                    isCompletedDraw = false;
                }
                
              refresh(mId, mPriceOrder, mSalesOrder, mNews);
            }
            
            @Override
            public void getStatus(boolean status) {
                upDownSales.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownSales.setIconNormal();
                
                if (status) {//降序
                    mPriceOrder = "desc";
                } else {//升序
                    mPriceOrder = "asc";
                }
                mSalesOrder = "";//销量为空
                mNews = 0;
                
                if (!isCompletedDraw) {
                    isCompletedDraw = true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw = false;
                }
               refresh(mId, mPriceOrder, mSalesOrder, mNews);
            }
        });
        upDownSales.setTextStr("销量");
        // Mirrors the price callback with the roles swapped: sales gets the order, and the price
        // control is reset and its order cleared.
        upDownSales.setCallback(new PriceUpDownView.Callback() {
            @Override
            public void getTvStatus() {
                mPriceOrder = "";
                mSalesOrder = "asc";
                mNews = 0;
                
                upDownPrice.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownPrice.setIconNormal();
                
                if (!isCompletedDraw) {
                    isCompletedDraw = true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw = false;
                }
              refresh(mId, mPriceOrder, mSalesOrder, mNews);
            }
            
            @Override
            public void getStatus(boolean status) {
                upDownPrice.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownPrice.setIconNormal();
                
                if (status) {//降序
                    mSalesOrder = "desc";
                } else {//升序
                    mSalesOrder = "asc";
                }
                mPriceOrder = "";//价格为空
                mNews = 0;
                
                if (!isCompletedDraw) {
                    isCompletedDraw = true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw = false;
                }
              refresh(mId, mPriceOrder, mSalesOrder, mNews);
            }
        });
        new_product = findViewById(R.id.new_product);
        // New-product mode resets both sort controls and clears both orders, so the request sorts
        // only by the news flag.
        new_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upDownSales.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownSales.setIconNormal();
                
                upDownPrice.setTextNormalColor(getResources().getColor(R.color.color_f333));
                upDownPrice.setIconNormal();
                
                mPriceOrder = "";
                mSalesOrder = "";
                mNews = 1;
                
                if (!isCompletedDraw) {
                    isCompletedDraw = true;
                    rv_home.scrollToPosition(0);
                    isCompletedDraw = false;
                }
              refresh(mId, mPriceOrder, mSalesOrder, mNews);
            }
        });
        select_hint = findViewById(R.id.select_hint);
        
        rv_home = findViewById(R.id.rv_home);
        // 设置网格布局样式
        GridLayoutManager manager = new GridLayoutManager(getAttachActivity(), 2);
        // 设置网格分隔线
        GridItemDecoration decoration = new GridItemDecoration.Builder(getAttachActivity())
            .setHorizontalSpan(getResources().getDimension(R.dimen.dp_7))
            .setVerticalSpan(getResources().getDimension(R.dimen.dp_7))
            .setColorResource(R.color.transparent)
            .setShowLastLine(false)
            .build();
        rv_home.addItemDecoration(decoration);
        rv_home.setLayoutManager(manager);
      // Starts with no data; the first accepted refresh reply fills it through setNewData.
      mHomeAdapter = new HomeCategoryAdapter(null,getAttachActivity());
      mHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
        @SuppressLint("NonConstantResourceId")
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
          // A position with no item is ignored, so a tap cannot build an intent from a missing
          // entry.
          ClazzGoodListApi.DataBean item = mHomeAdapter.getItem(position);
          if (item == null) return;
          switch (view.getId()) {
            case R.id.ll_detail:
              // The detail screen is queued as a SingleCall action with a LoginValid check added
              // before doCall, so opening it goes through that login check. The product id travels
              // as the "productId" extra.
              SingleCall.getInstance().addAction(() -> {
                Intent intent = new Intent(getAttachActivity(), GoodDetailActivity.class);
                intent.putExtra("productId", item.getId());
                startActivity(intent);
              }).addValid(new LoginValid(getAttachActivity())).doCall();
              break;
          }
        }
      });
        rv_home.setAdapter(mHomeAdapter);
        
        mHomeAdapter.setLoadMoreView(new GarlevoLoadMoreView());
        // Bound to rv_home, so the adapter asks for the next page as the list nears its end, using
        // whatever sort is current.
        mHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore(mId, mPriceOrder, mSalesOrder, mNews);
            }
        }, rv_home);
        
        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Glide loads are paused only while the list settles after a fling and resumed
                // once it is idle or under the finger. The adapter is told the same state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                    || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mIsScrolling = false;
                    if (GlideApp.with(getAttachActivity()).isPaused()) {
                        GlideApp.with(getAttachActivity()).resumeRequests();
                    }
                } else {
                    mIsScrolling = true;
                    GlideApp.with(getAttachActivity()).pauseRequests();
                }
                mHomeAdapter.setIsScrolling(mIsScrolling);
            }
        });
        
        refreshLayout = findViewById(R.id.refreshLayout);
        // Paging comes from the adapter's own load-more footer, so the refresh layout's footer is
        // turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // After 200 ms the header is closed and its no-more-data state cleared, then page
                // 1 is reloaded with the current sort.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        LUtil.e("HomeCategoryFragment--->> " + mId);
                       refresh(mId, mPriceOrder, mSalesOrder, mNews);
                    }
                }, 200);
            }
        });
        // Clears the header's start inset half a second after setup.
        refreshLayout.getLayout().postDelayed(() -> {
            refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
        }, 500);
    }
    
    @Override
    protected void initData() {
        // Must run after initView, since refreshLayout is disabled below and refresh() uses
        // mHomeAdapter.
        mId = getArguments().getInt(ID);
        LUtil.e("HomeCategoryFragment--->> " + mId);
        
        // Pull-to-refresh stays off until the first page answers. refresh() turns it back on
        // after a status 200 response or a failure.
        refreshLayout.setEnableRefresh(false);
      refresh(mId, mPriceOrder, mSalesOrder, mNews);
    }



  /**
   * The parameters shadow the fields of the same name; callers always pass the current fields.
   */
  private void refresh(int id, String mPriceOrder, String mSalesOrder, int mNews) {
    // Each call gets a new token, which invalidates replies to any earlier refresh or load-more
    // still in flight.
    final int refreshCount = ++mRefreshCount;
    mNextRequestPage = 1;
    // Load more stays off while the first page is in flight, so the adapter cannot ask for a later
    // page against a list that is about to be replaced. It is turned back on only in onSucceed
    // with status 200 or in onFail, as is pull-to-refresh, so a failed first page can be retried.
    mHomeAdapter.setEnableLoadMore(false);
    // Keyword stays empty and cid is 0 here; only sid, sort fields, page and limit vary between
    // calls.
    EasyHttp.get(getAttachActivity())
        .api(new ClazzGoodListApi()
            .setSid(id)
            .setKeyword(mKeyword)
            .setPriceOrder(mPriceOrder)
            .setSalesOrder(mSalesOrder)
            .setNews(mNews)
            .setPage(mNextRequestPage)
            .setLimit(limit)
            .setCid(0)
            .setProductId(""))
        .request(new HttpCallback<HttpData<List<ClazzGoodListApi.DataBean>>>(getAttachActivity()) {
          @Override
          public void onSucceed(HttpData<List<ClazzGoodListApi.DataBean>> result) {

            // A later refresh (another sort) has been sent: its reply fills the list.
            if (refreshCount != mRefreshCount) return;
            // Only status 200 fills the list; any other status leaves the current contents and the
            // empty or complete view unchanged.
            if (result.getStatus() == 200) {
              setData(true, result.getData());
              mHomeAdapter.setEnableLoadMore(true);
              refreshLayout.setEnableRefresh(true);
            }

          }

          @Override
          public void onFail(Exception e) {
            mHomeAdapter.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
          }
        });
  }

  private void loadMore(int id, String mPriceOrder, String mSalesOrder, int mNews) {
    // Reads the token without bumping it, so a page fetch never invalidates a refresh; only a
    // newer refresh invalidates this reply.
    final int refreshCount = mRefreshCount;
    EasyHttp.get(getAttachActivity())
        .api(new ClazzGoodListApi()
            .setSid(id)
            .setKeyword(mKeyword)
            .setPriceOrder(mPriceOrder)
            .setSalesOrder(mSalesOrder)
            .setNews(mNews)
            .setPage(mNextRequestPage)
            .setLimit(limit)
            .setCid(0)
            .setProductId(""))
        .request(new HttpCallback<HttpData<List<ClazzGoodListApi.DataBean>>>(getAttachActivity()) {
          @Override
          public void onSucceed(HttpData<List<ClazzGoodListApi.DataBean>> result) {

            // A refresh (a sort change or a pull) since this request has reset the page: the
            // reply belongs to the old list and is dropped.
            if (refreshCount != mRefreshCount) return;
            if (result.getStatus() == 200) {
              setData(false, result.getData());
            } else {
              // Marks the footer as failed without calling setData, so mNextRequestPage is
              // unchanged and a retry asks for the same page.
              mHomeAdapter.loadMoreFail();
            }

          }

          @Override
          public void onFail(Exception e) {
            mHomeAdapter.loadMoreFail();
          }
        });
  }
  /**
   * isRefresh true replaces the list and sets the empty or content view; false appends.
   * mCanLoadMore is always reset to true here.
   */
  private void setData(boolean isRefresh, List<ClazzGoodListApi.DataBean> data) {
    mCanLoadMore = true;
    // Advanced even for an empty or null reply, because it counts accepted replies rather than
    // items.
    mNextRequestPage++;
    mPageSize = data == null ? 0 : data.size();

    if (isRefresh) {
      // A first page that is null or empty shows the status layout's empty view with its hint
      // text, while the adapter is still cleared by setNewData.
      if (data == null || data.isEmpty()) {
        showEmpty(R.mipmap.empty_icon, "暂无商品,去看点别的吧");
      } else {
        showComplete();
      }
      mHomeAdapter.setNewData(data);
    } else if (data != null) {
      mHomeAdapter.addData(data);
    }
    // A short page is the last one. With limit 10, a reply of 7 ends paging, while a reply of 10
    // keeps the footer ready for the next page. If the final page holds exactly 10 items, one more
    // request returns 0 and ends it then. Passing isRefresh hides the end footer when page 1
    // itself is short.
    if (mPageSize < limit) {
      mHomeAdapter.loadMoreEnd(isRefresh);
    } else {
      LUtil.e("加载更多 " + mNextRequestPage + " ");
      mHomeAdapter.loadMoreComplete();
    }
  }
}
