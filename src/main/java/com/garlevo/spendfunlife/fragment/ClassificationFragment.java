/*
 * Shows a two-pane category browser: a left menu list and a right list of category sections, each
 * holding a three-column grid of subcategories. One category request fills both lists from the
 * same response, so a menu row index matches a section index on the right. The two lists stay in
 * step through mCurrentItem and mIsFromClick: tapping a menu row scrolls the right list, and a
 * user scroll of the right list moves the menu highlight. Tapping a grid cell or the search button
 * opens ClassificationGoodListActivity with a category name, id and keyword.
 */
package com.garlevo.spendfunlife.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.sr.sumailbase.commRecyclerView.CommonRecyAdapter;
import com.sr.sumailbase.commRecyclerView.ViewRecyHolder;
import com.sr.sumailbase.commRecyclerView.XLinearLayoutManager;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.classification.ClassificationGoodListActivity;
import com.garlevo.spendfunlife.adapter.classification.ClassificationMenuAdapter;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.CategoryApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;

import java.util.ArrayList;
import java.util.List;

public final class ClassificationFragment extends TitleBarFragment<HomeActivity> {
    private ClassificationMenuAdapter menuAdapter;
    private CommonRecyAdapter homeAdapter;
    private TextView search;
    private RecyclerView rv_menu, rv_home, rv_item_home;
    private XLinearLayoutManager menuLm;
    private XLinearLayoutManager homeLm;
    private int mCurrentItem;//标记当前左侧选择item索引
    private LinearSmoothScroller menuSmoothScroller;//左侧平移
    private LinearSmoothScroller homeSmoothScroller;//右侧平移
    /**
     * Set by a menu tap and cleared when the right list goes idle; while it is set, onScrolled
     * skips highlight updates and both scrollers snap to the start.
     */
    private boolean mIsFromClick;

    private List<CategoryApi.DataBean> mMenuList;
    private EditText search_good;
    private CommonRecyAdapter itemHomeAdapter;
    /**
     * Quarter of the screen width in pixels, set once in initView and used as each grid image's
     * width, height and Glide decode size; a 1080-pixel-wide screen gives 270.
     */
    private int albumSize;


    public static ClassificationFragment newInstance() {
        return new ClassificationFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classification;
    }

