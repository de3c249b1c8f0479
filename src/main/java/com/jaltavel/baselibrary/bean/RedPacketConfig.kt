package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelable so the config can be passed in an Intent or Bundle; it has no @SerializedName keys,
 * so property names are the wire names.
 */
@Parcelize
data class RedPacketConfig(
    val redPacketLowestPrice: Int,
    val redMainNum: Int,
    val redMaxNum: Int
) : Parcelable
