/*
 * Request body carrying a user id and the chosen icon and chat box background ids.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class MyDressEditRequest(
    @SerializedName("a")val userId:Long,
    @SerializedName("b")val iconBgId:String,
    @SerializedName("c")val chatBoxBgId:String
)
