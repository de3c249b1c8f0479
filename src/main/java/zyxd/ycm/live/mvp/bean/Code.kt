package zyxd.ycm.live.mvp.bean

import com.google.gson.annotations.SerializedName

/**
 * Request body for a verification code: the phone number (b) and the channel (c).
 */
data class Code(
    @SerializedName("b")
    var b: String = "",
    @SerializedName("c")
    var c: String = ""
) {
    fun setPhone(phone: String) {
        b = phone
    }
}
