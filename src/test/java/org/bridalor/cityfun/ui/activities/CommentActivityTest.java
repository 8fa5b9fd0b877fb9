/*
 * Drives CommentActivity against BackendServer: listing a message's or an event's comments with
 * their replies, posting comments and replies, liking, copying, reporting and deleting, and
 * refusing blank text and a signed-out user. Rows are found by their shown text among the
 * RecyclerView's laid-out children, which is why the screen is configured tall, and dialog choices
 * are clicked in ShadowDialog's latest dialog. Counts and posted form fields are checked on the
 * backend itself through RestNet and BackendServer.posted. The backend's comment store is static,
 * so the test that adds to message 1001 reads its starting count rather than assuming one.
 */
package org.bridalor.cityfun.ui.activities;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.network.RestNet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.bridalor.cityfun.ui.activities.DetailActivityTest.click;
import static org.bridalor.cityfun.ui.activities.DetailActivityTest.latestHint;
import static org.bridalor.cityfun.ui.activities.DetailActivityTest.signIn;
import static org.bridalor.cityfun.ui.activities.DetailActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// Tall enough to show every row of the list.
@Config(qualifiers = "w360dp-h1600dp")
public class CommentActivityTest {

    /** Started as the article screen starts it. */
    private static CommentActivity open(String msgid) {
        // The extras are type 1, atid "0", channelid "1" and clickStyle true, with the message
        // under test as msgid.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class)
                .putExtra("type", 1).putExtra("atid", "0").putExtra("channelid", "1")
                .putExtra("msgid", msgid).putExtra("clickStyle", true);
        return Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
    }

