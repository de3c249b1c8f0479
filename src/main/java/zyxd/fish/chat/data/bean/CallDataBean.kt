/*
 * Models the call signalling JSON: call_end and call_type at the top, with the command, message,
 * income and intimacy nested under data.
 */
package zyxd.fish.chat.data.bean

/**
 * The "data" JSON of a call signalling message; call_end stays -1 when the call has not ended.
 */
data class CallDataBean(
    var call_end: Int = -1,
    var call_type: Int = 0,
    var data: CallSubDataBean? = null
)

data class CallSubDataBean(
    var cmd: String? = null,
    var message: String? = null,
    var income: Int = 0,
    var incomeUserId: Long = 0L,
    var intimacy: Long = 0L
)
