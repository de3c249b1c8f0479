package com.jaltavel.baselibrary.bean

/**
 * A post's detail: the same fields as a feed item (see PersonaDynamicRespond, which the page
 * converts it to) plus its top-level comments.
 */
data class DynamicDetailRespond(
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
    val mediaList: List<String>? = null,
    val comments: List<DynamicDetailCommentInfo>? = null
)
