/*
 * Robolectric test of a channel type's page, with helpers that the other channel-screen tests
 * share. seedCatalogue fills the local type and channel tables from the backend stub's JSON, so no
 * server is needed. rows renders a channel adapter as group-prefixed titles for comparison.
 * takeSent consumes the last subscription the shadowed push link received. The test walks from the
 * main screen's channel tab to a type page, subscribes a channel, shares the type and checks the
 * toast and the share agent's log line.
 */
package org.bridalor.cityfun.activity.frament;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import android.content.Context;

import ChannelMsg.ChannelSubscribe.CChannelSubscribe;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.activity.MainActivity;
import org.bridalor.cityfun.data.sync.ChannelSyncManagerTest;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelType;
import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.SQLiteChannelType;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ChannelSyncManagerTest.ShadowWeizhiJni.class, instrumentedPackages = "com.lanvivex.kpCore")
public class ChannelFramentActivityTest {

    /** The last subscription ChannelSyncManager handed to the push link (kept by the link's test shadow), then cleared. */
    static CChannelSubscribe takeSent() throws Exception {
        // The shadow holds a single byte array in a static field named msg, so each send replaces
        // the last and callers only ever see the latest one.
        Field msg = ChannelSyncManagerTest.ShadowWeizhiJni.class.getDeclaredField("msg");
        msg.setAccessible(true);
        byte[] sent = (byte[]) msg.get(null);
        // Clearing it makes the next call return null unless another subscription is sent in
        // between.
        msg.set(null, null);
        return sent == null ? null : CChannelSubscribe.parseFrom(sent);
    }

    /** The server's channel catalogue, stored as ChannelLoadTask stores it (no server in this sandbox). */
    static void seedCatalogue() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The path is relative to the test run's working directory; the catalogue sits under
        // weizhiCatalogue as types and channels arrays.
        JsonObject catalogue = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("weizhiCatalogue");
        // A new table helper is made for each row, and all types are stored before any channel.
        for (ChannelType type : new Gson().fromJson(catalogue.get("types"), ChannelType[].class)) {
            new SQLiteChannelType(app).insertCollect(type);
        }
        for (Channel channel : new Gson().fromJson(catalogue.get("channels"), Channel[].class)) {
            new SQLiteChannel(app).insertCollect(channel);
        }
    }

    static List<String> rows(ListAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            ChannelVo item = (ChannelVo) adapter.getItem(i);
            // A row with a group name starts a section and is written group/title, others title
            // alone; in [分类/新闻, 生活] the 分类 section opens with 新闻 and 生活 follows as a plain row.
            out.add((TextUtils.isEmpty(item.getGroupName()) ? "" : item.getGroupName() + "/") + item.getTitle());
        }
        return out;
    }

    @Test
    public void aTypesPageListsItsHotChannelsAndSubTypesSubscribesAndShares() throws Exception {
        seedCatalogue();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.RelativeLayout2).performClick();
        ListView types = (ListView) ((ViewGroup) main.findViewById(R.id.linear_fragment_2)).getChildAt(0);
        assertEquals("[分类/新闻, 生活, 推荐频道/时政要闻, 美食推荐]", rows(types.getAdapter()).toString());
        // Robolectric records the started intent instead of launching, so the type page is built
        // from that captured intent.
        types.getAdapter().getView(0, null, types).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        ChannelFramentActivity page = Robolectric.buildActivity(ChannelFramentActivity.class, open).setup().get();
        ListView list = (ListView) page.findViewById(R.id.mListView);
        // The type page lists its hot channels under 新闻 and then its sub-types under 分类.
        assertEquals("[新闻/时政要闻, 环球视野, 分类/国内, 国际]", rows(list.getAdapter()).toString());

        // Row 1 is 环球视野, channel 1100000003, so its switch must store status 1 and send a
        // subscribe message.
        list.getAdapter().getView(1, null, list).findViewById(R.id.channel_switch).performClick();
        assertEquals(1, new SQLiteChannel(page).getCollectById(" and channelid = 1100000003").getStatus());
        CChannelSubscribe sent = takeSent();
        assertEquals(1100000003, sent.getChannelId());
        assertTrue(sent.getSubscribe());

        page.findViewById(R.id.imageView_share).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.imageview1).performClick();
        Waits.step();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // the share agent logs what it hands to the share service
        String shared = ShadowLog.getLogsForTag("cityfun").stream().map(l -> l.msg)
                .filter(m -> m.contains("mtatgetUrl=")).reduce((a, b) -> b).get();
        // The logged line is passed as the message, so a failure shows what was actually shared.
        assertTrue(shared, shared.contains("text=这app里有个奇葩频道:新闻 \nmtatgetUrl=http://www.newsapp.example/share/type?tid=1\n"));
    }
}
