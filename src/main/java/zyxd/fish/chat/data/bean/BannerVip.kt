/*
 * Immutable banner entry: image, type, optional web link, web type.
 */
package zyxd.fish.chat.data.bean

data class BannerVip(
    val imagePath: String?,
    val type: Int,
    val h5Url: String? = "",
    val webType: Int
)
