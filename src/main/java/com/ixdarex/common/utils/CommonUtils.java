/*
 * Static helpers that turn stored numbers and codes into display text and apply them to views.
 * Money amounts arrive in hundredths and are divided by 100, formatted with DecimalFormat
 * patterns, and signed by hand; some variants prefix the currency symbol that UserCenter returns
 * for the top activity. Numeric or string status codes map to string resources, and a few methods
 * style a TextView's text, color, background or gradient to match. Other helpers detect the
 * navigation bar, wipe session caches on logout before routing to the login screen through the
 * message bus, and throttle clicks. The only shared mutable state is the click timestamp and the
 * two non-final icon prefix fields.
 */
package com.ixdarex.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ixdarex.common.LyConfig;
import com.ixdarex.common.R;
import com.ixdarex.common.bean.dbbean.AdvertiseListBean;
import com.ixdarex.common.customview.SingleTextPickerView;
import com.ixdarex.common.db.AdvertiseDao;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.repository.AppMenuRepository;
import com.ixdarex.common.repository.DataFilterRepository;
import com.ixdarex.core.messagebus.manager.LeMessageManager;
import com.ixdarex.core.messagebus.message.LeMessage;
import com.ixdarex.core.messagebus.config.LeMessageIds;
import com.ixdarex.core.protocol.login.LoginActivityConfig;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共工具类
 */
public class CommonUtils {
    /**
     * Public, non-final base prefix for small channel icons; any reassignment changes it for every
     * later reader.
     */
    public static String sBrandSmallHeadUrl = "https://static.travelcdn.example/mobile/app/xpms/icon_channel/small/";
    /**
     * Public, non-final base prefix for large channel icons, mutable in the same way as the small
     * prefix.
     */
    public static String sBrandMaxHeadUrl = "https://static.travelcdn.example/mobile/app/xpms/icon_channel/max/";
    /**
     * Minimum gap in milliseconds between two clicks that isFastClick lets through.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Epoch time of the last accepted click, shared by every caller of isFastClick and
     * reInitLastClickTime. It starts at 0, so the first check after class load passes.
     */
    private static long lastClickTime;


    /**
     * Takes a prefix of youzhuan within a budget of length - 1 slots, where a character that needs
     * more than one byte in the default charset uses two slots. For "ab中cd" and length 4 the
     * budget is 3: a and b take one each, 中 lowers the bound to 2, and the loop stops with "ab中".
     * A length of 0 or 1 gives an empty string. The text must have enough characters, or charAt
     * throws StringIndexOutOfBoundsException.
     */
    public static String otherSplit(String youzhuan, int length) {
        StringBuilder sb = new StringBuilder();
        int realLenth = length - 1;
        for (int i = 0; i < realLenth; i++) {
            char mChar = youzhuan.charAt(i);
            String mCharStr = String.valueOf(mChar);
            byte[] bytes = mCharStr.getBytes();
            if (bytes.length > 1) {//中文字符
                // Lowering the bound while i still rises is what makes a wide character cost two
                // slots of the budget.
                realLenth--;
            }
            sb.append(mChar);
        }
        return sb.toString();
    }

    /**
     * Counts display width: each UTF-16 unit matching the wide class counts 2, any other counts 1,
     * so "ab中" gives 4 and an empty string gives 0.
     */
    public static int realLength(String name) {
        int valueLength = 0;
        // The class spans U+0391 to U+FFE5, so Greek, Cyrillic, CJK and fullwidth forms all count
        // as wide, not only Chinese.
        String chinese = "[\u0391-\uFFE5]";
        /* 获取字段值的长度，如果含中文字符，则每个中文字符长度为2，否则为1 */
        for (int i = 0; i < name.length(); i++) {
            /* 获取一个字符 */
            String temp = name.substring(i, i + 1);
            /* 判断是否为中文字符 */
            if (temp.matches(chinese)) {
                /* 中文字符长度为2 */
                valueLength += 2;
            } else {
                /* 其他字符长度为1 */
                valueLength += 1;
            }
        }
        return valueLength;
    }

    /**
     * 将double类型的数值转为两位小数的类型
     *
     * @param value
     * @return
     */
    public static String doubleToString(double value) {
        // Passing null makes the overload fall back to the 0.00 pattern, so 3.14159 becomes 3.14
        // and 2 becomes 2.00.
        return doubleToString(value, null);
    }

    /**
     * Removes trailing zeros after a decimal point and then a dangling dot: "12.500" becomes
     * "12.5", "12.000" becomes "12". Null and dot-free text come back unchanged.
     */
    public static String replaceExtraZero(String doubleStr) {
        // Requiring a dot after position 0 protects integers: without it "100" would lose its
        // zeros and turn into "1".
        if (doubleStr != null && doubleStr.indexOf(".") > 0) {
            //去掉多余的0
            doubleStr = doubleStr.replaceAll("0+?$", "");
            //如最后一位是.则去掉
            doubleStr = doubleStr.replaceAll("[.]$", "");
        }
        return doubleStr;
    }

    /**
     * Rounds to two places with HALF_UP, then formats the rounded double with the given pattern,
     * or 0.00 when pattern is null or empty.
     */
    public static String doubleToString(double value, String pattern) {
        if (TextUtils.isEmpty(pattern)) {
            pattern = "0.00";
        }
        // BigDecimal(double) holds the double's exact binary value, so HALF_UP rounds that value,
        // not the decimal text of the literal.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double d = bd.doubleValue();
        // The pattern only shapes output: a three-decimal pattern such as 0.000 still shows the
        // two-place result padded, so 3.14159 becomes 3.140.
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(d);
    }

    /**
     * Scales value by 100, rounds HALF_UP to two places and prints without grouping or trailing
     * zeros: 1.2345 gives "123.45" and 0.5 gives "50".
     */
    public static String changeToMoney(double value) {
        BigDecimal bd = new BigDecimal(value * 100);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double d = bd.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(d);
    }

