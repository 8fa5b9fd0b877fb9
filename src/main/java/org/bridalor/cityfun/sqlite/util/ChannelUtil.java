/*
 * Serves channel data for the app from five SQLite table helpers: channel types, channels, channel
 * messages, weibo messages and per-day fetch records. The helpers are static and are created
 * lazily by getInstance, so getInstance must run before any instance method. Channel types form a
 * tree through pid/parentId, and channels point at a type through tid. Most read methods build "
 * and ..." where-fragments, query the helpers and map rows into ChannelVo items tagged with an
 * itemType code. Message methods read cached ChannelMsg rows by day or time, request missing
 * channels from ChannelNetApi and store the results. The weibo methods store WeiBoMsg rows, mark
 * them read and page through them.
 */
package org.bridalor.cityfun.sqlite.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bridalor.cityfun.activity.frament.ChannelFragment;
import org.bridalor.cityfun.net.api.ChannelNetApi;
import org.bridalor.cityfun.helper.ChannelMsgHelper;
import org.bridalor.cityfun.model.Channel;
import org.bridalor.cityfun.model.ChannelDayData;
import org.bridalor.cityfun.model.ChannelGroup2;
import org.bridalor.cityfun.model.ChannelMsg;
import org.bridalor.cityfun.model.ChannelType;
import org.bridalor.cityfun.model.ChannelUpdateInfo;
import org.bridalor.cityfun.model.ChannelVo;
import org.bridalor.cityfun.model.SubChannelInfo;
import org.bridalor.cityfun.model.WeiBoMsg;
import org.bridalor.cityfun.model.MsgPage;
import org.bridalor.cityfun.sqlite.SQLiteChannel;
import org.bridalor.cityfun.sqlite.SQLiteChannelDayData;
import org.bridalor.cityfun.sqlite.SQLiteChannelMsgContext;
import org.bridalor.cityfun.sqlite.SQLiteChannelType;
import org.bridalor.cityfun.sqlite.SQLiteWeiBoMsgContext;

/**
 * 
 * ClassName:ChannelUtil
 * Function: 频道数据库操作类
 *
 */
public class ChannelUtil {
	
	/**
	 * Static, so every ChannelUtil shares these helpers; each is built once from the Context given
	 * to the first getInstance call and kept for the life of the process.
	 */
	private static  SQLiteChannelType channelTypeDb=null;
	private static  SQLiteChannel channelDb=null;
	private static  SQLiteChannelMsgContext channelMsgDb=null;
	private static  SQLiteWeiBoMsgContext weiBoMsgDb=null;
	private static  SQLiteChannelDayData channelDayDataDb=null;
	
	/**
	 * Each helper is created only while still null, so the context of later calls is ignored; the
	 * returned object is the holder's instance, built when ChannelUtil$Instance is first loaded.
	 */
	public static ChannelUtil getInstance(Context context) {
		if (channelTypeDb==null) {
			channelTypeDb =new  SQLiteChannelType(context);
		}
		if (channelDb==null) {
			channelDb =new  SQLiteChannel(context);
		}
		if (channelMsgDb==null) {
			channelMsgDb =new  SQLiteChannelMsgContext(context);
		}
		if (weiBoMsgDb==null) {
			weiBoMsgDb =new  SQLiteWeiBoMsgContext(context);
		}
		if (channelDayDataDb==null) {
			channelDayDataDb =new  SQLiteChannelDayData(context);
		}
		return ChannelUtil$Instance.INSTANCE;
	}
	
	
	/**
	 * Climbs parentId links until it reaches a type whose parentId is 0 and returns that type's
	 * id; it returns -1 as soon as a link has no row. Example: type 12 with parent 3, and type 3
	 * with parent 0, gives 3.
	 */
	private int getPid(int channelTypeID){
		ChannelType channelType=channelTypeDb.getCollectById(" and channelTypeID = "+channelTypeID);
		if (channelType!=null) {
			if (channelType.getParentId()==0) {
				return channelType.getTypeId();
			}else{
				return getPid(channelType.getParentId());
			}
		}
		return -1;
	}

	
	/**
	 * 
	 * allPid0:获取顶层频道类型
	 * 
	 * @return ArrayList
	 */
	public ArrayList allPid0(){
		// Holds top-level types (pid 0, show 1), each as itemType 2 with isType true; the image
		// slot carries the type's showType.
		ArrayList temp=new ArrayList();
		List channelTypes=channelTypeDb.getCollectByWhere(" and pid = 0 "
				+ "and show = 1 ");
		for (int i = 0; i < channelTypes.size(); i++) {
			ChannelType  channelType=(ChannelType)channelTypes.get(i);
			ChannelVo channelVo=new ChannelVo();
			channelVo.setId(channelType.getTypeId());
			channelVo.setTitle(channelType.getTitle());
			channelVo.setImage(channelType.getShowType());
			channelVo.setDesc(channelType.getName());
			channelVo.setItemType(2);
			channelVo.setIsType(true);
			channelVo.setIcon(channelType.getIcon());
			channelVo.setIcon(channelType.getIconSel());
			channelVo.setUrl(channelType.getUrl());
			temp.add(channelVo);
		}
		return temp;
	}
	
