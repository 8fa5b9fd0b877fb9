/*
 * Shows one topic message in a progress web view. onCreate reads the message from the intent,
 * wires up back and retry, and loads its URL. The shared WebViewCache set decides whether the page
 * may come from the cache. Load failures come back through showError, which reveals the error
 * text, and RetryClickListener hides it and reloads.
 */
package org.bridalor.cityfun.ui.activity.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;
import android.widget.Toast;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.base.BaseSwipeBackActivity;
import org.bridalor.cityfun.activity.view.ProgressListener;
import org.bridalor.cityfun.activity.view.ProgressWebView;
import org.bridalor.cityfun.entity.ChannelMessage;

/**
 * A topic message's page (extra "channelInfoPashMsg"); a page opened before from the same topic
 * page is read from the web view's cache.
 */
public class MyWebViewMessageActivity extends BaseSwipeBackActivity implements ProgressListener {
    private ProgressWebView webView;
    private TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_webview_message);
        ChannelMessage msg = (ChannelMessage) getIntent().getSerializableExtra("channelInfoPashMsg");
        // With no message or an empty URL, a toast shows and the screen finishes before any view
        // is bound; webView then stays null.
        if (msg == null || TextUtils.isEmpty(msg.getUrl())) {
            Toast.makeText(this, "参数错误", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.title_name)).setText(msg.getTitle());
        findViewById(R.id.top_linear_back1).setOnClickListener(new BackClickListener(this));
        errorText = (TextView) findViewById(R.id.error_text);
        errorText.setOnClickListener(new RetryClickListener(this));
        webView = (ProgressWebView) findViewById(R.id.webview);
        // add returns false when the URL is already in the set. A first open loads normally, and
        // later opens of the same URL take cached content, using the network only when nothing is
        // cached.
        if (!WebViewCache.cache.add(msg.getUrl())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // The URL and this screen, as ProgressListener, go to the view before the load starts.
        webView.prepare(msg.getUrl(), this);
        webView.loadUrl(msg.getUrl());
    }

    @Override
    public void showError() {
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // The check covers the early return in onCreate, where webView was never set.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }
}
