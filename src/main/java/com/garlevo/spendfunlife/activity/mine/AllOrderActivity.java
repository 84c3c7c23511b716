/*
 * Shows the user's order totals in a collapsing header and splits orders into five status tabs,
 * each backed by a fragment. initData reads the starting tab index from the "type" extra, then
 * initBasic fetches counts from ConsumptionApi. Only a status 200 response builds the tab titles,
 * the pager and the two summary lines. Titles and fragments are added in the same order, so tab i
 * shows fragment i. The pager listener forwards scroll events to the indicator, and title clicks
 * move the pager. When the scrim state changes, onScrimsStateChange swaps the title and
 * close-button colours and hides or shows the wave.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.wave.MultiWaveHeader;
import com.sr.sumailbase.FragmentPagerBaseAdapter;
import com.sr.sumailbase.widget.NestedViewPager;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.app.AppFragment;
import com.garlevo.spendfunlife.beanApi.ConsumptionApi;
import com.garlevo.spendfunlife.fragment.mine.CompleteFragment;
import com.garlevo.spendfunlife.fragment.mine.EvaluationFragment;
import com.garlevo.spendfunlife.fragment.mine.PaymentFragment;
import com.garlevo.spendfunlife.fragment.mine.SendGoodFragment;
import com.garlevo.spendfunlife.fragment.mine.TheGoodFragment;
import com.garlevo.spendfunlife.widget.XCollapsingToolbarLayout;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 全部订单
 */
public class AllOrderActivity extends AppActivity implements XCollapsingToolbarLayout.OnScrimsListener {
    private TextView all_order;
    /** 顶部抽屉布局 */
    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    /** 标题栏工具条 */
    private Toolbar mToolbar;
    private TextView consumer_orders;
    private TextView consumer_amount;
    private NestedViewPager mViewPager;
    /**
     * Index of the tab to open first, 0 to 4 in the order the tabs are added; it is 0 when the
     * extra is missing.
     */
    private int type;
    /**
     * Tab titles, built only after a successful summary fetch; null until then, which getCount
     * treats as zero tabs.
     */
    private List<String> item;
    private MultiWaveHeader waveHeader;
    private MagicIndicator magicIndicator;
    private ImageView close;
    private FragmentPagerBaseAdapter<AppFragment<?>> mPagerAdapter;

    @Override
    protected void initView() {
        all_order = findViewById(R.id.all_order);
        mCollapsingToolbarLayout = findViewById(R.id.ctl_home_bar);
        mToolbar = findViewById(R.id.tb_home_title);
        // Offsets the toolbar by the status bar height so the title is not drawn under the status
        // bar.
        ImmersionBar.setTitleBar(this, mToolbar);
        // This activity receives scrim changes in onScrimsStateChange and uses them to recolour
        // the header.
        mCollapsingToolbarLayout.setOnScrimsListener(this);
        consumer_orders = findViewById(R.id.consumer_orders);
        consumer_amount = findViewById(R.id.consumer_amount);
        waveHeader = findViewById(R.id.waveHeader);
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
    }

    @Override
    protected void initData() {
        // Read before initBasic because initViewPager, which runs from the response, uses it to
        // pick the first page.
        type = getIntent().getIntExtra("type",0);
        initBasic();
    }