    /**
     * 对于double类型的数据，小数位多于一位时向上保留一位小数，否则原样返回
     *
     * @param value
     * @return
     */
    public static String doubleToStringRoundUp(double value) {
        // Counts the characters after the dot in Java's own text for the double; more than one
        // means rounding to one decimal away from zero. 2.13 gives "2.2" and -2.13 gives "-2.2".
        String str = value + "";
        int index = str.indexOf(".");
        boolean needRoundUp = false;
        if (index >= 0) {
            int diff = str.length() - index - 1;
            if (diff > 1) {
                needRoundUp = true;
            }
        }
        if (needRoundUp) {
            BigDecimal bd = new BigDecimal(value);
            // ROUND_UP moves up on any nonzero discarded digit, so 2.01 already becomes 2.1.
            bd = bd.setScale(1, BigDecimal.ROUND_UP);
            double d = bd.doubleValue();
            DecimalFormat decimalFormat = new DecimalFormat("0.0");
            return decimalFormat.format(d);
        } else {
            // Values with at most one decimal keep Java's text, so 5 comes back as "5.0".
            return (value + "");
        }
    }

    /**
     * 获取end与begin之间差的天数
     *
     * @param begin long型
     * @param end   long型
     * @return 天数
     */

    public static long daysDistance(long begin, long end) {
        // Integer division truncates toward zero: 36 hours gives 1, and an end before begin gives
        // a negative count. A day is a fixed 86,400,000 ms span with no calendar or time-zone
        // handling.
        return (end - begin) / (1000 * 60 * 60 * 24);
    }


    /**
     * Formats an amount in hundredths with the currency symbol and thousands grouping: 123456
     * gives symbol + "1,234.56", -500 gives "-" + symbol + "5.00", and 0 gives symbol + "0.00".
     */
    public static String changeMoney(long value) {
        // The symbol is looked up through UserCenter for whatever ActivityUtils reports as the top
        // activity, and it is read even when the value is zero.
        String symbol = UserCenter.getInstance(ActivityUtils.getTopActivity()).getHotelSymbolUnit();
        // This test is the same as value != 0; zero skips formatting altogether.
        if (value > 0 || value < 0) {
            // Formatting the absolute value and adding the sign by hand puts the minus in front of
            // the symbol rather than after it.
            double money = ((double) Math.abs(value)) / 100;
            DecimalFormat fmat = new DecimalFormat();
            // Grouping size comes from the digits after the last comma in the pattern, so the
            // result is grouped by thousands.
            fmat.applyPattern("##,##0.00");
            String sum = fmat.format(money);
            if (value > 0) {
                return symbol + sum;
            } else {
                return "-" + symbol + sum;
            }
        } else {
            return symbol + "0.00";
        }
    }

    /**
     * Same math as changeMoney(long), but the symbol stays outermost with a space after it: -500
     * gives symbol + " -5.00" and 0 gives symbol + " 0.00".
     */
    public static String changeMoneyOuterSymbol(long value) {
        String symbol = UserCenter.getInstance(ActivityUtils.getTopActivity()).getHotelSymbolUnit();
        if (value > 0 || value < 0) {
            double money = ((double) Math.abs(value)) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,##0.00");
            String sum = fmat.format(money);
            if (value > 0) {
                return symbol + " " + sum;
            } else {
                return symbol + " -" + sum;
            }
        } else {
            return symbol + " 0.00";
        }
    }

    /**
     * 金额保留有效位
     *
     * @param value
     * @return
     */
    public static String changeMoneyWithEffective(long value) {
        // Uses a pattern without required decimals, so trailing zeros drop: 150 gives symbol +
        // "1.5", 100000 gives symbol + "1,000", and zero gives symbol + "0". With no required
        // integer digit, 50 prints as symbol + ".5".
        String symbol = UserCenter.getInstance(ActivityUtils.getTopActivity()).getHotelSymbolUnit();
        if (value > 0 || value < 0) {
            double money = ((double) Math.abs(value)) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,###.##");
            String sum = fmat.format(money);
            if (value > 0) {
                return symbol + sum;
            } else {
                return "-" + symbol + sum;
            }
        } else {
            return symbol + "0";
        }
    }

    /**
     * Like changeMoneyWithEffective without the symbol: 123450 gives "1,234.5", -100 gives "-1",
     * and zero gives "0".
     */
    public static String changeMoneyNoSymbol(long value) {
        if (value > 0 || value < 0) {
            double money = ((double) Math.abs(value)) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,###.##");
            String sum = fmat.format(money);
            if (value > 0) {
                return sum;
            } else {
                return "-" + sum;
            }
        } else {
            return "0";
        }
    }

    /**
     * 金额保留有效位
     *
     * @param value
     * @return
     */
    public static String changeMoneyNoSymbolWithEffective(long value) {
        // Always prints two decimals with grouping and no symbol: 150 gives "1.50" and -123456
        // gives "-1,234.56"; zero gives "0.00".
        if (value > 0 || value < 0) {
            double money = ((double) Math.abs(value)) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,##0.00");
            String sum = fmat.format(money);
            if (value > 0) {
                return sum;
            } else {
                return "-" + sum;
            }
        } else {
            return "0.00";
        }
    }

    /**
     * 金额保留有效位
     *
     * @param value
     * @return
     */
    public static String changeMoneyNoSymbolComma(long value) {
        // The pattern has no comma, so there is no grouping: 123456 gives "1234.56" and -5 gives
        // "-0.05".
        if (value > 0 || value < 0) {
            double money = ((double) Math.abs(value)) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("####0.00");
            String sum = fmat.format(money);
            if (value > 0) {
                return sum;
            } else {
                return "-" + sum;
            }
        } else {
            return "0.00";
        }
    }


    /**
     * No grouping and no required digits, so 123400 gives "1234", 123450 gives "1234.5", and zero
     * gives "0".
     */
    public static String changeMoneyNoComma(long value) {
        if (value > 0 || value < 0) {
            double money = ((double) Math.abs(value)) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("#####.##");
            String sum = fmat.format(money);
            if (value > 0) {
                return sum;
            } else {
                return "-" + sum;
            }
        } else {
            return "0";
        }
    }

