/*
 * Parses numbers leniently, trimming the input and falling back to a default on null or malformed
 * text, and rounds half-up to a given number of decimals.
 */
package com.belroria.irestarea.utils;

import java.math.BigDecimal;

public class NumberUtil {

    public static double parseDouble(String s) {
        return parseDouble(s, 0);
    }

    public static double parseDouble(String s, double dflt) {
        try {
            // A null s throws NullPointerException at trim(), which is caught below, so null also
            // yields dflt.
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    public static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    public static float getFloatFromFloatRoundHalfUp(float f, int scale) {
        return new BigDecimal(String.valueOf(f)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static double getDoubleFromDoubletRoundHalfUp(double d, int scale) {
        // String.valueOf hands BigDecimal the short decimal text: 1.005 at scale 2 becomes 1.01,
        // whereas the raw binary value, just under 1.005, would round to 1.0.
        return new BigDecimal(String.valueOf(d)).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * 保留一位小数
     */
    public static String floatOne(float f) {
        // For example, 3.14159f gives "3.1" and 2.0f gives "2.0".
        return String.valueOf(getFloatFromFloatRoundHalfUp(f, 1));
    }
}
