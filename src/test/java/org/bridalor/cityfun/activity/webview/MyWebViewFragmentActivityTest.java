/*
 * Opens the message web screen with a pushed message in its intent, under the same extra its
 * caller uses, and checks the title bar and the URL the web view loaded. A load error reported
 * through the web view's own client shows a retry text. Tapping that text hides it and reloads
 * once. A share picked in the chooser dialog ends in a success toast.
 */
package org.bridalor.cityfun.activity.webview;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.model.ChannelMsg;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyWebViewFragmentActivityTest {

    /** Opens a pushed message's web page as its caller does. */
    private static MyWebViewFragmentActivity open() {
        // Only the title and URL are asserted on; the channel, message id and type fill out the
        // message as a push would.
        ChannelMsg msg = new ChannelMsg();
        msg.setChannelId(3111);
        msg.setMsgId(21);
        msg.setMsgType(111);
        msg.setTitle("地铁四号线通车");
        msg.setUrl("http://www.newsapp.example/msg/21");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyWebViewFragmentActivity.class)
                .putExtra("channelInfoPashMsg", msg);
        // setup runs the activity through create, start and resume, so the page load has already
        // been asked for when it returns.
        return Robolectric.buildActivity(MyWebViewFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheMessagesPageUnderItsTitle() {
        MyWebViewFragmentActivity a = open();
        assertEquals("地铁四号线通车", ((TextView) a.findViewById(R.id.activity_name)).getText().toString());
        assertEquals("http://www.newsapp.example/msg/21", shadowOf(a.webView).getLastLoadedUrl());
    }

    @Test
    public void aPageThatFailsOffersToLoadAgain() {
        MyWebViewFragmentActivity a = open();
        ShadowWebView web = shadowOf(a.webView);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, which matches the description string. The call
        // goes to the client the activity installed on its web view.
        web.getWebViewClient().onReceivedError(a.webView, -2, "net::ERR_NAME_NOT_RESOLVED", a.channelInfo.getUrl());
        assertEquals(View.VISIBLE, a.errorText.getVisibility());
        a.errorText.performClick();
        assertEquals(View.GONE, a.errorText.getVisibility());
        // getReloadInvocations counts reload calls on the shadow, so exactly one tap must give
        // exactly one reload.
        assertEquals(1, web.getReloadInvocations());
    }

    @Test
    public void aShareThroughTheChooserReportsItsResult() {
        MyWebViewFragmentActivity a = open();
        a.findViewById(R.id.imageView_share).performClick();
        // The share button opens a dialog, and imageview3 in that dialog is the target tapped.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageview3).performClick();
        // The result toast comes only after the share finishes, so it is polled for rather than
        // read at once.
        Waits.until("the share's result", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