	/**
	 * 
	 * channelTypeHot:获取推荐频道列表
	 * 
	 * @return ArrayList
	 */
	public ArrayList channelTypeHot(){
		ArrayList temp=new ArrayList();
		// Only channels flagged common, shown and up (statusUpDown 1) qualify; a channel whose
		// type row is missing is dropped, and the others get itemType 9 with the type name as
		// desc.
		List channels=channelDb.getCollectByWhere(" and common = 1 and show = 1 "
				+ "and statusUpDown = 1");//查询推荐频道(共用)
		for (int j = 0; j < channels.size(); j++) {
			Channel channel=(Channel)channels.get(j);
			ChannelType channelType=channelTypeDb.getCollectById(" and channelTypeID = "+channel.getTypeId());
			if(channelType!=null){
				ChannelVo channelVo=new ChannelVo();
				channelVo.setId(channel.getChannelId());
				channelVo.setTitle(channel.getTitle());
				channelVo.setImage(channel.getImage());
				channelVo.setDesc(channelType.getName());
				channelVo.setItemType(9);
				channelVo.setIsType(false);
				channelVo.setTitle(channel.getName());
				channelVo.setOrder(0);
				channelVo.setShowStatus(channel.getShowStatus());
				channelVo.setOrder(channel.getOrder());
				temp.add(channelVo);
			}
		}
		return temp;
	} 
	
	
	/**
	 * 
	 * getChildOrTypeChannel:查询子类(有子类显示子类,没有显示频道列表)
	 * 
	 * @param parentId
	 * @return
	 */
	public ArrayList getChildOrTypeChannel(long parentId){//如果下面有子频道则返回子频道，没有查询频道
		// Works in two modes. If parentId has visible child types, those come back as type items
		// (isType true). Otherwise the visible, up channels filed directly under parentId come
		// back (isType false). Both use itemType 4, so callers tell them apart by isType. The list
		// is empty when neither exists.
		ArrayList childTypes=new ArrayList();
		List channelTypes=channelTypeDb.getCollectByWhere(" and pid = "+parentId+" "
				+ "and show = 1 ");
		if (channelTypes!=null&&channelTypes.size()!=0) {
			for (int i = 0; i < channelTypes.size(); i++) {
				ChannelType  channelType=(ChannelType)channelTypes.get(i);
				ChannelVo channelVo=new ChannelVo();
				channelVo.setId(channelType.getTypeId());
				channelVo.setTitle(channelType.getTitle());
				channelVo.setImage(channelType.getShowType());
				channelVo.setDesc(channelType.getName());
				channelVo.setItemType(4);
				channelVo.setIsType(true);
				channelVo.setIcon(channelType.getIcon());
				channelVo.setIcon(channelType.getIconSel());
				childTypes.add(channelVo);
			}
		}else{
			// Reached only when parentId has no visible child types, so parentId is used as a
			// channel's tid here.
			List channels=channelDb.getCollectByWhere(" and tid = "+parentId+" "
					+ "and show = 1 and statusUpDown = 1");//查询频道
			if (channels==null||channels.size()==0) {
			}else {
				for (int j = 0; j < channels.size(); j++) {
					Channel channel=(Channel)channels.get(j);
					ChannelVo channelVo=new ChannelVo();
					channelVo.setId(channel.getChannelId());
					channelVo.setTitle(channel.getTitle());
					channelVo.setImage(channel.getImage());
					channelVo.setDesc(channel.getDesc());
					channelVo.setItemType(4);
					channelVo.setIsType(false);
					channelVo.setTitle(channel.getName());
					channelVo.setOrder(0);
					channelVo.setShowStatus(channel.getShowStatus());
					channelVo.setOrder(channel.getOrder());
					childTypes.add(channelVo);
				}
			}
		}
		return childTypes;
	}

	/**
	 * 
	 * 获取分组和组里的属性(返回频道)
	 * 
	 * @param parentId
	 * @return
	 */
	public ChannelGroup2 getGroupAndChildByTypeChannel(long parentId){
		// Group names and childData are parallel: the name at index i labels the channel list at
		// index i. With child types, each child type that has at least one visible channel becomes
		// a group named after it, and types without channels add nothing. Example: child types A
		// with 2 channels and B with none give names ["A"] and childData [[2 items]]. Without
		// child types, a single group named "" holds parentId's own channels, or no group at all.
		ChannelGroup2 cv=new ChannelGroup2();
		ArrayList<String> parentList=new ArrayList<String>();
		ArrayList<Object> childData= new ArrayList<Object>();
		List channelTypes=channelTypeDb.getCollectByWhere(" and pid = "+parentId+" "
				+ "and show = 1");
		if (channelTypes!=null&&channelTypes.size()!=0) {
			for (int i = 0; i < channelTypes.size(); i++) {
				ChannelType  channelType=(ChannelType)channelTypes.get(i);
				long typeId=channelType.getTypeId();
				List channels=channelDb.getCollectByWhere(" and tid = "+typeId+" "
						+ "and show = 1 and statusUpDown = 1");
				if (channels==null||channels.size()==0) {
					
				}else {
					ArrayList listTemp2=new ArrayList();
					for (int j = 0; j < channels.size(); j++) {
						Channel channel=(Channel)channels.get(j);
						ChannelVo channelVo=new ChannelVo();
						channelVo.setId(channel.getChannelId());
						channelVo.setTitle(channel.getTitle());
						channelVo.setImage(channel.getImage());
						channelVo.setDesc(channel.getDesc());
						channelVo.setItemType(4);
						channelVo.setIsType(false);
						channelVo.setTitle(channel.getName());
						channelVo.setShowStatus(channel.getRank());
						channelVo.setTypeName(channel.getTypeName());
						channelVo.setOrder(0);
						channelVo.setShowStatus(channel.getShowStatus());
						channelVo.setOrder(channel.getOrder());
						listTemp2.add(channelVo);
					}
					if(listTemp2.size()!=0){
						parentList.add(channelType.getName());
						childData.add(listTemp2);
					}
				}
			}
		}else{
			List channels=channelDb.getCollectByWhere(" and tid = "+parentId+" "
					+ "and show = 1 and statusUpDown = 1");
			if (channels==null||channels.size()==0) {
				
			}else {
				ArrayList listTemp3=new ArrayList();
				for (int j = 0; j < channels.size(); j++) {
					Channel channel=(Channel)channels.get(j);
					ChannelVo channelVo=new ChannelVo();
					channelVo.setId(channel.getChannelId());
					channelVo.setTitle(channel.getTitle());
					channelVo.setImage(channel.getImage());
					channelVo.setDesc(channel.getDesc());
					channelVo.setItemType(4);
					channelVo.setIsType(false);
					channelVo.setTitle(channel.getName());
					channelVo.setOrder(0);
					channelVo.setShowStatus(channel.getShowStatus());
					channelVo.setOrder(channel.getOrder());
					listTemp3.add(channelVo);
				}
				// The empty name marks the one unlabelled group of channels filed directly under
				// parentId.
				parentList.add("");
				childData.add(listTemp3);
			}
		}
		cv.setGroupNames(parentList);
		cv.setChildData(childData);
		return cv;
	}
	
