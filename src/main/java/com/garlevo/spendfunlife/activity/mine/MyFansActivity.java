/*
 * Shows the user's fans: a header with the avatar and nickname from intent extras, several
 * counters, and a paged list loaded through MyFansApi. The request code and the refresh layout
 * share two fields, page and limit. page starts at 1, and each successful response moves it
 * forward in setData, which also records the returned list size in mPageSize. Pull-to-refresh
 * resets page to 1 and replaces the list. Load-more appends the next page, unless the last
 * response returned fewer than limit items, which is taken as the end. initData starts the first
 * load.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.adapter.mine.MineFansAdapter;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.MyFansApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.widget.CustomTextView;
import com.garlevo.spendfunlife.widget.XCollapsingToolbarLayout;

import java.util.List;

/**
 * 功能 :我的粉丝
 */
public class MyFansActivity extends AppActivity {

    private Toolbar mToolbar;
    private TextView mToolbarUsername;
    private ImageView mIvBack;
    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    private MineFansAdapter mFansAdapter;
    private CustomTextView number_fans;
    private CustomTextView number_share;
    private ImageView head;
    private CustomTextView name;
    private CustomTextView number_people;
    private CustomTextView team_performance;
    private RecyclerView rv_fans;
    private RefreshLayout refreshLayout;

    /**
     * The next page to request. It is incremented only in setData, after a status-200 response.
     */
    private int page = 1;
    private int limit = 10;
    /**
     * The size of the last page received. It starts at 0, so a load-more before the first response
     * arrives reports the end of the data.
     */
    private int mPageSize;
    private String mNickName;
    private String mAvatar;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_fans;
    }

    @Override
    protected void initView() {
        mToolbar = findViewById(R.id.toolbar);
        ImmersionBar.setTitleBar(this, mToolbar);
        mToolbarUsername = findViewById(R.id.toolbar_username);
        mIvBack = findViewById(R.id.iv_back);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mCollapsingToolbarLayout = findViewById(R.id.ctl_home_bar);
        mCollapsingToolbarLayout.setOnScrimsListener(new XCollapsingToolbarLayout.OnScrimsListener() {
            @Override
            public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
                // 设置标题颜色改变动画
                mToolbarUsername.setTextColor(ContextCompat.getColor(MyFansActivity.this,
                        shown ? R.color.black : R.color.white));
                // 设置按钮颜色改变动画
                mIvBack.setColorFilter(ContextCompat.getColor(MyFansActivity.this,
                        shown ? R.color.black : R.color.white));
            }
        });


        number_fans = findViewById(R.id.number_fans);
        number_share = findViewById(R.id.number_share);
        head = findViewById(R.id.head);
        name = findViewById(R.id.name);
        number_people = findViewById(R.id.number_people);
        team_performance = findViewById(R.id.team_performance);
        rv_fans = findViewById(R.id.rv_fans);
        // The adapter starts with no data and is filled by setData.
        mFansAdapter = new MineFansAdapter(null);
        mFansAdapter.bindToRecyclerView(rv_fans);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh header is closed and load-more re-enabled before the request is
                // sent, so the header does not wait for the response. setNoMoreData(false) undoes
                // an earlier end-of-data state.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                        page =  1;
                        initFans(true);
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // With limit 10: a last page of 7 items ends loading, while a page of 10 requests
                // the next one. If the total is an exact multiple of 10, one extra request returns
                // 0 items, and the following load-more ends.
                if(mPageSize < limit) {
                    ToastUtils.show("数据全部加载完毕");
                    refreshlayout.finishLoadMoreWithNoMoreData();
                } else {
                    LUtil.e("加载更多 " + page +" ");
                    initFans(false);
                    // The load-more footer is closed right after the request starts, not when its
                    // response arrives.
                    refreshlayout.finishLoadMore();
                }

            }
        });
        refreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                // px2dp(0) is 0, so this sets the header's start inset to zero half a second after
                // setup.
                refreshLayout.setHeaderInsetStart(DensityUtil.px2dp(0));
            }
        },500);
    }

    @Override
    protected void initData() {
        Intent mIntent = getIntent();
        mAvatar = mIntent.getStringExtra("avatar");
        mNickName = mIntent.getStringExtra("nickName");
        name.setText(mNickName);
        // The avatar is center-cropped to fill the view, then clipped to a circle.
        GlideApp.with(this)
                .load(mAvatar)
                .transform(new MultiTransformation<Bitmap>(new CenterCrop(),
                        new CircleCrop()))
                .into(head);
        initFans(true);

    }

    private void initFans(boolean isRefresh) {
        EasyHttp.post(this)
                .api(new MyFansApi()
                        .setPage(page)
                        .setLimit(limit)
                        )
                .request(new HttpCallback<HttpData<MyFansApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<MyFansApi.DataBean> result) {
                        // Any other status leaves page, the counters and the list unchanged.
                        if (result.getStatus() == 200) {

                            number_fans.setText(""+result.getData().getTotal());
                            number_share.setText(""+result.getData().getCount());
                            // number_share and number_people both show the same count field.
                            number_people.setText(""+result.getData().getCount());
                            team_performance.setText(result.getData().getTotalNumberCount()+"");

                            setData(isRefresh,result.getData().getList());
                        }
                    }
                });
    }
    private void setData(boolean isRefresh, List<MyFansApi.DataBean.ListBean> data) {
        page++;
        // A null list counts as 0 items, so the next load-more reports the end.
        mPageSize = data == null ? 0 : data.size();
        if (isRefresh) {
            // A refresh replaces the whole list, and load-more appends after the existing rows.
            mFansAdapter.setNewData(data);
        } else {
            mFansAdapter.addData(data);
        }
    }


}
