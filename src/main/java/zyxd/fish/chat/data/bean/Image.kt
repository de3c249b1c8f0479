package zyxd.fish.chat.data.bean

import android.net.Uri

/**
 * One picture of the device gallery.
 */
data class Image(
    val id: Long,
    val name: String?,
    val uri: Uri,
    val dateTaken: Long,
    val size: Long,
    val path: String?
)
