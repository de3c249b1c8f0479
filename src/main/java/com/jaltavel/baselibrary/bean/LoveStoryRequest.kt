/*
 * Gson-mapped request data whose properties serialize under single-letter JSON keys a through h.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * The two ids and sortType are non-null; the other five may be null, and every property is a var.
 */
data class LoveStoryRequest (

    @SerializedName("a")
    var storyId:Long,

    @SerializedName("b")
    var userId:Long,

    @SerializedName("c")
    var sortType:Int,

    @SerializedName("d")
    var tags:List<String>?,

    @SerializedName("e")
    var title:String?,

    @SerializedName("f")
    var content:String?,

    /**
     * 封面
     */
    @SerializedName("g")
    var coverUrl:String?,

    /**
     * 时间戳
     */
    @SerializedName("h")
    var timestamp: Long?


)
