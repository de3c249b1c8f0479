/*
 * Models the card message as one body holding an image, icons, title, subtitle and content, their
 * colours and centring flags, the content's links and a time label.
 */
package zyxd.fish.chat.data.bean

import com.jaltavel.baselibrary.bean.TipsHrefListBean

/**
 * Card message ("Custom_Card").
 */
data class CardBean(val body: CardBodyBean? = null)

/**
 * Colours are kept as strings and are not parsed here.
 */
data class CardBodyBean(
    val type: Int = 0,
    val imgUrl: String? = null,
    val icon1: String? = null,
    val icon2: String? = null,
    val title: String? = null,
    val titleColor: String? = null,
    val titleCenter: Boolean = false,
    val subTitle: String? = null,
    val content: String? = null,
    val contentColor: String? = null,
    val contentCenter: Boolean = false,
    val contentHrefList: List<TipsHrefListBean>? = null,
    val timeStr: String? = null,
    val timeCenter: Boolean = false
)
