package com.jaltavel.baselibrary.bean

/**
 * Carries no @SerializedName annotations, unlike the other classes in this package.
 */
data class MedalListItem(
        val fontColor:String,
        val backColor:String,
        val title:String,
        val desc:String,
        val frameColor:String,
        val frameWide:Int,
        val graph:Int
)
