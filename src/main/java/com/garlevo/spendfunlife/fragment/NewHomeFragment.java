/*
 * Builds the home screen: a collapsing app bar with a search box, a sign-in button and an image
 * banner sits above a tab strip that is bound to a pager of content pages. initView finds and
 * wires the views. initData then sets up a single default tab and registers with EventBus. A
 * sticky top-data event later fills in the category tabs and pages, and sizes and loads the
 * banner. The tab titles live in the item list, which the navigator adapter reads, while the pager
 * adapter only ever grows, one page per category. Banner clicks are routed by what the link
 * contains, and a static helper divides decimals through BigDecimal.
 */
package com.garlevo.spendfunlife.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.sr.sumailbase.FragmentPagerBaseAdapter;
import com.sr.sumailbase.widget.NestedViewPager;
import com.garlevo.spendfunlife.BrowserActivity;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.activity.home.ArticleDetailActivity;
import com.garlevo.spendfunlife.activity.home.GoodDetailActivity;
import com.garlevo.spendfunlife.activity.home.HomeProjectActivity;
import com.garlevo.spendfunlife.activity.home.SearchActivity;
import com.garlevo.spendfunlife.aop.SingleClick;
import com.garlevo.spendfunlife.app.AppFragment;
import com.garlevo.spendfunlife.app.TitleBarFragment;
import com.garlevo.spendfunlife.beanApi.HomeMenuApi;
import com.garlevo.spendfunlife.beanApi.HomeTopApi;
import com.garlevo.spendfunlife.beanApi.HomeViscousEvent;
import com.garlevo.spendfunlife.beanApi.SigninApi;
import com.garlevo.spendfunlife.fragment.home.HomeCategoryFragment;
import com.garlevo.spendfunlife.fragment.home.NewHomeDefaultFragment;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.valid.LoginValid;
import com.garlevo.spendfunlife.widget.AppBarStateChangeListener;
import com.garlevo.spendfunlife.widget.BannerIndicator;
import com.garlevo.spendfunlife.widget.XCollapsingToolbarLayout;
import com.toptechs.libaction.action.Action;
import com.toptechs.libaction.action.SingleCall;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ScaleTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.GradientLinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 *
 */
public final class NewHomeFragment extends TitleBarFragment<HomeActivity> {

    /**
     * Created in initView and given the title adapter in initDefaultHomeTopTab, so it must exist
     * before that method runs.
     */
    private CommonNavigator commonNavigator;
    private CommonNavigatorAdapter adapter;
    private FragmentPagerBaseAdapter<AppFragment<?>> mPagerAdapter;
    /**
     * Tab titles shown by the navigator. Index 0 is always the home title, followed by the
     * category names in event order. The list is replaced at each rebuild, and getCount and
     * getTitleView read the new one on their next call.
     */
    private List<String> item;

    private TextView all_categories;
    private BannerIndicator indicator_line;
    private Banner banner;

    private Toolbar mToolbar;
    private AppBarLayout mAppBarLayout;
    private XCollapsingToolbarLayout mCollapsingToolbarLayout;
    private FrameLayout bannerRootView;
    /**
     * Layout params of the banner's root frame, kept so the height computed from the first banner
     * image can be written into them and applied again.
     */
    private ViewGroup.LayoutParams params;

    private ShapeLinearLayout sll_search;
    private ImageView home_message;
    private LinearLayout ll_magic;

    private MagicIndicator magicIndicator;
    private NestedViewPager mViewPager;
    /**
     * Screen width in pixels, read once in initView and used as the banner width when its height
     * is scaled.
     */
    private int screenWidth;

    private ArrayList<HomeTopApi.DataBean.BannerBean> mBannerList;
    private boolean isCompletedDraw = false;

