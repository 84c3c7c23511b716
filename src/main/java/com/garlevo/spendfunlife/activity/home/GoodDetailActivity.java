/*
 * Hosts a product page from the H5 site inside a BrowserView. initData builds the page URL from
 * the "productId" extra and the Authority session values. It installs clients that drive the
 * progress bar, pull-to-refresh and the status layout, and exposes GoodDetailH5 to page JavaScript
 * as "android". Through that object the page can go home, open the cart, confirm an order or start
 * sharing. Sharing fetches share data and inflates an off-screen card. It shows a preview dialog,
 * then 500 ms later opens a WeChat dialog that draws the card into a Bitmap and passes it to
 * WxShareAndLoginUtils. The back key steps through web history before it reaches the default
 * behaviour.
 */
package com.garlevo.spendfunlife.activity.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sr.sumailbase.BaseDialog;
import com.garlevo.spendfunlife.BasicInformation.Authority;
import com.garlevo.spendfunlife.EasyHttp.HttpData;
import com.garlevo.spendfunlife.HomeActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.Wechat.WxShareAndLoginUtils;
import com.garlevo.spendfunlife.activity.cart.ConfirmOrderActivity;
import com.garlevo.spendfunlife.aop.CheckNet;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.beanApi.ShareApi;
import com.garlevo.spendfunlife.dialog.ShareContentDialog;
import com.garlevo.spendfunlife.dialog.ShareDialog;
import com.garlevo.spendfunlife.fragment.CartFragment;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.utils.DisPlayUtils;
import com.garlevo.spendfunlife.utils.LUtil;
import com.garlevo.spendfunlife.widget.BrowserView;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailActivity extends AppActivity implements StatusAction , OnRefreshListener {
    private BrowserView mBrowserView;
    private ProgressBar mProgressBar;
    /** 状态布局栏 */
    private StatusLayout mStatusLayout;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Defaults to 0 when the extra is absent. It is used both in the page URL and as the ShareApi
     * id.
     */
    private int productId;
    /**
     * Shared between onShare and the WeChat dialog callbacks. Each successful share request
     * replaces it with a newly inflated card.
     */
    private View mView;//分享内容布局

    @Override
    protected int getLayoutId() {
        return R.layout.activity_good_detail;
    }

    private ImageView close;

    @Override
    protected void initView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
        // 设置刷新监听
        mRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initData() {
        // The loading state stays until onPageFinished calls showComplete or onReceivedError shows
        // the error state.
        showLoading();
        productId = getIntent().getIntExtra("productId", 0);
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // Page scripts reach the GoodDetailH5 object under the global name "android". Only its
        // @JavascriptInterface methods are callable from JavaScript, and WebView invokes them on
        // its own background thread, not the UI thread.
        mBrowserView.addJavascriptInterface(new GoodDetailH5(), "android");
        // The query string carries the product id, a fixed platform value, and the token, uid and
        // phone taken from Authority at load time.
        mBrowserView.loadUrl(Authority.H5URL +  "pages/goods_details/index?id=" + productId + "&platform=Android&token=" + Authority.token()+ "&uid="
                + Authority.uid()+ "&account=" + Authority.phone());
    }
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The refresh spinner is stopped in onPageFinished, so it keeps spinning until the
        // reloaded page finishes.
        reload();
    }

    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    public void onLeftClick(View v) {
        super.onLeftClick(v);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the web view has history, the back key goes back one page and is consumed.
            // Otherwise it falls through to the default handling.
            if (mBrowserView.canGoBack()){
                mBrowserView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // post moves the showError call to the UI thread. The retry action in the error view
            // reloads the page.
            post(() -> showError(v -> reload()));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // Finishing the page ends both a pull-to-refresh and the loading state begun in
            // initData.
            mRefreshLayout.finishRefresh();
            showComplete();
        }
    }

    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient{

        private AppBrowserChromeClient(@NonNull BrowserView view) {
            super(view);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mProgressBar.setProgress(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }
    }

    /**
     * Holds the methods the page calls through the "android" bridge. toLogin, goHome and goCart
     * ignore their data argument.
     */
    class GoodDetailH5 {
        @JavascriptInterface
        public void toLogin(String data) {
            toast("去登录");
        }
        @JavascriptInterface
        public void goHome(String data) {
            HomeActivity.start(GoodDetailActivity.this);
        }
        @JavascriptInterface
        public void goCart(String data) {
            HomeActivity.start(GoodDetailActivity.this, CartFragment.class);
        }
        @JavascriptInterface
        public void onShare(String data) {
            // The share data is requested for the same productId as the page. Only a status 200
            // reply leads to any dialog, and other statuses are dropped silently.
            EasyHttp.get(GoodDetailActivity.this)
                    .api(new ShareApi().setId(productId))
                    .request(new HttpCallback<HttpData<ShareApi.DataBeanX>>(GoodDetailActivity.this) {
                        @Override
                        public void onSucceed(HttpData<ShareApi.DataBeanX> shareDataHttpData) {
                            if (shareDataHttpData.getStatus()==200){
                                // The card is inflated before both dialogs, so its Glide images
                                // can load during the preview and the 500 ms delay before any
                                // WeChat option can draw it.
                                mView = getShareView(shareDataHttpData.getData());
                                new ShareContentDialog.Builder(GoodDetailActivity.this)
                                        .setPrice(shareDataHttpData.getData().getData().getPrice())
                                        .setOldPrice("¥"+shareDataHttpData.getData().getData().getOt_price())
                                        .setTitle(shareDataHttpData.getData().getData().getStore_name())
                                        .setGoodImage(shareDataHttpData.getData().getData().getImage())
                                        .setQrCode(shareDataHttpData.getData().getCode())
                                        .setListener(new ShareContentDialog.OnListener() {
                                            @Override
                                            public void onCancel(BaseDialog dialog) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                // Opens the WeChat choice dialog 500 ms after the preview is
                                // shown, so it appears over the preview.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        new ShareDialog.Builder(GoodDetailActivity.this)
                                                .setListener(new ShareDialog.OnListener() {
                                                    @Override
                                                    public void onWechatFriend(BaseDialog dialog) {
                                                        // The bitmap size matches the card width used in
                                                        // getShareView. For example, on a 1080x1920 screen
                                                        // where dip2px(20) is 60, the size is 1080 * 7 / 10
                                                        // + 60 = 816 wide and 1920 * 3 / 6 = 960 high.
                                                        Bitmap bitmap = createBitmap(mView, DisPlayUtils.getScreenWidth(GoodDetailActivity.this) * 7 / 10 + DisPlayUtils.dip2px(20), DisPlayUtils.getScreenHeight(GoodDetailActivity.this) * 3 / 6);
                                                        // The last argument is 0 for the friend option here
                                                        // and 1 for the circle option below, and it is the
                                                        // only difference between the two handlers.
                                                        WxShareAndLoginUtils.WxBitmapShare(GoodDetailActivity.this,bitmap,0);
                                                    }

                                                    @Override
                                                    public void onWechatCircle(BaseDialog dialog) {
                                                        Bitmap bitmap = createBitmap(mView, DisPlayUtils.getScreenWidth(GoodDetailActivity.this) * 7 / 10 + DisPlayUtils.dip2px(20), DisPlayUtils.getScreenHeight(GoodDetailActivity.this) * 3 / 6);
                                                        WxShareAndLoginUtils.WxBitmapShare(GoodDetailActivity.this,bitmap,1);
                                                    }
                                                })
                                                .show();
                                    }
                                },500);

                            }
                        }
                    });

        }
        @JavascriptInterface
        public void goOrderConfirm(String data) {
            try {
                // data must be a JSON object with string fields "cartId" and "new", and "new" must
                // parse as an integer. A missing field throws JSONException, which is caught and
                // printed, so no activity starts.
                JSONObject jsonObject = new JSONObject(data);
                String cartId = jsonObject.getString("cartId");
                String isNew = jsonObject.getString("new");
                LUtil.e("购物车ID--->>> "+cartId);
                // The cart id and the parsed flag are passed as the "order_id" and "is_new"
                // extras.
                Intent intent = new Intent(GoodDetailActivity.this, ConfirmOrderActivity.class);
                intent.putExtra("order_id", cartId);
                intent.putExtra("is_new", Integer.parseInt(isNew));
                startActivity(intent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * 生成将要分享的内容
     */
    private View getShareView(@NonNull ShareApi.DataBeanX data) {
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(this).inflate(R.layout.view_to_bitmap, null);
        ImageView good_iv = view.findViewById(R.id.good_iv);
        Glide.with(this)
                .asBitmap()
                .load(data.getData().getImage())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // The product image fills the card width and takes 3/5 of the card height.
                        // On a 1920-high screen that is 1920 * 3 / 6 * 3 / 5 = 576.
                        if (resource != null) {
                            ViewGroup.LayoutParams lp = good_iv.getLayoutParams();
                            lp.width = DisPlayUtils.getScreenWidth(GoodDetailActivity.this) * 7 / 10 + DisPlayUtils.dip2px(20);
                            lp.height = DisPlayUtils.getScreenHeight(GoodDetailActivity.this) * 3 / 6 * 3 / 5;
                            good_iv.setLayoutParams(lp);
                            good_iv.setImageBitmap(resource);
                        }
                    }
                });
        TextView price = view.findViewById(R.id.price);
        price.setText(data.getData().getPrice());
        TextView old_price = view.findViewById(R.id.old_price);
        // Draws a strike-through line on the old price text.
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        old_price.setText(data.getData().getOt_price());
        TextView title = view.findViewById(R.id.title);
        title.setText(data.getData().getStore_name());
        TextView code_tv = view.findViewById(R.id.code_tv);
        code_tv.setText("长按或扫码查看");
        ImageView qr_code = view.findViewById(R.id.qr_code);
        Glide.with(this)
                .asBitmap()
                .load(data.getCode())
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            ViewGroup.LayoutParams lp = qr_code.getLayoutParams();
                            // The QR image is a square whose side is one fifth of the card height,
                            // for example 960 / 5 = 192.
                            lp.width = DisPlayUtils.getScreenHeight(GoodDetailActivity.this) * 3 / 6 / 5;
                            lp.height = DisPlayUtils.getScreenHeight(GoodDetailActivity.this) * 3 / 6 / 5;
                            qr_code.setLayoutParams(lp);
                            qr_code.setImageBitmap(resource);
                        }
                    }
                });
        return view;
    }
    /**
     * Measures the view to exactly width by height and lays it out at the origin. It then
     * allocates an ARGB_8888 bitmap of the resulting size.
     */
    private Bitmap createBitmap(@NonNull View v, int width, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        int quality = 80;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > 1000) {     //循环判断如果压缩后图片是否大于1M,大于继续压缩
            baos.reset();//重置baos即清空baos
            quality -= 10;//每次都减少10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);//按 quality% 压缩，把压缩后的数据存放到baos中
            if (quality <= 50) break;
        }
        // The view is drawn onto a transparent-filled canvas over the bitmap. Only the card images
        // that Glide has already delivered appear in it.
        Canvas c = new Canvas(bitmap);
        // 在位图上绘制视图
        c.drawColor(Color.TRANSPARENT);
        v.draw(c);
        return bitmap;
    }
}
