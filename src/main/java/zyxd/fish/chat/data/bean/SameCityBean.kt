/*
 * Holds the same-city match body: both users' head images, the content and a short tip.
 */
package zyxd.fish.chat.data.bean

/**
 * Same-city match message ("SameCity").
 */
data class SameCityBean(val body: SameCityBody? = null)

data class SameCityBody(
    val womanHead: String? = null,
    val manHead: String? = null,
    val content: String? = null,
    val shortTips: String? = null
)
