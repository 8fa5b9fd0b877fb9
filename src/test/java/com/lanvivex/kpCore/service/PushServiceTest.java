package com.lanvivex.kpCore.service;

import android.app.Application;
import android.content.Intent;

import com.google.protobuf.ByteString;
import com.lanvivex.kpCore.DataNotificationManager;
import com.lanvivex.kpCore.WeizhiJni;
import com.lanvivex.kpCore.util.AppSettingUtils;

import ChannelMsg.ChannelPushMsg.CChannelPushMsg;
import LocalMsg.LinkStatusMsg.CKPWanStatus;

import backend.BackendServer;

import org.bridalor.cityfun.Waits;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.helper.ChannelMsgHelper;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.receiver.ReceiverMain;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private static List<Intent> sent(String action) {
        List<Intent> list = new ArrayList<>();
        for (Intent i : shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) {
                list.add(i);
            }
        }
        return list;
    }

    private static void push(String head, byte[] msg) {
        WeizhiJni.MsgProcess(msg, msg.length, head, 0);
    }

    @Test
    public void theServiceAsksTheServerForThePushServerWithTheDeviceIdentity() {
        BackendServer.start();
        Robolectric.buildService(PushService.class).create();
        String uuid = AppSettingUtils.getInstance().getDeviceIdentity();
        Waits.until("the push servers asked for", () -> BackendServer.askedForPushServers(uuid));
    }

    @Test
    public void aPushedChannelMessageIsKeptByDayAndBroadcastWithItsChannelsTypeAndName() {
        Application app = RuntimeEnvironment.getApplication();
        BackendServer.stop();
        Robolectric.buildService(PushService.class).create();
        Channel channel = new Channel();
        channel.setChannelId(1100000001);
        channel.setName("城市");
        channel.setSummary("城市快讯");
        channel.setJsontype(111);
        new SQLiteChannel(app).insertCollect(channel);
        List<String> heads = new ArrayList<>();
        DataNotificationManager.getInstance().registerObserver(app, (head, data) -> heads.add(head));

        long mtime = 1765700000L;
        push("ChannelMsg.CChannelPushMsg", CChannelPushMsg.newBuilder().setChannelId(1100000001).setMsgId(77)
                .setMtime(mtime).setJsonType(5).setTitle(ByteString.copyFromUtf8("早高峰"))
                .setUrl(ByteString.copyFromUtf8(" http://www.newsapp.example/a ")).build().toByteArray());
        Waits.until("the message broadcast", () -> !sent("com.ours.weizhi.ChannelInfoPashMsg").isEmpty());

        ChannelMsg msg = (ChannelMsg) sent("com.ours.weizhi.ChannelInfoPashMsg").get(0).getSerializableExtra("channelInfo");
        int day = ChannelMsgHelper.getInstance().toDayDate(mtime * 1000);
        assertEquals("110000000177", msg.getChannelMsgKey());
        assertEquals(111, msg.getMsgType());
        assertEquals("城市快讯", msg.getChannelName());
        assertEquals("http://www.newsapp.example/a", msg.getUrl());
        assertEquals(day, msg.getYyyymmdd());
        assertTrue(ChannelUtil.getInstance(app).getChannelDayDataID(1100000001, day) > 0);
        assertEquals("[ChannelMsg.CChannelPushMsg]", heads.toString());
        BackendServer.start();
    }

    @Test
    public void theLinkStatusSetsTheOnlineStateAndIsBroadcastWhenItChanges() {
        BackendServer.stop();
        Robolectric.buildService(PushService.class).create();
        byte[] up = CKPWanStatus.newBuilder().setStatus(true).build().toByteArray();
        push(CKPWanStatus.getDescriptor().getFullName(), up);
        push(CKPWanStatus.getDescriptor().getFullName(), up);
        Waits.until("the link up", () -> WeiZhiApplication.isOnline);
        Waits.step();
        assertEquals(1, sent(ReceiverMain.ACTION_LINK_STATUS).size());
        push(CKPWanStatus.getDescriptor().getFullName(), CKPWanStatus.newBuilder().setStatus(false).build().toByteArray());
        Waits.until("the link down", () -> !WeiZhiApplication.isOnline);
        assertEquals(2, sent(ReceiverMain.ACTION_LINK_STATUS).size());
        BackendServer.start();
    }
}