    /**
     * Signs every result, zero included: 250 gives "+" + symbol + "2.50", -250 gives "-" + symbol
     * + "2.50", 0 gives "+" + symbol + "0.00".
     */
    public static String changeMoneyPlus(long value) {
        String symbol = UserCenter.getInstance(ActivityUtils.getTopActivity()).getHotelSymbolUnit();
        if (value > 0 || value < 0) {
            double money = ((double) Math.abs(value)) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,##0.00");
            String sum = fmat.format(money);
            if (value > 0) {
                return "+" + symbol + sum;
            } else {
                return "-" + symbol + sum;
            }
        } else {
            return "+" + symbol + "0.00";
        }
    }

    /**
     * Double overload of changeMoney that accepts fractional hundredths. The third decimal is left
     * to DecimalFormat's default half-even rounding, so 12345.6 becomes 123.456 and prints as
     * symbol + "123.46".
     */
    public static String changeMoney(double value) {
        String symbol = UserCenter.getInstance(ActivityUtils.getTopActivity()).getHotelSymbolUnit();
        if (value > 0 || value < 0) {
            double money = Math.abs(value) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,##0.00");
            String sum = fmat.format(money);
            if (value > 0) {
                return symbol + sum;
            } else {
                return "-" + symbol + sum;
            }
        } else {
            return symbol + "0.00";
        }
    }

    /**
     * 如果是字符串，没有返回--
     *
     * @param arg
     * @return
     */
    public static String changeStr(String arg) {
        // Both null and empty text map to the placeholder "--".
        return TextUtils.isEmpty(arg) ? "--" : arg;
    }

    /**
     * Grouped, two-decimal amount with no symbol and no sign; any value that is not positive gives
     * "0", so -500 also shows "0".
     */
    public static String changeMoneyNum(long value) {
        if (value > 0) {
            double money = ((double) value) / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,##0.00");
            return fmat.format(money);
        } else {
            return "0";
        }
    }

    /**
     * Double form of changeMoneyNum with the same rule that zero and negatives print as "0".
     */
    public static String changeMoneyNum(double value) {
        if (value > 0) {
            double money = value / 100;
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,##0.00");
            return fmat.format(money);
        } else {
            return "0";
        }
    }

