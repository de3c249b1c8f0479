/*
 * Describes one feed post that can be both a multi-type list row and an Android Parcelable.
 * @Parcelize writes only the constructor fields, so the computed body properties add nothing to
 * the parcel. The var fields h, j, n and accost let a shown row change its like count, comment
 * count, like state and that flag in place.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * One post of the feed: a id, b type (2 image, 3 video), c text, d media paths, e the date
 * (yyyy-MM-dd), g covers, h like count and i read count (strings, possibly abbreviated with "W"),
 * j comment count, n liked, o the display time, p the author, z and a1 the video size, a2 the
 * topic. The named properties below read the same fields.
 */
@Parcelize
data class PersonaDynamicRespond(
    val a: String = "",
    val b: Int = 0,
    val c: String = "",
    val d: List<String> = emptyList(),
    val e: String = "",
    val f: Int = 0,
    val g: List<String>? = null,
    var h: String = "",
    val i: String = "",
    var j: Int = 0,
    val k: String = "",
    val l: String = "",
    val m: String = "",
    var n: Boolean = false,
    val o: String = "",
    val p: Long = 0,
    val r: Boolean = false,
    val s: Boolean = false,
    val t: Boolean = false,
    val u: Boolean = false,
    val v: String = "",
    val w: Int = 0,
    val x: Boolean = false,
    val z: Int = 0,
    val a1: Int = 0,
    val a2: String = "",
    val a3: List<TopicSquareData>? = null,
    val a4: Int = 0,
    var accost: Boolean = false,
    val sex: Int = 0,
    val userCoverIcon: String = "",
    val mediaList: List<String>? = null
) : MultiItemEntity, Parcelable {
    /**
     * True when d holds at least one path; d is non-null, so an empty list is the only no-media
     * case.
     */
    fun hasMedia() = d.isNotEmpty()

    val id: String get() = a

    val mediaType: Int get() = b

    val content: String get() = c

    /** Shown when the post has no text: the topic, if any. */
    val contentSub: String? get() = a2.ifEmpty { null }

    val medias: List<String>? get() = d

    val createTime: String get() = o

    val defaultTime: String get() = e

    /**
     * Reads and writes n directly and changes nothing else, so a like toggle must update likeCount
     * separately.
     */
    var isLiked: Boolean
        get() = n
        set(value) {
            n = value
        }

    var likeCount: String
        get() = h
        set(value) {
            h = value
        }

    val commentCount: Int get() = j

    override val itemType: Int
        get() = 2
}
