/*
 * Provides string checks and formatting: emptiness and validity tests, an 11-digit mobile number
 * pattern, money rounding, road code extraction, and trimmed text read from a TextView.
 */
package com.belroria.irestarea.utils;

import android.content.Context;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 输入框内容（去掉首尾空白）为空
     */
    public static boolean isEmpty(TextView view) {
        // Whitespace-only text counts as empty because getString trims it first.
        return getString(view).length() == 0;
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }

    /**
     * 非空、非空白，且不是 "null"
     */
    public static boolean isValid(String s) {
        // For example, "  NULL " is invalid because, once trimmed, it equals "null" ignoring case.
        return s != null && s.trim().length() > 0 && !"null".equalsIgnoreCase(s.trim());
    }

    public static boolean isMobileNO(String mobile) {
        // The number must be exactly 11 digits, with 1 first and 3 to 9 second: "13812345678"
        // passes, while "12812345678" and "+8613812345678" fail.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    /**
     * 保留 scale 位小数（四舍五入），总带小数点，如 12.5 → "12.50"；非数字按 0
     */
    public static String getMoneyFromDouble(double money, int scale) {
        if (Double.isNaN(money) || Double.isInfinite(money)) {
            money = 0;
        }
        // For example, 2.675 at scale 2 gives "2.68", because BigDecimal reads the text "2.675"
        // rather than the slightly lower binary value.
        return new BigDecimal(String.valueOf(money)).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 取道路名中的编号，如 "G3京台高速" → "G3"；没有编号时原样返回
     */
    public static String getRoadCode(String roadName) {
        // The first G or S followed by digits anywhere in the name wins, so "G1-S2" gives "G1"; a
        // null name throws NullPointerException.
        Matcher m = Pattern.compile("[GS]\\d+").matcher(roadName);
        return m.find() ? m.group() : roadName;
    }

    public static String getString(TextView view) {
        return view.getText().toString().trim();
    }

    public static String getStringByKey(Context context, int resId, Object... args) {
        // The args fill the format placeholders in the string resource.
        return context.getString(resId, args);
    }

    public static int getStringIndex(String s, String key) {
        // Returns -1 when key does not occur in s.
        return s.indexOf(key);
    }
}