	/**
	 * 
	 * getChildChannel:获取各个频道下的子频道(有子频道)
	 * 
	 * @return
	 */
	public ArrayList getChildChannel(long typeId){
		// Maps only the channels directly under typeId; unlike the other mappers it leaves order
		// and showStatus unset.
		ArrayList listTemp=new ArrayList();
		List channels=channelDb.getCollectByWhere(" and tid = "+typeId+" "
				+ "and show = 1 and statusUpDown = 1");
		if (channels==null||channels.size()==0) {
			
		}else {
			for (int j = 0; j < channels.size(); j++) {
				Channel channel=(Channel)channels.get(j);
				ChannelVo channelVo=new ChannelVo();
				channelVo.setId(channel.getChannelId());
				channelVo.setTitle(channel.getTitle());
				channelVo.setImage(channel.getImage());
				channelVo.setDesc(channel.getDesc());
				channelVo.setItemType(4);
				channelVo.setIsType(false);
				channelVo.setTitle(channel.getName());
				listTemp.add(channelVo);
			}
		}
		return listTemp;
	}

	/**
	 * 
	 * getChildChannelAttentionInfo:获取该类型下显示的频道
	 * 
	 * @param typeId
	 * @return
	 */
	public List getChildChannelAttentionInfo(long typeId){
		// Returns the raw Channel rows, unmapped, under the same show and statusUpDown filter used
		// by getChildChannel.
		return channelDb.getCollectByWhere(" and tid = "+typeId+" "
				+ "and show = 1 and statusUpDown = 1");
	}

	
	/**
	 * 
	 * 获取全部频道(按顶层类型分组)
	 * 
	 * @return SubChannelInfo
	 */
	public SubChannelInfo getSubChannel(){
			// Builds one group per visible top type, and also requires status = 1 on channels. A
			// top type with child types gathers the channels of all its child types into a single
			// list, each desc set to its child type's name. A top type with none uses its own
			// channels, desc set to the top type name. A group is added only if its list is
			// non-empty. If no top type exists, the names and data are never set on the result.
			SubChannelInfo cv=new SubChannelInfo();
			ArrayList<String> parentList=new ArrayList<String>();
			ArrayList<Object> childData= new ArrayList<Object>();
			List channelTypes=channelTypeDb.getCollectByWhere(" and show = 1 and pid = 0");
			if (channelTypes!=null&&channelTypes.size()!=0) {
				for (int i = 0; i < channelTypes.size(); i++) {
					ChannelType  channelType=(ChannelType)channelTypes.get(i);
					long typeId=channelType.getTypeId();
					List channelTypeNext=channelTypeDb.getCollectByWhere(" and show = 1 and pid = "+typeId);
					if (channelTypeNext!=null&&channelTypeNext.size()!=0) {
						ArrayList listTemp2=new ArrayList();
						for (int j = 0; j < channelTypeNext.size(); j++) {
							ChannelType channelTypeN=(ChannelType)channelTypeNext.get(j);
							long typeIdNext=channelTypeN.getTypeId();
							List channels=channelDb.getCollectByWhere(" and status = 1 and show = 1 and statusUpDown = 1 "
									+ "and tid = "+typeIdNext);
							if (channels==null||channels.size()==0) {
							}else {
								for (int k = 0; k < channels.size(); k++) {
									Channel channel=(Channel)channels.get(k);
									ChannelVo channelVo=new ChannelVo();
									channelVo.setId(channel.getChannelId());
									channelVo.setTitle(channel.getTitle());
									channelVo.setImage(channel.getImage());
									channelVo.setTypeId(channel.getTypeId());
									channelVo.setDesc(channelTypeN.getName());
									channelVo.setItemType(5);
									channelVo.setIsType(false);
									listTemp2.add(channelVo);
								}
							}
						}
						// Only one level below each top type is read; channels under grandchild
						// types are not gathered.
						if(listTemp2.size()!=0){
							parentList.add(channelType.getName());
							childData.add(listTemp2);
						}
					}else{
						// Top types without child types gather their own channels into listTemp2.
						ArrayList listTemp2=new ArrayList();
						List channels=channelDb.getCollectByWhere(" and status = 1 and show = 1 and statusUpDown = 1 "
								+ "and tid = "+typeId);
						if (channels==null||channels.size()==0) {
						}else {
							for (int j = 0; j < channels.size(); j++) {
								Channel channel=(Channel)channels.get(j);
								ChannelVo channelVo=new ChannelVo();
								channelVo.setId(channel.getChannelId());
								channelVo.setTitle(channel.getTitle());
								channelVo.setImage(channel.getImage());
								channelVo.setTypeId(channel.getTypeId());
								channelVo.setDesc(channelType.getName());
								channelVo.setItemType(5);
								channelVo.setIsType(false);
								listTemp2.add(channelVo);
							}
						}
						if(listTemp2.size()!=0){
							parentList.add(channelType.getName());
							childData.add(listTemp2);
						}
					}
				}
				cv.setGroupNames(parentList);
				cv.setChildData(childData);
			}
		return cv;
	}
	
