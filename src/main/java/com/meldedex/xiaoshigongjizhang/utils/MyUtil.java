/*
 * Stateless helpers for display text and date-time conversion. Numbers arrive as strings or floats
 * and are rounded to two decimals before display. Dates move between timestamps, Calendar objects
 * and pattern strings through one private parse, which turns a ParseException into an unchecked
 * IllegalArgumentException. All formats use the China locale and the device's default time zone.
 */
package com.meldedex.xiaoshigongjizhang.utils;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 格式化和日期时间转换
 */
public class MyUtil {

    /**
     * 超过 length 个字的文字截断，以省略号结尾
     */
    public static String limitLength(String text, int length) {
        // Counts UTF-16 chars: with length 6, a 7-character name keeps its first 6 plus "…". A
        // null text throws NullPointerException.
        return text.length() > length ? text.substring(0, length) + "…" : text;
    }

    /**
     * 时间戳转 yyyy-MM-dd
     */
    public static String formatDate(Long timestamp) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(timestamp));
    }

    public static String formatHours(String hours) {
        // Hours text "7.50" becomes "7.5" through formatFloat.
        return formatFloat(Float.valueOf(hours));
    }

    /**
     * 金额保留两位小数
     */
    public static String formatMoney(String money) {
        // Always prints two decimals, so "12.5" becomes "12.50"; non-numeric text throws
        // NumberFormatException.
        return String.format(Locale.CHINA, "%.2f", Float.valueOf(money));
    }

    /**
     * 最多两位小数，去掉末尾的 0，例如 7.50 显示 7.5，80.0 显示 80
     */
    public static String formatFloat(float value) {
        // toPlainString is needed here: 80.0 with its zeros stripped is 8E+1 as a BigDecimal, and
        // toPlainString prints it as 80.
        return new BigDecimal(String.valueOf(roundFloat(value))).stripTrailingZeros().toPlainString();
    }

    /**
     * 四舍五入到两位小数
     */
    public static float roundFloat(float value) {
        // For example, 3.14159 × 100 = 314.159, which rounds to 314 and divides back to 3.14.
        // Math.round clamps values too large for an int.
        return Math.round(value * 100) / 100f;
    }

    /**
     * "HH:mm" 转小时数，例如 02:30 是 2.5
     */
    public static float timeToHours(String time) {
        // Needs both hour and minute parts. Text without a colon throws
        // ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
        String[] hourMinute = time.split(":");
        return Integer.parseInt(hourMinute[0]) + Integer.parseInt(hourMinute[1]) / 60f;
    }

    public static String dateToTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
    }

    /**
     * 小时数转 "HH:mm"，例如 2.5 是 02:30
     */
    public static String hoursToTime(float hours) {
        // Rounds to whole minutes first, so 2.5 h is 150 minutes, giving 2 and 30. The hour part
        // is not wrapped at 24.
        int minutes = Math.round(hours * 60);
        return padZero(minutes / 60) + ":" + padZero(minutes % 60);
    }

    public static Date timeToDate(String time) {
        return parse("HH:mm", time);
    }

    /**
     * 日期 (yyyy-M-d) 和时间 (HH:mm) 转时间戳
     */
    public static Long toTimestamp(String date, String time) {
        // Single-digit months and days are accepted, since the pattern uses M and d.
        return parse("yyyy-M-d HH:mm", date + " " + time).getTime();
    }

    /**
     * 日期 (yyyy-MM-dd) 和时间 (HH:mm:ss) 转 Calendar
     */
    public static Calendar toCalendar(String date, String time) {
        Calendar calendar = Calendar.getInstance();
        // The M and d pattern letters also parse two-digit months and days, so both forms work.
        calendar.setTime(parse("yyyy-M-d HH:mm:ss", date + " " + time));
        return calendar;
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            // Wraps the checked exception so callers need no try block; its message is the text
            // that failed to parse.
            throw new IllegalArgumentException(text, e);
        }
    }

    /**
     * 本月第一天
     */
    public static String getDefaultStartDate() {
        return formatMonthStart(new Date());
    }

    /**
     * 本月最后一天
     */
    public static String getDefaultEndDate() {
        return formatMonthEnd(new Date());
    }

    public static String formatMonthStart(Date date) {
        return formatMonthDay(date, 1);
    }

    public static String formatMonthEnd(Date date) {
        return formatMonthDay(date, 0);
    }

    /**
     * 所在月份的第 day 天，0 为最后一天
     */
    private static String formatMonthDay(Date date, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day 0 picks the month's actual last day, for example 30 for April, or 28 or 29 for
        // February.
        calendar.set(Calendar.DAY_OF_MONTH, day == 0 ? calendar.getActualMaximum(Calendar.DAY_OF_MONTH) : day);
        return formatDate(calendar.getTimeInMillis());
    }

    public static String padZero(int value) {
        // Pads to at least two digits, so 5 becomes 05; larger values keep all their digits.
        return String.format(Locale.CHINA, "%02d", value);
    }
}
