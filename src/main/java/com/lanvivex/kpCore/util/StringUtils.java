/*
 * Static string helpers for splitting delimited text into Integer, Long or String lists, joining
 * lists with "、", measuring width where each character in U+4E00–U+9FA5 counts 2 and any other
 * counts 1, pulling a verification code out of message text, and running emptiness and ASCII
 * tests. No method keeps state. The String2* methods pass the delimiter to String.split, so it is
 * a regular expression and trailing empty fields are dropped. split(String, String) instead treats
 * each delimiter character as a separator and keeps empty fields.
 */
package com.lanvivex.kpCore.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class StringUtils {

	private StringUtils() {
	}

	// 将String按分割符转成ArrayList<Integer>
	public static ArrayList String2Integerlist(String str, String reference) {
		ArrayList list = new ArrayList();
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(reference)) {
			// The regex split drops trailing empties, so "1,2,," gives two fields. An inner empty
			// field, as in "1,,2", reaches Integer.decode and throws NumberFormatException out of
			// the method.
			String ss[] = str.split(reference);
			if (ss != null && ss.length > 0) {
				for (int i = 0; i < ss.length; i++) {
					// Integer.decode also accepts hex and octal forms: "0x10" gives 16 and "010"
					// gives 8.
					list.add(Integer.decode(ss[i]));
				}
			}
		}
		return list;
	}

	// 将String按分割符转成ArrayList<Long>
	public static ArrayList String2Longlist(String str, String reference) {
		ArrayList list = new ArrayList();
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(reference)) {
			String ss[] = str.split(reference);
			if (ss != null && ss.length > 0) {
				for (int i = 0; i < ss.length; i++) {
					list.add(Long.decode(ss[i]));
				}
			}
		}
		return list;
	}

	// 将String按分割符转成ArrayList<String>
	public static ArrayList String2list(String str, String reference) {
		ArrayList list = new ArrayList();
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(reference)) {
			String ss[] = str.split(reference);
			if (ss != null && ss.length > 0) {
				for (int i = 0; i < ss.length; i++) {
					list.add(ss[i]);
				}
			}
		}
		return list;
	}

	// 返回String按分割符拆分后的段数
	public static int String2list2(String str, String reference) {
		if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(reference)) {
			// Counts fields after trailing empties are dropped, so "a,b,," returns 2. Null or
			// empty input returns 0 without splitting.
			String ss[] = str.split(reference);
			if (ss != null) {
				return ss.length;
			}
		}
		return 0;
	}

	public static boolean checkStr(String str) {
		// Unlike isEmpty, a whitespace-only string such as " " passes.
		return str != null && !str.equals("");
	}

	public static String filterCity(String s) {
		if (!TextUtils.isEmpty(s) && s.contains("省") && s.contains("市")) {
			// Runs only when both 省 and 市 appear. The limit of 2 splits at the first 市 and keeps
			// the rest, so "广东省广州市天河区" returns "天河区", and input ending in 市 returns "".
			String ss[] = s.split("市", 2);
			if (ss.length > 1) {
				return ss[1];
			}
		}
		return s;
	}

	// 获取字符串的实际长度，汉字计2，其他字符计1
	public static int getRealLength(String s) {
		int length = 0;
		// Example: "ab中" gives 1 + 1 + 2 = 4. Full-width punctuation such as "，" lies outside the
		// range and counts 1.
		for (int i = 0; i < s.length(); i++) {
			String s2 = s.substring(i, i + 1);
			if (s2.matches("[\u4e00-\u9fa5]")) {
				length += 2;
			} else {
				length += 1;
			}
		}
		return length;
	}

	// 获取达到指定实际长度时的字符个数
	public static int getSpecifiedLength(String s, int specifiedLength) {
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			String s2 = s.substring(i, i + 1);
			if (s2.matches("[\u4e00-\u9fa5]")) {
				length += 2;
			} else {
				length++;
			}
			// Returns how many leading characters fit. For "a中b" with limit 2, the 中 pushes the
			// length to 3, so 1 is returned; with limit 3 it returns 2. If the limit is never
			// reached, the whole length is returned.
			if (length == specifiedLength) {
				return (i + 1);
			} else if (length > specifiedLength) {
				return i;
			}
		}
		return s.length();
	}

	// 从短信正文中提取验证码,例：“验证码：897683，温馨提示：......” --> 897683
	public static String getValiCodeBehind(String data) {
		String validationCode = "";
		if (data.indexOf("验证码：") != -1) {
			// Only text after the first "验证码：" (full-width colon) is kept, then cut at the first
			// full-width "，". Without that comma the result is "".
			String[] da = data.split("验证码：", 2);
			data = da[1];
			int end = data.indexOf("，");
			validationCode = end != -1 ? data.substring(0, end) : "";
		}
		return validationCode;
	}

	// 从短信正文中提取验证码：取“（微信验证码）”之前、最后一个“，”之后的内容
	public static String getValiCodeForHead(String data) {
		String validationCode = "";
		if (data.indexOf("（微信验证码）") != -1) {
			String[] da = data.split("（微信验证码）");
			data = da[0];
			// lastIndexOf gives -1 when no "，" precedes the marker, so the start becomes 0 and the
			// whole prefix is returned.
			validationCode = data.substring((data.lastIndexOf("，") + 1),
					data.length());
		}
		return validationCode;
	}

	/**
	 * 判断字符串是否都是ASCII字符 <br>
	 * 是否ASCII：判断每个字符的值是否在区间[0,127]之间，null视为是.
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isASCII(String str) {
		boolean isASCII = false;
		if (null != str) {
			for (int i = 0; i < str.length(); i++) {
				char ch = str.charAt(i);
				// Returns false at the first char above 0x7F; null and "" both return true.
				if (ch < 0x00 || ch > 0x7f) {
					return isASCII;
				}
			}
			isASCII = true;
		} else {
			isASCII = true;
		}
		return isASCII;
	}

	/**
	 * 判断字符串是否为空（null或只含空白）
	 * 
	 * @param s
	 * @return boolean
	 */
	public static boolean isEmpty(String s) {
		// trim makes whitespace-only strings empty; isNullOrEmpty returns the same result for
		// every input.
		return null == s || s.trim().length() == 0;
	}

	/**
	 * 判断是否为空
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isNullOrEmpty(final String str) {
		return null == str || str.trim().equals("");
	}

	/**
	 * 将list每个元素间用 、 分割
	 * 
	 * @param list
	 * @return String
	 */
	public static String list2String(ArrayList list) {
		if (null == list || list.size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		Iterator<String> it = list.iterator();
		while (it.hasNext()) {
			// The Iterator<String> type makes the compiler cast each element to String, so a list
			// of Integer or Long throws ClassCastException here. The _int and _long variants cast
			// to their own types.
			sb.append(it.next()).append("、");
		}
		String str = sb.toString();
		// Cutting one char removes the trailing separator because "、" is a single char: ["a","b"]
		// gives "a、b".
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 将list每个元素间用 、 分割
	 * 
	 * @param list
	 * @return String
	 */
	public static String list2String_int(ArrayList list) {
		if (null == list || list.size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		Iterator<Integer> it = list.iterator();
		while (it.hasNext()) {
			sb.append(it.next()).append("、");
		}
		String str = sb.toString();
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 将list每个元素间用 、 分割
	 * 
	 * @param list
	 * @return String
	 */
	public static String list2String_long(ArrayList list) {
		if (null == list || list.size() == 0) {
			return "";
		}
		StringBuffer sb = new StringBuffer();
		Iterator<Long> it = list.iterator();
		while (it.hasNext()) {
			sb.append(it.next()).append("、");
		}
		String str = sb.toString();
		return str.substring(0, str.length() - 1);
	}

	/**
	 * 分隔字符串
	 * 
	 * @param strString
	 * @param strDelimeter 分隔字符集合
	 * @return String[]
	 */
	public static String[] split(String strString, String strDelimeter) {
		int intPos = 0;
		int intIndex = 0;
		Vector vecStrings = new Vector(10);

		for (intIndex = 0; intIndex < strString.length(); intIndex++) {
			// Each character of strDelimeter is a separator, with no regex. All match positions
			// are recorded before any field is cut.
			if ((strDelimeter.indexOf(strString.charAt(intIndex))) != -1)
				vecStrings.addElement(new Integer(intIndex));
		}

		int intCount = vecStrings.size();
		// There is one more field than separators, and empty fields are kept: split("a,,b;", ",;")
		// finds positions 1, 2 and 4 and returns ["a", "", "b", ""].
		String strResult[] = new String[intCount + 1];

		switch (intCount) {
		case 0:
			strResult[0] = strString;
			break;
		default:
			strResult[0] = strString.substring(0,
					((Integer) vecStrings.elementAt(0)).intValue());

			for (intIndex = 1; intIndex < intCount; intIndex++) {
				strResult[intIndex] = strString.substring(((Integer) vecStrings
						.elementAt(intIndex - 1)).intValue() + 1, ((Integer) vecStrings
						.elementAt(intIndex)).intValue());
			}

			// After the loop intIndex equals intCount, so the last slot gets the text after the
			// final separator, or "" when that separator ends the string.
			intPos = ((Integer) vecStrings.elementAt(intIndex - 1)).intValue() + 1;
			strResult[intIndex] = (intPos < strString.length()) ? strString
					.substring(intPos) : "";
		}

		return strResult;
	}

}