	/**
	 * 
	 * getUpdateOpenById:修改频道开关
	 * 
	 * @param channelTypeID
	 * @param fileOpen
	 */
	public void getUpdateOpenById(long channelTypeID,int fileOpen){
		// Passes through unchanged; the meaning of fileOpen is defined by updateItemFile2.
		channelTypeDb.updateItemFile2(channelTypeID, fileOpen);
	}
	

	/**
	 * 
	 * hotChannel:获取该层次下的热门频道
	 * 
	 * @param pid
	 * @param channelType
	 * @return ArrayList
	 */
	public ArrayList hotChannel(long pid,String channelTypeName){
		// Collects channels with hot = 1. If pid has visible child types, it gathers the hot
		// channels of each child type, with desc set to that type's name. Otherwise it takes the
		// hot channels directly under pid, with desc set to the channelTypeName argument.
		ArrayList temp=new ArrayList();
		List channelTypes=channelTypeDb.getCollectByWhere(" and pid = "+pid+" "
				+ "and show = 1 ");
		if (channelTypes!=null&&channelTypes.size()!=0) {
			for (int i = 0; i < channelTypes.size(); i++) {
				ChannelType  channelType=(ChannelType)channelTypes.get(i);
				long typeId=channelType.getTypeId();
				List channels=channelDb.getCollectByWhere(" and hot = 1 and tid = "+typeId+" "
						+ "and show = 1 and statusUpDown = 1 ");
				if (channels==null||channels.size()==0) {
					
				}else {
					for (int j = 0; j < channels.size(); j++) {
						Channel channel=(Channel)channels.get(j);
						ChannelVo channelVo=new ChannelVo();
						channelVo.setId(channel.getChannelId());
						channelVo.setTitle(channel.getTitle());
						channelVo.setImage(channel.getImage());
						channelVo.setDesc(channelType.getName());
						channelVo.setItemType(9);
						channelVo.setIsType(false);
						channelVo.setTitle(channel.getName());
						channelVo.setIcon(channelType.getIcon());
						channelVo.setIcon(channelType.getIconSel());
						channelVo.setOrder(0);
						channelVo.setShowStatus(channel.getShowStatus());
						channelVo.setOrder(channel.getOrder());
						temp.add(channelVo);
					}
				}
			}
		}else{
			// The channelTypeName argument serves as desc here because no type row is read in this
			// branch.
			List channels=channelDb.getCollectByWhere(" and hot = 1 and tid = "+pid+" "
					+ "and show = 1 and statusUpDown = 1 ");
			if (channels!=null&&channels.size()!=0) {
				for (int j = 0; j < channels.size(); j++) {
					Channel channel=(Channel)channels.get(j);
					ChannelVo channelVo=new ChannelVo();
					channelVo.setId(channel.getChannelId());
					channelVo.setTitle(channel.getTitle());
					channelVo.setImage(channel.getImage());
					channelVo.setDesc(channelTypeName);
					channelVo.setItemType(9);
					channelVo.setIsType(false);
					channelVo.setTitle(channel.getName());
					channelVo.setOrder(0);
					channelVo.setShowStatus(channel.getShowStatus());
					channelVo.setOrder(channel.getOrder());
					temp.add(channelVo);
				}
			}
		}
		return temp;
	}
	
	public String getBeChannelTypeName(int channelTypeID){
		String key="";
		// Returns "未知" when no type row matches, so a missing type never yields null from this
		// branch.
		ChannelType channelType=channelTypeDb.getCollectById(" and channelTypeID = "+channelTypeID);
		if(channelType==null){
			key="未知";
		}else{
			key=channelType.getName();
		}
		return key;
	}
	
	public ChannelType getChannelTypeById(int channelTypeID){
		// Null when no row has this id.
		ChannelType channelType=channelTypeDb.getCollectById(" and channelTypeID = "+channelTypeID);
		return channelType;
	}

	/** NewChannelUtil's name for getChannelTypeById. */
	public ChannelType getChannelTypeByID(int channelTypeID){
		return getChannelTypeById(channelTypeID);
	}

