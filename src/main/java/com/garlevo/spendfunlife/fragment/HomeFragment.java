/*
 * Builds the home screen: a collapsing app bar with two search boxes, a sign-in button and a tab
 * strip whose titles drive a nested view pager. initView finds the views and wires the click and
 * scroll listeners, then initData installs a one-tab default (a fixed first title over a
 * HomeDefaultFragment) and registers on EventBus, after which a sticky list of categories extends
 * the titles and pages. A sign-in tap passes a throttle, which keeps the last key and time on the
 * shared SingleClickAspect instance, before the sign-in request is posted.
 */
package com.garlevo.spendfunlife.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.sr.sumailbase.FragmentPagerBaseAdapter;
import com.sr.sumailbase.widget.NestedViewPager;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.home.SearchActivity;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.aop.SingleClickAspect;
import com.garlevo.spendfunlife.app.AppFragment;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.HomeTopApi;
import com.garlevo.spendfunlife.beanApi.SigninApi;
import com.garlevo.spendfunlife.fragment.home.HomeCategoryFragment;
import com.garlevo.spendfunlife.fragment.home.HomeDefaultFragment;
import com.garlevo.spendfunlife.magicView.GradientLineTitleView;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.widget.AppBarStateChangeListener;
import com.garlevo.spendfunlife.widget.XCollapsingToolbarLayout;

