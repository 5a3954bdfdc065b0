package com.ixdarex.common.utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/**
 * Exact decimal arithmetic for money (yuan to cents) and number display.
 */
public final class DoubleUtil {

    private DoubleUtil() {
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * v1 × v2 rounded half-up to a whole number, e.g. 12.345 × 100 gives 1235.
     */
    public static long mul(double v1, long v2) {
        return new BigDecimal(Double.toString(v1)).multiply(BigDecimal.valueOf(v2))
                .setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
    }

    /**
     * Groups the integer part by thousands, e.g. "12345.6" gives "12,345.6"; text that is not a
     * number is returned as it is.
     */
    public static String addComma(String number) {
        if (number == null || number.isEmpty()) {
            return number;
        }
        try {
            BigDecimal value = new BigDecimal(number);
            DecimalFormat format = new DecimalFormat("#,##0");
            format.setMinimumFractionDigits(Math.max(0, value.scale()));
            format.setMaximumFractionDigits(Math.max(0, value.scale()));
            return format.format(value);
        } catch (NumberFormatException e) {
            return number;
        }
    }
}
