/*
 * Clears views that InputMethodManager still holds from a screen that is going away, so that
 * screen can be collected. It reads the manager's hidden view fields through reflection and nulls
 * only those that belong to the given context.
 */
package com.ixdarex.common.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

public final class HomeUtils {

    private HomeUtils() {
    }

    /**
     * Clears the views InputMethodManager still holds from a closing screen, so it is not leaked.
     */
    public static void fixInputMethodManagerLeak(Context context) {
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // These are hidden fields, and which ones exist depends on the Android version. Each is
        // tried on its own so that one missing field does not stop the others.
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                // Views of another context, such as a window that is still live, are left in
                // place.
                if (value instanceof View && ((View) value).getContext() == context) {
                    field.set(imm, null);
                }
            } catch (Throwable ignored) {
                // Field missing on this Android version.
            }
        }
    }
}
