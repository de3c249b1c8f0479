/*
 * Builds SimpleDateFormat instances with the China locale and applies them to epoch-millisecond
 * times or to the current moment. isToday compares calendar year and day of year in the default
 * time zone.
 */
package app.common

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Date formatting for times in epoch milliseconds. */
object DateFormatter {
    /**
     * Each call makes a new formatter. A caller that keeps one must not share it across threads,
     * because SimpleDateFormat is not thread-safe.
     */
    @JvmStatic
    fun getDateFormat(pattern: String): DateFormat = SimpleDateFormat(pattern, Locale.CHINA)

    @JvmStatic
    fun pattern(pattern: String): DateFormat = getDateFormat(pattern)

    @JvmStatic
    fun format(time: Long, format: DateFormat): String = format.format(Date(time))

    @JvmStatic
    fun formatToday(format: DateFormat): String = format.format(Date())

    @JvmStatic
    fun isToday(time: Long): Boolean {
        val day = Calendar.getInstance().apply { timeInMillis = time }
        val now = Calendar.getInstance()
        return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) &&
            day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR)
    }
}
