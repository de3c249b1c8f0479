/*
 * Gson-mapped record of one user offered in a family invite list, each field read from the JSON
 * key of the same name.
 */
package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

data class FamilyInvite(
    @SerializedName("userId") val userId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("icon") val icon: String,
    @SerializedName("intimacy") val intimacy: Int,
    @SerializedName("sex") val sex: Int,
    @SerializedName("age") val age: Int
)
