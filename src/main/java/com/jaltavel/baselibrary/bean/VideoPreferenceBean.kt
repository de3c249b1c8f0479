package com.jaltavel.baselibrary.bean

data class VideoPreferenceBean(
    val icon: String = "",
    val thumb: String = "",
    val name: String = "",
    val isLike: Boolean = false,
    val status: Int = 0,
    val price: String = "",
    val age: String = "",
    val free: Boolean = false,
    val path: String = "",
    val canLike: String = "",
    val like: Int = 0,
    val configType: String = "",
    val findViewById: Long = 0,
    val userId: Long = 0,
    val videoId: Long = 0
)
