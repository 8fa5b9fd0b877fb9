/*
 * Holds string constants used as SharedPreferences key names for device settings. Each instance
 * also keeps a reference to the SharedPreferenceItem that created it.
 */
package com.lanvivex.kpCore.util;

public class AppMsgConstants$SharedPreferenceItem$DeviceInfoItem {


	/**
	 * 设备信息
	 */
	public static final String DEVICE_INFO = "device_info";
	/**
	 * 设备信息更新信息 key
	 */
	public static final String ALTER_INFO = "alter_info";
	/**
	 * 屏幕解锁蓝牙连接
	 */
	public static final String UNCLOCK_SCREEN_BLUETOOTH = "unlock_screen_bluetooth";
	/**
	 * 锁屏连接蓝牙
	 */
	public static final String LOCK_SCREEN_BLUETOOTH = "lock_screen_bluetooth";
	public static final String IS_SHARE_CLIP = "is_share_clip";
	/**
	 * Set once in the constructor. The static keys can be read without any instance.
	 */
	final AppMsgConstants$SharedPreferenceItem owner;

	public AppMsgConstants$SharedPreferenceItem$DeviceInfoItem(AppMsgConstants$SharedPreferenceItem item) {
		owner = item;
	}

}
