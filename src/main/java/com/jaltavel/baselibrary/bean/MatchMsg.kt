package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The @SerializedName names repeat the property names, unlike the single letters in sibling
 * classes.
 */
data class MatchMsg(
    @SerializedName("orderId")
    val orderId:String,
    @SerializedName("CMD")
    val CMD:String,
    @SerializedName("type")
    val type: Int,
    @SerializedName("userId")
    val userId:Long,
    @SerializedName("price")
    val price:Int,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("headImage")
    val headImage: String,


)
