package com.jaltavel.baselibrary.bean

import json.SerializedName

/**
 * Every field is non-null, so all three values must be given when building a request.
 */
data class MyDressEditRequest(
    @SerializedName(name = "a")val a:Long,
    @SerializedName(name = "b")val b:String,
    @SerializedName(name = "c")val c:String
)
