package com.jaltavel.baselibrary.bean

import s6.SerializedName

/**
 * Every field has a default, so a payload missing a key still yields a usable object: empty
 * strings, zero numbers, and null lists and report content. Callers must null-check the two href
 * lists and reportContent. unReadState, timeStamp and msgId are var so they can be changed after
 * parsing.
 */
data class SystemMsgDataBody(
    @SerializedName(name = "unReadState")
    var unReadState: Int = 0,//是否已读
    @SerializedName(name = "timeStamp")
    var timeStamp: Long = 0,
    @SerializedName(name = "msgId")
    var msgId: String = "",
    @SerializedName(name = "desc")
    val desc: String = "",
    @SerializedName(name = "content")
    val content: String = "",
    @SerializedName(name = "imgUrl")
    val imgUrl: String = "",
    @SerializedName(name = "imgJumpUrl")
    val imgJumpUrl: String = "",
    @SerializedName(name = "contentHrefList")
    val contentHrefList: List<TipsHrefListBean>? = null,
    @SerializedName(name = "bannerHrefList")
    val bannerHrefList: List<TipsHrefListBean>? = null,
    @SerializedName(name = "pushTitle")
    val pushTitle: String = "",
    @SerializedName(name = "pushContent")
    val pushContent: String = "",
    @SerializedName(name = "reportContent")
    val reportContent: ReportContent? = null,

    @SerializedName(name = "noticeType")
    val noticeType: Int = 0

)
