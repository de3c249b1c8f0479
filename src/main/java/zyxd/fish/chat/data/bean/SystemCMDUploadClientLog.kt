/*
 * Models the log upload command: type, msgType, and a body whose day field defaults to 0.
 */
package zyxd.fish.chat.data.bean

/**
 * Server command asking the client to upload its logs of the last days.
 */
data class SystemCMDUploadClientLog(
    val type: String? = null,
    val msgType: Int = 0,
    val body: Body? = null
) {
    data class Body(val day: Int = 0)
}
