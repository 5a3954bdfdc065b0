package com.ixdarex.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Money input: digits with at most one point and two decimals, up to MAX_VALUE.
 */
public class CashierInputFilter implements InputFilter {

    private static final String POINTER = ".";
    private static final int POINTER_LENGTH = 2;
    private static final double MAX_VALUE = 99999999.99;

    private final Pattern mPattern = Pattern.compile("([0-9]|\\.)*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        if (sourceText.isEmpty()) {
            return "";
        }
        Matcher matcher = mPattern.matcher(source);
        if (!matcher.matches()) {
            return "";
        }
        if (destText.contains(POINTER)) {
            if (sourceText.contains(POINTER)) {
                return "";
            }
            int index = destText.indexOf(POINTER);
            if (dstart > index && destText.length() - index - 1 >= POINTER_LENGTH) {
                return "";
            }
        } else if (POINTER.equals(sourceText) && destText.isEmpty()) {
            return "";
        }
        String result = destText.substring(0, dstart) + sourceText + destText.substring(dend);
        int pointIndex = result.indexOf(POINTER);
        if (pointIndex >= 0 && result.length() - pointIndex - 1 > POINTER_LENGTH) {
            return "";
        }
        try {
            if (Double.parseDouble(result) > MAX_VALUE) {
                return "";
            }
        } catch (NumberFormatException e) {
            return "";
        }
        return null;
    }
}
