package com.jaltavel.baselibrary.bean

/** A post shown on a profile page: a its id, h its like count, i whether the viewer liked it. */
data class PersonaDynamicSimpleRespond(
    val a: String = "",
    var h: String = "",
    var i: Boolean = false
)