    @Override
    protected void initView() {
        albumSize = DisPlayUtils.getScreenWidth(getAttachActivity()) / 4;
        search_good = findViewById(R.id.search_good);
        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only input only shows a toast and opens nothing; the trimmed
                // text is what becomes the keyword.
                if (TextUtils.isEmpty(search_good.getText().toString().trim())) {
                    toast("请填写要搜索的产品信息");
                    return;
                }
                Intent intent = new Intent(getAttachActivity(), ClassificationGoodListActivity.class);
                // A search passes id 0 and this fixed label along with the keyword, while a grid
                // tap passes the child's real name and id with an empty keyword.
                intent.putExtra("cate_name", "默认");
                intent.putExtra("id", 0);
                intent.putExtra("keyword", search_good.getText().toString().trim());
                startActivity(intent);
            }
        });
        rv_menu = findViewById(R.id.rv_menu);
        menuLm = new XLinearLayoutManager(getAttachActivity());
        rv_menu.setLayoutManager(menuLm);
        //平滑滚动
        menuSmoothScroller = new LinearSmoothScroller(getAttachActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                // While mIsFromClick is true the target menu row aligns to the top, otherwise to
                // the bottom.
                return mIsFromClick ? SNAP_TO_START : SNAP_TO_END;//判断是点击事件触发还是滑动触发的
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // Starts with no data; the rows appear once initMenu sets the response list.
        menuAdapter = new ClassificationMenuAdapter(null, getAttachActivity());
        menuAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_menu) {
                    // Highlights the row first, then smooth-scrolls the right list to the same
                    // index, since both lists share positions; the flag keeps the scroll from
                    // moving the highlight until it stops.
                    mIsFromClick = true;
                    mCurrentItem = position;
                    menuAdapter.setCurrentItem(mCurrentItem);
                    // homeSmoothScroller is assigned later in initView, but this listener only
                    // runs on a tap, after initView has returned.
                    homeSmoothScroller.setTargetPosition(mCurrentItem);
                    homeLm.startSmoothScroll(homeSmoothScroller);
                }
            }
        });
        // Sets the adapter on rv_menu so the menu rows and their child-click listener are in
        // place.
        menuAdapter.bindToRecyclerView(rv_menu);

        rv_home = findViewById(R.id.rv_home);
        homeLm = new XLinearLayoutManager(getAttachActivity());
        rv_home.setLayoutManager(homeLm);
        //平滑滚动
        homeSmoothScroller = new LinearSmoothScroller(getAttachActivity()) {
            @Override
            protected int getVerticalSnapPreference() {
                // As the menu: a tap's scroll (mIsFromClick true) puts the tapped category at the
                // top, so the row that shows first when it stops is the tapped one.
                return mIsFromClick ? SNAP_TO_START : SNAP_TO_END;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        rv_home.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During a tap-driven scroll the sections passed on the way are ignored, so the
                // highlight stays on the tapped row instead of sweeping through them.
                if (mIsFromClick) {
                    return;
                }
                changePosition();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (mIsFromClick) {
                        // After a tap's scroll stops, the highlight is synced to the first visible
                        // section; if the last sections are too short to reach the top, that
                        // section differs from the tapped one and the highlight moves to it.
                        changePosition();
                    }
                    // Cleared only here, so later finger scrolls of the right list update the menu
                    // live.
                    mIsFromClick = false;
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both lists are filled from the same successful response, which keeps their positions
        // aligned.
        EasyHttp.get(getAttachActivity())
                .api(new CategoryApi())
                .request(new HttpCallback<HttpData<List<CategoryApi.DataBean>>>(getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<List<CategoryApi.DataBean>> result) {
                        initMenu(result);
                        initHome(result);
                    }
                });
    }


    private void initMenu(HttpData<List<CategoryApi.DataBean>> data) {
        // The menu gets its own ArrayList holding the response items, while the section adapter is
        // built on data.getData() directly.
        mMenuList = new ArrayList<>();
        mMenuList.addAll(data.getData());
        menuAdapter.setNewData(mMenuList);
    }

    private void initHome(HttpData<List<CategoryApi.DataBean>> data) {
        // The first successful response creates the section adapter; on later calls the existing
        // adapter is only told to rebind its rows.
        if (homeAdapter == null) {
            homeAdapter = new CommonRecyAdapter<CategoryApi.DataBean>(getActivity(), R.layout.item_home_category, data.getData()) {
                @Override
                protected void convert(ViewRecyHolder hoder, CategoryApi.DataBean model, int position) {
                    hoder.setText(R.id.item_home_title, model.getCate_name());
                    // Each section bind makes a new 3-column GridLayoutManager and a new child
                    // adapter over that section's children, so these two fields hold only the most
                    // recently bound section's objects.
                    rv_item_home = hoder.getView(R.id.rv_item_home);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getAttachActivity(), 3);
                    rv_item_home.setLayoutManager(gridLayoutManager);

                    itemHomeAdapter = new CommonRecyAdapter<CategoryApi.DataBean.ChildrenBean>(getActivity(), R.layout.item_item_home_category, model.getChildren()) {
                        @Override
                        protected void convert(ViewRecyHolder hoder, CategoryApi.DataBean.ChildrenBean child, int position) {
                            TextView item_home_name = hoder.getView(R.id.item_home_name);
                            item_home_name.setText(child.getCate_name());
                            ImageView iv_item_album = hoder.getView(R.id.item_album);
                            //动态修改宽高
                            ViewGroup.LayoutParams layoutParams = iv_item_album.getLayoutParams();
                            layoutParams.width = albumSize;
                            layoutParams.height = albumSize;
                            iv_item_album.setLayoutParams(layoutParams);

                            // Images skip the memory cache but keep both source and resized data
                            // on disk, decoded at albumSize by albumSize.
                            GlideApp.with(mContext)
                                    .asDrawable()
                                    .skipMemoryCache(true)
                                    .override(albumSize, albumSize)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .load(child.getPic())
                                    .into(iv_item_album);
                            // The listener captures this child, so a tap opens the goods list for
                            // that subcategory's name and id.
                            hoder.setOnClickListener(R.id.item_grid, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(getAttachActivity(), ClassificationGoodListActivity.class);
                                    intent.putExtra("cate_name", child.getCate_name());
                                    intent.putExtra("id", child.getId());
                                    intent.putExtra("keyword", "");
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    rv_item_home.setAdapter(itemHomeAdapter);
                }

            };
            rv_home.setAdapter(homeAdapter);
        } else {
            homeAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status bar setting for this fragment.
        return !super.isStatusBarEnabled();
    }


    //改变当前选中item
    private void changePosition() {
        //目前正在显示的item
        int position = homeLm.findFirstVisibleItemPosition();
        // Acts only when the first visible section changes, so repeated onScrolled calls within
        // one section do nothing; for example, scrolling until section 5 reaches the top sets
        // mCurrentItem to 5, scrolls menu row 5 into view and highlights it.
        if (mCurrentItem != position) {
            mCurrentItem = position;
            menuSmoothScroller.setTargetPosition(mCurrentItem);
            // On a finger scroll mIsFromClick is false, so the menu row snaps to the bottom edge;
            // when called at idle after a tap, the flag is still true and the row snaps to the
            // top.
            menuLm.startSmoothScroll(menuSmoothScroller);
            menuAdapter.setCurrentItem(mCurrentItem);
        }
    }
}
