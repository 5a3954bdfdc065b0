/*
 * Reads and writes fields by name through reflection, private ones included, searching from an
 * object's class up through its superclasses. Failures give null, a default or false instead of an
 * exception.
 */
package com.ixdarex.common.utils;

import android.content.res.Resources;
import android.util.LongSparseArray;

import java.lang.reflect.Field;

/**
 * 反射工具类
 * 
 */
public final class ReflectUtil {

	/**
	 * 清掉系统预加载的图片缓存。
	 */
	public static void releaseSystemDrawable(Resources res) {
		try {
			// The lookup starts at the runtime class of res, and any failure, including a field
			// that is not found, is caught and printed.
			Class src = res.getClass();
			// sPreloadedDrawables 是静态字段
			LongSparseArray[] sPreloadedDrawables = (LongSparseArray[]) getClassField(
					src, "sPreloadedDrawables").get(src);
			for (LongSparseArray a : sPreloadedDrawables) {
				a.clear();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	public static <T> T get(Object obj, String fieldName) {
		T ret = null;
		try {
			Field field = getClassField(obj.getClass(), fieldName);
			if (field != null) {
				@SuppressWarnings("unchecked")
				T tmp = (T) field.get(obj);
				ret = tmp;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	public static <T> T get(Object obj, String fieldName, T defaultValue) {
		// The default is returned both when the field is missing and when it holds null.
		T ret = defaultValue;
		T tmp = get(obj, fieldName);
		if (tmp != null) {
			ret = tmp;
		}
		return ret;
	}

	public static boolean set(Object obj, String fieldName, Object fieldValue) {
		boolean ret = false;
		try {
			Field field = getClassField(obj.getClass(), fieldName);
			if (field != null) {
				field.set(obj, fieldValue);
				ret = true;
			}
		} catch (Exception e) {
		}
		return ret;
	}

	private static Field getClassField(Class clazz, String fieldName) {
		try {
			// getDeclaredField sees only this class, so on NoSuchFieldException the search repeats
			// on each superclass until none is left, then returns null.
			Field field = clazz.getDeclaredField(fieldName);
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			if (clazz.getSuperclass() != null) {
				return getClassField(clazz.getSuperclass(), fieldName);
			}
		} catch (Throwable e) {
		}
		return null;
	}
}
