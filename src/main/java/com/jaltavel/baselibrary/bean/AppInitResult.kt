package com.jaltavel.baselibrary.bean

import com.google.gson.annotations.SerializedName

/**
 * Each JSON key is pinned by its annotation. The letters n, p and s are not mapped, so those keys
 * from a response are ignored. Only lantaRenEntranceSwitch uses a full-name key. All types are
 * non-null, so the parser must supply values for absent keys.
 */
data class AppInitResult(
    @SerializedName("a") var a: Boolean,
    @SerializedName("b") var b : String,
    @SerializedName("c") var c : String,
    @SerializedName("d") var d : Boolean,
    @SerializedName("e") var e :String,

    @SerializedName("f") var f :String,
    @SerializedName("g") var g :String,
    @SerializedName("h") var h :String,
    @SerializedName("i") var i :String,

    @SerializedName("j") var j :String,
    @SerializedName("k") var k :String,
    @SerializedName("l") var l :String,
    @SerializedName("m") var m : Int,

    @SerializedName("o") var o :Boolean,
    @SerializedName("q") var q : Int,
    @SerializedName("r") var r :Boolean,
    @SerializedName("t") var t :Boolean,
    @SerializedName("u") var u :String,

    @SerializedName("lantaRenEntranceSwitch") var lantaRenEntranceSwitch :Boolean

)