    /**
     * Unlike changeMoneyNum, negatives keep their sign: -250 gives "-2.50". Both 0 and -0.0 equal
     * zero here and give "0", and any formatting exception also falls back to "0".
     */
    public static String formatMoneyNum(double value) {
        if (value == 0) {
            return "0";
        }
        double money = value / 100;
        try {
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,##0.00");
            return fmat.format(money);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Formats the value as given, with no division by 100: 1234.5 gives "1,234.50".
     */
    public static String changeMoneyToDouble(double value) {
        DecimalFormat fmat = new DecimalFormat();
        fmat.applyPattern("##,##0.00");
        return fmat.format(value);
    }

    /**
     * Trims trailing decimals but keeps one integer digit: 1234.5 gives "1,234.5", 3.0 gives "3",
     * 0.5 gives "0.5". Any exception yields "0".
     */
    public static String formatMoneyToDouble(double value) {
        try {
            DecimalFormat fmat = new DecimalFormat();
            fmat.applyPattern("##,##0.##");
            return fmat.format(value);
        } catch (Exception e) {
            return "0";
        }
    }

    /**
     * Divides hundredths by 100, rounds HALF_UP and prints two grouped decimals: 123456 gives
     * "1,234.56" and -250 gives "-2.50". Zero short-circuits to "0.00".
     */
    public static String changeMoneyNumUnite(double value) {
        if (value != 0) {
            BigDecimal bd = new BigDecimal(value / 100);
            // Rounding here with HALF_UP means a trailing 5 rounds up, rather than to the even
            // neighbour that DecimalFormat would pick by itself.
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            double d = bd.doubleValue();

            DecimalFormat decimalFormat = new DecimalFormat("##,##0.00");
            return decimalFormat.format(d);
        }

        return "0.00";
    }

    /**
     * Same rounding as changeMoneyNumUnite but trims decimals: 150 gives "1.5", 100 gives "1", and
     * zero short-circuits to "0".
     */
    public static String formatMoneyNumUnite(double value) {
        if (value != 0) {
            BigDecimal bd = new BigDecimal(value / 100);
            bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
            double d = bd.doubleValue();

            DecimalFormat decimalFormat = new DecimalFormat("##,##0.##");
            return decimalFormat.format(d);
        }

        return "0";
    }

    /**
     * Hundredths to units, HALF_UP to two places, no grouping or trailing zeros: 1250 gives
     * "12.5", 100 gives "1". With no required integer digit, 5 prints as ".05".
     */
    public static String dealNum(long num) {
        BigDecimal bd = new BigDecimal(((double) num) / 100);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double d = bd.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(d);
    }


    // 转化为加成率
    public static String changeRoomRate(double value) {
        // Treats value as a fraction: 0.125 becomes 12.5 after the scaling, is rounded HALF_UP to
        // two places, and prints as "12.5%".
        BigDecimal bd = new BigDecimal(value * 100);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double d = bd.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(d) + "%";
    }

    // 转化为百分号
    public static String changeRate(long value) {
        // The long is divided by 100 and always shows two decimals: 1250 gives "12.50%" and 5
        // gives "0.05%".
        DecimalFormat fmat = new DecimalFormat();
        fmat.applyPattern("0.00");
        String rate = fmat.format((double) value / 100);
        return rate + "%";
    }

    // 转化为百分号
    public static String changeRate(double value) {

        // Double form of changeRate: 1234.5 gives "12.35%" or "12.34%" depending on
        // DecimalFormat's half-even rounding of the quotient, so exact halves are not forced
        // upward.
        DecimalFormat fmat = new DecimalFormat();
        fmat.applyPattern("0.00");
        String rate = fmat.format(value / 100);
        return rate + "%";
    }

    // 转化为百分号
    public static String changeRateDecimal(double value) {

        // Fraction to percent without a BigDecimal step: 0.1234 gives "12.34%".
        DecimalFormat fmat = new DecimalFormat();
        fmat.applyPattern("0.00");
        String rate = fmat.format(value * 100);
        return rate + "%";
    }

    // 转化为百分号（传进来的值已经转化过了）
    public static String changeRateNomal(double value) {

        // Formats a value that is already a percentage: 12.3 gives "12.30%".
        DecimalFormat fmat = new DecimalFormat();
        fmat.applyPattern("0.00");
        String rate = fmat.format(value);
        return rate + "%";
    }

    // 转化为百分号
    public static String changeRateNomalExtraZero(double value) {

        // Already-percent value with trailing zeros removed: 12.30 gives "12.3%" and 12 gives
        // "12%".
        DecimalFormat fmat = new DecimalFormat();
        fmat.applyPattern("0.00");
        String rate = fmat.format(value);
        // Stripping runs after formatting because the 0.00 pattern always adds two decimals.
        rate = replaceExtraZero(rate);
        return rate + "%";
    }

    public static String changeDoubleTwo(double value) {

        // Rounds HALF_UP to two places and prints without trailing zeros or a required integer
        // digit: 3.456 gives "3.46", 2 gives "2", and 0.85 gives ".85". The discount labels below
        // rely on that shape.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
        double d = bd.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        return decimalFormat.format(d);

    }

    public static String changeDouble(double value) {

        // One-decimal version of changeDoubleTwo: 12.34 gives "12.3" and 15.0 gives "15".
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
        double d = bd.doubleValue();
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        return decimalFormat.format(d);

    }

    // 判断字符串中既包含字母，又包含数字
    public static boolean isLetterDigit(String str) {
        // True only for text that has at least one digit, at least one letter, and nothing but
        // ASCII letters and digits. "abc123" passes; "abc", "123", "ab-1" and "" fail. Letters
        // from other scripts set isLetter but are rejected by the regex.
        boolean isDigit = false;
        boolean isLetter = false;
        for (int i = 0; i < str.length(); i++) {
            if (Character.isDigit(str.charAt(i))) {
                isDigit = true;
            } else if (Character.isLetter(str.charAt(i))) {
                isLetter = true;
            }
        }
        String regex = "^[a-zA-Z0-9]+$";
        return isDigit && isLetter && str.matches(regex);
    }

    // 验证身份证号是否合法
    public static boolean personIdValidation(String text) {
        // Checks shape only, as whole-string matches: 15 digits, 18 digits, or 17 digits followed
        // by x or X. No check digit or date is validated.
        return text.matches("[0-9]{17}x") || text.matches("[0-9]{17}X")
                || text.matches("[0-9]{15}") || text.matches("[0-9]{18}");
    }

    /**
     * 立即震动一下
     *
     * @param context
     */
    public static void vibrator(Context context) {
        // Vibrates once for 100 ms through the system vibrator service.
        Vibrator vibrator = (Vibrator) context
                .getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(100);
    }

    /**
     * 重置上次点击时间
     */
    public static void reInitLastClickTime() {
        // Stamping the current time makes any isFastClick call within the next 1000 ms return
        // true.
        lastClickTime = System.currentTimeMillis();
    }


    /**
     * 判断是否快速点击
     */
    public static boolean isFastClick() {
        // Returns false and records the time when at least 1000 ms have passed since the last
        // accepted click; otherwise returns true.
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
            // Only accepted clicks move the stamp, so rapid taps do not extend the block: with an
            // old stamp, taps at 0, 600 and 1000 ms give false, true, false.
            lastClickTime = curClickTime;
            return false;
        }
        return true;
    }

    /**
     * 验证手机号码规则
     *
     * @param phone
     * @return
     */
    public static boolean isLegalPhone(String phone) {
        // Checks length only: any non-empty text of 4 to 11 characters passes, digits or not.
        return !TextUtils.isEmpty(phone) &&
                phone.length() < 12 && phone.length() >= 4;
    }

    /**
     * 退出登录情况缓存
     *
     * @param activity
     */
    public static void exitLogin(final Context activity) {
        // Clears session data in a fixed order: UserCenter fields and cookie, three preference
        // keys, the filter repository, the group selection via clearCrsCatch and cached
        // advertisements. Only then does it finish every activity, request the login screen and
        // call bindPush.
        UserCenter.getInstance(activity).setJobTime("");
        UserCenter.getInstance(activity).setLoginHotelBean("");
        UserCenter.getInstance(activity).setUserInfo("");
        UserCenter.getInstance(activity).clearCookie();
        SPUtils.getInstance().remove("FONT_ADVERTISE");
        SPUtils.getInstance().remove("SYSTEM");
        SPUtils.getInstance().remove("CHOOSE_HOTEL_HISTORY");
        DataFilterRepository.INSTANCE.clearData();
        clearCrsCatch(activity);
        // Only advertisements stored under this one parent type are removed, and the delete runs
        // only when the query returns rows.
        List<AdvertiseListBean.Advertise> list = AdvertiseDao.getImpl().queryByParentType("A0000001001");
        if (list != null && !list.isEmpty())
            AdvertiseDao.getImpl().deleteAll(list);

        // Activities are finished before the login screen is requested, so no screen from the old
        // session remains; the passed context is still used afterwards to build the login config.
        ActivityUtils.finishAllActivities();
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(LeMessageIds.MSG_ACTION_GO_ACTIVITY, new LoginActivityConfig(activity)));
        PushUtil.bindPush();

    }

    /**
     * Drops the cached home and owner menu and summary data from both preference helpers and
     * clears AppMenuRepository's cache; group selection is left to clearCrsCatch.
     */
    public static void clearHotelCatch(final Context activity) {
        CommSharedPreferencesUtil.getInstance(activity).remove(LyConfig.LoginTAG.HOME_PAGE_MENU_DATA_CACHE);
        SPUtils.getInstance().remove("COMMON_USE_RES");
        CommSharedPreferencesUtil.getInstance(activity).remove(LyConfig.LoginTAG.HOME_PAGE_SUMMARY_DATA_CACHE);
        CommSharedPreferencesUtil.getInstance(activity).remove(LyConfig.LoginTAG.OWNER_PAGE_MENU_DATA_CACHE);
        SPUtils.getInstance().remove("COMMON_OWNER_USE_RES");
        AppMenuRepository.clearCache();
    }

    public static void clearGroupCatch(final Context activity) {
        // Clears only the shared filter data, the same step exitLogin performs.
        DataFilterRepository.INSTANCE.clearData();

    }

