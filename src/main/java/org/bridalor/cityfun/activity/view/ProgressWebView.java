/*
 * A WebView with JavaScript and DOM storage on that forwards page events to one ProgressListener.
 * Each WebViewClient or WebChromeClient event is fanned out to every alias the screens use, always
 * in the same order. The failed flag ties the page events together: an error sets it, a new page
 * start clears it, and while it is set the finish events are withheld so the error view is not
 * replaced.
 */
package org.bridalor.cityfun.activity.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The older generations' web view: keeps http(s) links in the page, hands other links to the app
 * that handles them, and tells its ProgressListener about the page under every name the screens use.
 */
public class ProgressWebView extends WebView {
    /**
     * Captured once before any change, so setUserAgent always appends to the system default
     * instead of stacking suffixes.
     */
    private final String defaultAgent;
    private ProgressListener listener;
    /**
     * Read only by onPageFinished and shared by the page client's callbacks.
     */
    private boolean failed;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        defaultAgent = getSettings().getUserAgentString();
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
    }

    /** Names the app and the message type the page shows in the user agent. */
    public void setUserAgent(int msgType) {
        // msgType 116 gives the default string followed by " weizhi/116"; a second call replaces
        // that suffix.
        getSettings().setUserAgentString(defaultAgent + " weizhi/" + msgType);
    }

    /** Sets who hears about url, the page the caller loads next. */
    public void prepare(String url, ProgressListener listener) {
        // A later call replaces the earlier listener; null silences all events.
        this.listener = listener;
    }

    public void init(String url, ProgressListener listener) {
        prepare(url, listener);
    }

    /**
     * WebViewCallback extends ProgressListener, so these aliases pass the callback straight
     * through.
     */
    public void attach(String url, WebViewCallback callback) {
        prepare(url, callback);
    }

    public void bindCallback(String url, WebViewCallback callback) {
        prepare(url, callback);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) listener.onScrollChanged(t);
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load http and https itself; any other scheme
            // becomes an ACTION_VIEW intent, and returning true keeps the WebView from loading it.
            if (url.startsWith("http://") || url.startsWith("https://")) return false;
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // no app takes this link: the page stays
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Cleared before the listener check, so the flag resets even with no listener
            // attached.
            failed = false;
            if (listener == null) return;
            listener.showLoading();
            listener.showCloseIcon();
            listener.onLoadStart();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // after an error the error view stays
            if (listener == null || failed) return;
            listener.hideLoading();
            listener.showRefreshIcon();
            listener.onLoadFinish();
            listener.onLoadFinished();
            listener.onPageLoaded();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Set even without a listener, so a later finish is still held back.
            failed = true;
            if (listener == null) return;
            listener.showError();
            listener.showErrorView();
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (listener != null) listener.onProgressChanged(progress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (listener == null) return;
            listener.onPageTitle(title);
            listener.setTopTitle(title);
            listener.setPageTitle(title);
        }
    }
}
