package com.jaltavel.baselibrary.bean

/**
 * Profile container mixing nullable EditInfoThree and EditInfoTwo entries, two nullable
 * EditInfoOne lists, and eight Strings that default to empty. Any nested part may be null, so
 * readers must null-check it before use.
 */
data class EditUserDetailInfo(
    val a: EditInfoThree? = null,
    val b: EditInfoTwo? = null,
    val c: EditInfoTwo? = null,
    val d: EditInfoThree? = null,
    val e: EditInfoThree? = null,
    val f: List<EditInfoOne>? = null,
    val g: List<EditInfoOne>? = null,
    val h: EditInfoThree? = null,
    val i: EditInfoThree? = null,
    val j: String = "",
    val k: String = "",
    val l: String = "",
    val m: String = "",
    val n: String = "",
    val o: String = "",
    val p: String = "",
    val q: String = ""
)
