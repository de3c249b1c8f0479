/*
 * Converts and formats dates with SimpleDateFormat and Calendar in the default time zone. It
 * reformats a string between two patterns, labels chat times relative to today, splits a
 * yyyy-MM-dd string into padded parts, and picks a random day in a year range. Parse failures
 * print the stack trace and return an empty string or null.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import kotlin.Triple;

/**
 * 日期工具类
 * 提供日期格式化、解析等功能
 */
public abstract class DateUtils extends CommonUtils {
    /**
     * 日期格式转换
     * @param dateStr 日期字符串
     * @param strFormat 输入日期格式
     * @param toFormat 输出日期格式
     * @return 转换后的日期字符串，失败返回空字符串
     */
    public static String convertDateFormat(String dateStr, String strFormat, String toFormat) {
        if (dateStr != null && !dateStr.isEmpty()) {
            try {
                SimpleDateFormat sdfInput = new SimpleDateFormat(strFormat, Locale.getDefault());
                SimpleDateFormat sdfOutput = new SimpleDateFormat(toFormat, Locale.getDefault());

                // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead
                // of failing.
                java.util.Date date = sdfInput.parse(dateStr);
                if (date != null) {
                    return sdfOutput.format(date);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * 格式化聊天时间显示
     * 今天显示时分，昨天显示"昨天"，更早显示日期
     * @param date 要格式化的日期
     * @return 格式化后的时间字符串
     */
    public static String formatChatTime(Date date) {
        String chatTime = null;
        String HH;
        int t;

        if (date == null) {
            return null;
        }

        Calendar ca = Calendar.getInstance();
        // todayYear holds today's day of the year and todayDay holds the current year; the
        // branches below compare them in that sense.
        int todayYear = ca.get(Calendar.DAY_OF_YEAR);
        int todayDay = ca.get(Calendar.YEAR);

        ca.setTime(date);
        int year = ca.get(Calendar.YEAR);
        int day = ca.get(Calendar.DAY_OF_YEAR);
        int min = ca.get(Calendar.MINUTE);
        int hours = ca.get(Calendar.HOUR_OF_DAY);
        HH = hours + ":";

        if (min < 10) {
            HH += "0" + min;
        } else {
            HH += min ;
        }

        int w = ca.get(Calendar.DAY_OF_WEEK);
        //判断是否是今天发布的,如果是,则只显示 hh：mm
        if (todayYear == day && todayDay == year) {
            chatTime = HH;
        } else if ((t = (todayYear - day)) == 1 && todayDay == year) {
            chatTime = "昨天";
        } else if (t > 1 && todayDay == year) {
            chatTime = (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日";
        } else {
            chatTime = year + "年" + (ca.get(Calendar.MONTH) + 1) + "月" + ca.get(Calendar.DAY_OF_MONTH) + "日";
        }
        return chatTime;
    }

    /**
     * 将"yyyy-MM-dd"格式日期字符串拆分为年月日
     * @param dateString "yyyy-MM-dd"格式的日期字符串
     * @return 包含年月日字符串的三元组，失败返回null
     */
    public static Triple<String, String, String> parseDateParts(String dateString) {
        if (dateString == null || dateString.trim().isEmpty()) {
            return null;
        }
        String pattern = "yyyy-MM-dd";
        // Uses the default locale and time zone. The parts are read back from the parsed Calendar,
        // with the year padded to 4 digits and the month and day to 2.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

        try {
            Date date = dateFormat.parse(dateString);

            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            String year = String.format("%04d", calendar.get(Calendar.YEAR));
            String month = String.format("%02d", calendar.get(Calendar.MONTH) + 1);
            String day = String.format("%02d", calendar.get(Calendar.DAY_OF_MONTH));

            return new Triple<>(year, month, day);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成指定范围内随机日期字符串
     * @param minYear 最小年份
     * @param maxYear 最大年份
     * @param outputFormat 输出日期格式
     * @return 格式化后的随机日期字符串
     */
    public static String randomDate(int minYear, int maxYear, DateFormat outputFormat) {
        Random rand = new Random();
        Calendar calendar = Calendar.getInstance();

        // Both years are inclusive: minYear 1990 and maxYear 2000 give nextInt(11), so years 1990
        // to 2000. A maxYear below minYear makes nextInt throw IllegalArgumentException.
        int y = minYear + rand.nextInt(maxYear - minYear + 1);
        // The month is 0 to 11, and the day is first set to 1. getActualMaximum then gives the
        // length of that month, and the day is drawn from 1 to that length.
        calendar.set(y, rand.nextInt(12) + 1 - 1, 1);
        calendar.set(y, calendar.get(Calendar.MONTH), rand.nextInt(calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) + 1);
        return outputFormat.format(calendar.getTime());
    }
}
