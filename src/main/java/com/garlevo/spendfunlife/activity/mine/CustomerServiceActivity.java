/*
 * Shows a web page inside a BrowserView, with a progress bar and a status layout over it, and
 * loads the URL from the launching intent's "url" extra. initView binds the views and gives the
 * browser this activity as its lifecycle owner. initData then shows the loading state, installs
 * the page client, the chrome client and a JavaScript bridge, and loads the page. The page client
 * drives the progress bar and replaces the loading state with an error view that has a retry, or
 * clears it when the page finishes. A finished URL containing "token=null" sends the user to the
 * login screen instead.
 */
package com.garlevo.spendfunlife.activity.mine;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.garlevo.spendfunlife.LoginActivity;
import com.garlevo.spendfunlife.R;
import com.garlevo.spendfunlife.aop.CheckNet;
import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.widget.BrowserView;

public class CustomerServiceActivity extends AppActivity implements StatusAction {
    private ImageView close;
    private BrowserView mBrowserView;
    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_service;
    }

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
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
    }

    @Override
    protected void initData() {
        // The loading state stays up until onPageFinished calls showComplete or onReceivedError
        // swaps in the error view.
        showLoading();

        String url = getIntent().getStringExtra("url");
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // The bridge is exposed to page scripts as the global object "android". It is added before
        // loadUrl, so the first page already sees it.
        mBrowserView.addJavascriptInterface(new GoodDetailH5(), "android");
        mBrowserView.loadUrl(url);
    }
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
    /**
     * 重新加载
     */
    @CheckNet
    private void reload() {
        mBrowserView.reload();
    }
    private final class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The error view is applied through a queued post, and its retry click calls reload().
            post(() -> {
                showError(v -> reload());
            });
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // This matches the literal text anywhere in the URL, so a URL like "...?token=null"
            // opens LoginActivity and closes this screen. showComplete still runs after that.
            if(url.indexOf("token=null") != -1) {
                startActivity(LoginActivity.class);
                finish();
            }
            // 加载完毕之后隐藏状态布局
            showComplete();
        }
    }
    private final class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {
        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // newProgress is the WebView's 0–100 load progress, copied straight into the bar.
            mProgressBar.setProgress(newProgress);
        }
        @Override
        public void onReceivedTitle(WebView view, String title) {}
        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {}
    }

    /**
     * The bridge object for page scripts. It has one method, and that method ignores its argument
     * and closes the activity.
     */
    class GoodDetailH5 {//订单详情

        @JavascriptInterface
        public void goOrderDetail(String msg) {//订单详情
            finish();
        }
    }
}
