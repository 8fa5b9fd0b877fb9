package org.bridalor.cityfun.ui.activity.v2;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.net.api.CommentApi;
import org.bridalor.cityfun.net.api.DataCallback;
import org.bridalor.cityfun.ui.bean.Comment;
import org.bridalor.cityfun.ui.model.UserInfo;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
// Tall enough to show every comment and reply.
@Config(qualifiers = "w360dp-h1600dp")
public class CommentV2ActivityTest {

    /** Signs in through the program's own call, as the sign-in screens do. */
    public static void signIn() {
        // Login runs asynchronously. The callback stores the returned UserInfo in the static
        // currentUser, and the wait polls until it is set. Only success is handled, so a failed
        // login shows up as this wait never being met.
        new CommentApi().login(new DataCallback() {
            @Override
            public void onRequestSuccess(Object data, int id) {
                WeiZhiApplication.currentUser = (UserInfo) data;
            }
        }, "13800138000", "abc123");
        Waits.until("sign-in", () -> WeiZhiApplication.currentUser != null);
    }

    /** A comment link of a page, opened as the web view opens it. */
    private static CommentV2Activity open(String link) {
        // Resolving the ACTION_VIEW intent first checks that the manifest routes the link to
        // CommentV2Activity. setClass then makes the intent explicit for Robolectric while keeping
        // the data Uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        assertEquals(CommentV2Activity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(RuntimeEnvironment.getApplication(), CommentV2Activity.class);
        return Robolectric.buildActivity(CommentV2Activity.class, intent).setup().get();
    }

