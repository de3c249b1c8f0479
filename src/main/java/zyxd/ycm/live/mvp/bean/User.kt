package zyxd.ycm.live.mvp.bean

import com.google.gson.annotations.SerializedName

/**
 * Request body that names one user.
 */
data class User(
    @SerializedName("a")
    var userId: Long = 0L
)