    /**
     * Removes the group choice history and sets UserCenter's chosen group and staff attachment to
     * null; exitLogin calls this as part of logout.
     */
    public static void clearCrsCatch(final Context activity) {
        SPUtils.getInstance().remove("CHOOSE_GROUP_HISTORY");
        UserCenter.getInstance(activity).setChooseGroup(null);
        UserCenter.getInstance(activity).setGroupStaffAttach(null);
    }


    /**
     * 设置View的间距
     *
     * @param view
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Margins change only when the current params are MarginLayoutParams; null params or
        // params of another type leave the view untouched.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).setMargins(left, top, right, bottom);
            // Editing the params object in place does not relayout the view, so requestLayout is
            // needed for the new margins to show.
            view.requestLayout();
        }
    }

    //当前版本号

    public static synchronized int getVersionCode(Context context) {
        // Returns 0 when the package lookup fails, after printing the stack trace.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Template whose uppercase channel token getSmartChannelUrl replaces.
     */
    public static final String sSmartChannelURl = "https://static.travelcdn.example/mobile/app/xpms/smart_channel/AIRBNB.png";

    /**
     * 根据渠道源值，返回渠道源对应的图标
     *
     * @param channelName scm值或者渠道源
     * @return 图片url链接
     */
    public static String generateMsgChannelIconUrl(String channelName){
        // String.replace swaps every occurrence of the lowercase token in sMsgChannelIconUrl for
        // channelName. The match is case-sensitive, so the token must stay lowercase in the
        // template.
        return sMsgChannelIconUrl.replace("airbnb", channelName);
    }

    /**
     * Template whose lowercase channel token generateMsgChannelIconUrl replaces.
     */
    public static final String sMsgChannelIconUrl = "https://static.travelcdn.example/mobile/app/xpms/icon_message_head/icon2_airbnb@3x.png";

    public static String getTeamNameByType(int type, Context context) {
        // Codes 1, 2, 3 and 9 have names; any other type keeps "--".
        String str = "--";
        switch (type) {
            case 1:
                str = context.getResources().getString(R.string.team_type_bussiness);
                break;
            case 2:
                str = context.getResources().getString(R.string.team_type_tour);
                break;
            case 3:
                str = context.getResources().getString(R.string.team_type_meetting);
                break;
            case 9:
                str = context.getResources().getString(R.string.team_type_others);
                break;
        }
        return str;
    }

    public static String getStateNameByState(Context context, int state) {
        // Codes 1, 2, 4, 10, 11 and 12 have names; any other state keeps "--".
        String str = "--";
        switch (state) {
            case 1:
                str = context.getResources().getString(R.string.in_state_dai);
                break;
            case 2:
                str = context.getResources().getString(R.string.in_state_wei);
                break;
            case 4:
                str = context.getResources().getString(R.string.in_state_zai);
                break;
            case 10:
                str = context.getResources().getString(R.string.in_state_li);
                break;
            case 11:
                str = context.getResources().getString(R.string.in_state_quxiao);
                break;
            case 12:
                str = context.getResources().getString(R.string.in_state_shiyue);
                break;
        }

        return str;
    }


    public static String getOperateName(Context context, String operateCode) {
        // Matches exact operation code strings; an unmatched code gives an empty string, and a
        // null code throws NullPointerException as any switch on a String does.
        String str = "";
        switch (operateCode) {
            case "tH2xc5OFuItQI6UT":
                str = context.getResources().getString(R.string.operate_cancel_order);
                break;
            case "copy_order":
                str = context.getResources().getString(R.string.operate_copy_order);
                break;
            case "tH2xc5OFiiAQg3NK":
                str = context.getResources().getString(R.string.operate_miss_appointment);
                break;
            case "tH2xc5OFHRlBJzyj":
                str = context.getResources().getString(R.string.operate_enter_room);
                break;
            case "tH2xc5OFxjSwYRDP":
                str = context.getResources().getString(R.string.operate_arrange_room);
                break;
            case "tH2xc5OF076bgZCe":
                str = context.getResources().getString(R.string.operate_change_room);
                break;
            case "tH2xc5OF21nxyt7M":
                str = context.getResources().getString(R.string.operate_change_money);
                break;
            case "tH2xc5OFMZbNZNnl":
                str = context.getResources().getString(R.string.operate_cancel_room);
                break;
            case "tH2xc5OFuTV4u2pR":
                str = context.getResources().getString(R.string.operate_exit_room);
                break;
            case "Hd7q79J5F48abhDl3jbyIXcE":
                str = context.getResources().getString(R.string.operate_settle_room);
                break;
            case "tH2xc5OFduuHLOiI":
                str = context.getResources().getString(R.string.operate_continue_before);
                break;
        }
        return str;
    }

    public static String getSettleName(Context context, int payWay) {
        // Pay ways 1 to 3 have names; any other keeps "--".
        String str = "--";
        switch (payWay) {
            case 1:
                str = context.getResources().getString(R.string.forward_self);
                break;
            case 2:
                str = context.getResources().getString(R.string.forward_ar);
                break;
            case 3:
                str = context.getResources().getString(R.string.forward_all_pay);
                break;
        }
        return str;
    }


    public static String getCardNameByType(Context context, int cardType) {
        // Starts from the "other" label rather than "--", so unknown card types, 0 included, show
        // that label.
        String str = context.getResources().getString(R.string.order_id_type_other);
        switch (cardType) {
            case 1:
                str = context.getResources().getString(R.string.order_id_type_shengfen);
                break;
            case 2:
                str = context.getResources().getString(R.string.order_id_type_huzha);
                break;
            case 3:
                str = context.getResources().getString(R.string.order_id_type_junguanzheng);
                break;
            case 4:
                str = context.getResources().getString(R.string.order_id_type_gangaotai);
                break;
            case 35:
                str = context.getResources().getString(R.string.order_id_type_taibaozheng);
                break;
        }
        return str;
    }

    public static String getRoomStatusByState(Context context, int status) {
        // Only 11, 12, 21 and 92 have labels; any other status gives an empty string.
        String strStatus = "";
        if (status == 11) {
            strStatus = context.getResources().getString(R.string.str_room_state_kong);
        } else if (status == 12) {
            strStatus = context.getResources().getString(R.string.str_room_state_kong_zang);
        } else if (status == 21) {
            strStatus = context.getResources().getString(R.string.str_room_state_weixiu);
        } else if (status == 92) {
            strStatus = context.getResources().getString(R.string.check_in_today_leave);
        }
        return strStatus;
    }