import java.lang.annotation.Annotation;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.GradientLinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public final class HomeFragment extends TitleBarFragment<HomeActivity> {
    private AppBarLayout mAppBarLayout;
    private ImageView home_message;
    private ShapeLinearLayout sll_search,top_sll_search;
    private ImageView all_categories;
    private NestedViewPager mViewPager;
    private TitleBar mToolbar;
    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    private ImageView home_logo;
    private LinearLayout ll_magic;

    private MagicIndicator magicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Titles shown by the tab strip; the navigator adapter reads this field on every call, so
     * replacing the list and notifying the adapter changes the tabs. Title i belongs to page i of
     * mPagerAdapter.
     */
    private List<String> item;
    private CommonNavigatorAdapter adapter;
    /**
     * Pages behind the tabs; position 0 is HomeDefaultFragment, and category pages are appended
     * after it in the same order as their titles.
     */
    private FragmentPagerBaseAdapter<AppFragment<?>> mPagerAdapter;
    private int screenWidth;
    private boolean isCompletedDraw = false;

    /**
     * SingleClick annotation of initSignIn, found by reflection on the first tap and reused by
     * every instance afterwards.
     */
    private static Annotation ajc$anno$0;
    /**
     * Describes the execution of initSignIn; set once in the static initializer and used to build
     * a join point on each tap.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;

    static {
        // Runs at class load so ajc$tjp_0 exists before the first initSignIn call.
        ajc$preClinit();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView() {
        screenWidth = DisPlayUtils.getScreenWidth(getAttachActivity());
        mToolbar = findViewById(R.id.tb_home_title);
        // ImmersionBar.setTitleBar pads the title bar so its content clears the status bar when
        // the layout is drawn behind it.
        ImmersionBar.setTitleBar(getAttachActivity(), mToolbar);
        home_message = findViewById(R.id.home_message);
        home_message.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Goes through initSignIn so the tap is throttled before the sign-in
                        // request is posted.
                        initSignIn();
                    }
                }
        );
        top_sll_search = findViewById(R.id.top_sll_search);
        top_sll_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getAttachActivity(), SearchActivity.class);
                        // The toolbar search box's screen coordinates go to SearchActivity as the
                        // extras "x" and "y"; overridePendingTransition(0, 0) then turns off the
                        // default activity animation.
                        int[] location = new int[2];
                        // 获取view在屏幕宽高位置
                        top_sll_search.getLocationOnScreen(location);
                        intent.putExtra("x", location[0]);
                        intent.putExtra("y", location[1]);

                        startActivity(intent);
                        getAttachActivity().overridePendingTransition(0, 0);
                    }
                }
        );
      sll_search = findViewById(R.id.sll_search);
      sll_search.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same launch as the toolbar search box, with the same extras and no
                        // transition animation.
                        Intent intent = new Intent(getAttachActivity(), SearchActivity.class);
                        int[] location = new int[2];
                        // 获取view在屏幕宽高位置
                        top_sll_search.getLocationOnScreen(location);
                        intent.putExtra("x", location[0]);
                        intent.putExtra("y", location[1]);

                        startActivity(intent);
                        getAttachActivity().overridePendingTransition(0, 0);
                    }
                }
        );
        all_categories = findViewById(R.id.all_categories);
        all_categories.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeActivity.start(getAttachActivity(), ClassificationFragment.class);
                    }
                }
        );
        home_logo = findViewById(R.id.home_logo);
        ll_magic = findViewById(R.id.ll_magic);

        mAppBarLayout = findViewById(R.id.app_bar);
        // Keeps one search box visible at a time: the inline box while the bar is expanded or
        // mid-scroll, the toolbar box only when fully collapsed. INVISIBLE rather than GONE keeps
        // each box's space, so the layout does not shift as they swap.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                //展开状态
                if (state == State.EXPANDED) {
                    top_sll_search.setVisibility(View.INVISIBLE);
                    sll_search.setVisibility(View.VISIBLE);
                }

                //折叠状态
                else if (state == State.COLLAPSED) {
                    top_sll_search.setVisibility(View.VISIBLE);
                    sll_search.setVisibility(View.INVISIBLE);
                } else {
                    //中间状态
                    top_sll_search.setVisibility(View.INVISIBLE);
                    sll_search.setVisibility(View.VISIBLE);
                }

            }
        });
        mViewPager = findViewById(R.id.view_pager);
        magicIndicator = findViewById(R.id.magic_indicator);
        // Created here but attached only in initDefaultHomeTopTab, which also needs magicIndicator
        // and mViewPager from this method, so initView has to run before initData.
        commonNavigator = new CommonNavigator(getActivity());
    }

    /**
     * 签到，经 SingleClick 切面做防重复点击处理
     */
    @SingleClick
    private void initSignIn() {
        try {
            // Each tap builds a fresh join point from the static part; it carries no arguments, so
            // getArgs is empty.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this);
            SingleClickAspect aspect = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) joinPoint;
            Annotation annotation = ajc$anno$0;
            if (annotation == null) {
                annotation = HomeFragment.class.getDeclaredMethod("initSignIn").getAnnotation(SingleClick.class);
                ajc$anno$0 = annotation;
            }
            // The advice decides whether the tap goes on; any Throwable from it, checked or not,
            // leaves through rethrow unchanged and unwrapped.
            initSignIn_aroundBody1$advice(this, joinPoint, aspect, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    /**
     * 拼接 类名.方法名(参数值) 作为 Key，在限定时间内重复触发则忽略
     */
    private static final void initSignIn_aroundBody1$advice(HomeFragment fragment, JoinPoint joinPoint,
            SingleClickAspect aspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        // Class and method names come from the signature recorded in ajc$preClinit.
        CodeSignature codeSignature = (CodeSignature) proceedingJoinPoint.getSignature();
        String className = codeSignature.getDeclaringType().getName();
        String methodName = codeSignature.getName();
        // The key looks like "com.garlevo.spendfunlife.fragment.HomeFragment.initSignIn()";
        // initSignIn takes no arguments, so the parentheses stay empty.
        StringBuilder builder = new StringBuilder(className + "." + methodName);
        builder.append("(");
        Object[] parameterValues = proceedingJoinPoint.getArgs();
        // Arguments are joined with ", " between them and no prefix on the first, giving for
        // example (a, b).
        for (int i = 0; i < parameterValues.length; i++) {
            Object value = parameterValues[i];
            if (i == 0) {
                builder.append(value);
            } else {
                builder.append(", ");
                builder.append(value);
            }
        }
        String key = builder.append(")").toString();
        long currentTimeMillis = System.currentTimeMillis();
        // A tap is dropped only if it comes within singleClick.value() milliseconds of the last
        // accepted tap and has the same key; a tap with another key always passes and takes over
        // the slot. Example with a value of 1000: taps at 0, 600 and 1100 ms; 600 is dropped since
        // 600 < 1000, and 1100 passes because a dropped tap never updates mLastTime, so the gap is
        // still measured from 0.
        if (currentTimeMillis
                - SingleClickAspect.ajc$inlineAccessFieldGet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTime(aspect)
                < singleClick.value()
                && key.equals(SingleClickAspect.ajc$inlineAccessFieldGet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTag(aspect))) {
            // Timber.tag applies only to the next log call, so it must stay just before Timber.i.
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", Long.valueOf(singleClick.value()), key);
            return;
        }
        // Time and key are stored before the request starts, so a tap arriving while the request
        // is in flight is already throttled.
        SingleClickAspect.ajc$inlineAccessFieldSet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTime(aspect,
                currentTimeMillis);
        SingleClickAspect.ajc$inlineAccessFieldSet$com_garlevo_spendfunlife_aop_SingleClickAspect$com_garlevo_spendfunlife_aop_SingleClickAspect$mLastTag(aspect,
                key);
        initSignIn_aroundBody0(fragment, proceedingJoinPoint);
    }

    @Override
    protected void initData() {
        // The adapters come first: a sticky list posted earlier is delivered during register.
        initDefaultHomeTopTab();
        //注册事件总线
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initDefaultHomeTopTab() {
        item = new ArrayList<>();
        item.clear();
        item.add("首页");

        adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The null guard keeps the count at zero if item is ever null.
                return item == null ? 0 : item.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Selected and normal states get the same three colours and no scaling; only the
                // text sizes differ, sp_14 against sp_13.
                GradientLineTitleView gradientLineTitleView = new GradientLineTitleView(context);
                gradientLineTitleView.setText(item.get(index));
                gradientLineTitleView.setSelectedStartColor(0xFFFFFFFF);
                gradientLineTitleView.setSelectedCenterColor(0xFFE4E4E4);
                gradientLineTitleView.setSelectedEndColor(0xFFCEB37E);
                gradientLineTitleView.setNormalStartColor(0xFFFFFFFF);
                gradientLineTitleView.setNormalCenterColor(0xFFE4E4E4);
                gradientLineTitleView.setNormalEndColor(0xFFCEB37E);
                gradientLineTitleView.setIsScale(false);
                float textSize14 = getResources().getDimension(R.dimen.sp_14);
                gradientLineTitleView.setSelectedSize(textSize14);
                float textSize13 = getResources().getDimension(R.dimen.sp_13);
                gradientLineTitleView.setNormalSize(textSize13);
                gradientLineTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final and captured per view, so each title pages to its own
                        // position.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return gradientLineTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                GradientLinePagerIndicator indicator = new GradientLinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed width dp_17 instead of the title's
                // width; the two interpolators move its start and end at different speeds while
                // paging.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                float lineHeight = getResources().getDimension(R.dimen.dp_3);
                indicator.setLineHeight(lineHeight);
                float lineWidth = getResources().getDimension(R.dimen.dp_17);
                indicator.setLineWidth(lineWidth);
                float roundRadius = getResources().getDimension(R.dimen.dp_5);
                indicator.setRoundRadius(roundRadius);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setStartGradientColor(0xFFCEB37E);
                indicator.setEndGradientColor(0xFFFFFFFF);
                return indicator;
            }
        };
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        mPagerAdapter = new FragmentPagerBaseAdapter<>(this);
        // Position 0, matching the fixed first title at index 0 of item.
        mPagerAdapter.addFragment(HomeDefaultFragment.newInstance());
        mViewPager.setAdapter(mPagerAdapter);
        // Binds the strip to the pager so swipes move the indicator and the selected title.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void HomeTabTopDataMsg(List<HomeTopApi.DataBean.CategoryBean> data) {
        if (!data.isEmpty()) {
            LUtil.e("EventBus传递首页顶部TOP的数据-->> name-> " + data.get(0).getCate_name() + " -- id-> " + data.get(0).getId());
        }
        initHomeTopTab(data);
    }

    /**
     * Example: categories A and B give titles [first, A, B] and append pages for A and B after the
     * default page, so tab 1 opens A's HomeCategoryFragment built from A's id.
     */
    private void initHomeTopTab(List<HomeTopApi.DataBean.CategoryBean> data) {
        item = new ArrayList<>();
        item.clear();
        item.add("首页");
        // True only for a non-empty list; for an empty list the titles are reset to the single
        // first title and nothing is notified.
        if (!data.isEmpty() || data.size() > 0) {
            for (HomeTopApi.DataBean.CategoryBean categoryBeans : data) {
                item.add(categoryBeans.getCate_name());
                mPagerAdapter.addFragment(HomeCategoryFragment.newInstance(categoryBeans.getId()));
            }
            // Only the navigator adapter is notified here.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public boolean isStatusBarEnabled() {
        // 使用沉浸式状态栏
        return !super.isStatusBarEnabled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register in initData; EventBus throws when registering a
        // subscriber that is already registered, hence the check there.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeFragment.java", HomeFragment.class);
        // Records initSignIn's declaring class, name, empty parameter list and void return; the
        // advice reads the class and name to build its key.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initSignIn", "com.garlevo.spendfunlife.fragment.HomeFragment", "", "", "", "void"), 250);
    }

    private static final void initSignIn_aroundBody0(final HomeFragment fragment, JoinPoint joinPoint) {
        // Posts SigninApi with the attached activity as the request context; status 200 shows the
        // server's message, while any other status and any failure show the same fixed message.
        EasyHttp.post(fragment.getAttachActivity()).api(new SigninApi()).request(new OnHttpListener<HttpData<SigninApi.DataBean>>() {
            @Override
            public void onSucceed(HttpData<SigninApi.DataBean> signinApiDataBeanHttpData) {
                if (signinApiDataBeanHttpData.getStatus() == 200) {
                    fragment.toast(signinApiDataBeanHttpData.getMessage());
                } else {
                    fragment.toast("已签到");
                }

            }

            @Override
            public void onFail(Exception e) {
                fragment.toast("已签到");
            }
        });
    }

    /**
     * 除法运算
     *
     * @param value1 被除数
     * @param value2 除数
     * @param scale  精确范围
     * @return 两个参数的商
     */
    public static double div(double value1, double value2, int scale) {
        //如果精确范围小于0，抛出异常信息
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Going through Double.toString turns 0.1 into exactly 0.1 rather than the long binary
        // expansion that new BigDecimal(0.1) gives. Example: div(10, 3, 2) rounds 3.333… half up
        // to 3.33, and div(2, 3, 2) gives 0.67. A zero divisor makes divide throw
        // ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 不经声明直接抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so a checked Throwable leaves
        // without a throws clause; the RuntimeException return type lets callers write throw
        // rethrow(x), although the method never returns.
        throw (T) thrown;
    }

}
