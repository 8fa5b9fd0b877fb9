/*
 * Decodes protobuf messages arriving from the push link, choosing the type by its full name, and
 * re-broadcasts them as Android intents. A link-status message updates WeiZhiApplication.isOnline
 * and broadcasts only on a change. Single and grouped channel push messages become ChannelMsg
 * objects, enriched from ChannelMsgHelper, after each channel's day data is saved. Top messages
 * become TopMsgInfo. The static context_ is set by every getInstace call and carries the push and
 * top broadcasts with no null check, so getInstace must have run with a context first.
 * isChannelInfoChange separately edits the shared static channelinfos list.
 */
package com.lanvivex.kpCore;

import ChannelMsg.ChannelInfo.CChannelInfo;
import ChannelMsg.ChannelPushMsg.CChannelPushMsg;
import ChannelMsg.ChannelPushMsgGroup.CChannelPushMsgGroup;
import ChannelMsg.ChannelTopMsg.CChannelTopMsg;

import LocalMsg.LinkStatusMsg.CKPWanStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvivex.kpCore.service.PushService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.helper.ChannelMsgHelper;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.model.TopMsgInfo;
import org.bridalor.cityfun.receiver.ChannelInfoContextReceiver;
import org.bridalor.cityfun.receiver.ReceiverMain;
import org.bridalor.cityfun.sqlite.util.ChannelUtil;
import org.bridalor.cityfun.util.AppLogger;

public class ObserverMgr
{
	/**
	 * Shared by every caller and overwritten by each getInstace call, so the most recent context
	 * wins.
	 */
	public static Context context_ = null;
	public static boolean isConnected = false;

	/**
	 * Raw list whose items are cast to CChannelInfo. It starts null, and isChannelInfoChange does
	 * nothing while it is null or empty.
	 */
	public static List channelinfos = null;

	ObserverMgr()
	{
	}

	/**
	 * Instace is initialised on first access, so the single instance is created lazily and once,
	 * guarded by class initialisation. The context is still replaced on every call.
	 */
	public static ObserverMgr getInstace(Context context)
	{
		context_ = context;
		return Instace.INSTANCE;
	}

	/*
	 * sub 为 0 时，从缓存的频道列表中移除指定频道
	 */
	public static void isChannelInfoChange(int channelid, int sub)
	{
		// Any sub other than 0 leaves the list untouched.
		if (channelinfos == null || channelinfos.size() == 0 || sub != 0)
		{
			return;
		}

		boolean isContains = false;

		// n counts the items visited, including the match, so the match sits at index n-1. A match
		// on the third item gives n=3 and remove(2). Only the first matching entry is removed.
		int n = 0;
		for (Iterator iterator = channelinfos.iterator(); iterator.hasNext();)
		{
			CChannelInfo info = (CChannelInfo) iterator
					.next();
			n++;
			if (info.getChannelId() == channelid)
			{
				isContains = true;
				break;
			}
		}

		if (isContains)
		{
			try
			{
				// Any exception from the removal is swallowed, and the method returns normally.
				channelinfos.remove(n - 1);
			}
			catch (Exception e)
			{
			}
		}

	}