    /** The shown row with a text view whose text starts with text. */
    private static View row(CommentV2Activity a, String text) {
        // Only children laid out right now are searched, with no scrolling. The first text view in
        // a child that starts with text decides the match.
        ExpandableListView list = (ExpandableListView) a.findViewById(R.id.mListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            for (String t : Waits.texts(list.getChildAt(i))) {
                if (t.startsWith(text)) return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    /**
     * Counts top-level groups in the list's adapter. Child rows under a group don't count.
     */
    private static int groups(CommentV2Activity a) {
        return ((ExpandableListView) a.findViewById(R.id.mListView)).getExpandableListAdapter().getGroupCount();
    }

    private static void send(CommentV2Activity a, String text) {
        ((EditText) a.findViewById(R.id.output_et)).setText(text);
        // Send doesn't wait for anything, so callers poll for its result. After a reply tap, the
        // next send goes out as a reply.
        Waits.tapGuardLapses();
        a.findViewById(R.id.output_send).performClick();
    }

    /** Picks the item of the menu that slid up. */
    private static void menu(String item) {
        // The menu is the latest PopupWindow that Robolectric recorded. Each child of its content
        // view is read as a TextView, and the one whose text equals item is clicked.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        for (int i = 0; i < items.getChildCount(); i++) {
            if (item.equals(((TextView) items.getChildAt(i)).getText().toString())) {
                items.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no menu item " + item);
    }

    private static Map<String, String> last(String path) {
        // Returns the most recent form posted to path; get throws if nothing was posted there.
        List<Map<String, String>> list = BackendServer.posted(path);
        return list.get(list.size() - 1);
    }

    @After
    public void signOut() {
        // currentUser is static, so clearing it keeps one test's sign-in from leaking into the
        // next.
        WeiZhiApplication.currentUser = null;
        Waits.tapGuardLapses();
    }

    @Test
    public void aLinkWithoutItsNumbersClosesTheScreen() {
        // msgid "x" is not a number, so onCreate must refuse the link with a toast and finish.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("citydailycomment://comment?type=2&channelid=1&msgid=x"))
                .setClass(RuntimeEnvironment.getApplication(), CommentV2Activity.class);
        // a screen that finishes in onCreate is not resumed
        CommentV2Activity a = Robolectric.buildActivity(CommentV2Activity.class, intent).create().get();
        assertTrue(a.isFinishing());
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void listsPostsRepliesDeletesReportsAndCopies() {
        BackendServer.start();
        signIn();
        CommentV2Activity a = open("citydailycomment://comment?type=2&channelid=1&msgid=1001");
        TextView title = (TextView) a.findViewById(R.id.title_name);
        // The title shows the comment count in parentheses, 2 for msgid 1001 on the backend.
        Waits.until("the comments", () -> "城会评 (2)".equals(title.getText().toString()));
        assertTrue(Waits.texts(row(a, "终于等到通车了")).contains("早起的人"));
        assertTrue(Waits.texts(row(a, "骑车上班：明天就去坐")).size() == 1);

        // Text made only of spaces counts as empty and is refused with a toast.
        send(a, "  ");
        assertEquals("回复内容不能为空", ShadowToast.getTextOfLatestToast());
        send(a, "支持通车");
        // A new comment goes to the top of the list (group 0) and raises the group count from 2 to
        // 3. Its post carries the msgid taken from the link.
        Waits.until("the new comment", () -> groups(a) == 3);
        assertEquals("支持通车", ((Comment) ((ExpandableListView) a.findViewById(R.id.mListView)).getExpandableListAdapter()
                .getGroup(0)).getContent());
        assertEquals("1001", last("cityfunapi/Comment/add").get("msgid"));

        // Tapping reply on a comment turns the next send into a reply. It is posted to addreplay
        // with that comment's id, 2 here, and shown as a line ending with the reply text.
        row(a, "早高峰会不会很挤").findViewById(R.id.comment_reply).performClick();
        send(a, "错峰出行");
        Waits.until("the reply", () -> Waits.texts(a.findViewById(R.id.mListView)).stream().anyMatch(t -> t.endsWith("回复 骑车上班：错峰出行")));
        assertEquals("2", last("cityfunapi/comment/addreplay").get("commentid"));
        // After one reply the box goes back to commenting, so the next send adds a fourth group.
        send(a, "再顶一下");
        Waits.until("a comment again after the reply", () -> groups(a) == 4);

        // The delete control shows on the user's own comment. Tapping it shows mengban while the
        // menu is up. Choosing delete removes the group, posts to o_delete and hides mengban
        // again.
        View mine = row(a, "支持通车").findViewById(R.id.comment_delete);
        assertEquals(View.VISIBLE, mine.getVisibility());
        mine.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.mengban).getVisibility());
        menu("删除");
        Waits.until("the comment gone", () -> groups(a) == 3 && !BackendServer.posted("cityfunapi/comment/o_delete").isEmpty());
        assertEquals(View.GONE, a.findViewById(R.id.mengban).getVisibility());
        // the rows are laid out again for the shorter list
        for (int i = 0; i < 5; i++) Waits.step();

        // A long press opens a menu with report and copy items. Report ends in a toast. Copy puts
        // only the content, without the leading name, on the clipboard.
        row(a, "骑车上班：明天就去坐").performLongClick();
        menu("举报");
        Waits.until("the report", () -> "已举报".equals(ShadowToast.getTextOfLatestToast()));

        row(a, "骑车上班：明天就去坐").performLongClick();
        menu("复制");
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天就去坐", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aDailyArticlesLinkListsAndTakesItsOwnComments() {
        BackendServer.start();
        signIn();
        // A type=1 link carries a docid instead of channelid and msgid. The empty icon shows while
        // the article has no comments. A comment sent from it is posted with atid set to the docid
        // and ptype set to 1.
        CommentV2Activity a = open("citydailycomment://comment?type=1&docid=d301");
        Waits.until("no comments yet", () -> a.findViewById(R.id.no_data_icon).getVisibility() == View.VISIBLE);
        send(a, "好文");
        Waits.until("the comment", () -> groups(a) == 1);
        assertEquals("d301", last("cityfunapi/Comment/add").get("atid"));
        assertEquals("1", last("cityfunapi/Comment/add").get("ptype"));
    }
}