	/**
	 * Keeps a pushed weibo message (types 116 to 122) in its channel's weibo list as well.
	 */
	public void insertSubscribeMessage(ChannelMsg msg){
		// Types 116 through 122 inclusive are the same codes that getWeiBoMsgList groups into its
		// three filters; any other type is ignored. Only the fields copied here are filled in on
		// the stored row.
		if(msg.getMsgType()>=116&&msg.getMsgType()<=122){
			WeiBoMsg weiBoMsg=new WeiBoMsg();
			weiBoMsg.setChannelID(msg.getChannelId());
			weiBoMsg.setMsgType(msg.getMsgType());
			weiBoMsg.setPage(msg.getPage());
			weiBoMsg.setMsgTime(msg.getMsgTime());
			weiBoMsg.setChannelMsgKey(msg.getChannelMsgKey());
			weiBoMsg.setTitle(msg.getTitle());
			weiBoMsgDb.insertCollect(weiBoMsg);
		}
	}
	
	/**
	 * 
	 * getChannelImageByID:根据id查询chanannel
	 * 
	 * @param channelID
	 * @return
	 */
	public Channel getChannelImageByID(int channelID){
		Channel channel=null;
		// Any exception from the lookup is swallowed, so null means either that no row matched or
		// that the query failed.
		try {
			Channel datas=channelDb.getCollectById(" and channelid = "+channelID);
			if (datas!=null) {
				channel=datas;
			}
		} catch (Exception e) {
		}
		return channel;
	}
	
	/**
	 * 
	 * getChannelTitle:根据id获取频道的头名称
	 * 
	 * @param channelID
	 * @return
	 */
	public String getChannelTitle(int channelID){
		String key="";
		// Gives an empty string, not null, when no channel matches.
		Channel channel=channelDb.getCollectById(" and channelID = "+channelID);
		if(channel==null){
			key="";
		}else{
			key=channel.getTitle();
		}
		return key;
	}
	
	/**
	 * 
	 * getChannelInfoPashMsgsByTime:根据时间获取的消息
	 * 
	 * @param user_id
	 * @return
	 */
	public List getChannelInfoPashMsgsByTime(int user_id){
		List list=null;
		// Takes the user's query day from ChannelMsgHelper, newest first, capped at dataMaxCount
		// (500) rows.
		List listGet=channelMsgDb.getCollectByWhere(" and yyyymmdd = "
				+ChannelMsgHelper.getInstance().getQueryDate(user_id)+" ORDER BY msgTime DESC Limit "+ChannelUtil.dataMaxCount);
		list=listGet;
		return list;
	}
	
	/**
	 * 
	 * getChannelInfoPashMsgsByTime:已知channelID获取消息
	 * 
	 * @param channelID
	 * @param user_id
	 * @return
	 */
	public List getChannelInfoPashMsgsByTime(int channelID,int user_id){
		List list=null;
		// Uses the same day filter, limited to one channel and with no row cap.
		List listGet=channelMsgDb.getCollectByWhere(" and channelID = "+channelID
				+" and yyyymmdd = "
				+ChannelMsgHelper.getInstance().getQueryDate(user_id)+" ORDER BY msgTime DESC");
		list=listGet;
		return list;
	}
	
	/**
	 * 
	 * getChannelInfoPashMsgsByTimes:根据时间获取消息
	 * 
	 * @param msgTime
	 * @return
	 */
	public List getChannelInfoPashMsgsByTimes(long msgTime){
		// Selects messages strictly newer than msgTime, newest first, capped by the
		// dataMaxCountStr suffix.
		List listGet=channelMsgDb.getCollectByWhere(" and msgTime > "+msgTime
				+" ORDER BY msgTime DESC" +ChannelUtil.dataMaxCountStr);
		return listGet;
	}
	
	/**
	 * 
	 * saveChannelDayData:保存查询与天数请求到本地数据库中一条记录
	 * 
	 * @param channelid
	 * @param this_time
	 */
	public void saveChannelDayData(int channelid,int this_time){
		// Records that a channel has data for a day; getChannelDayDataID looks this pair up later.
		ChannelDayData remind=new ChannelDayData(channelid, this_time);
		channelDayDataDb.insertCollect(remind);
	}
	
	/**
	 * 
	 * getChannelDayDataID:查询频道本地天数数据库
	 * 
	 * @param channelid
	 * @param this_time
	 * @return
	 */
	public int getChannelDayDataID(int channelid,int this_time){
		// weiinformData reads 0 as "no record for this channel and day" and then requests that
		// channel from the network.
		return channelDayDataDb.getRemindIdById(channelid, this_time);
	}
	
	/**
	 * 
	 * getChannelDayDataID_:查询频道本地天数数据库
	 * 
	 * @param channelid
	 * @param this_time
	 * @param status
	 * @return
	 */
	public int getChannelDayDataID_(int channelid,int this_time,int status){
		return channelDayDataDb.getRemindIdById_(channelid, this_time,status);
	}
	
