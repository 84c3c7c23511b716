/*
 * Shows the user's earnings: a collapsing header with money totals, a withdrawal button, and a
 * tabbed pager of earning-detail lists. The "category" intent extra decides the layout.
 * "now_money" shows the withdrawal row and the withdrawn total, and any other value, including a
 * missing extra, hides them. The totals are not requested here; they come from a sticky
 * AmountEvent on EventBus. That event is received on the main thread once initData registers the
 * activity, and onDestroy unregisters it. The pager gets one ReturnsDetailedFragment per tab
 * title, and a MagicIndicator follows the pager through forwarded page callbacks.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.sr.sumailbase.BaseDialog;
import com.sr.sumailbase.FragmentPagerBaseAdapter;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.app.AppFragment;
import com.garlevo.spendfunlife.beanApi.AmountEvent;
import com.garlevo.spendfunlife.beanApi.MineApi;
import com.garlevo.spendfunlife.dialog.MessageDialog;
import com.garlevo.spendfunlife.fragment.mine.ReturnsDetailedFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能 :我的收益
 */

public class EarningActivity extends AppActivity {
    private Toolbar mToolbar;
    private TextView mToolbarUsername;
    private ImageView mIvBack;
    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    private LinearLayout ll_withdrawal;
    private TextView tv_withdrawal;
    private ShapeTextView withdrawal;
    private TextView can_carry;
    private TextView total_revenue;
    private TextView expect_revenue;
    private TextView have_withdrawal;
    private MagicIndicator magicIndicator;
    /**
     * The tab titles. Their count sets both the number of indicator tabs and the number of
     * fragments initViewPager creates, so the list must be filled before initViewPager runs.
     */
    private List<String> item;//分类数据
    private ViewPager mViewPager;
    private FragmentPagerBaseAdapter<AppFragment<?>> mPagerAdapter; // fragment 适配器
    private LinearLayout ll_have_withdrawal;
    /**
     * Passed to every detail fragment and used to choose which withdrawal views are visible. It
     * can be null when the extra is absent.
     */
    private String mCategory;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_earning;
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
        // When the collapsed scrim is shown, the title and back arrow turn black; otherwise they
        // stay white over the expanded header.
        mCollapsingToolbarLayout.setOnScrimsListener(new XCollapsingToolbarLayout.OnScrimsListener() {
            @Override
            public void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown) {
                // 设置标题颜色改变动画
                mToolbarUsername.setTextColor(ContextCompat.getColor(EarningActivity.this,
                        shown ? R.color.black : R.color.white));
                // 设置按钮颜色改变动画
                mIvBack.setColorFilter(ContextCompat.getColor(EarningActivity.this,
                        shown ? R.color.black : R.color.white));
            }
        });
        withdrawal = findViewById(R.id.withdrawal);
        ll_withdrawal = findViewById(R.id.ll_withdrawal);
        tv_withdrawal = findViewById(R.id.tv_withdrawal);
        withdrawal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The verification status is fetched again through MineApi on every tap, not
                // cached, so a user who has just verified is let through on the next tap.
                EasyHttp.get(EarningActivity.this)
                        .api(new MineApi())
                        .request(new HttpCallback<HttpData<MineApi.DataBean>>(EarningActivity.this) {

                            @Override
                            public void onSucceed(HttpData<MineApi.DataBean> result) {
                                // An is_verify of 0 shows a non-cancelable prompt that leads to
                                // RealNameActivity. Any other value opens WithdrawalActivity
                                // directly.
                                if(result.getData().getIs_verify() == 0) {
                                    new MessageDialog.Builder(EarningActivity.this)
                                            .setTitle("温馨提示")
                                            .setMessage("您还未实名认证,认证后才能提现!")
                                            // 确定按钮文本
                                            .setConfirm("去认证")
                                            .setCancel("取消")
                                            .setCancelable(false)
                                            .setListener(new MessageDialog.OnListener() {

                                                @Override
                                                public void onConfirm(BaseDialog dialog) {
                                                    startActivity(RealNameActivity.class);
                                                }

                                                @Override
                                                public void onCancel(BaseDialog dialog) {
                                                    dialog.dismiss();
                                                }
                                            })
                                            .show();
                                } else {
                                    startActivity(WithdrawalActivity.class);
                                }
                            }
                        });

            }
        });
        can_carry = findViewById(R.id.can_carry);
        total_revenue = findViewById(R.id.total_revenue);
        expect_revenue = findViewById(R.id.expect_revenue);
        have_withdrawal = findViewById(R.id.have_withdrawal);
        ll_have_withdrawal = findViewById(R.id.ll_have_withdrawal);
        mViewPager = findViewById(R.id.view_pager);//viewpager
        magicIndicator = findViewById(R.id.magic_indicator);//导航切换

    }

    @Override
    protected void initData() {
        // The guard keeps initData from registering twice, which EventBus rejects with an
        // exception. Because the subscriber is sticky, registering at once delivers the last
        // AmountEvent posted earlier. Registration happens after initView, so the text views it
        // fills are already bound.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mCategory = getIntent().getStringExtra("category");
        item = new ArrayList<>();
        // TextUtils.equals treats a null category as unequal, so a missing extra falls into the
        // hidden branch.
        if(TextUtils.equals("now_money",mCategory)) {
            tv_withdrawal.setVisibility(View.VISIBLE);
            ll_withdrawal.setVisibility(View.VISIBLE);
            ll_have_withdrawal.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps this label's space in the layout, while the two rows below collapse
            // with GONE.
            tv_withdrawal.setVisibility(View.INVISIBLE);
            ll_withdrawal.setVisibility(View.GONE);
            ll_have_withdrawal.setVisibility(View.GONE);
        }
        item.add("所有收益明细");
        //标题
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return item == null ? 0 : item.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titlePagerView = new ScaleTransitionPagerTitleView(context);

                // The normal and selected sizes are equal, so switching tabs changes only the
                // color, from the translucent black to the red that the indicator line also uses.
                titlePagerView.setText(item.get(index));
                titlePagerView.setNormalColor(Color.parseColor("#99000000"));
                titlePagerView.setSelectedColor(Color.parseColor("#D4392F"));
                titlePagerView.setSelectedSize(getResources().getDimension(R.dimen.sp_15));
                titlePagerView.setNormalSize(getResources().getDimension(R.dimen.sp_15));
                titlePagerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking a title only moves the pager. The pager's listener then updates
                        // the indicator, so both stay in step.
                        mViewPager.setCurrentItem(index);

                    }
                });
                return titlePagerView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator pagerIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed dp_15 width set below, whatever the
                // title's width.
                pagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                pagerIndicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                pagerIndicator.setLineWidth(getResources().getDimension(R.dimen.dp_15));
                pagerIndicator.setRoundRadius(getResources().getDimension(R.dimen.dp_5));
                // Accelerating the start edge and decelerating the end edge makes the line stretch
                // and then shrink as it moves between tabs during a swipe.
                pagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                pagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                pagerIndicator.setColors(Color.parseColor("#D4392F"));
                return pagerIndicator;
            }


        });
        magicIndicator.setNavigator(commonNavigator);
        // Called last, because it reads item to decide how many fragments to create.
        initViewPager();
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void AmountDataMsg(AmountEvent msg) {
        can_carry.setText(msg.getNow_money()+"");
        total_revenue.setText(msg.getTotal()+"");
        have_withdrawal.setText(msg.getExtract()+"");
    }
    private void initViewPager() {
        //设置viewpager
        mPagerAdapter = new FragmentPagerBaseAdapter<>(this);
        // Each fragment gets its tab index and the same category. With the single title added
        // above, index 0 is the only page.
        for (int i = 0; i < item.size(); i++) {
            mPagerAdapter.addFragment(ReturnsDetailedFragment.newInstance(i,mCategory));
        }
        mViewPager.setAdapter(mPagerAdapter);
        // The indicator does not watch the pager on its own, so every scroll, selection and state
        // change is forwarded to keep its line in step with swipes.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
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
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard mirrors the one in initData, so the activity unregisters only if it was
        // registered.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