    public static NewHomeFragment newInstance() {
        return new NewHomeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    @Override
    protected void initView() {

        screenWidth = DisPlayUtils.getScreenWidth(getAttachActivity());

        mToolbar = findViewById(R.id.tb_home_title);
        // Lets ImmersionBar place the toolbar below the status bar.
        ImmersionBar.setTitleBar(this, mToolbar);

        bannerRootView = findViewById(R.id.banner_root_view);
        params = bannerRootView.getLayoutParams();
        indicator_line = findViewById(R.id.indicator_line);
        banner = findViewById(R.id.banner);

        home_message = findViewById(R.id.home_message);
        home_message.setOnClickListener(v -> initSignIn());

        sll_search = findViewById(R.id.sll_search);
        sll_search.setOnClickListener(v -> {
            Intent intent = new Intent(getAttachActivity(), SearchActivity.class);
            // 取搜索框的坐标，传递过去给活动
            int[] location = new int[2];
            sll_search.getLocationOnScreen(location);
            intent.putExtra("x", location[0]);
            intent.putExtra("y", location[1]);

            startActivity(intent);
            // 关闭默认的切换动画
            getAttachActivity().overridePendingTransition(0, 0);
        });

        all_categories = findViewById(R.id.all_categories);
        all_categories.setOnClickListener(view -> HomeActivity.start(getAttachActivity(), ClassificationFragment.class));

        ll_magic = findViewById(R.id.ll_magic);

        mAppBarLayout = findViewById(R.id.app_bar);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int i) {
                // Each of the three states sets both the banner's autoplay and the search box
                // colour. Only a fully expanded bar runs the banner, and only a fully collapsed
                // bar tints the box grey, so a half-scrolled bar stops the banner but keeps the
                // box white.
                if (state == State.EXPANDED) {
                    //展开状态
                    banner.start();
                    sll_search.getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#FFFFFF"))
                            .intoBackground();

                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    banner.stop();
                    sll_search.getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#F5F5F5"))
                            .intoBackground();
                } else {
                    //中间状态
                    banner.stop();
                    sll_search.getShapeDrawableBuilder()
                            .setSolidColor(Color.parseColor("#FFFFFF"))
                            .intoBackground();

                }
            }
        });

        mViewPager = findViewById(R.id.view_pager);

        magicIndicator = findViewById(R.id.magic_indicator);
        // Built here without an adapter; initDefaultHomeTopTab attaches one and binds the
        // navigator to the indicator.
        commonNavigator = new CommonNavigator(getActivity());

    }

    /**
     * Posts a sign-in request. A status of 200 shows the server's message. Any other status, and
     * any failed request, shows the same already-signed-in text, so the user sees no difference
     * between those cases.
     */
    @SingleClick
    private void initSignIn() {
        EasyHttp.post(getAttachActivity())
                .api(new SigninApi())
                .request(new OnHttpListener<HttpData<SigninApi.DataBean>>() {
                    @Override
                    public void onSucceed(HttpData<SigninApi.DataBean> result) {
                        if (result.getStatus() == 200 ) {
                            toast(result.getMessage());
                        }else {
                            toast("已签到");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        toast("已签到");
                    }
                });


    }

    @Override
    protected void initData() {

        // 先只显示默认的首页标签，分类标签和BANNER由EventBus粘性事件补充
        // It runs before register, which delivers a sticky event posted earlier to the adapters.
        initDefaultHomeTopTab();

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sets up the tab strip with only the home title and a pager holding a single default page.
     * The title adapter is created once and kept, so later rebuilds of item reuse it. The pager
     * adapter made here is the one initHomeTopTab later appends category pages to.
     */
    private void initDefaultHomeTopTab(){


        item = new ArrayList<>();
        item.clear();
        item.add("首页");

        if (adapter == null){

            adapter = new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return item == null ? 0 : item.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                    titleView.setText(item.get(index));
                    titleView.setMinScale(0.99f);
                    titleView.setNormalColor(Color.parseColor("#242424"));
                    titleView.setSelectedColor(Color.parseColor("#242424"));
                    titleView.setSelectedSize(getResources().getDimension(R.dimen.sp_16));
                    titleView.setNormalSize(getResources().getDimension(R.dimen.sp_15));
                    // Tapping a title moves the pager to the same index; the two line up because
                    // page i is added alongside title i.
                    titleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                    return titleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    GradientLinePagerIndicator indicator = new GradientLinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(getResources().getDimension(R.dimen.dp_3));
                    indicator.setLineWidth(getResources().getDimension(R.dimen.dp_17));
                    indicator.setRoundRadius(getResources().getDimension(R.dimen.dp_5));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setStartGradientColor(0xFFCEB37E);
                    indicator.setEndGradientColor(0xffFFFFFF);
                    return null;
                }
            };
        }

        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);

        mPagerAdapter = new FragmentPagerBaseAdapter<>(this);
        mPagerAdapter.addFragment(NewHomeDefaultFragment.newInstance());

        mViewPager.setAdapter(mPagerAdapter);
        // Binding keeps the indicator and pager in step both ways: swiping moves the indicator,
        // and the title clicks above move the pager.
        ViewPagerHelper.bind(magicIndicator, mViewPager);

    }


    /**
     * Sticky event, so it is delivered when the fragment registers even if it was posted earlier,
     * and it runs on the main thread. The log line reads element 0 of the category list only when
     * it is not empty; element 0 of the banner list is read without a check.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void HomeTabTopDataMsg(HomeViscousEvent result){
        if (!result.getCategory().isEmpty()) LUtil.e("EventBus传递首页顶部TOP的数据-->> " + "name-> " + result.getCategory().get(0).getCate_name() + " -- id-> " + result.getCategory().get(0).getId());
        // Titles are rebuilt and pages appended before the banner is touched, so the tabs appear
        // even while the image is still loading.
        initHomeTopTab(result.getCategory());

        // The first banner image is loaded on its own only to learn its size; the banner itself is
        // set up once this load finishes, in onResourceReady.
        GlideApp.with(getAttachActivity()).asDrawable().load(result.getBanner().get(0).getImage_input()).into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {

                int w = resource.getMinimumWidth();
                int h = resource.getMinimumHeight();
                //按屏幕宽度等比计算BANNER要显示的高度
                int imageHeight = screenWidth * h / w;
                //获取imageView想要显示的宽
                int imageWidth = screenWidth;
                params.height = imageHeight;
                params.width = imageWidth;
                bannerRootView.setLayoutParams(params);

                LUtil.e( "宽-->> " + imageWidth + "高-->> " + imageHeight);

                LUtil.e("宽-->> " + w + "高-->> " + h);

                // Runs inside the load callback, so each top-data event first sizes the frame and
                // then sets a fresh adapter on the banner.
                initBanner(result.getBanner());

            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {

            }
        });


    }

    /**
     * Fills the banner with one page per entry, each image loaded by Glide, attaches the click
     * router and starts autoplay. The lifecycle observer lets the banner follow this fragment's
     * lifecycle.
     */
    private void initBanner(ArrayList<HomeTopApi.DataBean.BannerBean> bannerList) {

        banner.setAdapter(new BannerImageAdapter<HomeTopApi.DataBean.BannerBean>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, HomeTopApi.DataBean.BannerBean data, int position, int size) {
                GlideApp.with(getAttachActivity()).load(data.getImage_input())
                        .into(holder.imageView);
            }
        })
                .setOnBannerListener(new OnBannerListener<HomeTopApi.DataBean.BannerBean>() {
                    @Override
                    public void OnBannerClick(HomeTopApi.DataBean.BannerBean data, int position) {
                        //在这里执行点击事件


                        String url = data.getUrl();
                        LUtil.e( "banner--URL-->> " + url);
                        // The checks run in this order, so a link holding more than one key takes
                        // the first match. Each branch removes only the key text and passes on the
                        // rest; for example, "diy_id=12" becomes "12" for the project screen.
                        if (url.contains("diy_id")){
                            String cuttingId = url.replace("diy_id=","");
                            LUtil.e("--截取-->>>" + cuttingId);
                            Intent intent = new Intent(getAttachActivity(), HomeProjectActivity.class);
                            intent.putExtra("id", cuttingId);
                            startActivity(intent);
                        }else if (url.contains("cps_type=")){
                            String cuttingCps = url.replace("cps_type=","");
                            LUtil.e("--截取CPS-->>>" + cuttingCps);
                            initCps(cuttingCps);
                        }else if (url.contains("product_id=")){
                            String cuttingIdStr = url.replace("product_id=","");
                            LUtil.e("--截取商品详情-->>>" + cuttingIdStr);
                            // The product screen opens through SingleCall with a LoginValid check
                            // added, so whether it launches depends on that check.
                            SingleCall.getInstance().addAction(new Action() {
                                        @Override
                                        public void call() {

                                            Intent intent = new Intent(getAttachActivity(), GoodDetailActivity.class);
                                            // Integer.valueOf throws NumberFormatException unless
                                            // the remainder is a plain integer; "product_id=305"
                                            // gives 305.
                                            intent.putExtra("productId", Integer.valueOf(cuttingIdStr));
                                            startActivity(intent);

                                        }
                                    }).addValid(new LoginValid(getAttachActivity())) //添加判断是否登录
                                    .doCall();
                        }else if (url.contains("article_id=")){
                            String cuttingId = url.replace("article_id=","");
                            LUtil.e("--截取文章-->>>" + cuttingId);
                            Intent intent = new Intent(getAttachActivity(), ArticleDetailActivity.class);
                            intent.putExtra("articleId", cuttingId);
                            startActivity(intent);
                        }else {
                            // Links with none of the four keys open in the in-app browser
                            // unchanged.
                            BrowserActivity.start(getAttachActivity(), data.getUrl());
                        }

                    }
                })
                .addBannerLifecycleObserver(this);

        indicator_line.setViewPager(banner.getViewPager2(), true);
        banner.start();
    }

    /**
     * Asks the menu API for the given cps type. Only on status 200 does it open the long H5 link
     * from the nested data in the browser; other statuses do nothing here.
     */
    private void initCps(String type) {
        EasyHttp.get(getAttachActivity())
                .api(new HomeMenuApi().setType(type))
                .request(new HttpCallback<HttpData<HomeMenuApi.DataBeanX>>(getAttachActivity()) {

                    @Override
                    public void onSucceed(HttpData<HomeMenuApi.DataBeanX> result) {
                        if (result.getStatus() == 200) {
                            BrowserActivity.start(getAttachActivity(), result.getData().getData().getLong_h5());
                        }
                    }
                });
    }

    /**
     * Rebuilds the titles as home plus each category name, and appends a category page only while
     * the pager has fewer pages than titles. On a first event with three categories, the titles
     * grow to 2, 3 and 4 and the pages from 1 to 4; the same event again leaves four pages. Pages
     * are never removed, so a later event with fewer categories keeps the extra pages.
     */
    private void initHomeTopTab(List<HomeTopApi.DataBean.CategoryBean> categoryList) {

        item = new ArrayList<>();
        item.clear();
        item.add("首页");

        if (!categoryList.isEmpty() || categoryList.size() > 0){
            for (HomeTopApi.DataBean.CategoryBean categoryBean : categoryList){
                item.add(categoryBean.getCate_name());
                // a page is added once: the titles are built anew at each top-data event
                if (mPagerAdapter.getCount() < item.size()) mPagerAdapter.addFragment(HomeCategoryFragment.newInstance(categoryBean.getId()));

            }

            // With an empty category list this refresh is skipped, even though item has already
            // been reset to the home title alone.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the guarded register in initData, so the sticky event stops reaching this
        // fragment once it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    /**
     * 提供（相对）精确的除法运算
     * @param v1    被除数
     * @param v2    除数
     * @param scale 精度，不能为负值
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        // A negative scale is rejected before any division. A scale of zero rounds to a whole
        // number: div(7, 2, 0) gives 4.
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Going through Double.toString builds the decimal as it prints, such as 0.1, rather than
        // the exact binary value that new BigDecimal(double) would expand into many digits.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Rounds half up at the given scale: div(1, 8, 2) is 0.125, rounded to 0.13. A divisor of
        // zero makes divide throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();

    }
}