	/**
	 * 
	 * getChannelUpdateInfo:更新YunYing的号(从本地数据库)
	 * 
	 * @param lookChannelList
	 * @return
	 */
	public ChannelUpdateInfo getChannelUpdateInfo(String lookChannelList){
		// Parses a comma-separated channel id list. Any id that is not a number, has no channel
		// row, or has no type row makes the whole result null. Output follows the list order, but
		// right after each channel it adds every other listed channel of the same type, so
		// channels come out grouped by type in order of first appearance. Example: "7,9,8", where
		// 7 and 8 share one type, gives 7,8,9. A repeated id is emitted once.
		ChannelUpdateInfo ch=null;
		if (lookChannelList==null) {
		}else {
			ch=new ChannelUpdateInfo();
			List listNo=new ArrayList();
			ChannelType channelType1=null;
			String[] channelIdA= lookChannelList.split(",");
			// An empty string splits into one empty token, which fails Long.parseLong below and
			// returns null.
			if (channelIdA==null||channelIdA.length==0) {
				ch=null;
			}else {
				List kidA=new ArrayList();
				for (int i = 0; i < channelIdA.length; i++) {
					long channelIdValue;
					try {
						channelIdValue=Long.parseLong(channelIdA[i].trim());
					} catch (NumberFormatException e) {
						return null;
					}
					Channel channel=channelDb.getCollectById(" and channelid = "
							+channelIdValue);
					if (channel==null) {
						return null;
					}else {
						kidA.add(channel);
					}
				}
				// Already-emitted channel ids are tracked as a comma-delimited string and checked
				// with contains on the whole delimited id.
				String lookToUserIdA=",";
				for (int k = 0; k < channelIdA.length; k++) {
					if(!lookToUserIdA.contains(","+((Channel)kidA.get(k)).getChannelId()+",")){
						Channel channel=(Channel)kidA.get(k);
						ChannelType channelType=channelTypeDb.getCollectById(" and channelTypeID = "+channel.getTypeId());
						if (channelType==null) {
							return null;
						}else{
							// A top-level type becomes channelType1 only if none is set yet. A
							// child type's parent overwrites channelType1 every time, so the last
							// child-typed channel wins over earlier ones.
							if (channelType.getParentId()==0) {
								long pid=channelType.getTypeId();//点击的pid
								if(channelType1==null){
									channelType1=channelType;
								}
							}else{
								channelType=channelTypeDb.getCollectById(" and channelTypeID = "+channelType.getParentId());
								if(channelType!=null){
									long pid=channelType.getTypeId();//点击的pid
									channelType1=channelType;
								}
							}
							// Only the channel that opens a type group gets typeName; the
							// followers added in the loop below leave it unset.
							ChannelVo cv=new ChannelVo();
							cv.setId(channel.getChannelId());
							cv.setTitle(channel.getTitle());
							cv.setImage(channel.getImage());
							cv.setDesc(channel.getDesc());
							cv.setItemType(4);
							cv.setIsType(false);
							cv.setTitle(channel.getName());
							cv.setOrder(0);
							cv.setShowStatus(channel.getShowStatus());
							cv.setOrder(channel.getOrder());
							cv.setTypeName(channelType.getName());
							listNo.add(cv);	
						}
						lookToUserIdA+=channel.getChannelId()+",";
						// Pulls in the later same-type channels of this group and marks each one
						// as emitted so the outer loop skips it.
						for (int k2 = 0; k2 < kidA.size(); k2++) {
							Channel channel1=(Channel)kidA.get(k2);
							if (channel1.getTypeId()==channel.getTypeId()&&!lookToUserIdA.contains(","+channel1.getChannelId()+",")) {
								ChannelVo cv2=new ChannelVo();
								cv2.setId(channel1.getChannelId());
								cv2.setTitle(channel1.getTitle());
								cv2.setImage(channel1.getImage());
								cv2.setDesc(channel1.getDesc());
								cv2.setItemType(4);
								cv2.setIsType(false);
								cv2.setTitle(channel1.getName());
								cv2.setOrder(0);
								cv2.setShowStatus(channel1.getShowStatus());
								cv2.setOrder(channel1.getOrder());
								listNo.add(cv2);	
								lookToUserIdA+=channel1.getChannelId()+",";
							}
						}
					}
				}
				ch.setChannelType(channelType1);
				ch.setChannelList(listNo);
			}
		}
		return ch;
	}

	/**
	 * 
	 * saveWeiBoMsgList:微博消息保存到数据库
	 * 
	 * @param dataList
	 */
	public void saveWeiBoMsgList(List dataList){
		// Inserts one row per item in list order; every item must be a WeiBoMsg or the cast
		// throws.
		for (int i = 0; i < dataList.size(); i++) {
			weiBoMsgDb.insertCollect((WeiBoMsg)dataList.get(i));
		}
	}

	/**
	 * 
	 * updateWeiBoMsgIsRead:更新微博消息为已读
	 * 
	 * @param weiBoMsg
	 * @param context
	 */
	public void updateWeiBoMsgIsRead(WeiBoMsg weiBoMsg,Context context){
		// Marks the message read in both the weibo table and the channel message table, keyed by
		// channelMsgKey. A broadcast on ChannelFragment.actionMsgRead, carrying the key as the
		// "channelMsgKey" extra, goes out only when isNotifyRead is set.
		weiBoMsgDb.updateItemFileIsRead(weiBoMsg);
		channelMsgDb.updateItemFileRead(weiBoMsg.getChannelMsgKey(), true);
		if(weiBoMsg.isNotifyRead()){
			Intent intent= new Intent(ChannelFragment.actionMsgRead);
			intent.putExtra("channelMsgKey", weiBoMsg.getChannelMsgKey());
			context.sendBroadcast(intent);
		}
	}
	
	/**
	 * 
	 * getWeiBoMsgIsRead:查询微博消息是否已读
	 * 
	 * @param channelMsgKey
	 * @return
	 */
	public boolean getWeiBoMsgIsRead(String channelMsgKey){
		// 转义单引号，防止拼接的SQL被注入
		String safeKey=channelMsgKey==null?null:channelMsgKey.replace("'", "''");
		// The key is wrapped in single quotes; a null key turns into the text null inside them.
		return weiBoMsgDb.getCollectById3(" channelMsgKey='"+safeKey+"'");
	}
	
