/*
 * Time helpers for formatting clock times and durations and for comparing timestamps with the
 * current time, local midnight or a stored first-login time. No state is kept between calls.
 */
package app.util

import android.text.TextUtils
import com.blankj.utilcode.util.TimeUtils as UtilTime
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

object TimeUtils {
    @JvmStatic
    fun formatClock(timestamp: Long): String {
        return UtilTime.date2String(Date(timestamp), UtilTime.getSafeDateFormat("HH:mm:ss"))
    }

    private fun startOfToday(): Long {
        val calendar = Calendar.getInstance()
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.timeInMillis
    }

    @JvmStatic
    fun isWithinDays(timestamp: Long, days: Int = 1): Boolean = !isOlderThanDays(timestamp, days)

    @JvmStatic
    fun isOlderThanDays(timestamp: Long, days: Int = 1): Boolean {
        // 24L makes the product Long so large day counts do not overflow Int; days = 2 puts the
        // limit at timestamp + 172800000, and a time exactly on that limit is not older, so
        // isWithinDays returns true for it.
        return (System.currentTimeMillis()
                > (timestamp + days * 24L * 3600 * 1000))
    }

    fun formatDuration(second: Long): String {
        if (second < 0) return ""
        val hours = second / 3600
        val remaining = second % 3600
        val minutes = remaining / 60
        val seconds = remaining % 60
        // 3725 gives 1 h 2 min 5 s and "01:02:05"; 125 gives "02:05".
        return if (hours > 0) {
            String.format("%02d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    // 返回与目标时间相差的整天数（取绝对值，不足一天按0算）
    fun daysUntil(targetTimeMillis: Long): String {
        val currentTime = System.currentTimeMillis()
        val diffMillis = targetTimeMillis - currentTime

        // toDays truncates toward zero, so 36 hours ahead gives 1, 36 hours past gives -1 and
        // returns "1", and anything under a day either way gives "0".
        val days = TimeUnit.MILLISECONDS.toDays(diffMillis)

        return when {
            days > 0 -> days.toString()
            days == 0L -> "0"
            else -> (-days).toString()
        }
    }

    fun formatMinSec(time: Long): String {
        var temp: Long
        val currentTime = toSeconds(time)
        temp = currentTime / 60
        var minText = if (temp.toString().length == 1) {
            "0$temp"
        } else {
            temp.toString()
        }
        temp = currentTime % 60
        var secText = if (temp.toString().length == 1) {
            "0$temp"
        } else {
            temp.toString()
        }
        return "$minText:$secText"
    }

    fun toSeconds(time: Long): Long {
        val targetNumberLen = java.util.Calendar.getInstance().timeInMillis.toString()
        var sourceNumberLen = time.toString()
        if (TextUtils.isEmpty(targetNumberLen)) {
            return time
        }
        // Treats time as milliseconds only when it has as many digits as the current epoch millis,
        // dividing by 1000; shorter values such as 125000 come back unchanged and formatMinSec
        // reads them as seconds.
        if (targetNumberLen.length == sourceNumberLen.length) {
            return time / 1000
        }
        return time
    }

    fun isToday(timestamp: Long): Boolean {
        val startOfToday = startOfToday()
        return timestamp >= startOfToday && timestamp < startOfToday + 24 * 60 * 60 * 1000
    }

    /**
     * 判断首次登录时间是否过期
     * @return true: 已过期/没有时间  false:未过期
     */
    fun isFirstLoginExpired(): Boolean {
        var time = MmkvStore.getLong("key_first_login_time")
        var currentTime = System.currentTimeMillis()

        return currentTime > (time + 172800000L) // 48小时
    }
}