    private void initBasic() {
        EasyHttp.get(this)
                .api(new ConsumptionApi())
                .request(new HttpCallback<HttpData<ConsumptionApi.DataBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ConsumptionApi.DataBean> data) {
                        // Any other status leaves the tabs, pager and totals unset.
                        if (data.getStatus() == 200){
                            item = new ArrayList<>();
                            // Each title carries its count, e.g. an unpaid count of 3 gives
                            // 待付款(3); the order here must match the fragment order in
                            // initViewPager.
                            item.add("待付款("+data.getData().getUnpaid_count()+")");
                            item.add("待发货("+data.getData().getUnshipped_count()+")");
                            item.add("待收货("+data.getData().getReceived_count()+")");
                            item.add("待评价("+data.getData().getEvaluated_count()+")");
                            item.add("已完成("+data.getData().getComplete_count()+")");
                            CommonNavigator commonNavigator = new CommonNavigator(getActivity());
                            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                                @Override
                                public int getCount() {
                                    return item == null ? 0 : item.size();
                                }

                                @Override
                                public IPagerTitleView getTitleView(Context context, final int index) {
                                    ScaleTransitionPagerTitleView indicatorView = new ScaleTransitionPagerTitleView(context);
                                    indicatorView.setText(item.get(index));
                                    indicatorView.setNormalColor(Color.parseColor("#99000000"));
                                    indicatorView.setSelectedColor(Color.parseColor("#D4392F"));//颜色渐变
                                    // The selected title is drawn at sp_16 and the others at
                                    // sp_15; ScaleTransitionPagerTitleView scales between the two
                                    // sizes as the pager scrolls.
                                    indicatorView.setSelectedSize(getResources().getDimension(R.dimen.sp_16));
                                    indicatorView.setNormalSize(getResources().getDimension(R.dimen.sp_15));
                                    indicatorView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Clicking a title moves the pager, and the pager
                                            // listener then updates the indicator, so both stay in
                                            // step.
                                            mViewPager.setCurrentItem(index);
                                        }
                                    });
                                    return indicatorView;
                                }

                                @Override
                                public IPagerIndicator getIndicator(Context context) {
                                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                                    // MODE_EXACTLY draws the underline at the fixed dp_15 width
                                    // set below rather than at the title's width.
                                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                                    indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                                    indicator.setLineWidth(getResources().getDimension(R.dimen.dp_15));
                                    indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_5));
                                    indicator.setStartInterpolator(new AccelerateInterpolator());
                                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                                    indicator.setColors(Color.parseColor("#D4392F"));
                                    return indicator;
                                }
                            });

                            // The navigator is attached before initViewPager, so the indicator is
                            // ready when the pager listener starts forwarding events and the first
                            // page is selected.
                            magicIndicator.setNavigator(commonNavigator);
                            initViewPager();
                            consumer_orders.setText("消费订单(笔): "+data.getData().getOrder_count());
                            consumer_amount.setText("总消费(元): "+data.getData().getSum_price());
                        }
                    }
                });
    }

    private void initViewPager() {

        // A new adapter and five new fragments are created on each call; initBasic makes this call
        // once per successful fetch.
        mPagerAdapter = new FragmentPagerBaseAdapter<>(this);
        mPagerAdapter.addFragment(PaymentFragment.newInstance());
        mPagerAdapter.addFragment(SendGoodFragment.newInstance());
        mPagerAdapter.addFragment(TheGoodFragment.newInstance());
        mPagerAdapter.addFragment(EvaluationFragment.newInstance());
        mPagerAdapter.addFragment(CompleteFragment.newInstance());
        // setCurrentItem(type) runs after this so the pages exist; e.g. type 3 opens the fourth
        // tab, EvaluationFragment, and ViewPager clamps values outside 0 to 4.
        mViewPager.setAdapter(mPagerAdapter);
        // The indicator is not bound to the pager directly, so this listener relays every scroll,
        // selection and state change to it.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i,v,i1);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
        //进入当前页面 自动加载选中位置
        mViewPager.setCurrentItem(type);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the fragment adapter from the pager and stops the wave animation as the screen
        // is destroyed.
        mViewPager.setAdapter(null);
        waveHeader.stop();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
        // When the scrim is shown, the title and close icon turn black and the wave is hidden;
        // when it is not shown, they turn white and the wave shows.
        all_order.setTextColor(ContextCompat.getColor(this,shown ? R.color.black : R.color.white));
        waveHeader.setAlpha(shown ? 0 : 1);
        close.setColorFilter(ContextCompat.getColor(this, !shown ? R.color.white : R.color.black));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_all_order_behavior;
    }
}
