package com.jaltavel.baselibrary.bean

import s6.SerializedName2

/**
 * Each JSON key is pinned by its annotation. The letters n, p and s are not mapped, so those keys
 * from a response are ignored. Only lantaRenEntranceSwitch uses a full-name key. All types are
 * non-null, so the parser must supply values for absent keys.
 */
data class AppInitResult(
    @SerializedName2(name = "a") var a: Boolean,
    @SerializedName2(name = "b") var b : String,
    @SerializedName2(name = "c") var c : String,
    @SerializedName2(name = "d") var d : Boolean,
    @SerializedName2(name = "e") var e :String,

    @SerializedName2(name = "f") var f :String,
    @SerializedName2(name = "g") var g :String,
    @SerializedName2(name = "h") var h :String,
    @SerializedName2(name = "i") var i :String,

    @SerializedName2(name = "j") var j :String,
    @SerializedName2(name = "k") var k :String,
    @SerializedName2(name = "l") var l :String,
    @SerializedName2(name = "m") var m : Int,

    @SerializedName2(name = "o") var o :Boolean,
    @SerializedName2(name = "q") var q : Int,
    @SerializedName2(name = "r") var r :Boolean,
    @SerializedName2(name = "t") var t :Boolean,
    @SerializedName2(name = "u") var u :String,

    @SerializedName2(name = "lantaRenEntranceSwitch") var lantaRenEntranceSwitch :Boolean

)
