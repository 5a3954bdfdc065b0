/*
 * Filters a list by case-sensitive substring match on one named field, read through reflection.
 * Any bean type can therefore be searched by a field that has no getter.
 */
package com.ixdarex.common.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class ListFindUtils {

    private ListFindUtils() {
    }

    /**
     * The items whose text field fieldName contains key, in list order; all items for an empty key.
     */
    public static <T> ArrayList<T> search(List<T> list, String key, String fieldName) {
        ArrayList<T> result = new ArrayList<>();
        if (list == null) {
            return result;
        }
        for (T item : list) {
            // The key check is made per item but never changes, so a null or empty key copies the
            // whole list in order.
            if (TextUtils.isEmpty(key)) {
                result.add(item);
                continue;
            }
            Object value = readField(item, fieldName);
            // Matching uses the field value's toString. Items that lack the field, are null or
            // hold null are skipped.
            if (value != null && value.toString().contains(key)) {
                result.add(item);
            }
        }
        return result;
    }

    private static Object readField(Object item, String fieldName) {
        if (item == null) {
            return null;
        }
        // Walks up the class chain so that fields declared in superclasses are found. When a name
        // is shadowed, the nearest declaration wins.
        for (Class<?> c = item.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(item);
            } catch (NoSuchFieldException ignored) {
                // Look in the superclass.
            } catch (IllegalAccessException e) {
                // An inaccessible field stops the search and counts as no value, so the item is
                // not matched.
                return null;
            }
        }
        return null;
    }
}
