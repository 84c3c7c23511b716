/*
 * Shows one article whose id arrives as the "articleId" intent extra. initView caches the views
 * and the screen width, and initData requests the article. On a status 200 reply it sets the title
 * and sizes the banner container from the first image's aspect ratio. Once that image has loaded,
 * it fills the banner with every image, and it renders the content text with RichText. Any other
 * status shows the server's message as a toast. onDestroy releases the RichText state bound to
 * this activity.
 */
package com.garlevo.spendfunlife.activity.home;

import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ArticleDetailApi;
import com.garlevo.spendfunlife.glide.GlideApp;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.widget.BannerIndicator;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class ArticleDetailActivity extends AppActivity{
    private String mArticleId;
    private Banner banner;
    private FrameLayout bannerRootView;
    private BannerIndicator indicator_line;
    private TextView content;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initView() {
        // RichText needs its cache directory set before the RichText.from call in initData's
        // success callback.
        RichText.initCacheDir(this);
        // The Glide callback in initData reads this width to scale the banner container, so the
        // value must be set before a reply arrives.
        screenWidth= DisPlayUtils.getScreenWidth(this);
        bannerRootView = findViewById(R.id.banner_root_view);
        indicator_line = findViewById(R.id.indicator_line);
        banner = findViewById(R.id.banner);
        // Registering the activity as a lifecycle observer lets the banner follow the activity's
        // lifecycle instead of being started and stopped by hand.
        banner.addBannerLifecycleObserver(this);
        content = findViewById(R.id.content);
    }

    @Override
    protected void initData() {
        mArticleId = getIntent().getStringExtra("articleId");
        EasyHttp.get(this)
                .api(new ArticleDetailApi().setId(mArticleId))
                .request(new HttpCallback<HttpData<ArticleDetailApi.DataBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ArticleDetailApi.DataBean> result) {
                        if (result.getStatus()==200){
                            setTitle(result.getData().getTitle());
                            // lp is fetched once here and changed later inside the asynchronous
                            // Glide callback, then set back on the same container.
                            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams) bannerRootView.getLayoutParams();
                            // Only the first image sets the banner height; with no image there is
                            // no banner to fill.
                            if (!result.getData().getImage_input().isEmpty()) GlideApp.with(ArticleDetailActivity.this).asDrawable()
                                    .load(result.getData().getImage_input().get(0))
                                    .into(new CustomTarget<Drawable>() {
                                        @Override
                                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                            int width= resource.getMinimumWidth();
                                            int height= resource.getMinimumHeight();
                                            // The height keeps the image's aspect ratio at full
                                            // screen width, for example 1080 * 500 / 750 = 720 for
                                            // a 750x500 image. Multiplying before dividing keeps
                                            // integer precision.
                                            int toHeight=(screenWidth*height)/width;
                                            lp.height=toHeight;
                                            lp.width=screenWidth;
                                            bannerRootView.setLayoutParams(lp);

                                            LUtil.e("宽-->> "+screenWidth+"高-->> "+toHeight);
                                            LUtil.e("宽-->> "+width+"高-->> "+height);
                                            // The banner is filled only after the container has
                                            // its final size, and it receives the whole image
                                            // list, not just the first image.
                                            initBanner(result.getData().getImage_input());
                                        }

                                        @Override
                                        public void onLoadCleared(@Nullable Drawable placeholder) {

                                        }
                                    });
                            // The content is rendered whether or not any image exists, because
                            // this call sits outside the isEmpty check.
                            RichText.from(result.getData().getContent())
                                    .bind(ArticleDetailActivity.this)
                                    .showBorder(false)
                                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .into(content);
                        }else {
                            toast(result.getMessage());
                        }
                    }
                });

    }
    /**
     * This field is filled in initView and read inside the Glide callback.
     */
    private int screenWidth;

    /**
     * Each page loads its URL with Glide into the holder's image view. The line indicator is then
     * attached to the banner's ViewPager2 before playback starts.
     */
    private void initBanner(List<String> mList) {
        banner.setAdapter(new BannerImageAdapter<String>(mList) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                GlideApp.with(ArticleDetailActivity.this).load(data).into(holder.imageView);
            }
        });
        indicator_line.setViewPager(banner.getViewPager2(),true);
        banner.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the RichText resources that were tied to this activity by bind(this).
        RichText.clear(this);
    }
}