    /** The shown row (comment or reply) whose text view textId shows text, or null. */
    private static View row(CommentActivity a, int textId, String text) {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.comment_recycler_view);
        // Only children the RecyclerView has laid out are searched, so a row outside the screen
        // reads as null; the first child whose textId view shows exactly that text is returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static View comment(CommentActivity a, String text) {
        return row(a, R.id.tv_comment_group_text, text);
    }

    private static View reply(CommentActivity a, String text) {
        return row(a, R.id.tv_comment_child_text, text);
    }

    private static void dialogClick(int id) {
        // This takes whichever dialog opened last, so it must follow the tap that opens the dialog
        // wanted.
        Dialog d = ShadowDialog.getLatestDialog();
        click(d.findViewById(id));
    }

    private static void send(CommentActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_comment_text)).setText(text);
        click(a.findViewById(R.id.btn_comment_send));
    }

    private static int count(String msgid) {
        // Counts the comments the backend holds for msgid, read from the server rather than from
        // the screen.
        return RestNet.comments("0", "u", 1, "1", msgid, "0").toBlocking().first().getAsJsonArray("data").size();
    }

    /** The tap guard lapses after each test too, so that the next test's first tap counts. */
    @After
    public void afterTest() {
        Waits.tapGuardLapses();
    }

    @Test
    public void listsAddsRepliesLikesDeletesReportsAndCopiesComments() {
        BackendServer.start();
        signIn("10001");
        // n is read before the screen opens because other tests in this JVM may already have added
        // comments to 1001.
        int n = count("1001");
        CommentActivity a = open("1001");
        // The comments with their replies.
        Waits.until("the comments", () -> ("评论(" + n + ")").equals(text(a, R.id.tv_title_name))
                && comment(a, "终于等到通车了") != null && reply(a, "明天就去坐") != null);

        // A new comment goes on top.
        send(a, "我也去试试");
        Waits.until("the new comment", () -> ("评论(" + (n + 1) + ")").equals(text(a, R.id.tv_title_name))
                && comment(a, "我也去试试") != null);
        // The new comment is checked on the backend as well, not only in the list.
        assertEquals(n + 1, count("1001"));

        // A reply to someone else's comment, then to a reply.
        click(comment(a, "终于等到通车了"));
        // Choosing reply in a comment's dialog makes the next send a reply to that comment.
        dialogClick(R.id.comment_dialog_reply);
        send(a, "同去");
        Waits.until("the reply", () -> reply(a, "同去") != null);
        // A reply to the comment itself posts ruid "0", while the reply to a reply below posts
        // ruid 502. The backend looks that uid up with person() for the 城里人 回复 骑车上班 label.
        assertEquals("0", last("Dailyapi/Comment/addreplay").get("ruid"));
        // A tap on a reply opens no dialog here: the next send goes straight out as a reply to it.
        click(reply(a, "明天就去坐"));
        send(a, "几点出发");
        Waits.until("the reply to a reply", () -> reply(a, "几点出发") != null);
        assertEquals("502", last("Dailyapi/Comment/addreplay").get("ruid"));
        // Named from the accounts.
        assertEquals("城里人 回复 骑车上班", ((TextView) reply(a, "几点出发").findViewById(R.id.tv_comment_child_name)).getText().toString());

        // A like of a comment.
        TextView likes = (TextView) comment(a, "终于等到通车了").findViewById(R.id.tv_comment_group_like_count);
        // The count is read before the tap and must grow by exactly one, so 3 would become 4; the
        // backend adds one to praize only for a praiser it has not seen.
        String before = likes.getText().toString();
        click(likes);
        Waits.until("the like", () -> !before.equals(likes.getText().toString()));
        assertEquals(String.valueOf(Integer.parseInt(before) + 1), likes.getText().toString());

        // Copy and report someone else's comment; report a reply.
        click(comment(a, "早高峰会不会很挤"));
        dialogClick(R.id.comment_dialog_copy);
        // Copy puts the comment's exact text as the first item of the primary clip.
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("早高峰会不会很挤", cm.getPrimaryClip().getItemAt(0).getText().toString());
        click(comment(a, "早高峰会不会很挤"));
        dialogClick(R.id.comment_dialog_jubao);
        Waits.until("the report", () -> "举报成功，请等待反馈".equals(latestHint()));
        // performLongClick bypasses click(), so the guard is lapsed by hand first; the long press
        // opens the reply's own copy and report dialog.
        Waits.tapGuardLapses();
        assertTrue(reply(a, "明天就去坐").performLongClick());
        dialogClick(R.id.comment_copy_reply_report_dialog_bottom_report);
        Waits.until("the reply report", () -> ShadowDialog.getLatestDialog().isShowing() && "举报成功，请等待反馈".equals(latestHint()));

        // Delete one's own reply and comment.
        click(reply(a, "同去"));
        // The backend deletes a comment or reply only when the posted uid is its author's, so this
        // works on the rows the signed-in user wrote.
        dialogClick(R.id.comment_delete_dialog_delete);
        Waits.until("the reply deleted", () -> reply(a, "同去") == null);
        click(comment(a, "我也去试试"));
        dialogClick(R.id.comment_delete_dialog_delete);
        // After both deletions, the title and the backend's count are back to n.
        Waits.until("the comment deleted", () -> comment(a, "我也去试试") == null
                && ("评论(" + n + ")").equals(text(a, R.id.tv_title_name)));
        assertEquals(n, count("1001"));
    }

    @Test
    public void aReplyStartedOnACommentThenOnAReplyIsShownOnce() {
        BackendServer.start();
        signIn("10001");
        CommentActivity a = open("1001");
        Waits.until("the comments", () -> comment(a, "终于等到通车了") != null && reply(a, "明天就去坐") != null);
        click(comment(a, "终于等到通车了"));
        dialogClick(R.id.comment_dialog_reply);
        click(reply(a, "明天就去坐"));
        RecyclerView list = (RecyclerView) a.findViewById(R.id.comment_recycler_view);
        // This is the adapter's item count before sending. The reply must add exactly one item, so
        // switching the reply target from a comment to a reply neither posts nor shows it twice.
        int rows = list.getAdapter().getItemCount();
        send(a, "一起去");
        Waits.until("the reply", () -> reply(a, "一起去") != null);
        assertEquals(rows + 1, list.getAdapter().getItemCount());
    }

    /** A reply chosen and left unsent: a tap on the box then starts a comment of its own. */
    @Test
    public void aTapOnTheBoxAfterAnUnsentReplyWritesAComment() {
        BackendServer.start();
        signIn("10001");
        CommentActivity a = open("1001");
        Waits.until("the comments", () -> comment(a, "终于等到通车了") != null);
        click(comment(a, "终于等到通车了"));
        dialogClick(R.id.comment_dialog_reply);
        // Tapping the box itself drops the reply target chosen in the dialog.
        click(a.findViewById(R.id.et_comment_text));
        send(a, "晚上也通车吗");
        Waits.until("the new comment", () -> comment(a, "晚上也通车吗") != null);
        // Finding no reply row with this text confirms it was listed as a comment.
        assertNull(reply(a, "晚上也通车吗"));
    }

    @Test
    public void anEventListsAndTakesOnlyItsOwnComments() {
        BackendServer.start();
        signIn("10001");
        // Started as the event page starts it: type 3, the event's atid, "0" for the rest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class).putExtra("type", 3)
                .putExtra("docid", "0").putExtra("channelid", "0").putExtra("msgid", "0").putExtra("atid", "1").putExtra("clickStyle", true);
        CommentActivity a = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        Waits.until("the comments", () -> comment(a, "去年也参加了，很好玩") != null);
        // The backend matches type 3 comments by atid, so only the event's own comment is counted,
        // and a comment the data file attaches elsewhere stays out of the list.
        assertEquals("评论(1)", text(a, R.id.tv_title_name));
        assertEquals(null, comment(a, "老师教得很耐心"));
        // A comment on the event is taken and listed under it.
        send(a, "报名了");
        // Posting on the event raises the count from 1 to 2.
        Waits.until("the new comment", () -> "评论(2)".equals(text(a, R.id.tv_title_name)) && comment(a, "报名了") != null);
    }

    @Test
    public void blankCommentIsRefused() {
        BackendServer.start();
        signIn("82");
        CommentActivity a = open("1003");
        Waits.until("no comments", () -> a.findViewById(R.id.tv_comments_empty).getVisibility() == View.VISIBLE);
        View sendButton = a.findViewById(R.id.btn_comment_send);
        EditText box = (EditText) a.findViewById(R.id.et_comment_text);
        // Blank text turns the send button off.
        box.setText("不错");
        assertTrue(sendButton.isEnabled());
        // Three spaces count as blank, so the text is trimmed before the button's state is
        // decided.
        box.setText("   ");
        assertFalse(sendButton.isEnabled());
        // A new screen enables it for the signed-in user before anything is typed: the empty
        // comment sent then is refused by the backend and nothing is added.
        a.finish();
        CommentActivity b = open("1003");
        Waits.until("no comments", () -> b.findViewById(R.id.tv_comments_empty).getVisibility() == View.VISIBLE);
        // Send is pressed before any text is typed.
        click(b.findViewById(R.id.btn_comment_send));
        Waits.until("the failure", () -> "评论失败，请稍后再试".equals(latestHint()));
        // The last form posted to Comment/add has empty content: the app sent it, and the backend
        // refused it because trimmed-empty content is not accepted.
        assertEquals("", last("Dailyapi/Comment/add").get("content"));
        assertEquals(0, count("1003"));
        // With no comments, the title shows 评论 without a count.
        assertEquals("评论", text(b, R.id.tv_title_name));
    }

    @Test
    public void signedOutCommentingOpensLogin() {
        BackendServer.start();
        CommentActivity a = open("1003");
        // With nobody signed in, tapping the box starts LoginActivity.
        click(a.findViewById(R.id.et_comment_text));
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    private static java.util.Map<String, String> last(String path) {
        java.util.List<java.util.Map<String, String>> list = BackendServer.posted(path);
        // posted() records only form-encoded POSTs; with none for the path, size minus one is -1
        // and get throws.
        return list.get(list.size() - 1);
    }
}