	/**
	 * 
	 * getWeiBoMsgList:获取某频道的某类型的消息(分页机制)
	 * 
	 * @param page
	 * @param msgType
	 * @param requestType
	 * @param channelId
	 * @return
	 */
	public MsgPage getWeiBoMsgList(int page,int msgType,int requestType,int channelId){
		// Builds an OR filter over every channel under the given channel's top type: the channels
		// filed directly under the top type plus those under each of its direct child types.
		// Example: channels 4 and 9 give " and (channelID=4 or channelID=9) ". If the channel or
		// its type is missing, yID stays "" and messages are not limited by channel.
		MsgPage msgPage=new MsgPage();
		List listTemp=new ArrayList();
		String yID="";
		Channel channel=channelDb.getCollectById(" and channelid = "+channelId);
		if(channel!=null){
			ChannelType channelType=channelTypeDb.getCollectById(" and channelTypeID = "+channel.getTypeId());
			if(channelType!=null){
				int pid=0;
				if(channelType.getParentId()==0){
					pid=channelType.getTypeId();
				}else{
					ChannelType channelType0=channelTypeDb.getCollectById(" and channelTypeID = "+channelType.getParentId());
					pid=channelType0.getTypeId();
				}
				//查询pid下所有的频道
				List channelList=new ArrayList();
				List channelS=channelDb.getCollectByWhere(" and tid = "+pid);
				if(channelS!=null&&channelS.size()!=0){
					channelList.addAll(channelS);
				}
				List channelTypeS=channelTypeDb.getCollectByWhere(" and pid = "+pid);
				if(channelTypeS!=null&&channelTypeS.size()!=0){
					for (int j = 0; j < channelTypeS.size(); j++) {
						ChannelType channelType0=(ChannelType)channelTypeS.get(j);
						List channelJ=channelDb.getCollectByWhere(" and tid = "+channelType0.getTypeId());
						if(channelJ!=null&&channelJ.size()!=0){
							channelList.addAll(channelJ);
						}
					}
				}
				if(channelList.size()!=0){
					// The opening parenthesis is added only when at least one channel exists,
					// matching the closing one written for the last element.
					yID=" and (";
				}
				for (int j = 0; j < channelList.size(); j++) {
					Channel channelT=(Channel)channelList.get(j);
					if(j==channelList.size()-1){
						yID+="channelID="+channelT.getChannelId()+")";
						yID+=" ";
					}else{
						yID+="channelID="+channelT.getChannelId()+" or ";
					}
				}
			}
		}
		String msgType0="";
		// Maps the type to its group: 116 alone, 117 through 119, or 120 through 122. Any other
		// value returns null before any weibo query runs.
		if(msgType==116){
			msgType0="and msgType=116";
		}else if(msgType==117||msgType==118||msgType==119){
			msgType0="and (msgType=117 or msgType=118 or msgType=119)";
		}else if(msgType==120||msgType==121||msgType==122){
			msgType0="and (msgType=120 or msgType=121 or msgType=122)";
		}else{
			return null;
		}
		// Both page+1 and page are read up front, whatever the requestType.
		List weiBoMsgListNextPage=weiBoMsgDb.getCollectByWhere(yID+msgType0+" and page="+(page+1)
				+" ORDER BY msgTime DESC");
		List weiBoMsgList=weiBoMsgDb.getCollectByWhere(yID+msgType0+" and page="+page
				+" ORDER BY msgTime DESC");
		// For requestType 1, the current page is returned only when it is full, meaning 10 or more
		// rows. Otherwise the list is null and pages names just this page for the caller to fetch.
		if(requestType==1){
			if(weiBoMsgList.size()>=10){
				listTemp.addAll(weiBoMsgList);
				msgPage.setMsgList(listTemp);
			}else{
				msgPage.setMsgList(null);
				msgPage.setPages(String.valueOf(page));
			}
		}else{
			boolean booGetNextPage=false;//当前page+1有10条数据
			boolean booGetNowPage=false;//当前page有10条数据
			boolean booGetLastPage=false;//当前page-1有10条数据
			// When both pages are full, listTemp holds the page+1 rows first and then the current
			// page's rows.
			if(weiBoMsgListNextPage.size()>=10){
				booGetNextPage=true;
				listTemp.addAll(weiBoMsgListNextPage);
			}
			if(weiBoMsgList.size()>=10){
				booGetNowPage=true;
				listTemp.addAll(weiBoMsgList);
			}
			// This result is final only when page-1 is below 1, because the block below overwrites
			// msgList for page 2 and above.
			if(booGetNextPage&&booGetNowPage){
				msgPage.setMsgList(listTemp);
			}else{
				msgPage.setPages((page+1)+","+page);
				msgPage.setMsgList(null);
			}
			// The previous page is queried with the channel filter yID, like the two queries
			// above. The list is returned only if all three pages are full; otherwise the pages to
			// fetch are listed, e.g. page 3 gives 4,3,2.
			if((page-1)>=1){
				List weiBoMsgLastPage=weiBoMsgDb.getCollectByWhere(
						yID+msgType0+" and page="+(page-1)+" ORDER BY msgTime DESC");
				if(weiBoMsgLastPage.size()>=10){
					booGetLastPage=true;
					listTemp.addAll(weiBoMsgLastPage);
				}
				if(booGetNextPage&&booGetNowPage&&booGetLastPage){
					msgPage.setMsgList(listTemp);
				}else{
					msgPage.setMsgList(null);
					msgPage.setPages((page+1)+","+page+","+(page-1));
				}
			}else{
				msgPage.setPages((page+1)+","+page);
			}
			// Page 0 always reports "2,1", even though pages 1 and 0 were queried; the list set
			// above is kept.
			if(page==0){
				msgPage.setPages("2,1");
			}
		}
		return msgPage;
	}
	
