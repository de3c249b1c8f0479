package com.jaltavel.baselibrary.bean

import s6.e_2

/**
 * Each property is serialized under a one-letter name given by its e_2 annotation; renaming a
 * property leaves the key unchanged.
 */
data class WomanPrivilegeInfo(
    @e_2(name = "a")
    val a: Boolean,
    @e_2(name = "b")
    val b: Int,
    @e_2(name = "c")
    val c: Int,
    @e_2(name = "d")
    val d: Boolean,
    @e_2(name = "e")
    val e: Int,
    @e_2(name = "f")
    val f: Int,
    @e_2(name = "g")
    val g: List<PrivilegeInfo>
)
