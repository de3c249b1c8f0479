/*
 * A topic that can serve as a multi-item list entry, always of itemType 2, and as a Serializable
 * extra. The aliases below read the letter fields on every call, some of them in pairs: title and
 * content, for example, both return b.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * A topic: a id, b title, c description, d cover image, e post count, f participant count, g icon.
 */
data class TopicSquareData(
    val a: Long = 0,
    val b: String = "",
    val c: String = "",
    val d: String = "",
    val e: Int = 0,
    val f: Int = 0,
    val g: String = "",
    val h: Int = 0
) : MultiItemEntity, Serializable {
    override val itemType: Int
        get() = 2

    /** The id as the topic page hands it on (an Int extra, as the publish page reads it). */
    val id get() = a.toInt()
    val title get() = b
    val content get() = b
    val desc get() = c
    val description get() = c
    val imageUrl get() = d
    val dynamicCount get() = e
    val joinCount get() = f
    val participantCount get() = f
    val icon get() = g
}
