/*
 * Seven nullable strings with no @SerializedName, so Gson binds each by its property name.
 */
package com.jaltavel.baselibrary.bean

data class CharacterTop(
    val brieflyDesc: String?,
    val type: String?,
    val title: String?,
    val label: String?,
    val tagDetailDesc: String?,
    val detailDesc: String?,
    val url: String?
)