	/**
	 * Returns null instead of an empty list. Being synchronized on the shared instance, it never
	 * runs at the same time as weiinformData.
	 */
	public synchronized List weiinformDataByTime(long msgTime){
		List list= null;
		List listGet=getChannelInfoPashMsgsByTimes(msgTime);
		if(listGet!=null&&listGet.size()!=0){
		}else{
			return null;
		}
		list=listGet;
		return list;
	}
	
	
	/**
	 * 
	 * weiinformData:当前天数的微课消息
	 * 
	 * @param time
	 * @return
	 */
	public synchronized  List weiinformData(int time){
		// Selects channels with status 1 and an id above the fixed bound. Those with no day record
		// for the target day are collected into a comma list for one network request. Local
		// messages for that day are loaded first, and their first row becomes a date header
		// (showType 1). Network rows are stored and appended after the local ones.
		List listGet;
		List allConcern=channelDb.getCollectByWhere(" and status = 1"
				+ " and channelid > 1100000000");
		if(allConcern!=null&&allConcern.size()!=0){
		}else{
			return null;
		}	
		String channelIds="";
		for (int i = 0; i < allConcern.size(); i++) {
			if(getChannelDayDataID(((Channel)allConcern.get(i)).getChannelId(), 
					ChannelMsgHelper.getInstance().getDayDate(time))==0){
				channelIds+=String.valueOf(((Channel)allConcern.get(i)).getChannelId()+",");
			}
		}
		// Drops the trailing comma, e.g. "11,12," becomes "11,12", before the ids go to
		// requestChannelMsgs.
		if(channelIds.length()!=0
				&&channelIds.substring(channelIds.length()-1, channelIds.length()).equals(",")){
			channelIds=channelIds.substring(0,channelIds.length()-1);
		}
		listGet=getChannelInfoPashMsgsByTime(time);
		if(listGet!=null&&listGet.size()!=0){
			ChannelMsg weinformPash=(ChannelMsg)listGet.get(0);
			weinformPash.setShowType(1);
			weinformPash.setDateText(ChannelMsgHelper.getInstance().getDateLabel(time));
		}
		//发送请求
		if(channelIds.length()!=0){
			// The time window and day count all come from ChannelMsgHelper for the same time
			// argument, so the request covers the same day the local query used.
			List listNet=ChannelNetApi.getIns().requestChannelMsgs(channelIds, ChannelMsgHelper.getInstance().getStartTime(time),ChannelMsgHelper.getInstance().getEndTime(time),ChannelMsgHelper.getInstance().getDayCount(time));
			if(listNet!=null&&listNet.size()!=0){
				// Stores the rows and marks the first network row as a header before they are
				// appended to the local list.
				sqlLiteNetData(listNet,time);
				listGet.addAll(listNet);
			}
		}
		if(listGet!=null&&listGet.size()!=0){
			// Decrements ChannelFragment's shared counter once for each non-empty result; an empty
			// result comes back as null and leaves it unchanged.
			ChannelFragment.loadCount--;
		}else{
			listGet= null;
		}
		return listGet;
	}
	
	
	/**
	 * Inserts every row, then marks the first one: showType 2 with text "今日" when its msgDate
	 * equals today's value from toDayDate, else showType 1. The list must be non-empty, since the
	 * first row is read with get(0).
	 */
	public void sqlLiteNetData(List listNet,int time){
		for (int i = 0; i < listNet.size(); i++) {
			ChannelMsg key=(ChannelMsg)listNet.get(i);
			channelMsgDb.insertCollect(key);
		}
		ChannelMsg wcv=(ChannelMsg)listNet.get(0);
		if(ChannelMsgHelper.getInstance().toDayDate(new Date().getTime())==wcv.getMsgDate()){
			wcv.setShowType(2);
			wcv.setDateText("今日");
		}else{
			wcv.setShowType(1);
		}
	}
	
	/**
	 * Same as sqlLiteNetData, but it marks the first row with showType 12 for today and 11
	 * otherwise.
	 */
	public void sqlLiteNetData_(List listNet,int time){
		for (int i = 0; i < listNet.size(); i++) {
			ChannelMsg key=(ChannelMsg)listNet.get(i);
			channelMsgDb.insertCollect(key);
		}
		ChannelMsg wcv=(ChannelMsg)listNet.get(0);
		if(ChannelMsgHelper.getInstance().toDayDate(new Date().getTime())==wcv.getMsgDate()){
			wcv.setShowType(12);
			wcv.setDateText("今日");
		}else{
			wcv.setShowType(11);
		}
	}
	
	/**
	 * Row cap for the message queries; dataMaxCountStr is the same cap as an SQL suffix, " Limit
	 * 500".
	 */
	public final static int dataMaxCount=500;
	public final static String dataMaxCountStr=" Limit "+dataMaxCount;
	
}
