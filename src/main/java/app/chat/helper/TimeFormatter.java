/*
 * Formats a Date for chat display relative to the device's current time and default time zone.
 * Same day gives "H:mm", the previous day in the same year "昨天 H:mm", and an earlier day that year
 * "M月D日 H:mm ". Everything else, including other years and later days, gets the year form.
 */
package app.chat.helper;

import java.util.Calendar;
import java.util.Date;

public abstract class TimeFormatter {

    public static String formatRelativeTime(Date date) {
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar fields 6 and 1 are DAY_OF_YEAR and YEAR; "now" must be read before setTime
        // overwrites the calendar with the target.
        int currentDayOfYear = calendar.get(6);
        int currentYear = calendar.get(1);
        calendar.setTime(date);
        int targetYear = calendar.get(1);
        int targetDayOfYear = calendar.get(6);

        // 使用StringBuilder来构建时间字符串
        StringBuilder timeBuilder = new StringBuilder();
        int minute = calendar.get(12);
        // Field 11 is HOUR_OF_DAY (0–23) and is not zero-padded, while minutes are, giving e.g.
        // "9:05".
        int hour = calendar.get(11);

        timeBuilder.append(hour).append(":");
        if (minute < 10) {
            timeBuilder.append("0").append(minute);
        } else {
            timeBuilder.append(minute);
        }

        String timeString = timeBuilder.toString();
        calendar.get(7);

        StringBuilder dateBuilder = new StringBuilder();

        // 根据日期差异拼接日期字符串
        if (currentDayOfYear == targetDayOfYear && currentYear == targetYear) {
            dateBuilder.append(timeString);

        } else if (currentDayOfYear - targetDayOfYear == 1 && currentYear == targetYear) {
            // Yesterday is found by day-of-year difference: today 100 and target 99 gives 1. A
            // January 1 / December 31 pair differs in year and falls to the final branch.
            dateBuilder.append("昨天").append(" ").append(timeString);

        } else if (currentDayOfYear - targetDayOfYear > 1 && currentYear == targetYear) {
            // Month is zero-based in Calendar, hence the +1; this form ends with a trailing space.
            dateBuilder.append(calendar.get(Calendar.MONTH) + 1).append("月").append(calendar.get(Calendar.DAY_OF_MONTH)).append("日").append(" ").append(timeString).append(" ");

        } else {
            // Fields 2 and 5 are MONTH and DAY_OF_MONTH; no space separates 日 from the time. A
            // future day in the same year gives a negative difference and lands here too.
            dateBuilder.append(targetYear).append("年").append(calendar.get(2) + 1).append("月").append(calendar.get(5)).append("日").append(timeString).append(" ");
        }
        return dateBuilder.toString();
    }
}
