/*
 * Main screen that pairs a bottom navigation list with a pager of four fragments. Navigation
 * position and pager index are kept equal because initData adds menu items and fragments in the
 * same order, and every switch sets both together. initView must run before initData, since
 * initData fills the adapter that initView creates. The shown tab is saved with the instance state
 * and restored from it, and a fragment class passed through start picks the tab when the activity
 * gets a new intent.
 */
package com.garlevo.spendfunlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.sr.sumailbase.FragmentPagerBaseAdapter;
import com.sr.sumailbase.NoScrollViewPager;
import com.garlevo.spendfunlife.adapter.NavigationAdapter;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.app.AppFragment;
import com.garlevo.spendfunlife.app.OnClickUtils;
import com.garlevo.spendfunlife.beanApi.NavigationMenuItem;
import com.garlevo.spendfunlife.fragment.CartFragment;
import com.garlevo.spendfunlife.fragment.ClassificationFragment;
import com.garlevo.spendfunlife.fragment.HomeFragment;
import com.garlevo.spendfunlife.fragment.MineFragment;
import com.garlevo.spendfunlife.fragment.NewHomeFragment;
import com.garlevo.spendfunlife.other.ActivityManager;

import java.util.ArrayList;
import java.util.List;

/**
 *  主页界面
 */
public class HomeActivity extends AppActivity implements Runnable{

    /**
     * Bundle key for the current pager index in saved instance state.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";
    /**
     * Intent extra key holding a fragment Class, stored as a Serializable.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";

    private NoScrollViewPager mViewPager;
    private RecyclerView mNavigationView;
    private FragmentPagerBaseAdapter<AppFragment<?>> mPagerAdapter;
    private NavigationAdapter mNavigationAdapter;


    private List<NavigationMenuItem> mNavigationData;


    /**
     * Opens on NewHomeFragment, which initData adds as page 0.
     */
    public static void start(Context context) {
        start(context, NewHomeFragment.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp);
        mNavigationView = findViewById(R.id.rv_home_navigation);

        // Taps on the ll_navigation child move the pager to the tapped position. A tap on the
        // already selected item returns early, so nothing changes.
        mNavigationAdapter = new NavigationAdapter(null,this);        mNavigationAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.ll_navigation) {
                    if (position == mNavigationAdapter.getSelectedPosition()){
                        return;
                    }
                    mNavigationAdapter.setSelectedPosition(position);
                    mViewPager.setCurrentItem(position);
                    mNavigationAdapter.AnimatorCancel();
                }
            }
        });
        mNavigationView.setAdapter(mNavigationAdapter);
        // Runs run() one second later, after the pager has normally been measured.
        postDelayed(this, 1000);
    }

    /**
     * {@link Runnable}
     */
    @Override
    public void run() {
        // The cast assumes the pager's parent is a LinearLayout; any other parent would throw
        // ClassCastException.
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) mViewPager.getLayoutParams());
        // 先取 ViewPager 测量后的高度，再锁定这个高度，并取消 weight 占位
        params.height = mViewPager.getHeight();
        params.weight = 0;
        mViewPager.setLayoutParams(params);
    }

    @Override
    protected void initData() {

        mNavigationData = new ArrayList<NavigationMenuItem>();
        mNavigationData.clear();
        // The order here must match the fragments added below, because a tapped position is used
        // directly as the pager index.
        mNavigationData.add(new NavigationMenuItem("首页", ContextCompat.getDrawable(this, R.drawable.ic_selector_selectable_home)));
        mNavigationData.add(new NavigationMenuItem("购物车", ContextCompat.getDrawable(this, R.drawable.ic_selector_selectable_cart)));
        mNavigationData.add(new NavigationMenuItem("分类", ContextCompat.getDrawable(this, R.drawable.ic_selector_selectable_classification)));
        mNavigationData.add(new NavigationMenuItem("个人中心", ContextCompat.getDrawable(this, R.drawable.ic_selector_selectable_mine)));
        mNavigationAdapter.setNewData(mNavigationData);

        // Page order is home, cart, classification and mine, which gives indices 0 to 3 for
        // switchFragment.
        mPagerAdapter = new FragmentPagerBaseAdapter<>(this);
        mPagerAdapter.addFragment(NewHomeFragment.newInstance());
        mPagerAdapter.addFragment(CartFragment.newInstance());
        mPagerAdapter.addFragment(ClassificationFragment.newInstance());
        mPagerAdapter.addFragment(MineFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
    }

    /**
     * {@link android.app.Activity#onBackPressed()}
     */
    @Override
    public void onBackPressed() {

        // The first press only shows the toast. A press that OnClickUtils reports as the repeat
        // sends the task to the background.
        if (OnClickUtils.isOnDoubleClick()) {
            // 移动到后台
            moveTaskToBack(false);
            // All activities are finished 300 ms after the task is moved back, not at the same
            // moment.
            postDelayed(() -> {
                // 销毁掉所有的界面
                ActivityManager.getInstance().finishAllActivities();
            }, 300);
        } else {
            ToastUtils.show("再按一次退出");
        }
    }

    /**
     * {@link android.app.Activity#onSaveInstanceState(Bundle)}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // 当前 Activity 被回收时保存 Fragment 显示的索引
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // If the key is missing, Bundle.getInt returns 0, so the first tab is shown.
        super.onRestoreInstanceState(savedInstanceState);
        // Activity 被系统回收后，切换到之前的 Fragment 索引
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * {@link Activity#onNewIntent(Intent)}
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The class extra is turned into a page index by the pager adapter. An index of -1 is
        // dropped by switchFragment.
        switchFragment(mPagerAdapter.getFragmentIndex((Class<? extends AppFragment<?>>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));

    }

    private void switchFragment(int index) {
        if (index == -1) {
            return;
        }

        // Only the four existing page indices are accepted. For example, index 2 shows
        // ClassificationFragment and highlights navigation item 2, while 7 changes nothing.
        if (index == 0 || index == 1 || index == 2 || index == 3) {
            mViewPager.setCurrentItem(index);
            mNavigationAdapter.setSelectedPosition(index);
        }
    }


    @Override
    protected ImmersionBar createStatusBarConfig() {
        return super.createStatusBarConfig()
                // 底部导航栏颜色
                .navigationBarColor(R.color.white);
    }

    @Override
    public boolean isSupportSwipeBack() {
        // 不能侧滑返回
        return !super.isSupportSwipeBack();
    }

    @Override
    protected void onDestroy() {
        // activity 销毁时设置 viewpaget，recyclerview adapter 为空
        mViewPager.setAdapter(null);
        // Both adapters are detached before super.onDestroy runs.
        mNavigationView.setAdapter(null);
        super.onDestroy();
    }


    /**
     * Opens the screen so that onNewIntent can select the page for fragmentClass. A non-Activity
     * context, such as an application or service context, needs FLAG_ACTIVITY_NEW_TASK, or Android
     * refuses to start the activity.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, HomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

}
