/*
 * An entry for a multi-item list whose itemType is always 1; the value is computed on each read
 * and never depends on the data.
 */
package com.jaltavel.baselibrary.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TopicLoveStory(
    val title: String = "",
    val subTitle: String = "",
    val leftImg: String = "",
    val url: String = "",
    val imgList: List<String>? = null,
    val wishNum: Int = 0,
    val storyNum: Int = 0
) : MultiItemEntity {
    override val itemType: Int
        get() = 1
}
