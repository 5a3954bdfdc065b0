/*
 * Builds a SpannableString of the text with a foreground colour on the matches of keyword.
 * Matching can be case-sensitive or not, and can cover the first match or all matches.
 */
package com.ixdarex.common.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

/**
 * Search-result highlighting.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    /**
     * text with the first occurrence of keyword in color.
     */
    public static SpannableString getHighLight(int color, String keyword, String text, boolean ignoreCase) {
        return getHighLight(color, keyword, text, ignoreCase, false);
    }

    /**
     * text with keyword in color: every occurrence when all, else the first.
     */
    public static SpannableString getHighLight(int color, String keyword, String text, boolean ignoreCase,
                                               boolean all) {
        // A null text gives an empty span rather than an exception.
        SpannableString span = new SpannableString(text == null ? "" : text);
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(text)) {
            return span;
        }
        // Spans go on the original text at positions found in the lowercased copy, which relies on
        // lowercasing keeping every character at its position. Locale.ROOT avoids locale-specific
        // case rules.
        String source = ignoreCase ? text.toLowerCase(Locale.ROOT) : text;
        String key = ignoreCase ? keyword.toLowerCase(Locale.ROOT) : keyword;
        int index = source.indexOf(key);
        while (index >= 0) {
            span.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!all) {
                break;
            }
            // The search resumes after the end of each match, so overlapping matches are not
            // coloured: "aa" in "aaa" colours only positions 0 to 2.
            index = source.indexOf(key, index + key.length());
        }
        return span;
    }
}
