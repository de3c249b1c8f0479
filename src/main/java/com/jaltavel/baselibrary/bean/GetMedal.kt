package com.jaltavel.baselibrary.bean

data class GetMedal(
    val img: String = "",
    val name: String = "",
    val desc: String = "",
    val medalAchieveNum: Int = 0,
    val ownershipRatio: String = "",
    val tagUser: String = "",
    val body: String = ""
)
