/*
 * Formats and parses dates with SimpleDateFormat in Locale.CHINA and the default time zone.
 * getLong is the main parser; getDate and getStringYMD route through it, so text it cannot read
 * becomes 0 rather than an exception. getHighTime is the exception: it parses with its own pattern
 * and lets ParseException through. The duration helpers turn elapsed milliseconds into Chinese
 * unit strings by integer division, dropping remainders.
 */
package com.belroria.irestarea.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：除 getString(long) 传入秒外，其余 long 参数都是毫秒
 */
public class DateUtil {
    private static final String FULL = "yyyy-MM-dd HH:mm:ss";
    /**
     * Tried in this order by getLong. Longer patterns come first because parse accepts a matching
     * prefix and ignores the rest, so "yyyy-MM-dd" tried first would read a full timestamp and
     * drop its time.
     */
    private static final String[] PATTERNS = {FULL, "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH", "yyyy-MM-dd",
            "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd"};
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static long getNowTime() {
        return System.currentTimeMillis();
    }

    public static long getTimeMillis() {
        return System.currentTimeMillis();
    }

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat per call means no formatter instance is shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss" 等常见格式，或纯数字的秒（10 位）/毫秒；解析不了时为 0
     */
    public static long getLong(String dateText) {
        if (StringUtils.isEmpty(dateText)) {
            return 0;
        }
        String s = dateText.trim();
        // Digit strings of ten or more are epoch values: exactly ten is seconds and is multiplied
        // by 1000, longer is taken as milliseconds. Nine digits or fewer go on to the patterns.
        if (s.matches("\\d{10,}")) {
            return s.length() == 10 ? Long.parseLong(s) * 1000 : Long.parseLong(s);
        }
        for (String p : PATTERNS) {
            try {
                return new SimpleDateFormat(p, Locale.CHINA).parse(s).getTime();
            } catch (ParseException ignored) {
            }
        }
        // 0 is the epoch, so getDate of unreadable text is the epoch instant, not null.
        return 0;
    }

    public static Date getDate(String dateText) {
        return new Date(getLong(dateText));
    }

    public static String getWeekCn(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * 两个时刻之间相隔的自然日数（入住到离店的晚数）
     */
    public static int daysBetween(long start, long end) {
        // Both ends are moved to local midnight first, so 23:00 to 01:00 the next day counts as 1.
        // Rounding absorbs 23- or 25-hour days around clock changes, and an end before start gives
        // a negative count.
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) DAY);
    }

    private static long startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 经过的时长，调用方接 "前"：如 "5分钟"、"3小时"、"2天"
     */
    public static String formatChatTime(long elapsed) {
        if (elapsed < MINUTE) {
            // Negative elapsed, e.g. -5000 ms from clock skew, gives -5, which Math.max clamps to
            // "0秒".
            return Math.max(elapsed / 1000, 0) + "秒";
        } else if (elapsed < HOUR) {
            // Integer division truncates: 119999 ms is "1分钟".
            return elapsed / MINUTE + "分钟";
        } else if (elapsed < DAY) {
            return elapsed / HOUR + "小时";
        }
        return elapsed / DAY + "天";
    }

    /**
     * 持续时长，调用方前接 "已持续"：如 "2天3小时"、"1小时5分钟"、"8分钟"
     */
    public static String formatCarLocuStopTime(long elapsed) {
        elapsed = Math.max(elapsed, 0);
        // For 93784000 ms, d = 1, h = 2 and m = 3, printed "1天2小时" with the minutes dropped.
        long d = elapsed / DAY, h = elapsed % DAY / HOUR, m = elapsed % HOUR / MINUTE;
        if (d > 0) {
            return d + "天" + h + "小时";
        } else if (h > 0) {
            return h + "小时" + m + "分钟";
        }
        return m + "分钟";
    }

    /**
     * 秒数 → "1小时30分" 或 "45分"，最后一个字符是单位
     */
    public static String formatDownLoadVideoTime(int seconds) {
        // 5430 s gives h = 1 and m = 30, printed "1小时30分". Leftover seconds are dropped, so 59 s
        // gives "0分".
        int h = seconds / 3600, m = seconds % 3600 / 60;
        return h > 0 ? h + "小时" + m + "分" : m + "分";
    }

    public static String getMonthAndDate(long millis) {
        return format("MM月dd日", millis);
    }

    public static String getMonthAndDay(long millis) {
        return format("MM-dd", millis);
    }

    /**
     * 调用方接 "时"
     */
    public static String getDateHour(long millis) {
        return format("yyyy-MM-dd HH", millis);
    }

    public static String getRefreshTime(long millis) {
        return format("MM-dd HH:mm", millis);
    }

    public static String getStringByMills(long millis) {
        return format(FULL, millis);
    }

    public static String getStringHS(long millis) {
        return format("HH:mm", millis);
    }

    public static String getYearMonthDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    public static String getStringYMD(String time) {
        return getYearMonthDay(getLong(time));
    }

    public static String getStringYSINGLEMD(Date date) {
        // Single-letter M and d drop leading zeros, so month 3 day 5 prints as yyyy-3-5.
        return new SimpleDateFormat("yyyy-M-d", Locale.CHINA).format(date);
    }

    /**
     * 按 "yyyy-MM-dd HH:mm:ss" 解析 pt 后用 format 输出；type 0 时前加 "更新于"
     */
    public static String getHighTime(SimpleDateFormat format, String pt, int type) throws ParseException {
        // pt must match the full pattern. Otherwise ParseException reaches the caller, unlike
        // getLong's fallback to 0.
        String s = format.format(new SimpleDateFormat(FULL, Locale.CHINA).parse(pt));
        return type == 0 ? "更新于" + s : s;
    }

    /**
     * 传入的是秒（如 getNowTime() / 1000），输出 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getString(long seconds) {
        // getNowTime() / 1000 passed here comes back as the current time truncated to the second.
        return format(FULL, seconds * 1000);
    }
}
