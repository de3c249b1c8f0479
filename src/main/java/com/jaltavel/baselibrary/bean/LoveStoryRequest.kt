package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * The first three fields are non-null and must always be given; tags, text, cover and timestamp
 * may be null.
 */
data class LoveStoryRequest (

    @e_2(name = "a")
    var storyId:Long,

    @e_2(name = "b")
    var userId:Long,

    @e_2(name = "c")
    var sortType:Int,

    @e_2(name = "d")
    var tags:List<String>?,

    @e_2(name = "e")
    var title:String?,

    @e_2(name = "f")
    var content:String?,

    /**
     * 封面
     */
    @e_2(name = "g")
    var coverUrl:String?,

    /**
     * 时间戳
     */
    @e_2(name = "h")
    var timestamp: Long?


)
