/*
 * Handles broadcasts from the push layer, switching on the action. Single and grouped channel
 * messages are filtered by channel range, stored in SQLite and in the subscription table, and
 * raised as notifications when another app is on top; they are then re-announced under the same
 * action with a trailing underscore. A user-channels action refreshes the store and re-announces
 * it. A top message notifies only in the background, and a notification-deleted action clears the
 * notification flag.
 */
package org.bridalor.cityfun.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;

import org.bridalor.cityfun.ChannelStore;
import org.bridalor.cityfun.activity.MainActivity;
import org.bridalor.cityfun.activity.notification.NotificationHelper;
import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.model.ChannelTopInfo;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.bridalor.cityfun.util.MessageFilter;
import org.bridalor.cityfun.util.PreferenceStore;

public class ChannelInfoContextReceiver extends BroadcastReceiver
{
  public static String channelInfoKey = "channelInfo";
  public static String channelInfosKey = "channelInfos";

  public static String topmapInfoKey = "topmapInfo";

  // The names ObserverMgr puts the messages under
  public static final String KEY_PUSH_MSG = "channelInfo";
  public static final String KEY_PUSH_MSG_GROUP = "channelInfos";
  public static final String KEY_TOP_MSG = "topmapInfo";

  public static String notificationDeletedAction = "com.ours.weizhi.NOTIFICATION_DELETED_ACTION";

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();

    // getAction is dereferenced directly, so an intent without an action would throw here.
    if (action.equals("com.ours.weizhi.ChannelInfoPashMsg"))
    {
      Bundle extras = intent.getExtras();
      ChannelMsg channelInfo = (ChannelMsg)extras.getSerializable(channelInfoKey);

      if (channelInfo == null) {
        return;
      }

      // Messages of this channel range are dropped while the filter is active
      if ((channelInfo.getChannelId() >= 2001000000) && (channelInfo.getChannelId() <= 2001999999) && MessageFilter.getInstance().isFiltered(context))
      {
        return;
      }
      SQLiteChannelMsgContext sqLiteChannelMsgContext = new SQLiteChannelMsgContext(context);
      // The row id returned by the insert becomes the notification's id.
      int id = sqLiteChannelMsgContext.insertCollect(channelInfo);

      ChannelUtil.getInstance(context).insertSubscribeMessage(channelInfo);

      MainActivity.hasLoaded = true;

      // A notification appears only when the message asks for one and a different package's task
      // is on top; otherwise the re-broadcast below is the only signal.
      if ((channelInfo.shouldNotify()) && 
        (WeiZhiApplication.isAppInBackground(context)))
        NotificationHelper.getInstance().showMessageNotification(channelInfo.getTitle(), channelInfo.getContent(), context, channelInfo.getNotifyIcon(), channelInfo.getChannelId(), channelInfo.getMsgId(), id, false);
      // The single-message re-broadcast carries the whole message under the same key it arrived
      // under.
      Intent messageIntent = new Intent("com.ours.weizhi.ChannelInfoPashMsg_");

      Bundle bundle = new Bundle();
      bundle.putSerializable("channelInfo", channelInfo);
      messageIntent.putExtras(bundle);
      context.sendBroadcast(messageIntent);
    } else if (action.equals("com.ours.weizhi.ChannelInfoPashMsgGroup")) {
      List infos = (List)intent.getSerializableExtra(channelInfosKey);

      if ((infos == null) || (infos.size() == 0)) {
        return;
      }

      for (int i = 0; i < infos.size(); i++)
      {
        ChannelMsg channelInfo = (ChannelMsg)infos.get(i);
        // Each element takes the same path as a single message; filtered elements are skipped one
        // by one.
        if ((channelInfo.getChannelId() >= 2001000000) && (channelInfo.getChannelId() <= 2001999999) && MessageFilter.getInstance().isFiltered(context))
        {
          continue;
        }
        SQLiteChannelMsgContext sqLiteChannelMsgContext = new SQLiteChannelMsgContext(context);
        int id = sqLiteChannelMsgContext.insertCollect(channelInfo);

        ChannelUtil.getInstance(context).insertSubscribeMessage(channelInfo);

        MainActivity.hasLoaded = true;

        if ((channelInfo.shouldNotify()) && 
          (WeiZhiApplication.isAppInBackground(context))) {
          NotificationHelper.getInstance().showMessageNotification(channelInfo.getTitle(), channelInfo.getContent(), context, channelInfo.getNotifyIcon(), channelInfo.getChannelId(), channelInfo.getMsgId(), id, false);
        }
      }
      // Taken from the end of the whole list even if that element was filtered out. This broadcast
      // carries only its sid and tid, not the message.
      ChannelMsg lastInfo = (ChannelMsg)infos.get(infos.size() - 1);
      Intent lastMessageIntent = new Intent("com.ours.weizhi.ChannelInfoPashMsg_");
      lastMessageIntent.putExtra("sid", lastInfo.getSid());
      lastMessageIntent.putExtra("tid", lastInfo.getTid());
      context.sendBroadcast(lastMessageIntent);
    }
    else if (action.equals("com.ours.weizhi.CUserChannels")) {
      ChannelStore.refreshUserChannels(context);
      Intent channelsIntent = new Intent("com.ours.weizhi.CUserChannels_");
      context.sendBroadcast(channelsIntent);
    }
    else if (action.equals("com.ours.weizhi.CChannelTopMsg")) {
      Bundle topExtras = intent.getExtras();
      ChannelTopInfo topInfo = (ChannelTopInfo)topExtras.getSerializable(topmapInfoKey);
      if (WeiZhiApplication.isAppInBackground(context)) {
        // Ids build up as a comma-joined list. Starting from an empty value, channel 12 and
        // message 345 give the id "-12345" and the stored value ",-12345".
        String savedIds = PreferenceStore.getInstance().getString("weizhiSharedName", "NotificationID", "");
        String notificationId = "-" + String.valueOf(topInfo.getChannelId()) + String.valueOf(topInfo.getMsgId());
        savedIds = savedIds + "," + notificationId;
        PreferenceStore.getInstance().putString("weizhiSharedName", "NotificationID", savedIds);
        int i = 2;
        try {
          // The same string becomes the notification id, -12345 in that example. If the joined
          // digits exceed the int range, parsing fails and the id stays 2.
          i = Integer.parseInt(notificationId);
        }
        catch (Exception e) {
        }
        NotificationHelper.getInstance().showTopNotification(topInfo.getTitle(), topInfo.getContent(), context, topInfo.getNotifyIcon(), topInfo.getNotifyChannel(), 0, true, i);
      }

    }
    else if (action.equals(notificationDeletedAction))
      NotificationHelper.notificationShowing = false;
  }
}
