/*
 * Picks a message's address, loads it in a ProgressWebView and listens to it as a
 * ProgressListener, overriding only the finish and error events. A receiver registered on the
 * activity in onCreateView and unregistered in onDestroyView handles ACTION_BACK.
 */
package org.bridalor.cityfun.activity.webview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.activity.notification.NotificationActivity;
import org.bridalor.cityfun.activity.view.ProgressListener;
import org.bridalor.cityfun.activity.view.ProgressWebView;
import org.bridalor.cityfun.model.ChannelMsg;

/**
 * A message's web page (argument channelInfoPashMsg): the Weibo address for types 116 and 119,
 * else the message's url. ACTION_BACK goes back in the page, or closes the screen at its first page;
 * each loaded page's address is broadcast as NotificationActivity.titleUrlAction (extra url).
 */
public class WebViewFragment extends Fragment implements ProgressListener {
    public static String ACTION_BACK = "com.ours.weizhi.webview.MyWebViewFragment.goback";
    private ProgressWebView webView;
    private View errorText;
    private String url;

    /**
     * Registered only after webView is assigned, so onReceive always finds the view.
     */
    private final BroadcastReceiver backReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                getActivity().finish();
            }
        }
    };

    public static WebViewFragment newInstance() {
        return new WebViewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.msg_webview, container, false);
        // The arguments must hold a ChannelMsg under this key; without one, getMsgType is called
        // on null and throws.
        ChannelMsg msg = (ChannelMsg) getArguments().getSerializable("channelInfoPashMsg");
        url = msg.getMsgType() == 116 || msg.getMsgType() == 119 ? msg.getWeiboUrl() : msg.getUrl();
        webView = (ProgressWebView) view.findViewById(R.id.webview);
        errorText = view.findViewById(R.id.error_text);
        // Loads the stored first address again, not the page that failed.
        errorText.setOnClickListener(v -> {
            errorText.setVisibility(View.GONE);
            webView.loadUrl(url);
        });
        // Set before loadUrl so the first request already carries the suffix.
        webView.setUserAgent(msg.getMsgType());
        // Also set before loadUrl, so this fragment hears the first page's start.
        webView.prepare(url, this);
        webView.loadUrl(url);
        getActivity().registerReceiver(backReceiver, new IntentFilter(ACTION_BACK));
        return view;
    }

    @Override
    public void hideLoading() {
        // Runs once per successful page load; getUrl is the page now shown, which after links or
        // going back may differ from url.
        Intent title = new Intent(NotificationActivity.titleUrlAction);
        title.putExtra("url", webView.getUrl());
        getActivity().sendBroadcast(title);
    }

    @Override
    public void showError() {
        // Stays visible until tapped; a later successful load does not hide it here.
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onCreateView; unregistering before destroy keeps a late
        // back broadcast off a destroyed view.
        getActivity().unregisterReceiver(backReceiver);
        webView.destroy();
    }
}
