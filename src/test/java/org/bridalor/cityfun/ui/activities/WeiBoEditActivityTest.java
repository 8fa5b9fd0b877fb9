/*
 * Opens the Weibo edit screen with share extras for SharePanel.SINA. It checks that the text box
 * starts with the title and text joined, that the length label follows edits, and that confirming
 * shares, closes the screen and shows a toast.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.share.SharePanel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeiBoEditActivityTest {

    @Test
    public void editedTextIsSharedToWeiboThenTheScreenCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeiBoEditActivity.class)
                .putExtra("title", "【城会玩】").putExtra("text", "今天的活动")
                .putExtra("url", "http://www.newsapp.example/a/1").putExtra("logoUrl", "http://www.newsapp.example/logo.png")
                .putExtra("platform", SharePanel.SINA);
        Activity activity = Robolectric.buildActivity(WeiBoEditActivity.class, intent).setup().get();
        EditText content = (EditText) activity.findViewById(R.id.et_weibo_content);
        TextView length = (TextView) activity.findViewById(R.id.tv_content_length);
        // Title and text are joined with no separator, and the label counts characters: 5 + 5 = 10
        // for these two strings.
        assertEquals("【城会玩】今天的活动", content.getText().toString());
        assertEquals("10", length.getText().toString());

        // Appending four characters must update the label right away to 14 (10 + 4), with no wait.
        content.append("，一起来");
        assertEquals("14", length.getText().toString());
        activity.findViewById(R.id.tv_title_ok).performClick();
        // Sharing completes asynchronously, so the test waits for the screen to finish before
        // reading the latest toast.
        Waits.until("the share result", activity::isFinishing);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
