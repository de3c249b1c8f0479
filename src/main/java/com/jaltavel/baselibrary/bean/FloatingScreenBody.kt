/*
 * Holds two user ids, image URLs, text and integer settings as one immutable value.
 */
package com.jaltavel.baselibrary.bean

/**
 * The ids, strings and color default to zero or empty, but every integer field after color and the
 * nullable pageTypes list must be passed explicitly.
 */
data class FloatingScreenBody(
   val tagUserId:Long=0,
   val userId:Long=0,
   val bgUrl :String="",
   val content:String="",
   val tagUserHeadImg:String="",
   val userHeadImg: String = "",
   val color:Int=0,
   val showNum: Int,
   val broadcastType: Int,
   val headCount: Int,
   val pageType: Int,
   val pageTypes:List<Int>?,
   val time: Int,
   val illustration:String=""
)