    /**
     * Reads a hidden system property through reflection on SystemProperties.get. Any throwable,
     * such as a missing class or blocked access, is swallowed and null is returned.
     */
    private static String getNavBarOverride() {
        String sNavBarOverride = null;
        try {
            Class c = Class.forName("android.os.SystemProperties");
            Method m = c.getDeclaredMethod("get", String.class);
            m.setAccessible(true);
            // get is static, so invoke takes null as its receiver.
            sNavBarOverride = (String) m.invoke(null, "qemu.hw.mainkeys");
        } catch (Throwable e) {
            // ignore
        }
        return sNavBarOverride;
    }

    /**
     * Starts from the framework's navigation bar flag, then lets the property override it: "1"
     * forces false, "0" forces true, and anything else keeps the flag. Without the framework
     * resource it assumes a bar whenever there is no permanent menu key.
     */
    public static boolean hasNavBar(Context context) {
        Resources res = context.getResources();
        //获取是否存在NavigationBar的config
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");
        if (resourceId != 0) {
            boolean hasNav = res.getBoolean(resourceId);
            // 判断虚拟按键开关 系统开关状态
            String sNavBarOverride = getNavBarOverride();
            if ("1".equals(sNavBarOverride)) {
                hasNav = false;
            } else if ("0".equals(sNavBarOverride)) {
                hasNav = true;
            }

            return hasNav;
        } else { // fallback
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * 获取虚拟按键的高度
     *
     * @param context
     * @return
     */
    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        // Height stays 0 when there is no bar or gesture navigation is on; otherwise it is the
        // framework dimension in pixels, or 0 if that dimension is missing.
        if (hasNavBar(context) && !vivoNavigationGestureEnabled(context)) {
            Resources res = context.getResources();
            int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
            if (id > 0) {
                result = res.getDimensionPixelSize(id);
            }
        }
        return result;
    }

    public static boolean vivoNavigationGestureEnabled(Context context) {
        // Reads the secure setting with a default of 0 when absent; any nonzero value counts as
        // gestures on.
        int val = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 0);
        return val != 0;
    }

    /**
     * 获取早餐类型列表
     *
     * @param context
     * @return
     */
    public static ArrayList<SingleTextPickerView.CardBean> getBreakFastList(Context context) {
        // Each bean's key is its array index, so the first entry gets key 0.
        String[] array = context.getResources().getStringArray(R.array.breakfast_type);
        ArrayList<SingleTextPickerView.CardBean> list = new ArrayList<>();
        for (int i = 0; i < array.length; i++) {
            list.add(new SingleTextPickerView.CardBean(i, array[i]));
        }
        return list;
    }


    public static String getBreakFastName(Context context, int key) {
        // Keys 0 to 5 have names; any other key gives an empty string.
        String pat = "";
        switch (key) {
            case 0:
                pat = context.getResources().getString(R.string.breakfast_type_no);
                break;
            case 1:
                pat = context.getResources().getString(R.string.breakfast_type_one);
                break;
            case 2:
                pat = context.getResources().getString(R.string.breakfast_type_two);
                break;
            case 3:
                pat = context.getResources().getString(R.string.breakfast_type_three);
                break;
            case 4:
                pat = context.getResources().getString(R.string.breakfast_type_four);
                break;
            case 5:
                pat = context.getResources().getString(R.string.breakfast_type_five);
                break;
        }
        return pat;
    }

