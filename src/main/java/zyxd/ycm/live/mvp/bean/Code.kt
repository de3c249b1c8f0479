package zyxd.ycm.live.mvp.bean

import com.google.gson.annotations.SerializedName

/**
 * Request body for a verification code: the phone number (key b) and the channel (key c).
 */
data class Code(
    @SerializedName("b")
    var phone: String = "",
    @SerializedName("c")
    var channel: String = ""
)
