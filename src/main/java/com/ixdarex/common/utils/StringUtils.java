package com.ixdarex.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Static helpers only; the constructor throws, even through reflection.
 */
public final class StringUtils {

	private StringUtils() {
		throw new UnsupportedOperationException("u can't instantiate me...");
	}

	/**
	 * Return whether string is null or empty.
	 *
	 * @param s The string.
	 * @return {@code true}: yes<br>{@code false}: no
	 */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 去掉空格后，判断是否为空
	 *
	 * @param str 字符串
	 * @return {@code true}: 空<br>{@code false}: 不空
	 */
	public static boolean isTrimEmpty(String str) {
		// trim() strips every char up to ' ', while isSpace uses Character.isWhitespace, so the
		// two can disagree on control or Unicode space characters.
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * 判断字符串是否为空格
	 *
	 * @param s The string.
	 * @return {@code true}: yes<br>{@code false}: no
	 */
	public static boolean isSpace(String s) {
		if (s == null) return true;
		for (int i = 0, len = s.length(); i < len; ++i) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Return whether {@code charSequence1} equals {@code charSequence2}
	 *
	 * @param charSequence1 The first char sequence.
	 * @param charSequence2 The two char sequence.
	 * @return {@code true}: equals<br>{@code false}: not equals
	 */
	public static boolean equals(CharSequence charSequence1, CharSequence charSequence2) {
		// Same reference or both null is equal; exactly one null is not.
		if (charSequence1 == charSequence2) return true;
		if (charSequence1 == null || charSequence2 == null) return false;
		int length;
		if ((length = charSequence1.length()) == charSequence2.length()) {
			// Two Strings use String.equals. Other CharSequence types are compared char by char,
			// so a String and a StringBuilder with the same text are equal.
			if (charSequence1 instanceof String && charSequence2 instanceof String) {
				return charSequence1.equals(charSequence2);
			} else {
				for (int i = 0; i < length; i++) {
					if (charSequence1.charAt(i) != charSequence2.charAt(i)) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Return whether {@code s1} equals {@code s2} ignoring case.
	 *
	 * @param s1 The first string.
	 * @param s2 The two string.
	 * @return {@code true}: equals<br>{@code false}: not equals
	 */
	public static boolean equalsIgnoreCase(String s1, String s2) {
		return s1 == null ? s2 == null : s1.equalsIgnoreCase(s2);
	}

	/**
	 * null转为长度为0的字符串
	 *
	 * @param s 待转字符串
	 * @return s为null转为长度为0字符串，否则不改变
	 */
	public static String null2Length0(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 返回字符串长度
	 *
	 * @param s The string.
	 * @return string's length
	 */
	public static int length(CharSequence s) {
		return s == null ? 0 : s.length();
	}

	/**
	 * 首字母大写
	 *
	 * @param s The string.
	 * @return the string after capitalizing first letter
	 */
	public static String upperFirstLetter(String s) {
		if (isEmpty(s) || !Character.isLowerCase(s.charAt(0))) return s;
		return String.valueOf(Character.toUpperCase(s.charAt(0))) + s.substring(1);
	}

	/**
	 * 首字母小写
	 *
	 * @param s The string.
	 * @return the string after lowercasing first letter
	 */
	public static String lowerFirstLetter(String s) {
		if (isEmpty(s) || !Character.isUpperCase(s.charAt(0))) return s;
		return String.valueOf(Character.toLowerCase(s.charAt(0))) + s.substring(1);
	}

	/**
	 * 反转字符串
	 *
	 * @param s The string.
	 * @return the string after reversing
	 */
	public static String reverse(String s) {
		int len = length(s);
		// Null, empty and one-char input are returned as the same instance.
		if (len <= 1) return s;
		int mid = len >> 1;
		char[] chars = s.toCharArray();
		char c;
		for (int i = 0; i < mid; ++i) {
			c = chars[i];
			chars[i] = chars[len - i - 1];
			chars[len - i - 1] = c;
		}
		return new String(chars);
	}

	/**
	 * 转化为半角字符
	 *
	 * @param s The string.
	 * @return half-width string
	 */
	public static String toDBC(String s) {
		if (isEmpty(s)) return s;
		char[] chars = s.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			// Maps the full-width space to ' ' and shifts the full-width block to ASCII, e.g.
			// 65281 minus 65248 gives 33, '!'.
			if (chars[i] == 12288) {
				chars[i] = ' ';
			} else if (65281 <= chars[i] && chars[i] <= 65374) {
				chars[i] = (char) (chars[i] - 65248);
			} else {
				chars[i] = chars[i];
			}
		}
		return new String(chars);
	}

	/**
	 * 转化为全角字符
	 *
	 * @param s The string.
	 * @return full-width string
	 */
	public static String toSBC(String s) {
		if (isEmpty(s)) return s;
		char[] chars = s.toCharArray();
		for (int i = 0, len = chars.length; i < len; i++) {
			if (chars[i] == ' ') {
				chars[i] = (char) 12288;
			} else if (33 <= chars[i] && chars[i] <= 126) {
				chars[i] = (char) (chars[i] + 65248);
			} else {
				chars[i] = chars[i];
			}
		}
		return new String(chars);
	}

	/**
	 * double转字符串
	 *
	 * @param value double.
	 * @return double string
	 */
	public static String double2String (double value) {
		// value is divided by 100 and formatted with at most 2 decimals, no grouping, in the
		// default locale. For example 12345 gives "123.45" and 10000 gives "100".
		NumberFormat f = NumberFormat.getNumberInstance();
		f.setMaximumFractionDigits(2);
		f.setGroupingUsed(false);
		String dd = f.format(value/100);
		if (dd.contains(".")) {
			String integerPart = dd.split("\\.")[0];
			String fractionPart = dd.split("\\.")[1];
			int len = fractionPart.length();
			// Strips trailing zeros from the fraction, and drops the '.' if nothing is left.
			while (len > 0) {
				if (!fractionPart.substring(len - 1, len).equals("0")) {
					return integerPart + "." + fractionPart.substring(0, len);
				}
				len --;
			}
			return integerPart;
		} else {
			return dd;
		}
	}

	public static boolean hasContains (String value, String key){
		// Empty or null value gives false. A null key with a non-empty value throws.
		if (TextUtils.isEmpty(value)) return false;
		return value.contains(key);
	}

	/**
	 * 传入字符串，返回所有的参数map对象
	 * 最常用的两个方法为String str = "key=&key1=&key2=&key3=" 和 String str = "key="
	 * @param str 参数字符串
	 * @return 参数map
	 */
	public static Map<String, String> extractUrlMaps(String str) {
		// str must not be null. String.split drops trailing empty parts, so "key=" yields one part
		// and is skipped. For example "a=1&b=&c=3" gives {a=1, c=3}. A repeated key keeps its last
		// value, and text after a second '=' is dropped.
		Map<String, String> maps = new HashMap<>();
		if (str.contains("&")) {
			String[] arr = str.split("&");
			for (String s : arr) {
				String[] arr1 = s.split("=");
				if (arr1.length == 0 || arr1.length < 2) {
					continue;
				}
				maps.put(arr1[0], arr1[1]);
			}
		} else {
			String[] arr1 = str.split("=");
			if (arr1.length >= 2) {
				maps.put(arr1[0], arr1[1]);
			}
		}
		LogUtils.d("map: " + maps);
		return maps;
	}

	/**
	 * 通过key，获取对应的value值
	 * @param url 链接
	 * @param key 参数名
	 * @return 参数值，没有时返回null
	 */
	public static String extractUrlMapsValueForKey(String url, String key) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}

		// Only the text after the first '?' is parsed. A URL without '?' returns null.
		int startIndex = indexOf(url, "?");
		if (startIndex >= 0) {
			url = url.substring(startIndex + 1);
			Map<String, String> maps = extractUrlMaps(url);

			if (maps.containsKey(key)) {
				return maps.get(key);
			}
		}
		return null;
	}

	/**
	 * 返回字符串下标方法
	 * @param key 字符串
	 * @param arg 要查找的子串
	 * @return 下标，字符串为空时返回-1
	 */
	private static int indexOf(String key, String arg) {
		if (TextUtils.isEmpty(key)) {
			return -1;
		}
		return key.indexOf(arg);
	}

	/**
	 * 字符串拼接方法
	 * @param str1 前一个字符串
	 * @param str2 后一个字符串
	 * @return 拼接后的字符串
	 */
	public static String append(String str1, String str2) {
		// A null str1 throws. A null str2 is appended as "null".
		return new StringBuilder(str1)
				.append(str2)
				.toString();
	}

	/**
	 * 隐藏部分的用户名，隐藏中间，暴露两边
	 * @return username
	 */
	public static String hideUsername(String username) {
		// Names of length 4 or less, and null, come back unchanged.
		if (length(username) <= 4) {
			return username;
		}
		int length = username.length();
		StringBuilder stringBuilder = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Keeps the first and last two chars and replaces the middle with "...". Jumping i to
			// length - 3 resumes at the last two, e.g. "abcdefg" gives "ab...fg".
			if (i >= 2 && i < length - 2) {
				stringBuilder.append("...");
				i = length - 3;
				continue;
			}
			stringBuilder.append(username.charAt(i));
		}
		return stringBuilder.toString();
	}

	public static String getAppMetaData(Context context, String key) {
		if (context == null || TextUtils.isEmpty(key)) {
			return null;
		}
		// Returns null for a null context, an empty key, missing meta-data, or a key whose value
		// is not a String.
		String resultData = null;
		try {
			PackageManager packageManager = context.getPackageManager();
			if (packageManager != null) {
				ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (applicationInfo != null) {
					if (applicationInfo.metaData != null) {
						resultData = applicationInfo.metaData.getString(key);
					}
				}

			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return resultData;
	}

	public static String eliminateNullValue(String showName) {
		// The literal text "null", in any case, is treated like a missing name.
		if (showName == null || TextUtils.isEmpty(showName) || "null".equals(showName.toLowerCase())) {
			return "";
		}
		return showName;
	}
}
