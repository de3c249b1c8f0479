/*
 * Holds the body of a prop gift message: title, subtitle, count text and icon.
 */
package zyxd.fish.chat.data.bean

/**
 * Prop gift message ("CustomGiveProp").
 */
data class CustomGiveProp(val body: BodyBean? = null) {
    data class BodyBean(
        val title: String? = null,
        val subTitle: String? = null,
        val titleNumText: String? = null,
        val icon: String? = null
    )
}
