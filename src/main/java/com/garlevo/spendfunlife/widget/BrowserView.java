/*
 * WebView set up for in-app pages. It enables JavaScript and DOM storage and fits wide pages to
 * the screen. A lifecycle observer pauses, resumes and destroys it along with its owner. Its view
 * client loads http and https links in place and sends every other scheme to the system as a view
 * intent.
 */
package com.garlevo.spendfunlife.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/** In-app web page: JavaScript on, follows its screen's lifecycle. */
public class BrowserView extends WebView implements LifecycleEventObserver {

    public BrowserView(Context context) {
        this(context, null);
    }

    public BrowserView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public BrowserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Lets an https page load http sub-resources in the WebView's compatibility mode rather
        // than blocking them all.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setBrowserViewClient(new BrowserViewClient());
        setBrowserChromeClient(new BrowserChromeClient(this));
    }

    /** Pauses, resumes and destroys the page with the owner. */
    public void setLifecycleOwner(LifecycleOwner owner) {
        // Only after this call does the view follow the owner; without it, pausing and destroying
        // are left to the caller.
        owner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        switch (event) {
            case ON_RESUME:
                onResume();
                // pauseTimers and resumeTimers act on every WebView in the process, not just this
                // one.
                resumeTimers();
                break;
            case ON_PAUSE:
                onPause();
                pauseTimers();
                break;
            case ON_DESTROY:
                // Stop observing before destroying, so no later event reaches a destroyed WebView.
                source.getLifecycle().removeObserver(this);
                onDestroy();
                break;
            default:
                break;
        }
    }

    /**
     * Stops and clears the page and detaches the clients, so no callbacks arrive. destroy() comes
     * last because the WebView must not be used after it.
     */
    public void onDestroy() {
        stopLoading();
        clearHistory();
        setWebChromeClient(null);
        // A plain client replaces BrowserViewClient, so late navigation callbacks no longer start
        // external activities.
        setWebViewClient(new WebViewClient());
        removeAllViews();
        destroy();
    }

    public void setBrowserViewClient(BrowserViewClient client) {
        setWebViewClient(client);
    }

    public void setBrowserChromeClient(BrowserChromeClient client) {
        setWebChromeClient(client);
    }

    /** Loads web links in place and hands other schemes (tel:, alipays:, weixin: ...) to the system. */
    public static class BrowserViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The request-based callback forwards to the string version, so both paths apply the
            // same scheme rule.
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String scheme = Uri.parse(url).getScheme();
            // Returning false lets the WebView load web links itself.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                return false;
            }
            try {
                // The new-task flag is needed because the view's context is not guaranteed to be
                // an Activity.
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
                // no app for this link
            }
            // Non-web links are always consumed, even when no app opened them, so the WebView
            // never tries to load a scheme it cannot render.
            return true;
        }
    }

    public static class BrowserChromeClient extends WebChromeClient {

        public BrowserChromeClient(BrowserView view) {
            // Only checks for null; the view is not kept.
            if (view == null) {
                throw new IllegalArgumentException("BrowserView is null");
            }
        }
    }
}
