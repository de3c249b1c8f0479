/*
 * The topic square as one list entry of itemType 1; a and list are both nullable lists of
 * TopicSquareData and are null by default.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * The topic square: a the topics, b the love-story entry; as a feed item it is the topic header.
 */
data class TopicSquareList(
    val a: List<TopicSquareData>? = null,
    val b: TopicLoveStory? = null,
    val list: List<TopicSquareData>? = null
) : MultiItemEntity {
    override val itemType: Int
        get() = 1
}
