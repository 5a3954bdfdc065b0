/*
 * A thin logcat wrapper. Its default tag is the simple class name of whatever code called d, i or
 * e, taken from a stack trace, and all arguments are joined into one message.
 */
package com.ixdarex.common.utils;

import android.util.Log;

/**
 * Logcat with the caller's class as the default tag; any number of values are joined by spaces.
 */
public final class LogUtils {

    private static final String DEFAULT_TAG = "LyApp";

    private LogUtils() {
    }

    public static void d(Object... contents) {
        Log.d(tag(), join(contents));
    }

    public static void i(Object... contents) {
        Log.i(tag(), join(contents));
    }

    public static void e(Object... contents) {
        Log.e(tag(), join(contents));
    }

    public static void iTag(String tag, Object... contents) {
        // A null tag falls back to the caller's class; tag() still finds iTag's caller because it
        // is called directly from iTag.
        Log.i(tag == null ? tag() : tag, join(contents));
    }

    private static String tag() {
        // stack[0] is tag(), stack[1] the public logging method and stack[2] its caller. For
        // example, com.app.MainActivity gives MainActivity.
        StackTraceElement[] stack = new Throwable().getStackTrace();
        if (stack.length > 2) {
            String name = stack[2].getClassName();
            return name.substring(name.lastIndexOf('.') + 1);
        }
        return DEFAULT_TAG;
    }

    private static String join(Object... contents) {
        // A null varargs array, such as a single null passed as Object[], logs the word null.
        if (contents == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (Object content : contents) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            // A Throwable is expanded into its full stack trace rather than its toString.
            if (content instanceof Throwable) {
                sb.append(Log.getStackTraceString((Throwable) content));
            } else {
                sb.append(content);
            }
        }
        return sb.toString();
    }
}
