package com.jaltavel.baselibrary.bean

data class LevCharmLevUpgrade(
    val body: String = ""
)
