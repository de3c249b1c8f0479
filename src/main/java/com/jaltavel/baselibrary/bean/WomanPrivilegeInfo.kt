package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Each property is serialized under a one-letter name given by its @SerializedName annotation;
 * renaming a property leaves the key unchanged.
 */
data class WomanPrivilegeInfo(
    @SerializedName("a")
    val a: Boolean,
    @SerializedName("b")
    val b: Int,
    @SerializedName("c")
    val c: Int,
    @SerializedName("d")
    val d: Boolean,
    @SerializedName("e")
    val e: Int,
    @SerializedName("f")
    val f: Int,
    @SerializedName("g")
    val g: List<PrivilegeInfo>
)
