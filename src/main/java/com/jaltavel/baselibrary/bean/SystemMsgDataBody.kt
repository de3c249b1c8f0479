/*
 * Holds one system message as Gson reads it, with each field bound to the JSON key named in its
 * @SerializedName, so that text, image, link lists, push text and a report payload travel
 * together.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so keys
 * missing from the JSON keep these defaults, for example unReadState stays 0.
 */
data class SystemMsgDataBody(
    @SerializedName("unReadState")
    var unReadState: Int = 0,//是否已读
    @SerializedName("timeStamp")
    var timeStamp: Long = 0,
    @SerializedName("msgId")
    var msgId: String = "",
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("content")
    val content: String = "",
    @SerializedName("imgUrl")
    val imgUrl: String? = "",
    @SerializedName("imgJumpUrl")
    val imgJumpUrl: String? = "",
    @SerializedName("contentHrefList")
    val contentHrefList: List<TipsHrefListBean>? = null,
    @SerializedName("bannerHrefList")
    val bannerHrefList: List<TipsHrefListBean>? = null,
    @SerializedName("pushTitle")
    val pushTitle: String? = "",
    @SerializedName("pushContent")
    val pushContent: String = "",
    @SerializedName("reportContent")
    val reportContent: ReportContent? = null,

    @SerializedName("noticeType")
    val noticeType: Int = 0

)