    /**
     * 更新智能营销状态
     *
     * @param context
     * @param tv      展示按钮
     * @param status  1 审核中 2 通过 3 未通过 4 关闭
     */
    public static void updateStatusTv(Context context, TextView tv, int status) {
        // Visibility is set first so a view hidden earlier shows again; each known status sets
        // text, text color and background together, and any other status hides the view.
        tv.setVisibility(View.VISIBLE);

        switch (status) {
            case 1:
                tv.setText(context.getResources().getString(R.string.smart_ing));
                tv.setTextColor(ContextCompat.getColor(context, R.color.cFFFF8B00));
                tv.setBackgroundResource(R.drawable.com_shape_ffb51f_ffffff_radius_2);
                break;
            case 2:
                tv.setText(context.getResources().getString(R.string.smart_pass));
                tv.setTextColor(ContextCompat.getColor(context, R.color.cFF07A129));
                tv.setBackgroundResource(R.drawable.com_shape_07a129_ffffff_radius_2);
                break;
            case 3:
                tv.setText(context.getResources().getString(R.string.smart_revert));
                tv.setTextColor(ContextCompat.getColor(context, R.color.cFFFF6543));
                tv.setBackgroundResource(R.drawable.com_shape_ff6543_ffffff_radius_2);
                break;
            case 4:
                tv.setText(context.getResources().getString(R.string.smart_fail));
                tv.setTextColor(ContextCompat.getColor(context, R.color.c999999));
                tv.setBackgroundResource(R.drawable.com_shape_999999_ffffff_radius_2);
                break;
            default:
                tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 更新支付状态
     *
     * @param context
     * @param tv      展示按钮
     * @param status  1 待支付 2 支付成功 3 支付失败 9 时间到期了
     */
    public static void updatePayStatusTv(Context context, TextView tv, int status) {
        // Sets text and background only, leaving text color as it was; any status other than 1, 2,
        // 3 or 9 hides the view.
        tv.setVisibility(View.VISIBLE);
        switch (status) {
            case 1:
                tv.setText(context.getResources().getString(R.string.full_house_need_go_to_pay));
                tv.setBackgroundResource(R.drawable.com_shape_3a6dc4_radius_2);
                break;
            case 2:
                tv.setText(context.getResources().getString(R.string.full_house_pay_success));
                tv.setBackgroundResource(R.drawable.com_shape_07a129_radius_2);
                break;
            case 3:
                tv.setText(context.getResources().getString(R.string.full_house_pay_fail));
                tv.setBackgroundResource(R.drawable.com_shape_e72929_radius_2);
                break;
            case 9:
                tv.setText(context.getResources().getString(R.string.full_house_cancel_time));
                tv.setBackgroundResource(R.drawable.com_shape_73000000_radius_2);
                break;
            default:
                tv.setVisibility(View.GONE);
        }
    }

    /**
     * 直享卡充值状态
     *
     * @param context
     * @param status
     * @return
     */
    public static String getRechargeStatus(Context context, int status) {
        // Statuses 1, 2, 3 and 9 have labels; any other gives an empty string.
        String str = "";
        switch (status) {
            case 1:
                str = context.getResources().getString(R.string.recharge_need);
                break;
            case 2:
                str = context.getResources().getString(R.string.recharge_going);
                break;
            case 3:
                str = context.getResources().getString(R.string.recharge_success);
                break;
            case 9:
                str = context.getResources().getString(R.string.recharge_fail);
                break;
        }
        return str;
    }

    /**
     * 获取处理问题的文言
     *
     * @param context
     * @param status
     * @return
     */
    public static String getStatusStr(Context context, int status) {
        // Uses the same four labels as updateStatusTv, with "--" for any other status.
        String strStatus = "--";
        switch (status) {
            case 1:
                strStatus = context.getResources().getString(R.string.smart_ing);
                break;
            case 2:
                strStatus = context.getResources().getString(R.string.smart_pass);
                break;
            case 3:
                strStatus = context.getResources().getString(R.string.smart_revert);
                break;
            case 4:
                strStatus = context.getResources().getString(R.string.smart_fail);
                break;
        }
        return strStatus;
    }

    /**
     * 获取自营点评的文言
     *
     * @param context
     * @param status
     * @return
     */
    public static String getCommentLevelStr(Context context, int status) {
        // Statuses 1 to 4 pick the score filter labels; any other gives "--".
        String strStatus = "--";
        switch (status) {
            case 1:
                strStatus = context.getString(R.string.outview_all_score);
                break;
            case 2:
                strStatus = context.getString(R.string.outview_high_score);
                break;
            case 3:
                strStatus = context.getString(R.string.outview_mid_score);
                break;
            case 4:
                strStatus = context.getString(R.string.outview_low_score);
                break;
        }
        return strStatus;
    }

    /**
     * 获取名字
     */
    public static String getUserName(Context context, int status) {
        // Roles 1 to 5 have names; any other role gives an empty string.
        String strStatus = "";
        switch (status) {
            case 1:
                strStatus = context.getResources().getString(R.string.msg_platform);
                break;
            case 2:
                strStatus = context.getResources().getString(R.string.guest);
                break;
            case 3:
                strStatus = context.getResources().getString(R.string.hotel_kefu);
                break;
            case 4:
                strStatus = context.getResources().getString(R.string.jiqi_people);
                break;
            case 5:
                strStatus = context.getResources().getString(R.string.channel_kefu);
                break;
        }
        return strStatus;
    }


    public static void updatePromotionMethodTv(Context context, String pricingMethod, double discount, TextView tv) {
        // Pricing method "2" shows the fixed-price label; anything else shows the discount label
        // with the rate or a no-discount suffix. An exception is printed and the view is left as
        // it was.
        try {
            String result = "";
            if (("2").equalsIgnoreCase(pricingMethod)) {
                result = context.getResources().getString(R.string.fixed_price);
            } else {
                String str = "";
                // A discount outside the open range from 0 to 1 counts as none, so 0, 1 and 1.2
                // all get the no-discount suffix.
                if (discount >= 1 || discount <= 0) {
                    str = "";
                } else {
                    if (MultiLanguageUtil.getInstance().getLanguageType().equals("zh-CN")) {
                        // The rate is shown as a whole number by scaling by ten per decimal digit:
                        // 0.85 formats as ".85", two decimals, times 100 gives "85"; 0.8 formats
                        // as ".8", one decimal, times 10 gives "8".
                        str = changeDoubleTwo(discount);
                        if (!TextUtils.isEmpty(str)) {
                            int dotIndex = str.indexOf(".");
                            // With the #.## pattern the dot can be first, as in ".85", so dotIndex
                            // is 0 and decimals is 2.
                            int decimals = str.length() - dotIndex - 1;
                            str = changeDoubleTwo(Double.parseDouble(str) * Math.pow(10, decimals));
                        }
                        str = " " + str + context.getResources().getString(R.string.common_zhe);
                    } else {
                        // Other languages show the percentage off: 0.85 gives changeDouble(15.0),
                        // "15", so the text is "15% " plus the suffix and a space.
                        str = CommonUtils.changeDouble(100 - discount * 100) + "% " + context.getResources().getString(R.string.common_zhe) + " ";
                    }
                }
                if (TextUtils.isEmpty(str)) {
                    result = context.getResources().getString(R.string.discount_price) + "-" + context.getResources().getString(R.string.no_discount);
                } else {
                    result = context.getResources().getString(R.string.discount_price) + "-" + str;
                }
            }

            // Both discount branches include a dash, so only an empty fixed-price string could
            // hide the view here.
            if (TextUtils.isEmpty(result)) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setText(result);
                tv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void updateLevelTv(Context context, int level, double discount, TextView tv) {
        // Builds a level label with the same discount text as updatePromotionMethodTv and paints
        // it with a two-color horizontal gradient.
        float textSize = tv.getPaint().getTextSize();
        String result = "";
        LinearGradient mLinearGradient = null;
        String str = "";
        // Same rule as above: a discount not strictly between 0 and 1 adds no rate text.
        if (discount >= 1 || discount <= 0) {
            str = "";
        } else {
            if (MultiLanguageUtil.getInstance().getLanguageType().equals("zh-CN")) {
                str = changeDoubleTwo(discount);
                if (!TextUtils.isEmpty(str)) {
                    int dotIndex = str.indexOf(".");
                    int decimals = str.length() - dotIndex - 1;
                    str = changeDoubleTwo(Double.parseDouble(str) * Math.pow(10, decimals));
                }
                str = " " + str + context.getResources().getString(R.string.common_zhe);
            } else {
                str = CommonUtils.changeDouble(100 - discount * 100) + "% " + context.getResources().getString(R.string.common_zhe) + " ";
            }
        }

        // Levels 1, 3, 5, 8, 11 and 14 each get a name and a gradient; any other level leaves
        // result empty and the view hidden.
        switch (level) {
            case 1:
                result = mergeStr(context.getResources().getString(R.string.coommon_puka), str);
                // Gradient width is estimated as text size times character count rather than
                // measured; CLAMP holds the end color past that width.
                mLinearGradient = new LinearGradient(0, 0, textSize * result.length(), 0,
                        ContextCompat.getColor(context, R.color.c999999), ContextCompat.getColor(context, R.color.cFF333333),
                        Shader.TileMode.CLAMP);
                break;
            case 3:
                result = mergeStr(context.getResources().getString(R.string.common_gold), str);
                mLinearGradient = new LinearGradient(0, 0, textSize * result.length(), 0,
                        ContextCompat.getColor(context, R.color.cFFFFD624), ContextCompat.getColor(context, R.color.cFFFFB51F),
                        Shader.TileMode.CLAMP);
                break;
            case 5:
                result = mergeStr(context.getResources().getString(R.string.common_baijin), str);
                mLinearGradient = new LinearGradient(0, 0, textSize * result.length(), 0,
                        ContextCompat.getColor(context, R.color.cFFFFD098), ContextCompat.getColor(context, R.color.cFFFFAB6B),
                        Shader.TileMode.CLAMP);
                break;
            case 8:
                result = mergeStr(context.getResources().getString(R.string.common_zijin), str);
                mLinearGradient = new LinearGradient(0, 0, textSize * result.length(), 0,
                        ContextCompat.getColor(context, R.color.cFFC377F9), ContextCompat.getColor(context, R.color.cFFE787F7),
                        Shader.TileMode.CLAMP);
                break;
            case 11:
                result = mergeStr(context.getResources().getString(R.string.common_zuanshi), str);
                mLinearGradient = new LinearGradient(0, 0, textSize * result.length(), 0,
                        ContextCompat.getColor(context, R.color.cFF93C0FF), ContextCompat.getColor(context, R.color.cFF6394FF),
                        Shader.TileMode.CLAMP);
                break;
            case 14:
                result = mergeStr(context.getResources().getString(R.string.common_heijin), str);
                mLinearGradient = new LinearGradient(0, 0, textSize * result.length(), 0,
                        ContextCompat.getColor(context, R.color.cFF9E872C), ContextCompat.getColor(context, R.color.cFF332003),
                        Shader.TileMode.CLAMP);
                break;
        }
        if (TextUtils.isEmpty(result)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setText(result);
            tv.setVisibility(View.VISIBLE);

            if (mLinearGradient != null) {
                // The shader goes on the view's own Paint, and invalidate redraws the view so the
                // gradient appears.
                tv.getPaint().setShader(mLinearGradient);
                tv.invalidate();
            }
        }
    }

    /**
     * 合并字符串
     */
    public static String mergeStr(String str1, String str2) {
        // Chinese puts str1 first, so a level name is followed by its rate such as " 85" plus the
        // suffix; other languages put str2 first, so "15% " plus the suffix comes before the level
        // name.
        if (MultiLanguageUtil.getInstance().getLanguageType().equals("zh-CN")) {
            return str1 + str2;
        } else {
            return str2 + str1;
        }
    }

    public static String replaceWeek(String str1) {
        // Maps day digits to Chinese weekday characters with 1 as Sunday and 7 as Saturday, and
        // commas to the enumeration comma: "1,7" gives "日、六". Chaining is possible because each
        // replacement inserts no digits; 0, 8 and 9 pass through, so "10" becomes "日0".
        return str1
                .replace("1", "日")
                .replace("2", "一")
                .replace("3", "二")
                .replace("4", "三")
                .replace("5", "四")
                .replace("6", "五")
                .replace("7", "六")
                .replace(",", "、");
    }

    public static String getSmartChannelUrl(String channelStr) {
        // Replaces the uppercase token in sSmartChannelURl; the match is case-sensitive.
        return sSmartChannelURl.replace("AIRBNB", channelStr);
    }

    /**
     * 获取 selected color
     *
     * @param context
     * @param resId
     * @param color
     * @return
     */
    public static Drawable getTintDrawable(Context context, int resId, int color) {
        // Wrapping through DrawableCompat lets setTint work on older API levels; callers must use
        // the returned wrapped drawable, not the resource drawable itself.
        Drawable d = DrawableCompat.wrap(ContextCompat.getDrawable(context, resId));
        DrawableCompat.setTint(d, color);
        return d;
    }

    /**
     * 根据库存状态获取相应的文案
     *
     * @param context
     * @return
     */
    public static String getStockStr(Context context, int stockStatus) {
        // Only statuses 3, 4 and 5 have text; 1, 2 and any other give an empty string.
        String str = "";
        //1 在售 2 停售 3 不可关房 4 不可减扣 5 不可减本地
        switch (stockStatus) {
            case 3:
                str = context.getString(R.string.can_not_close);
                break;
            case 4:
                str = context.getString(R.string.can_not_reduce);
                break;
            case 5:
                str = context.getString(R.string.can_not_reduce_local);
                break;
        }
        return str;
    }

    /**
     * 根据id 获取颜色
     *
     * @param colorRes
     * @param context
     * @param isAlpha
     * @return
     */
    public static String changeColor(int colorRes, Context context, boolean isAlpha) {
        // Builds a lowercase hex string from a color resource: #aarrggbb with alpha, #rrggbb
        // without. A color 0xFF3A6DC4 gives "#ff3a6dc4" or "#3a6dc4", and each call is logged.
        StringBuffer buffer = new StringBuffer("#");
        int colorResInt = context.getResources().getColor(colorRes);

        // 每个分量固定两位十六进制
        if (isAlpha) {
            // %02x keeps leading zeros, so alpha 0x0A prints as "0a" and every component takes
            // exactly two characters.
            buffer.append(String.format("%02x", Color.alpha(colorResInt)));
        }
        buffer.append(String.format("%02x", Color.red(colorResInt)));
        buffer.append(String.format("%02x", Color.green(colorResInt)));
        buffer.append(String.format("%02x", Color.blue(colorResInt)));
        LogUtils.i("-------color------" + buffer.toString());
        return buffer.toString();
    }
}
