package com.jaltavel.baselibrary.bean

import serialization.SerializedName2

   /**
    * Each property is serialized under its single-letter key; c defaults to empty when omitted.
    */
   data class Follow(
    @SerializedName2(name = "a") val a: Long,
    @SerializedName2(name = "b") val b: List<Long>,
    @SerializedName2(name = "c") val c: String = ""
)
