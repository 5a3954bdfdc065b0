/*
 * Named int constants, each equal to the number its name spells, so NUMBER_24 is 24. They are
 * compile-time constants, so callers get the values inlined and may use them as switch labels. The
 * set has gaps: 42, 43, 45 to 47 and 49, among others, have no field, and a needed value has to be
 * added as a new one.
 */
package com.ixdarex.common.constant;

/**
 * 数字常量
 */
public class NumberConstants {
    public static final int NUMBER_0 = 0;
    public static final int NUMBER_1 = 1;
    /**
     * Fields are found by name, not position, so NUMBER_180 sitting among the small numbers
     * changes nothing, and the order may be rearranged freely.
     */
    public static final int NUMBER_180 = 180;
    public static final int NUMBER_2 = 2;
    public static final int NUMBER_3 = 3;
    public static final int NUMBER_4 = 4;
    public static final int NUMBER_5 = 5;
    public static final int NUMBER_256 = 256;
    public static final int NUMBER_6 = 6;
    public static final int NUMBER_7 = 7;
    public static final int NUMBER_120 = 120;
    public static final int NUMBER_8 = 8;
    public static final int NUMBER_9 = 9;
    public static final int NUMBER_10 = 10;
    public static final int NUMBER_11 = 11;
    public static final int NUMBER_12 = 12;
    public static final int NUMBER_720 = 720;
    public static final int NUMBER_13 = 13;
    public static final int NUMBER_1000 = 1000;
    public static final int NUMBER_14 = 14;
    public static final int NUMBER_15 = 15;
    public static final int NUMBER_16 = 16;
    public static final int NUMBER_17 = 17;
    public static final int NUMBER_18 = 18;
    public static final int NUMBER_19 = 19;
    public static final int NUMBER_20 = 20;
    public static final int NUMBER_21 = 21;
    public static final int NUMBER_22 = 22;
    public static final int NUMBER_23 = 23;
    public static final int NUMBER_24 = 24;
    public static final int NUMBER_25 = 25;
    public static final int NUMBER_118 = 118;
    public static final int NUMBER_1024 = 1024;
    public static final int NUMBER_26 = 26;
    public static final int NUMBER_27 = 27;
    public static final int NUMBER_28 = 28;
    public static final int NUMBER_29 = 29;
    public static final int NUMBER_30 = 30;
    public static final int NUMBER_31 = 31;
    public static final int NUMBER_32 = 32;
    public static final int NUMBER_33 = 33;
    public static final int NUMBER_34 = 34;
    public static final int NUMBER_35 = 35;
    public static final int NUMBER_36 = 36;
    /**
     * NUMBER_1001 equals NetResponseCode.TYPE_NO_DATA only in value. Neither refers to the other,
     * so changing one leaves the other as it is.
     */
    public static final int NUMBER_1001 = 1001;
    public static final int NUMBER_48 = 48;
    public static final int NUMBER_200 = 200;
    public static final int NUMBER_37 = 37;
    public static final int NUMBER_38 = 38;
    public static final int NUMBER_39 = 39;
    public static final int NUMBER_40 = 40;
    public static final int NUMBER_41 = 41;
    public static final int NUMBER_44 = 44;
    public static final int NUMBER_50 = 50;
    public static final int NUMBER_500 = 500;
    public static final int NUMBER_100 = 100;

    /**
     * NUMBER_270, NUMBER_80, NUMBER_360 and the three fields after it follow no order either; only
     * the match between name and value matters.
     */
    public static final int NUMBER_270 = 270;

    public static final int NUMBER_80 = 80;

    public static final int NUMBER_360 = 360;
    public static final int NUMBER_99 = 99;
    public static final int NUMBER_90 = 90;
    public static final int NUMBER_98 = 98;

}
