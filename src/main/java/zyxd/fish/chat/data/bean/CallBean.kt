/*
 * Reads one call-signalling record. actionType picks the event, while the JSON text in data is
 * parsed lazily by getDataBean into a CallDataBean cached in dataBean. The call end time, call
 * type, income and intimacy accessors all read from that cached bean. When nothing was parsed they
 * fall back to -1, or to 0 for intimacy. eventType turns actionType into an event code and falls
 * back to hangup or busy checks on the parsed data; callDesc then maps that code to a display
 * label.
 */
package zyxd.fish.chat.data.bean

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonParseException
import app.chat.helper.ImLogger

class CallBean {

    /**
     * Values 1 to 5 map straight to event codes in eventType; any other value defers to the parsed
     * data.
     */
    private var actionType = 0

    /**
     * Raw JSON parsed at most once; an empty or null value leaves dataBean null.
     */
    private var data: String? = null

    var inviter: String? = null
        private set
    private var inviteID: String? = null
    private var inviteeList: List<String>? = null
    private var businessID: String? = null //业务扩展字段
    private var timeout = 0 //超时时间
    private var onlineUserOnly //仅在线用户收到邀请
        = false
    /**
     * Once this is non-null, getDataBean returns it without re-parsing, so later changes to data
     * are not seen.
     */
    private var dataBean: CallDataBean? = null
    /**
     * Formats seconds as mm:ss below an hour and as h:mm:ss from an hour up, zero-padding minutes
     * and seconds but not hours. For example, 45 gives "00:45", 125 gives "02:05" and 3725 gives
     * "1:02:05".
     */
    private fun formatTime(time: Int): String {
        var stringBuilder: StringBuilder? = null
        val hour: Int
        val minute: Int
        val sec: Int
        if (time < 60) {
            val second = time
            stringBuilder = StringBuilder()
            if (second < 10) {
                stringBuilder.append("00:0").append(second)
            } else {
                stringBuilder.append("00:").append(second)
            }
        } else if (time < 60 * 60) {
            // Splits into whole minutes and leftover seconds; for example, 125 gives minute 2 and
            // sec 5.
            minute = time / 60
            sec = time - minute * 60
            ImLogger.logInfo("当前的通话时长:" + minute + "_" + sec)
            stringBuilder = StringBuilder()
            if (minute < 10) {
                stringBuilder.append("0").append(minute)
            } else {
                stringBuilder.append(minute)
            }
            stringBuilder.append(":")
            if (sec < 10) {
                stringBuilder.append("0").append(sec)
            } else {
                stringBuilder.append(sec)
            }
        } else {
            hour = time / 3600
            val builder = StringBuilder("$hour:")
            // restSeconds holds the seconds left after whole hours, and wholeMinutes the whole
            // minutes in them; e.g. 3725 leaves 125, giving 2 minutes and 5 seconds.
            val restSeconds = time - hour * 3600
            val wholeMinutes = restSeconds / 60
            val second = restSeconds - wholeMinutes * 60
            if (wholeMinutes < 10) {
                builder.append("0").append(wholeMinutes)
            } else {
                builder.append(wholeMinutes)
            }
            builder.append(":")
            if (second < 10) {
                builder.append("0").append(second)
            } else {
                builder.append(second)
            }
            stringBuilder = builder
        }
        return stringBuilder.toString()
    }

    /**
     * Empty when getCalledTime returns -1 because no data was parsed; otherwise call_end is
     * formatted as seconds.
     */
    val calledTimeFormat: String
        get() {
            val time = getCalledTime()
            ImLogger.logInfo("当前的通话时长：" + time + "_" + formatTime(time))
            return if (time != -1) {
                formatTime(time)
            } else {
                ""
            }
        }

    /**
     * Returns call_end from the parsed data, or -1 when there is no data.
     */
    fun getCalledTime(): Int {
        var time = -1
        val callDataBean = getDataBean()
        dataBean = callDataBean
        if (callDataBean != null) {
            time = callDataBean.call_end
        }
        return time
    }

    /**
     * Returns call_type from the parsed data, or -1 when there is no data.
     */
    val calledType: Int
        get() {
            var time = -1
            val callDataBean = getDataBean()
            dataBean = callDataBean
            if (callDataBean != null) {
                time = callDataBean.call_type
            }
            return time
        }

    //通话类型是否是视频类型
    fun isCalledVideo(): Boolean {
        // Only types 1 and 3 count as not video; any other value, including -1 when nothing was
        // parsed, returns true.
        val type = calledType
        return type != 1 && type != 3
    }

