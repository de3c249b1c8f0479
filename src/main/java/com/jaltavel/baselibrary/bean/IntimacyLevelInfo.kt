/*
 * A per-user intimacy row made Parcelable by @Parcelize, which generates the parcel code from the
 * constructor properties. isHide's Java getter is renamed to getIsHide instead of Kotlin's default
 * isHide, so Java callers must use that name.
 */
package com.jaltavel.baselibrary.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IntimacyLevelInfo(
    val a: Long = 0,
    val b: Long = 0,
    val c: String = "",
    val e: Int = 0,
    val g: Boolean = false,
    val avatar: String = "",
    val nickname: String = "",
    val userCoverIcon: String = "",
    val vip: Boolean = false,
    val sVip: Boolean = false,
    val hasTalk: Boolean = false,
    val hasVideo: Boolean = false,
    val hasVideoShow: Boolean = false,
    val online: Boolean = false,
    @get:JvmName("getIsHide") val isHide: Boolean = false,
    val intimacyNum: Long = 0,
    val intimacyName: String = "",
    val guardState: Int = 0,
    val labels: String = ""
) : Parcelable