	/**
	 * Dispatches on the protobuf type name given with the buffer. Any decoding or broadcasting
	 * exception is caught at the end and only printed, so that message is dropped.
	 */
	public void parse(byte[] buffer, String name, int size)
	{
		try
		{
			if (CKPWanStatus.getDescriptor().getFullName().equals(name))
			{
				CKPWanStatus state = CKPWanStatus.parseFrom(buffer);
				boolean isOK = state.getStatus();

				// A broadcast is sent only when the status differs from the stored flag. With
				// isOnline false and status true, the flag becomes true and ACTION_LINK_STATUS is
				// sent. With both true, nothing happens.
				if ((WeiZhiApplication.isOnline && isOK)
						|| (!WeiZhiApplication.isOnline && !isOK))
				{
					return;
				}
				else
				{
					WeiZhiApplication.isOnline = isOK;
					Intent isOnServiceIntent = new Intent(
							ReceiverMain.ACTION_LINK_STATUS);
					// This is the only path with a fallback: PushService.context sends when no
					// context was given.
					if (context_ != null)
					{
						context_.sendBroadcast(isOnServiceIntent);
					}
					else
					{
						PushService.context
								.sendBroadcast(isOnServiceIntent);
					}
				}
			}
			else if ("ChannelMsg.CChannelSubscribeAck".equals(name)
					|| "ChannelMsg.ChannelsUpdateNotification".equals(name)
					|| "ChannelMsg.CUserChannels".equals(name))
			{
				// 这些消息不做处理
			}
			else if ("ChannelMsg.CChannelPushMsg".equals(name))
			{
				// Locks on the singleton, so single and grouped push messages are converted one at
				// a time.
				synchronized (this)
				{
					System.out.println("ChannelMsgCChannelPushMsg");
					CChannelPushMsg msg = CChannelPushMsg
							.parseFrom(buffer);

					ChannelMsg mInfo = new ChannelMsg();
					mInfo.setChannelId(msg.getChannelId());
					mInfo.setMsgId(msg.getMsgId());
					// The key is the channel id and the message id joined by "_": channel 12 with
					// message 345 gives "12_345", channel 123 with message 45 "123_45".
					mInfo.setMsgKey(String.valueOf(msg.getChannelId()) + "_"
							+ String.valueOf(msg.getMsgId()));
					mInfo.setTitle(msg.getTitle().toStringUtf8());
					mInfo.setContent(msg.getContent().toStringUtf8());
					// mtime is multiplied by a long literal, so the product is a long and cannot
					// overflow int. For example, 1500 seconds becomes 1500000 milliseconds.
					mInfo.setTime(msg.getMtime() * 1000l);
					mInfo.setUrl(msg.getUrl().toStringUtf8().trim());
					mInfo.setJsonType(msg.getJsonType());

					AppLogger.info("收到消息:" + mInfo.getMsgKey());

					String icon = null;

					// The icon is read in its own try, so a failure there leaves icon null while
					// the rest of the message is still sent.
					try
					{
						icon = msg.getIcon().toStringUtf8().trim();
					}
					catch (Exception e)
					{

					}

					AppLogger.debug("收到消息icon:" + icon);

					// Only a non-blank icon is stored, so an empty one leaves ChannelMsg's own
					// default.
					if (icon != null && !"".equals(icon))
					{
						mInfo.setIcon(icon);
					}

					mInfo.setRead(false);
					mInfo.setChannelName(ChannelMsgHelper.getInstance().getChannelName(mInfo.getChannelKey()));
					mInfo.setTop(msg.getIsTop());
					mInfo.setSummary(msg.getSummary().toStringUtf8().trim());
					// Math.random() is in [0,1), so the view count is an int from 500 to 999.
					mInfo.setViewCount((int) (Math.random() * 500) + 500);
					mInfo.setPage(msg.getPage());
					mInfo.setSpecialId(msg.getSpecialId());
					mInfo.setResType(msg.getResType());
					mInfo.setJid(msg.getJid());
					mInfo.setJdata(msg.getJdata().toStringUtf8().trim());
					mInfo.setSt(msg.getSt());
					mInfo.setCatId(msg.getCatId());
					if (mInfo.getContentType() == 0)
					{
					}
					mInfo.setPics(msg.getPics().toStringUtf8().trim());
					mInfo.setTags(msg.getTags().toStringUtf8().trim());
					mInfo.setRecType(msg.getRecType());
					// Stores the day data from ChannelMsgHelper for this channel through
					// PushService.context, not context_.
					ChannelUtil.getInstance(PushService.context)
							.saveChannelDayData(
									mInfo.getChannelId(),
									ChannelMsgHelper.getInstance().getDayData(mInfo.getChannelKey()));
					// These two lookups by channel key replace the jsonType and channel name set
					// above, so the broadcast carries the helper's json type and channel alias.
					mInfo.setJsonType(ChannelMsgHelper.getInstance().getJsonType(mInfo.getChannelKey()));
					mInfo.setChannelName(ChannelMsgHelper.getInstance().getChannelAlias(mInfo.getChannelKey()));
					// The message travels as a Serializable under KEY_PUSH_MSG, for receivers of
					// this action.
					Intent service = new Intent(
							"com.ours.weizhi.ChannelInfoPashMsg");
					Bundle bundle = new Bundle();
					bundle.putSerializable(ChannelInfoContextReceiver.KEY_PUSH_MSG, mInfo);
					service.putExtras(bundle);
					context_.sendBroadcast(service);
				}
			}
			else if ("ChannelMsg.CChannelPushMsgGroup".equals(name))
			{
				// Each message in the group gets the same mapping as the single case. All of them
				// go out in one broadcast.
				synchronized (this)
				{
					CChannelPushMsgGroup msgGroup = CChannelPushMsgGroup
							.parseFrom(buffer);
					List<CChannelPushMsg> msgs = msgGroup
							.getMsgArrayList();
					List<ChannelMsg> mChannelInfoPashMsgs = new ArrayList<ChannelMsg>();
					System.out
							.println("mChannelInfoPashMsgs:" + mChannelInfoPashMsgs.size());
					// An empty group still sends the broadcast, with an empty list.
					for (CChannelPushMsg msg : msgs)
					{
						ChannelMsg mInfo = new ChannelMsg();
						mInfo.setChannelId(msg.getChannelId());
						mInfo.setMsgId(msg.getMsgId());
						mInfo.setMsgKey(String.valueOf(msg.getChannelId()) + "_"
								+ String.valueOf(msg.getMsgId()));
						mInfo.setTitle(msg.getTitle().toStringUtf8());
						mInfo.setContent(msg.getContent().toStringUtf8());
						mInfo.setTime(msg.getMtime() * 1000l);
						mInfo.setUrl(msg.getUrl().toStringUtf8().trim());
						mInfo.setJsonType(msg.getJsonType());

						AppLogger.info("收到消息:" + mInfo.getMsgKey());

						String icon = null;

						try
						{
							icon = msg.getIcon().toStringUtf8().trim();
						}
						catch (Exception e)
						{

						}

						AppLogger.debug("收到消息icon:" + icon);

						if (icon != null && !"".equals(icon))
						{
							mInfo.setIcon(icon);
						}

						mInfo.setRead(false);
						mInfo.setChannelName(ChannelMsgHelper.getInstance().getChannelName(mInfo.getChannelKey()));
						mInfo.setTop(msg.getIsTop());
						mInfo.setSummary(msg.getSummary().toStringUtf8().trim());
						mInfo.setViewCount((int) (Math.random() * 500) + 500);
						mInfo.setPage(msg.getPage());
						mInfo.setSpecialId(msg.getSpecialId());
						mInfo.setResType(msg.getResType());
						mInfo.setJid(msg.getJid());
						mInfo.setJdata(msg.getJdata().toStringUtf8().trim());
						mInfo.setSt(msg.getSt());
						mInfo.setCatId(msg.getCatId());
						if (mInfo.getContentType() == 0)
						{
						}
						mInfo.setPics(msg.getPics().toStringUtf8().trim());
						mInfo.setTags(msg.getTags().toStringUtf8().trim());
						mInfo.setRecType(msg.getRecType());
						ChannelUtil.getInstance(PushService.context).saveChannelDayData(mInfo.getChannelId(), ChannelMsgHelper.getInstance().getDayData(mInfo.getChannelKey()));
						mInfo.setJsonType(ChannelMsgHelper.getInstance().getJsonType(mInfo.getChannelKey()));
						mInfo.setChannelName(ChannelMsgHelper.getInstance().getChannelAlias(mInfo.getChannelKey()));
						mChannelInfoPashMsgs.add(mInfo);

					}

					Intent mIntent = new Intent(
							"com.ours.weizhi.ChannelInfoPashMsgGroup");
					Bundle bundle = new Bundle();
					// The cast holds because the list is an ArrayList, which is Serializable.
					bundle.putSerializable(ChannelInfoContextReceiver.KEY_PUSH_MSG_GROUP,
							(Serializable) mChannelInfoPashMsgs);
					mIntent.putExtras(bundle);
					context_.sendBroadcast(mIntent);
				}
			}
			else if ("ChannelMsg.CChannelTopMsg".equals(name))
			{
				// Unlike the push paths, this runs outside the lock. Every text field except msg
				// is trimmed after UTF-8 decoding.
				CChannelTopMsg msg = CChannelTopMsg
						.parseFrom(buffer);
				TopMsgInfo msgData = new TopMsgInfo();
				msgData.setTopChannelId(msg.getTopChannelId());
				msgData.setMsgId(msg.getMsgId());
				msgData.setMsg(msg.getMsg().toStringUtf8().trim());
				msgData.setTitle(msg.getTitle().toStringUtf8().trim());
				msgData.setSummary(msg.getSummary().toStringUtf8().trim());
				msgData.setUrl(msg.getUrl().toStringUtf8().trim());
				msgData.setIcon(msg.getIcon().toStringUtf8().trim());
				msgData.setJid(msg.getJid());
				msgData.setJdata(msg.getJdata().toStringUtf8().trim());
				Intent mIntent = new Intent("com.ours.weizhi.CChannelTopMsg");
				Bundle bundle = new Bundle();
				bundle.putSerializable(ChannelInfoContextReceiver.KEY_TOP_MSG, msgData);
				mIntent.putExtras(bundle);

				context_.sendBroadcast(mIntent);
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Lazy-initialisation holder for the singleton that getInstace returns.
	 */
	private static class Instace {
		public static final ObserverMgr INSTANCE = new ObserverMgr();

		private Instace() {
		}
	}
}