    /**
     * Returns the cached bean if present. Otherwise it parses data with Gson when data is not
     * empty, logging a JsonParseException and leaving dataBean null.
     */
    private fun getDataBean(): CallDataBean? {
        if (dataBean != null) {
            return dataBean
        }
        if (!TextUtils.isEmpty(data)) {
            try {
                dataBean = Gson().fromJson(data, CallDataBean::class.java)
            } catch (e: JsonParseException) {
                ImLogger.logInfo("call data parse failed: " + e.message)
            }
        }
        if (dataBean == null) {
            // a default bean is created but not stored, so null is returned here
            CallDataBean()
        }
        return dataBean
    }

    /**
     * Reads income from the nested data object, or returns -1 if either the outer bean or the
     * nested object is missing.
     */
    fun getIncome(): Int {
        var time = -1
        val callDataBean = getDataBean()
        dataBean = callDataBean
        val callChildBean: CallSubDataBean?
        if (callDataBean != null) {
            callChildBean = callDataBean.data
            if (callChildBean != null) {
                time = callChildBean.income
            }
        }
        return time
    }

    /**
     * Same lookup as getIncome, but for incomeUserId, again with -1 when missing.
     */
    val incomeUserId: Long
        get() {
            var userId: Long = -1
            val callDataBean = getDataBean()
            dataBean = callDataBean
            val callChildBean: CallSubDataBean?
            if (callDataBean != null) {
                callChildBean = callDataBean.data
                if (callChildBean != null) {
                    userId = callChildBean.incomeUserId
                }
            }
            return userId
        }

    /**
     * Unlike the other accessors, this one defaults to 0 rather than -1 when the data is missing.
     */
    val intimacy: Long
        get() {
            var userId: Long = 0
            val callDataBean = getDataBean()
            dataBean = callDataBean
            val callChildBean: CallSubDataBean?
            if (callDataBean != null) {
                callChildBean = callDataBean.data
                if (callChildBean != null) {
                    userId = callChildBean.intimacy
                }
            }
            return userId
        }

    /**
     * True when the nested cmd is "hangup", or else when call_end is not -1. False when nothing
     * was parsed.
     */
    private val isHangup: Boolean
        private get() {
            var isHangup = false
            val callDataBean = getDataBean()
            dataBean = callDataBean
            if (callDataBean != null) {
                val callChildBean: CallSubDataBean? = callDataBean.data
                if (callChildBean != null && "hangup" == callChildBean.cmd) {
                    isHangup = true
                } else {
                    // The !! holds because dataBean was just set to the non-null callDataBean.
                    val time = dataBean!!.call_end
                    if (time != -1) {
                        isHangup = true
                    }
                }
            }
            return isHangup
        }

    /**
     * True only when the nested message equals "lineBusy"; false if either level is missing.
     */
    private val isBusy: Boolean
        //是否是忙线界面
        get() {
            var isHangup = false
            val callDataBean = getDataBean()
            dataBean = callDataBean
            if (callDataBean != null) {
                val callChildBean: CallSubDataBean? = callDataBean.data
                if (callChildBean != null) {
                    val message: String? = callChildBean.message
                    isHangup = "lineBusy" == message
                }
            }
            return isHangup
        }

    /**
     * actionType 1→0, 2→2, 3→1, 4→5 and 5→3. Any other actionType gives 4 if hung up, else 6 if
     * busy, else -1. The hangup check runs first, so it wins when both are true.
     */
    val eventType: Int
        get() {
            var eventType = -1
            if (actionType == 1) {
                eventType = 0
            } else if (actionType == 2) {
                eventType = 2
            } else if (actionType == 3) {
                eventType = 1
            } else if (actionType == 4) {
                eventType = 5
            } else if (actionType == 5) {
                eventType = 3
            } else {
                if (isHangup) {
                    eventType = 4
                } else if (isBusy) {
                    eventType = 6
                }
            }
            return eventType
        }

    //用于展示界面描述
    val callDesc: String
        get() {
            // Event codes 4 and -1 match no branch below, so they leave this empty.
            var callDesc = ""
            val event = eventType
            if (event == 0) {
                callDesc = "发起通话"
            } else if (event == 2) {
                callDesc = "已取消"
            } else if (event == 1) {
                callDesc = "已接听"
            } else if (event == 5) {
                callDesc = "已拒绝"
            } else if (event == 3) {
                callDesc = "未接通"
            } else if (event == 6) {
                callDesc = "忙线未接听"
            }
            return callDesc
        }
}
