/*
 * Loads the one page passed as the "url" extra and mirrors its load state on screen. start()
 * builds the intent and initData() reads it back, attaches the two client callbacks and begins
 * loading. AppBrowserViewClient switches the StatusLayout between loading, error and complete,
 * while AppBrowserChromeClient drives the progress bar and the title. The error screen's retry
 * goes through reload(), which shows loading again before reloading, so the same start-and-finish
 * cycle repeats.
 */
package com.garlevo.spendfunlife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.garlevo.spendfunlife.app.AppActivity;
import com.garlevo.spendfunlife.statu.StatusAction;
import com.garlevo.spendfunlife.statu.StatusLayout;
import com.garlevo.spendfunlife.widget.BrowserView;

/**
 * In-app web page: the page's title on the title bar, a load progress bar, and back (key or title
 * bar) through the page history before leaving.
 */
public class BrowserActivity extends AppActivity implements StatusAction {
    /**
     * Extra key shared by start() and initData(); both must use the same key or the page is never
     * found.
     */
    private static final String INTENT_KEY_IN_URL = "url";

    private ProgressBar mProgressBar;
    private StatusLayout mStatusLayout;
    private BrowserView mBrowserView;

    public static void start(Context context, String url) {
        // A null or empty url starts nothing, so the screen never opens without an address to
        // load.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class).putExtra(INTENT_KEY_IN_URL, url);
        // A non-activity context, such as the application, has no task to join, so Android needs
        // FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    protected void initView() {
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra(INTENT_KEY_IN_URL);
        // Covers a launch without the extra: the screen closes at once instead of showing a blank
        // page.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        // Loading is shown before the first callback, so the hint covers the view until
        // onPageFinished calls showComplete.
        showLoading();
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        mBrowserView.loadUrl(url);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Each back press pops one history entry; only on the first page loaded does back leave
        // the screen.
        if (mBrowserView.canGoBack()) {
            mBrowserView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void reload() {
        showLoading();
        mBrowserView.reload();
    }

    private final class AppBrowserViewClient extends BrowserView.BrowserViewClient {
        /** The page being loaded failed: keep the error state when it "finishes". */
        private boolean mFailed;

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The retry action reloads through reload(), which first puts the loading state back.
            mFailed = true;
            showError(v -> reload());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every new load, including a retry, clears the failure mark, so a retry that succeeds
            // ends in showComplete.
            mFailed = false;
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            if (!mFailed) {
                showComplete();
            }
        }
    }

    private final class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Empty titles are skipped, so the title bar keeps its previous text while a page has
            // none yet.
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // WebView reports progress from 0 to 100.
            mProgressBar.setProgress(newProgress);
        }
    }
}
