/*
 * Carries one user id and a list of target ids for Gson serialization.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

   /**
    * Gson writes the fields under keys a, b and c; c defaults to empty.
    */
   data class Follow(
    @SerializedName("a") val userId: Long,
    @SerializedName("b") val targetIds: List<Long>,
    @SerializedName("c") val c: String = ""
)
