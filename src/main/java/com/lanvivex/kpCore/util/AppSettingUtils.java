/*
 * Produces a device identity string and caches it in a static field. getDeviceIdentity returns the
 * cached value, or else the UUID from PreferenceStore. readToSettingSystem creates and stores a
 * random MD5 UUID when none is stored. The MAC-plus-IMEI MD5 path is taken only if that read
 * yields null or empty. The singleton is built lazily from the application context.
 */
package com.lanvivex.kpCore.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Date;

import org.bridalor.cityfun.application.WeiZhiApplication;
import org.bridalor.cityfun.util.AppLogger;
import org.bridalor.cityfun.util.PreferenceStore;

/**
 * 生成并保存设备标识的工具类
 */
public class AppSettingUtils
{
	public static String TAG = "AppSettingUtils";

	private static AppSettingUtils instance = null;

	/**
	 * Static, so once it is non-empty, every later call returns it without reading storage again.
	 */
	private static String identity;

	private Context context;
	String mac = null;
	String imei = null;
	String combinString = null;
	String md5String = null;

	/**
	 * The MAC and IMEI are read only once, when the singleton is created.
	 */
	private AppSettingUtils(Context mContext)
	{
		context = mContext;
		mac = getPhoneMacAddress();
		imei = getPhoneIMEIString();
	}

	public static AppSettingUtils getInstance()
	{
		if (instance == null)
		{
			instance = new AppSettingUtils(WeiZhiApplication.getAppContext());
		}

		return instance;
	}

	private String getPhoneIMEIString()
	{
		String idsString = null;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The device id needs READ_PHONE_STATE, and from Android 10 is denied to apps: null then
		try {
			idsString = tm.getDeviceId();
		} catch (SecurityException e) {
		}

		return idsString;
	}

	private String getPhoneMacAddress()
	{
		String macAdressString = null;
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		macAdressString = wifiManager.getConnectionInfo().getMacAddress();
		return macAdressString;
	}

	private boolean writeToSettingSystem()
	{
		// Stores md5String in Settings.System. getMD5String ignores the boolean result.
		return Settings.System.putString(context.getContentResolver(),
				"com.mohe.transferdemon", md5String);
	}

	public String getDeviceIdentity()
	{

		if (identity != null && identity.length() > 0)
		{
			return identity;
		}
		else
		{
			identity = readToSettingSystem();
			if (identity == null || identity.length() < 1)
			{
				identity = getMD5String();
			}
			AppLogger.info("UUID:" + identity);

			return identity;
		}
	}

	public String getMD5String()
	{
		// A null mac or imei is joined as the text null, so if both are null the hash input is
		// nullnull.
		combinString = mac + imei;
		md5String = MD5Utils.getMD5String(combinString);
		writeToSettingSystem();
		return md5String;
	}

	public String readToSettingSystem()
	{
		String uuid = PreferenceStore.getInstance().getString("weizhiSharedName", "USER_UUID", "");
		if (uuid == null || uuid.equals(""))
		{
			// The new id hashes a random letter from A to E, the current milliseconds, two random
			// ints below 10000000 and another random letter. It is saved under USER_UUID, so later
			// reads return the same value.
			String[] chars = new String[] { "A", "B", "C", "D", "E" };
			String uuid2 = chars[(int) (Math.random() * 5)] + new Date().getTime();
			uuid = MD5Utils.getMD5String(uuid2 + ((int) (Math.random() * 10000000)) + ((int) (Math.random() * 10000000))
					+ chars[(int) (Math.random() * 5)]);
			PreferenceStore.getInstance().putString("weizhiSharedName", "USER_UUID", uuid);
		}
		return uuid;
	}
}
